package com.raltetix.news.jrfuding;

import android.app.Application;

import com.raltetix.news.jrfuding.common.AppContents;

import java.util.List;

/**
 * The Application of the older native screens: they cast getApplication() to it and hand order ids
 * and pay ways from screen to screen through its fields.
 */
// the app's Application, FFApplication, extends it
public class AheadNews2Application extends Application {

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
        super.onCreate();
        AppContents.init(this);
    }
}
