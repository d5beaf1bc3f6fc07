// Stands in for the in-house totyu library's refresh callback (not served): a pull to refresh was released.
package com.totyu.lib.view;

public interface OnRefreshListener {

    void onRefresh(boolean... _isRefresh);
}
