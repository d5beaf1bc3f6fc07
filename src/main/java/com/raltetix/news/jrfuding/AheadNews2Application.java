package com.raltetix.news.jrfuding;

import com.raltetix.news.jrfuding.common.AppContents;
import com.welravia.mediaConvergence.app.FFApplication;

import java.util.List;

/**
 * The Application of the older native screens: they cast getApplication() to it and hand order ids
 * and pay ways from screen to screen through its fields. It is the app's Application: the React
 * Native app (FFApplication) and these screens run in it.
 */
public class AheadNews2Application extends FFApplication {

    /**
     * These are plain fields, so they are lost whenever the process restarts.
     */
    public int payfrom;
    public int resultma;
    public String sqinOrderID;
    public String sqoutOrderId;
    public String weiout_orderID;
    public String tabwei;
    public String ordersure_Id;
    public List<String> glablepay;
    public List<String> way_pay;

    @Override
    public void onCreate() {
        // super first, so FFApplication is set up before AppContents.init runs.
        super.onCreate();
        AppContents.init(this);
    }
}
