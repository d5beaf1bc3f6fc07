// Stands in for the old WeChat SDK's API (a payment service, not served): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq takes only PayReq here; the SDK's takes any BaseReq.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** hands the request to WeChat; false when WeChat is not there to take it */
    boolean sendReq(PayReq req);
}
