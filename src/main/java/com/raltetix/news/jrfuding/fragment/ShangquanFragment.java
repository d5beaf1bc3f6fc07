/*
 * Shows the signed-in user's orders in a pull-to-refresh list and loads them from the order query
 * service in pages of 20. From a row the user can open the order's detail screen, pay an unpaid
 * order, or comment on a used one. FeedbackTask fetches one page in the background; a refresh
 * replaces mList with it and a page load appends it. DollarAdapter draws mList and picks each
 * row's labels and buttons from the order status. mCurrentPageIndex and mTotalPage are shared by
 * the task and the scroll listener to decide when the next page may be asked for and when the
 * footer goes away, and payWays from the last non-empty page decides which buttons in the pay
 * dialog work.
 */
package com.raltetix.news.jrfuding.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.AheadNews2Application;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.app.AddCommentActivity;
import com.raltetix.news.jrfuding.app.CommendeDetailActivity;
import com.raltetix.news.jrfuding.app.FinalPayActivity;
import com.raltetix.news.jrfuding.app.MoneyBackDetailActivity;
import com.raltetix.news.jrfuding.app.OrderSuccessDetailActivity;
import com.raltetix.news.jrfuding.app.ShangDetailClosedActivity;
import com.raltetix.news.jrfuding.app.ShangWeiDetailActivity;
import com.raltetix.news.jrfuding.app.ZhiFuBaoPayActivity;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.PayBackPararm;
import com.raltetix.news.jrfuding.net.data.NewCountOrderResult;
import com.raltetix.news.jrfuding.net.data.OrderResultInfo;
import com.raltetix.news.jrfuding.util.CacheImageLoader;
import com.raltetix.news.jrfuding.util.ImageLoader;
import com.raltetix.news.jrfuding.view.MoreFooter;
import com.raltetix.news.jrfuding.view.MyRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner task, adapter and listeners read and write these fields directly, so list state,
 * paging counters and the pending pay order all live on the fragment itself.
 */
public class ShangquanFragment extends Fragment {
    private static final String TAG = "ShangquanFragment";
    private LayoutInflater mLayoutInflater;
    private Context context;

    private AheadNews2Application application;
    private FeedbackTask getfeedbacktask;
    private CacheImageLoader mMyImageLoader;
    private MyRefreshListView mDollarListView;
    private DollarAdapter mDollarAdapter;

    private MoreFooter mFooter;
    /**
     * Number of pages already requested, so the next request asks for this value plus one. Only a
     * header (refresh) task sets it back to 0.
     */
    private int mCurrentPageIndex;
    /**
     * Rows the adapter draws. They are changed only in onPostExecute, on the main thread.
     */
    private List<OrderResultInfo> mList=new ArrayList<OrderResultInfo>();
    /**
     * Total page count from the last answer that had rows. It stays 0 until such an answer
     * arrives, so before that the footer is removed after any load.
     */
    private long mTotalPage;
    private Dialog dialog;

    private IWXAPI api;
    private String shangquan_OrderID1;//待付款的商圈订单号
    private String hold_orderID;
    /**
     * single_wx, single_zfb and all_pay are set by dialogsq from payWays and decide which pay
     * buttons get a listener. They keep their previous values when payWays matches none of
     * dialogsq's cases.
     */
    private boolean fag=false,single_wx,single_zfb,all_pay;
    /**
     * Pay methods named by the last non-empty page, compared against "zfb" and "wx". The list is
     * passed to the unpaid detail screen and read by dialogsq, and stays empty until the first
     * page with rows arrives.
     */
    private ArrayList<String> payWays=new ArrayList<String>();
    /**
     * Creates and registers the WeChat API object used by the pay dialog, and builds the footer
     * with the context stored in onAttach, which the fragment lifecycle runs before onCreateView.
     * initViews must run after mDollarListView is found, because it sets the adapter on that view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater=inflater;
        View view=inflater.inflate(R.layout.fragment_shangquang,container,false);
       api=WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        application = (AheadNews2Application) getActivity().getApplication();
        mDollarListView = (MyRefreshListView) view.findViewById(R.id.orderfresh_listview);
        mFooter = new MoreFooter(context);
        initViews();
        return view;
    }

    /**
     * Reloads page 1 each time the fragment returns to the front. The pay screens are started with
     * startActivity and return no result, so this reload is what picks up an order's new status
     * afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDollarAdapter.notifyDataSetChanged();
        updateList();
    }

    /**
     * Keeps the activity as context and creates the image loader. Both are needed by onCreateView
     * and the adapter, which run later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context=getActivity();
        mMyImageLoader = new CacheImageLoader(getActivity());
    }
    /**
     * The adapter is created before the listeners are wired, so the click handler, the task and
     * onResume can all rely on mDollarAdapter being set.
     */
    private void initViews() {
        mDollarAdapter = new DollarAdapter();
        mDollarListView.setAdapter(mDollarAdapter);
        initListView();
        mDollarListView.instantLoad(context);
    }
    /**
     * Wires three listeners: pulling down reloads page 1, tapping a row opens the screen for that
     * order's status, and stopping at the end of the list loads the next page.
     */
    private void initListView() {
        mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                // A refresh starts a header task without checking for, or cancelling, a page load
                // that is still running.
                updateList();
            }
        });
        // listview的条目点击事件
        mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition returns null for rows that carry no order, such as a footer
                // view added without data, so tapping those rows does nothing.
                OrderResultInfo Info = (OrderResultInfo) parent
                        .getItemAtPosition(position);
                if (Info != null) {
                    // Status 0 opens ShangWeiDetailActivity and -1 opens
                    // ShangDetailClosedActivity. Status 2 opens CommendeDetailActivity, -3 and -2
                    // open MoneyBackDetailActivity with flag 1 or 2, and 3 and 1 open
                    // OrderSuccessDetailActivity with flag 1 or 2. Any other status does nothing.
                    // Every launch uses request code 100 so that onActivityResult can refresh the
                    // list.
                    int sqOrderStatus = Info.getOrderStatus();
                    if(sqOrderStatus==0){
                        Intent intent1=new Intent(context, ShangWeiDetailActivity.class);
                        // For an unpaid order, the order id and payfrom 5 are left on the shared
                        // application object. payWays is also passed so the detail screen can
                        // offer the same pay methods as the dialog.
                        application.sqinOrderID=Info.getOrderID();
                        application.payfrom=5;
                        /**筛选支付方式给详情过去*/
                        intent1.putStringArrayListExtra("noshangtemp",payWays);
                        intent1.putExtra("OrderID",Info.getOrderID());
                        intent1.putExtra("MerchantName",Info.getMerchantName());
                        intent1.putExtra("MerchantIdx",Info.getMerchantIdx());
                        intent1.putExtra("Count",Info.getCount());
                        intent1.putExtra("ordername",Info.getOrderName());
                        intent1.putExtra("xiadantime",Info.getCreateTime());
                        intent1.putExtra("ordernumber",Info.getOrderNo());
                        intent1.putExtra("paymoney",Info.getPrice());
                        intent1.putExtra("spendtotice",Info.getNotice());
                        startActivityForResult(intent1, 100);
                    }else if(sqOrderStatus==-1){
                        Intent intent_sqclosed=new Intent(context,ShangDetailClosedActivity.class);
                        intent_sqclosed.putExtra("order_name",Info.getOrderName());
                        intent_sqclosed.putExtra("MerchantIdx",Info.getMerchantIdx());
                        intent_sqclosed.putExtra("MerchantName",Info.getMerchantName());
                        intent_sqclosed.putExtra("Count",Info.getCount());
                        intent_sqclosed.putExtra("xiaofeicode",Info.getExtractionCode());
                        intent_sqclosed.putExtra("youxiaotime",Info.getValidTime());
                        intent_sqclosed.putExtra("timexiadan",Info.getCreateTime());
                        intent_sqclosed.putExtra("ordernumber",Info.getOrderNo());
                        intent_sqclosed.putExtra("money_zhifu",Info.getPrice());
                        intent_sqclosed.putExtra("notice_fukuan",Info.getNotice());
                        startActivityForResult(intent_sqclosed, 100);
                    }else
                        if (sqOrderStatus==2) {
                        Intent intent_about = new Intent(context,
                                CommendeDetailActivity.class);

                        intent_about.putExtra("PayWay", Info.getPayWay());
                        intent_about.putExtra("PayTime", Info.getPayTime());
                        intent_about.putExtra("Count", Info.getCount());
                        intent_about.putExtra("OrderId", Info.getOrderID());
                        intent_about.putExtra("MerchantIdx",
                                Info.getMerchantIdx());

                        intent_about.putExtra("MerchantName",
                                Info.getMerchantName());
                        intent_about.putExtra("commentflags", 0);
                        // Merchant_Idx carries the order's sales index, sent alongside the
                        // merchant index in MerchantIdx.
                        intent_about.putExtra("Merchant_Idx",
                                Info.getSalesIdx());
                        intent_about.putExtra("ordername", Info.getOrderName());
                        intent_about.putExtra("xiaofeiquanma",
                                Info.getExtractionCode());
                        intent_about.putExtra("valittime", Info.getValidTime());
                        intent_about.putExtra("xiadantime", Info.getCreateTime());
                        intent_about.putExtra("ordernumber", Info.getOrderNo());
                        intent_about.putExtra("paymoney", Info.getPrice());
                        intent_about.putExtra("spendtotice", Info.getNotice());
                        startActivityForResult(intent_about, 100);
                    } else if(sqOrderStatus==-3){
                        Intent intent_shangquan = new Intent(context,
                                MoneyBackDetailActivity.class);
                        intent_shangquan.putExtra("flag", 1);
                        intent_shangquan.putExtra("OrderID", Info.getOrderID());
                        intent_shangquan.putExtra("Count", Info.getCount());
                        intent_shangquan.putExtra("PayWay", Info.getPayWay());
                        intent_shangquan.putExtra("PayTime", Info.getPayTime());
                        intent_shangquan.putExtra("MerchantIdx",
                                Info.getMerchantIdx());
                        intent_shangquan.putExtra("MerchantName",
                                Info.getMerchantName());

                        intent_shangquan.putExtra("ordername", Info.getOrderName());
                        intent_shangquan.putExtra("xiaofeiquanma",
                                Info.getExtractionCode());
                        intent_shangquan.putExtra("valittime", Info.getValidTime());
                        intent_shangquan
                                .putExtra("xiadantime", Info.getCreateTime());
                        intent_shangquan.putExtra("ordernumber", Info.getOrderNo());
                        intent_shangquan.putExtra("paymoney", Info.getPrice());
                        intent_shangquan.putExtra("spendtotice", Info.getNotice());
                        startActivityForResult(intent_shangquan, 100);
                    }
                    else if(sqOrderStatus==-2){
                        Intent intent_shangquan = new Intent(context,
                                MoneyBackDetailActivity.class);
                        // Unlike the -3 branch, which opens the same screen with flag 1, this
                        // branch sends no Count extra.
                        intent_shangquan.putExtra("flag", 2);
                        intent_shangquan.putExtra("OrderID", Info.getOrderID());
                        intent_shangquan.putExtra("PayWay", Info.getPayWay());
                        intent_shangquan.putExtra("PayTime", Info.getPayTime());
                        intent_shangquan.putExtra("MerchantIdx",
                                Info.getMerchantIdx());
                        intent_shangquan.putExtra("MerchantName",
                                Info.getMerchantName());

                        intent_shangquan.putExtra("ordername", Info.getOrderName());
                        intent_shangquan.putExtra("xiaofeiquanma",
                                Info.getExtractionCode());
                        intent_shangquan.putExtra("valittime", Info.getValidTime());
                        intent_shangquan
                                .putExtra("xiadantime", Info.getCreateTime());
                        intent_shangquan.putExtra("ordernumber", Info.getOrderNo());
                        intent_shangquan.putExtra("paymoney", Info.getPrice());
                        intent_shangquan.putExtra("spendtotice", Info.getNotice());
                        startActivityForResult(intent_shangquan, 100);
                    } else if (sqOrderStatus==3) {
                        Intent intent_shangquan = new Intent(context,
                                OrderSuccessDetailActivity.class);
                        intent_shangquan.putExtra("flag", 1);
                        intent_shangquan.putExtra("MerchantIdx",
                                Info.getMerchantIdx());
                        intent_shangquan.putExtra("MerchantName",
                                Info.getMerchantName());
                        intent_shangquan.putExtra("Count", Info.getCount());

                        intent_shangquan.putExtra("OrderID", Info.getOrderID());
                        intent_shangquan.putExtra("PayWay", Info.getPayWay());
                        intent_shangquan.putExtra("PayTime", Info.getPayTime());
                        intent_shangquan.putExtra("ordername", Info.getOrderName());
                        intent_shangquan.putExtra("xiaofeiquanma",
                                Info.getExtractionCode());
                        intent_shangquan.putExtra("valittime", Info.getValidTime());
                        intent_shangquan
                                .putExtra("xiadantime", Info.getCreateTime());
                        intent_shangquan.putExtra("ordernumber", Info.getOrderNo());
                        intent_shangquan.putExtra("paymoney", Info.getPrice());
                        intent_shangquan.putExtra("spendtotice", Info.getNotice());
                        startActivityForResult(intent_shangquan, 100);
                    } else if(sqOrderStatus==1){
                        Intent intent_shangquan = new Intent(context,
                                OrderSuccessDetailActivity.class);
                        intent_shangquan.putExtra("flag", 2);

                        intent_shangquan.putExtra("MerchantIdx",
                                Info.getMerchantIdx());
                        intent_shangquan.putExtra("MerchantName",
                                Info.getMerchantName());
                        intent_shangquan.putExtra("OrderID", Info.getOrderID());
                        intent_shangquan.putExtra("Count", Info.getCount());
                        intent_shangquan.putExtra("PayWay", Info.getPayWay());
                        intent_shangquan.putExtra("PayTime", Info.getPayTime());
                        intent_shangquan.putExtra("ordername", Info.getOrderName());
                        intent_shangquan.putExtra("xiaofeiquanma",
                                Info.getExtractionCode());
                        intent_shangquan.putExtra("valittime", Info.getValidTime());
                        intent_shangquan
                                .putExtra("xiadantime", Info.getCreateTime());
                        intent_shangquan.putExtra("ordernumber", Info.getOrderNo());
                        intent_shangquan.putExtra("paymoney", Info.getPrice());
                        intent_shangquan.putExtra("spendtotice", Info.getNotice());
                        startActivityForResult(intent_shangquan, 100);
                    }
                }
            }
        });
        mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts a next-page load when scrolling stops with the last adapter position in view
            // and no task is running. The count the list reports includes the footer, so the
            // footer coming into view is what makes the two numbers match.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 是当前状态为不滚动状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() + 1 == view.getAdapter()
                        .getCount() && getLoadCondition()) {

                    // The footer is attached only while more pages remain, because onPostExecute
                    // removes it at the last page. Its presence is therefore the test for more
                    // data.
                    if (mDollarListView.getFooterViewsCount() > 0) {
                        getfeedbacktask = new FeedbackTask(false);
                        getfeedbacktask.execute();
                    }

                }

            }

            // True when no task was ever started or the latest one is not running. Only the most
            // recent task is checked, since each new task overwrites getfeedbacktask.
            private boolean getLoadCondition() {
                return getfeedbacktask == null
                        || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Starts a header task that reloads from page 1.
     */
    private void updateList() {

        getfeedbacktask = new FeedbackTask(true);

        getfeedbacktask.execute();

    }

    /**任务*/
    private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * True for a refresh from page 1 that replaces mList; false for the next page, which is
         * appended after the rows already shown.
         */
        private boolean isHeader;
        /**
         * Code from the last answer. onPostExecute decides by code / 10000: for example, 40001 /
         * 10000 = 4 shows the re-login toast, and 200 / 10000 = 0 is handled as success in
         * doInBackground.
         */
        private int backcode;
        /**
         * Rows from this answer. It stays an empty list when the answer has no rows or its code /
         * 10000 is not 0, so a refresh in that case empties mList.
         */
        private List<OrderResultInfo> page = new ArrayList<OrderResultInfo>();

        public FeedbackTask(boolean header) {

            isHeader = header;

        }
        /**
         * Only a page load puts the footer into its loading state; a refresh uses the list's own
         * header instead.
         */
        @Override
        protected void onPreExecute() {

            if (!isHeader) {
                mFooter.loading();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // result is false only when no answer came back, and then mList is left exactly as it
            // was.
            if (result) {
                // When code / 10000 is 4, the rows already shown stay and the user is only asked
                // to log in again. Every other code goes on to merge page, which is empty unless
                // code / 10000 was 0 and rows came back.
                if(backcode/10000==4){
                    Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
                }else{
                    // The rows change here, on the main thread, just before the list is told.
                    if (isHeader) {
                        mList.clear();
                    }
                    mList.addAll(page);
                    mDollarAdapter.notifyDataSetChanged();
                }
            }
            // The header spinner is closed after every refresh, whether or not it succeeded.
            if (isHeader) {
                mDollarListView.onRefreshHeaderComplete();
            }
            // mCurrentPageIndex counts pages already requested (less a next page that got no
            // answer). Once it reaches mTotalPage the footer is removed,
            // which stops scroll-to-end loading. For example, with 3 pages in total the footer
            // goes after the third request.
            if (mCurrentPageIndex >= mTotalPage) {

                mDollarListView.removeFooterView(mFooter);

            } else {
                // The footer is added only when it is missing. A footer removed at the last page
                // therefore comes back after a refresh reports more pages, and it is never added
                // twice.
                if (mDollarListView.getFooterViewsCount() == 0) {
                    mDollarListView.addFooterView(mFooter);
                }
                mFooter.reset();
            }

        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            if (isHeader) {
                // A header (refresh) task restarts from page 1 by resetting the index when it
                // runs, so doInBackground requests page 0 + 1.
                mCurrentPageIndex = 0;
            }
            // A new accessor is made for each request. Its blocking execute call below is why this
            // work runs in doInBackground rather than on the main thread.
            JSONAccessor mAccessor = new JSONAccessor(context,
                    4);
            PayBackPararm Pararm = new PayBackPararm();

            // The current user's session id is sent as the token, so AppContents.getUserInfo()
            // must already hold a user when the task runs.
            Pararm.setToken(AppContents.getUserInfo().getSessionId());
            Pararm.setNewspaperGroupIdx("8647");
            // Page numbers sent to the server start at 1: index 0 asks for page 1, and index 2
            // asks for page 3. A header task that gets no answer is not taken back, so it leaves
            // the index at 1.
            Pararm.setPage(mCurrentPageIndex + 1);
            Pararm.setPageSize(20);
            // The index advances before the answer; a next page that gets none is taken back
            // below, so the next scroll load asks for it again.
            mCurrentPageIndex++;
            Pararm.setType(0);
            NewCountOrderResult CountResult = null;

            // Pararm is sent as the request, and the answer is read into NewCountOrderResult; a
            // null result means no answer came back.
            CountResult = mAccessor.execute(
                    "https://api.example/api/Pay/QueryUserOrders",
                    Pararm, NewCountOrderResult.class);
            if (CountResult == null) {
                if (!isHeader) {
                    mCurrentPageIndex--;
                }
                return false;
            } else {
                // The list is cleared (in onPostExecute) only after a non-null response, so a
                // failed pull-to-refresh keeps the rows already shown.
                backcode = CountResult.getCode();
                if(backcode/10000==0){
                    // mTotalPage and payWays change only when the page has rows, so an empty page
                    // keeps the values from the last page that had rows.
                    if (CountResult.getData().getData().size() > 0) {
                        page = CountResult.getData().getData();
                        mTotalPage = CountResult.getData().getAllPage();
                        /**-----筛选支付方式------*/
                        // A new list: the main thread may be reading the old one.
                        List<String> PayWay=CountResult.getData().getPayWays();
                        payWays=new ArrayList<String>(PayWay);
                    }
                }
                return true;
            }
        }
    }


    /**
     * Draws mList with one order per row, using the row position as the item id.
     */
    public class DollarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row's views through the ViewHoler stored in its tag, then sets the
         * status views, image and text for the order at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer = null;
            if (convertView == null) {
                holer = new ViewHoler();
                // The row is inflated against parent without being attached, so the list can
                // attach it itself.
                convertView = mLayoutInflater.inflate(
                        R.layout.my_neworder_item, parent, false);
                holer.orderimage = (ImageView) convertView
                        .findViewById(R.id.tp_orderim);// 图片
                holer.ordername = (TextView) convertView
                        .findViewById(R.id.ordername_textitem);// 标题
                holer.orderprice = (TextView) convertView
                        .findViewById(R.id.textorderprice);// 价格
                holer.textamount = (TextView) convertView
                        .findViewById(R.id.order_textamount);// 数量
                holer.nowdetail = (TextView) convertView
                        .findViewById(R.id.text_nowdetail);// 详情
                holer.havause = (TextView) convertView
                        .findViewById(R.id.textview_havause);// 状态
                holer.pingjia = (ImageView) convertView
                        .findViewById(R.id.havapingjia);// 是否评论

                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            // Rows are recycled, so every status branch sets the visibility of havause, nowdetail
            // and pingjia itself. A branch that skipped one would show a stale view from another
            // row. The pay or comment listener of the row shown before is dropped here.
            final OrderResultInfo datashangquan = (OrderResultInfo) getItem(position);
            int OrderStat=datashangquan.getOrderStatus();
            holer.pingjia.setOnClickListener(null);
            holer.pingjia.setClickable(false);
            // Status 0 hides both labels and turns the image into a pay button. The row's order id
            // is written to shangquan_OrderID1 when the row is drawn and again when it is tapped,
            // so the dialog pays the tapped row and not whichever row was drawn last.
            if (OrderStat==0) {
                shangquan_OrderID1=datashangquan.getOrderID();
                holer.havause.setVisibility(View.INVISIBLE);
                holer.nowdetail.setVisibility(View.INVISIBLE);
                holer.pingjia.setVisibility(View.VISIBLE);
                holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certfukuang));
                holer.pingjia.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                   // 支付被点击条目的订单
                   shangquan_OrderID1=datashangquan.getOrderID();
                   dialogsq();
                 }
                });
            }else if(OrderStat==-1){
                // A closed order shows the closed text and a closed image. The image has no
                // listener, because the listener was cleared above.
                holer.havause.setVisibility(View.INVISIBLE);
                holer.nowdetail.setVisibility(View.VISIBLE);
                holer.pingjia.setVisibility(View.VISIBLE);
                holer.nowdetail.setText(getResources().getString(R.string.hasclosed));
                holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.closefukuang));
            }else if (OrderStat==1) {
                // Statuses 1, -3 and -2 hide the image and show the extraction code, each with its
                // own status text.
                holer.pingjia.setVisibility(View.INVISIBLE);
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText("券号:" + datashangquan.getExtractionCode());
                holer.havause.setTextColor(getResources().getColor(
                        R.color.fontcolor));
                holer.nowdetail.setVisibility(View.VISIBLE);
                holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
            } else if (OrderStat==2) {
                // Status 2 turns the image into a comment button. The order id and sales index are
                // copied into final locals so the listener keeps this row's values.
                final String sqpin_Orderid = datashangquan.getOrderID();
                final int sqpin_Meridx = datashangquan.getSalesIdx();
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText(getResources().getString(R.string.yisyong));
                holer.havause.setTextColor(getResources().getColor(
                        R.color.hei_coulor));
                holer.nowdetail.setVisibility(View.INVISIBLE);
                holer.pingjia.setVisibility(View.VISIBLE);
                holer.pingjia.setImageDrawable(getResources().getDrawable(
                        R.drawable.certpinglun));
                holer.pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                AddCommentActivity.class);
                        // AddCommentActivity gets commentcode 3 and request code 100, so a result
                        // of 200 reloads the list and fetches the order's new status.
                        intent.putExtra("commentcode", 3);
                        intent.putExtra("sqpinlun_OrderID", sqpin_Orderid);
                        intent.putExtra("Merchidx", sqpin_Meridx);
                        startActivityForResult(intent, 100);
                    }
                });
            } else if (OrderStat==3) {

                // Status 3 shows the used text with the already-commented image and no listener.
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText(getResources().getString(R.string.yisyong));
                holer.havause.setTextColor(getResources().getColor(
                        R.color.hei_coulor));
                holer.nowdetail.setVisibility(View.INVISIBLE);
                holer.pingjia.setVisibility(View.VISIBLE);
                holer.pingjia.setImageDrawable(getResources().getDrawable(
                        R.drawable.haspinlun));
            } else if (OrderStat==-3) {
                holer.pingjia.setVisibility(View.INVISIBLE);
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText("券号:" + datashangquan.getExtractionCode());
                holer.havause.setTextColor(getResources().getColor(
                        R.color.fontcolor));
                holer.nowdetail.setVisibility(View.VISIBLE);
                holer.nowdetail.setText(getResources().getString(
                        R.string.hasingsuccess));
            } else if (OrderStat==-2) {
                holer.pingjia.setVisibility(View.INVISIBLE);
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText("券号:" + datashangquan.getExtractionCode());
                holer.havause.setTextColor(getResources().getColor(
                        R.color.fontcolor));
                holer.nowdetail.setVisibility(View.VISIBLE);
                holer.nowdetail.setText(getResources().getString(
                        R.string.intkuang));
            }
            // The loaded bitmap is set on the view passed back as targetView. A null bitmap leaves
            // the ImageView unchanged.
            mMyImageLoader.loadImage(datashangquan.getImage(),
                    holer.orderimage, true, new ImageLoader.OnLoadListener() {

                        @Override
                        public void onLoad(Bitmap bitmap, View targetView) {

                            if (bitmap != null) {
                                ImageView imageView = (ImageView) targetView;
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
            holer.ordername.setText(datashangquan.getOrderName());
            // The price is shown as its raw value after a currency sign, with no formatting.
            holer.orderprice.setText("￥" + datashangquan.getPrice());
            holer.textamount.setText("数量:" + datashangquan.getCount());

            return convertView;
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and then kept in the row's tag.
     */
    class ViewHoler {

        public ImageView pingjia;
        public TextView ordername;
        public TextView orderprice;
        public TextView textamount;
        public TextView nowdetail;
        public ImageView orderimage;
        public TextView havause;
    }

    /**
     * Opens the pay dialog for shangquan_OrderID1, which the caller must set first. Each call
     * builds a new Dialog, so both pay images start without listeners, and only the methods
     * allowed by payWays get one.
     */
    private void dialogsq(){
        dialog = new Dialog(context, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.setCancelable(true);

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        // The dialog size comes from the display; for example, a 1080 by 1920 screen gives a
        // dialog 972 wide and 864 high.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.show();
        ImageView bao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
        ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
        List<String> way_selectpay=payWays;
        if(way_selectpay!=null){
            int way_size=way_selectpay.size();
            // One entry enables only the named method, "zfb" or "wx", and greys out the other. Two
            // entries enable both, and none greys out both. Any other size, or a single entry that
            // is neither name, leaves the flags as the previous dialog set them.
            if(way_size==1){
                String payresult=way_selectpay.get(0);
                if(payresult!=null){
                    if(payresult.equals("zfb")){
                        bao_pay.setImageDrawable(getResources()
                                .getDrawable(R.drawable.zhifubao));
                        sure.setImageDrawable(getResources()
                                .getDrawable(R.drawable.weixinhuise));
                        single_zfb=true;
                        single_wx=false;
                        all_pay=false;
                    }else if(payresult.equals("wx")){
                        sure.setImageDrawable(getResources()
                                .getDrawable(R.drawable.weixin));
                        bao_pay.setImageDrawable(getResources()
                                .getDrawable(R.drawable.zhifubaohuise));
                        single_wx=true;
                        single_zfb=false;
                        all_pay=false;
                    }
                }
            }else if(way_size==2){
                bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                all_pay=true;
                single_wx=true;
                single_zfb=true;
            }else if(way_size==0){
                sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                all_pay=false;
                single_wx=false;
                single_zfb=false;
            }
        }
        // The bao_pay button works when it is the single method or both are allowed. The order id
        // goes both onto the application object, with payfrom 4, and into the intent.
        // startActivity returns no result, so onResume refreshes the list afterwards.
        if(single_zfb||all_pay){
            bao_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fag=false;
                    dialog.dismiss();
                    Intent intent_hold = new Intent(context,
                            ZhiFuBaoPayActivity.class);
                    intent_hold.putExtra("signflag", 3);
                    application.sqoutOrderId=shangquan_OrderID1;
                    application.payfrom=4;
                    intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
                    startActivity(intent_hold);
                }
            });
        }
        // The query image only closes the dialog.
        ImageView query = (ImageView) dialog.findViewById(R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(single_wx||all_pay){
            sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fag=true;
                dialog.dismiss();
                // The dialog is already closed at this point. FinalPayActivity starts only if the
                // WeChat app is installed and supports the pay API; otherwise a toast explains
                // which check failed.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
                } else if (!api.isWXAppSupportAPI()) {
                    Toast.makeText(context, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent_hold = new Intent(context,
                            FinalPayActivity.class);
                    intent_hold.putExtra("signflag", 3);
                    application.sqoutOrderId=shangquan_OrderID1;
                    application.payfrom=4;
                    intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
                    startActivity(intent_hold);
                }

            }
            });
        }
    }

    /**
     * Only request 100 with result 200 triggers a reload; any other result, including a cancel,
     * leaves the list unchanged. notifyDataSetChanged first redraws the current rows, then
     * updateList fetches page 1 again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == 200) {
            mDollarAdapter.notifyDataSetChanged();
            updateList();
        }
    }

}
