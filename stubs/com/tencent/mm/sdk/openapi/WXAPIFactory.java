// Stands in for the old WeChat SDK (a payment service, not served): WeChat answers as not installed,
// and where a test's own call installs it, it takes pay requests and never pays them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static boolean sInstalled;
    private static final List<PayReq> sSent = new ArrayList<PayReq>();

    /** for a test only: WeChat installed (with pay support) or not; it starts not installed */
    public static void setWXAppInstalled(boolean installed) {
        sInstalled = installed;
        sSent.clear();
    }

    /** the pay requests WeChat took, oldest first; none of them is paid */
    public static List<PayReq> getSentRequests() {
        return sSent;
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return sInstalled && appId.equals(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Support follows install alone here; the SDK also checks WeChat's version.
                return sInstalled;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (!sInstalled) {
                    return false;
                }
                sSent.add(req);
                return true;
            }
        };
    }
}
