/*
 * Shows the signed-in user's orders in one pull-to-refresh list split over four tabs, each mapped
 * to a server order type, and opens detail, payment and comment screens when the user taps. A tab
 * button calls switchData, which records the tab in mCurrentResId, restyles the four buttons and
 * reattaches the adapter. FeedbackTask fetches 20-row pages for that tab into mList, and
 * DollarAdapter draws each row by the current tab and the order's status. onResume starts a
 * page-one refresh each time the screen comes to the front. The two pay dialogs read the pay ways
 * that the last fetch published, then hand the chosen order ID to the pay activities through
 * extras and fields on the application object.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.AheadNews2Application;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.PayBackPararm;
import com.raltetix.news.jrfuding.net.data.ActionParam;
import com.raltetix.news.jrfuding.net.data.CommonResults;
import com.raltetix.news.jrfuding.net.data.NewCountOrderResult;
import com.raltetix.news.jrfuding.net.data.OrderResultInfo;
import com.raltetix.news.jrfuding.task.ActionTask;
import com.raltetix.news.jrfuding.util.CacheImageLoader;
import com.raltetix.news.jrfuding.util.ImageLoader;
import com.raltetix.news.jrfuding.view.MoreFooter;
import com.raltetix.news.jrfuding.view.MyRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends SlipRightActivity. Its state lives in fields shared by the click listeners, the adapter
 * and the fetch task. Most of them are touched only on the main thread, but doInBackground also
 * reads and writes the paging fields, mCurrentResId and payWays.
 */
public class FreshnCouponActivity extends SlipRightActivity {
	public static final String TAG = "FreshnCouponActivity";
	private AheadNews2Application application;
	/**
	 * Built with the activity as context when the field is initialised, before onCreate runs;
	 * getView asks it for every row image.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	/**
	 * -1 matches no tab id, so the first switchData call from onCreate gets past its same-tab
	 * check; afterwards it holds one of the four tab button ids.
	 */
	private int mCurrentResId = -1;
	/**
	 * Page count reported by the server. It changes only when a response carries rows, and it is
	 * compared with mCurrentPageIndex to decide whether the load-more footer stays.
	 */
	private long mTotalPage;
	/**
	 * Number of pages fetched so far for the listing shown; the next request asks for this plus
	 * one. Only a header refresh sets it back to 0.
	 */
	private int mCurrentPageIndex;
	/**
	 * Rows behind DollarAdapter. Only tab clicks and FeedbackTask.onPostExecute change it, both on
	 * the main thread, and each change is followed by a notify.
	 */
	private List<OrderResultInfo> mList = new ArrayList<OrderResultInfo>();
	/**
	 * Load-more footer. Whether it is attached is the condition the scroll listener checks before
	 * starting the next page.
	 */
	private MoreFooter mFooter;
	private MyRefreshListView orderListView;
	private ImageView mImageViewBack, weifu_yuan, weiuse_dian, weitalkdian;
	/**
	 * Latest fetch task. The scroll listener checks it so that two page loads do not run at once,
	 * and a user tab switch cancels it.
	 */
	private FeedbackTask getfeedbacktask;
	/**
	 * Edit mode flag, flipped by the edit button together with its label.
	 */
	private boolean mFlg = false;
	/**
	 * Set to true when the dialog's WXPay button is tapped and to false for the zfb_pay button.
	 */
	private boolean fag = false;
	private DollarAdapter mDollarAdapter;
	private MyRefreshListView mDollarListView;
	private ImageButton back;
	private Button mButtonDelete, mYhjWsyBtn, mYhjYsyBtn, mYhjYgqBtn,
			shangquan, nouse, nopayment, talkabout;
	private SharedPreferences sp;
	private Dialog dialog;
	/**
	 * Handle created by WXAPIFactory and registered in onCreate. Before starting FinalPayActivity,
	 * the pay dialogs ask it whether the client app is installed and supports the API.
	 */
	private IWXAPI api;
	/**
	 * Order that dialog() pays for. getView sets it while binding rows in the unpaid tab, and the
	 * row's pay button sets it again to its own order just before opening the dialog.
	 */
	private String hold_orderID;
	/**
	 * Order that dialogsq() pays for, set the same way as hold_orderID but by rows in the first
	 * tab.
	 */
	private String shangquan_OrderID1;

	/**
	 * Pay way codes from the latest response that had rows; status-0 detail screens receive a
	 * copy. A fetch replaces the list instead of changing it in place.
	 */
	private List<String> payWays = new ArrayList<String>();

	/**
	 * Which pay buttons the last opened dialog enabled. They keep their old values when way_pay is
	 * null, has more than two entries, or holds one entry that is neither "zfb" nor "wx".
	 */
	private boolean all_pay;
	private boolean single_wx;
	private boolean single_zfb;

	/**
	 * The adapter and footer are created before findView and initViews, and the views are found
	 * before switchData styles the buttons and attaches the adapter. No fetch starts here; the
	 * first page comes from updateList in onResume, which follows onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupony);
		application = ((AheadNews2Application) getApplication());

		// The same id string is passed to createWXAPI and then to registerApp.
		api = WXAPIFactory.createWXAPI(FreshnCouponActivity.this,
				"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		// One footer instance is created here and then added to or removed from the list as paging
		// goes on.
		mFooter = new MoreFooter(this);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		mDollarAdapter = new DollarAdapter();

		findView();
		initViews();
		// Selects the first tab through the path where ifUpdateColumns is false, so the adapter is
		// attached while mList is still empty.
		switchData(R.id.button_shangquan, false);

	}

	/**
	 * Only looks up views. Every later method reads these fields, so this runs before initViews
	 * and switchData.
	 */
	public void findView() {
		weifu_yuan = (ImageView) findViewById(R.id.weifu_yuan);
		weiuse_dian = (ImageView) findViewById(R.id.weiuse_dian);
		weitalkdian = (ImageView) findViewById(R.id.weipinlun_dian);
		mButtonDelete = (Button) findViewById(R.id.mine_dollar_bj);
		mImageViewBack = (ImageView) findViewById(R.id.mine_dollar_delete);
		mDollarListView = (MyRefreshListView) findViewById(R.id.orderfresh_listview);
		back = (ImageButton) findViewById(R.id.coupony_back);

		shangquan = (Button) findViewById(R.id.button_shangquan);
		nouse = (Button) findViewById(R.id.button_nouse);
		nopayment = (Button) findViewById(R.id.bu_nopayment);
		talkabout = (Button) findViewById(R.id.button_talkabout);

	}

	// 初始化定义一些方法
	@SuppressWarnings("deprecation")
	public void initViews() {

		// The first two tab buttons get their listeners only when the list has no footer view at
		// this point; if it has one, the footer is removed instead. The last two buttons get their
		// listeners either way.
		if (mDollarListView.getFooterViewsCount() > 0) {
			mDollarListView.removeFooterView(mFooter);
		} else {
			shangquan.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// Rows are cleared only when leaving a different tab that had rows. Tapping
					// the tab already shown keeps them, and switchData then returns early for that
					// tab.
					if (mList.size() > 0 && mCurrentResId != R.id.button_shangquan) {
						mList.clear();
					}
					switchData(R.id.button_shangquan, true);
				}
			});
		}
		if (mDollarListView.getFooterViewsCount() > 0) {
			mDollarListView.removeFooterView(mFooter);
		} else {
			nopayment.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// Hides the weifu_yuan image when this tab is opened; nothing in these
					// listeners shows it again.
					weifu_yuan.setVisibility(View.INVISIBLE);
					if (mList.size() > 0 && mCurrentResId != R.id.bu_nopayment) {
						mList.clear();
					}
					switchData(R.id.bu_nopayment, true);
				}
			});
		}
		if (mDollarListView.getFooterViewsCount() > 0) {
			mDollarListView.removeFooterView(mFooter);
		}
		nouse.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				weiuse_dian.setVisibility(View.INVISIBLE);
				if (mList.size() > 0 && mCurrentResId != R.id.button_nouse) {
					mList.clear();
				}
				switchData(R.id.button_nouse, true);
			}
		});

		if (mDollarListView.getFooterViewsCount() > 0) {
			mDollarListView.removeFooterView(mFooter);
		}
		talkabout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				weitalkdian.setVisibility(View.INVISIBLE);
				if (mList.size() > 0 && mCurrentResId != R.id.button_talkabout) {
					mList.clear();
				}
				switchData(R.id.button_talkabout, true);
			}
		});

		// A pull on the header starts a page-one fetch through updateList, without checking for a
		// task that is already running.
		mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});

		/**
		 * 监听滑动动作，进行刷新
		 * */
		mDollarListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					// Starts a load-more only when scrolling stops with the last adapter position
					// on screen. getAdapter counts any attached footer, so with 20 rows and only
					// the footer added the count is 21, and position 20 (the footer) must be
					// visible.
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
								&& (view.getLastVisiblePosition() + 1 == view
										.getAdapter().getCount())
								&& (getLoadCondition())) {
							if (mDollarListView.getFooterViewsCount() > 0) {
								// The task is built with false, so mList keeps its rows and the
								// next page is appended to them.
								getfeedbacktask = new FeedbackTask(false);
								getfeedbacktask.execute();
							}
						}
					}

					// Only a task in the RUNNING state blocks a new one; a pending or finished
					// task does not.
					private boolean getLoadCondition() {
						return (getfeedbacktask == null || getfeedbacktask
								.getStatus() != AsyncTask.Status.RUNNING);
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});

		/**
		 * listView中的点击事件
		 * */
		mDollarListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The tab, not the row, decides which screen opens. For the first two tabs the
					// order status then picks the activity, and a status not listed in that tab
					// opens nothing.
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						switch (mCurrentResId) {
						case R.id.button_shangquan:

							// The position counts any list header or footer rows, and
							// getItemAtPosition resolves it against the same wrapped adapter, so
							// no offset is applied. A footer added without data yields null, which
							// the check below skips.
							OrderResultInfo shangquanInfo = (OrderResultInfo) arg0
									.getItemAtPosition(arg2);
							if (shangquanInfo != null) {
								int sqOrderStatus = shangquanInfo
										.getOrderStatus();
								// Status 0 opens the unpaid-order screen. The order ID goes both
								// to application.sqinOrderID and to the extra, and payfrom is set
								// to 5 for the screens that follow.
								if (sqOrderStatus == 0) {
									Intent intentDetail = new Intent(
											FreshnCouponActivity.this,
											ShangWeiDetailActivity.class);
									application.sqinOrderID = shangquanInfo
											.getOrderID();
									application.payfrom = 5;
									// putStringArrayListExtra takes an ArrayList while payWays is
									// declared as a List, so the rows are copied into a new
									// ArrayList first.
									intentDetail.putStringArrayListExtra("noshangtemp", new ArrayList<String>(payWays));
									intentDetail.putExtra("OrderID",
											shangquanInfo.getOrderID());
									intentDetail.putExtra("MerchantName", shangquanInfo.getMerchantName());
									intentDetail.putExtra("MerchantIdx", shangquanInfo.getMerchantIdx());
									intentDetail.putExtra("Count", shangquanInfo.getCount());
									intentDetail.putExtra("ordername", shangquanInfo.getOrderName());
									intentDetail.putExtra("xiadantime", shangquanInfo.getCreateTime());
									intentDetail.putExtra("ordernumber", shangquanInfo.getOrderNo());
									intentDetail.putExtra("paymoney", shangquanInfo.getPrice());
									intentDetail.putExtra("spendtotice", shangquanInfo.getNotice());
									startActivity(intentDetail);
								}

								else {
									// Status -1 opens the closed-order screen with the coupon code
									// and valid time; unlike status 0, it sets nothing on the
									// application object.
									if (sqOrderStatus == -1) {
										Intent intent_sqclosed = new Intent(
												FreshnCouponActivity.this,
												ShangDetailClosedActivity.class);

										intent_sqclosed.putExtra("order_name",
												shangquanInfo.getOrderName());
										intent_sqclosed.putExtra("MerchantIdx",
												shangquanInfo.getMerchantIdx());
										intent_sqclosed.putExtra("MerchantName",
												shangquanInfo.getMerchantName());
										intent_sqclosed.putExtra("Count",
												shangquanInfo.getCount());
										intent_sqclosed.putExtra("xiaofeicode",
												shangquanInfo.getExtractionCode());
										intent_sqclosed.putExtra("youxiaotime",
												shangquanInfo.getValidTime());
										intent_sqclosed.putExtra("timexiadan",
												shangquanInfo.getCreateTime());
										intent_sqclosed.putExtra("ordernumber",
												shangquanInfo.getOrderNo());
										intent_sqclosed.putExtra("money_zhifu",
												shangquanInfo.getPrice());
										intent_sqclosed.putExtra("notice_fukuan",
												shangquanInfo.getNotice());
										startActivity(intent_sqclosed);

									} else {
										// Status 2 opens the comment detail screen with
										// commentflags 0. The sales index goes under
										// "Merchant_Idx", next to the merchant index under
										// "MerchantIdx".
										if (sqOrderStatus == 2) {
											int commendMerchantIdx = shangquanInfo
													.getMerchantIdx();

											final Intent intent_about = new Intent(
													FreshnCouponActivity.this,
													CommendeDetailActivity.class);
											intent_about.putExtra("PayWay",
													shangquanInfo.getPayWay());
											intent_about.putExtra("PayTime",
													shangquanInfo.getPayTime());
											intent_about.putExtra("Count",
													shangquanInfo.getCount());
											intent_about.putExtra("OrderId",
													shangquanInfo.getOrderID());
											intent_about.putExtra("MerchantIdx",
													shangquanInfo.getMerchantIdx());
											intent_about.putExtra("MerchantName",
													shangquanInfo.getMerchantName());
											intent_about.putExtra(
													"commentflags", 0);
											intent_about.putExtra("Merchant_Idx",
													shangquanInfo.getSalesIdx());

											intent_about.putExtra("ordername",
													shangquanInfo
															.getOrderName());
											intent_about.putExtra("xiaofeiquanma",
													shangquanInfo.getExtractionCode());
											intent_about.putExtra(
													"valittime",
													shangquanInfo
															.getValidTime());
											intent_about.putExtra("xiadantime",
													shangquanInfo.getCreateTime());
											intent_about.putExtra(
													"ordernumber",
													shangquanInfo.getOrderNo());
											intent_about.putExtra("paymoney",
													shangquanInfo.getPrice());
											intent_about.putExtra("spendtotice",
													shangquanInfo.getNotice());
											startActivity(intent_about);
										} else {
											// Statuses -3 and -2 both open
											// MoneyBackDetailActivity, told apart by flag 1 and
											// flag 2. Only the -3 intent carries a Count extra.
											if (sqOrderStatus == -3) {
												Intent intent_shangquan = new Intent(
														FreshnCouponActivity.this,
														MoneyBackDetailActivity.class);
												intent_shangquan.putExtra("flag", 1);
												intent_shangquan.putExtra("OrderID",
														shangquanInfo.getOrderID());
												intent_shangquan.putExtra("Count",
														shangquanInfo.getCount());
												intent_shangquan.putExtra("PayWay",
														shangquanInfo.getPayWay());
												intent_shangquan.putExtra("PayTime",
														shangquanInfo.getPayTime());
												intent_shangquan.putExtra("MerchantIdx",
														shangquanInfo.getMerchantIdx());
												intent_shangquan.putExtra("MerchantName",
														shangquanInfo.getMerchantName());
												intent_shangquan.putExtra(
														"ordername",
														shangquanInfo
																.getOrderName());
												intent_shangquan.putExtra("xiaofeiquanma",
														shangquanInfo.getExtractionCode());
												intent_shangquan.putExtra("valittime",
														shangquanInfo.getValidTime());
												intent_shangquan.putExtra("xiadantime",
														shangquanInfo.getCreateTime());
												intent_shangquan.putExtra("ordernumber",
														shangquanInfo.getOrderNo());
												intent_shangquan.putExtra("paymoney",
														shangquanInfo.getPrice());
												intent_shangquan.putExtra("spendtotice",
														shangquanInfo.getNotice());
												startActivity(intent_shangquan);

											} else {
												if (sqOrderStatus == -2) {
													Intent intent_shangquan = new Intent(
															FreshnCouponActivity.this,
															MoneyBackDetailActivity.class);
													intent_shangquan.putExtra("flag", 2);
													intent_shangquan.putExtra("OrderID",
															shangquanInfo.getOrderID());
													intent_shangquan.putExtra("PayWay",
															shangquanInfo.getPayWay());
													intent_shangquan.putExtra("PayTime",
															shangquanInfo.getPayTime());
													intent_shangquan.putExtra("MerchantIdx",
															shangquanInfo.getMerchantIdx());
													intent_shangquan.putExtra("MerchantName",
															shangquanInfo.getMerchantName());
													intent_shangquan.putExtra("ordername",
															shangquanInfo.getOrderName());
													intent_shangquan.putExtra("xiaofeiquanma",
															shangquanInfo.getExtractionCode());
													intent_shangquan.putExtra("valittime",
															shangquanInfo.getValidTime());
													intent_shangquan.putExtra("xiadantime",
															shangquanInfo.getCreateTime());
													intent_shangquan.putExtra("ordernumber",
															shangquanInfo.getOrderNo());
													intent_shangquan.putExtra("paymoney",
															shangquanInfo.getPrice());
													intent_shangquan.putExtra("spendtotice",
															shangquanInfo.getNotice());
													startActivity(intent_shangquan);

												} else {
													// Statuses 3 and 1 both open
													// OrderSuccessDetailActivity, with flag 1 and flag
													// 2. The unused-coupon tab opens the same screen
													// with flag 3.
													if (sqOrderStatus == 3) {
														Intent intent_shangquan = new Intent(
																FreshnCouponActivity.this,
																OrderSuccessDetailActivity.class);
														intent_shangquan.putExtra("flag", 1);
														intent_shangquan.putExtra("MerchantIdx",
																shangquanInfo.getMerchantIdx());
														intent_shangquan.putExtra("MerchantName",
																shangquanInfo.getMerchantName());
														intent_shangquan.putExtra("Count",
																shangquanInfo.getCount());
														intent_shangquan.putExtra("OrderID",
																shangquanInfo.getOrderID());
														intent_shangquan.putExtra("PayWay",
																shangquanInfo.getPayWay());
														intent_shangquan.putExtra("PayTime",
																shangquanInfo.getPayTime());
														intent_shangquan.putExtra("ordername",
																shangquanInfo.getOrderName());
														intent_shangquan.putExtra("xiaofeiquanma",
																shangquanInfo.getExtractionCode());
														intent_shangquan.putExtra("valittime",
																shangquanInfo.getValidTime());
														intent_shangquan.putExtra("xiadantime",
																shangquanInfo.getCreateTime());
														intent_shangquan
																.putExtra(
																		"ordernumber",
																		shangquanInfo
																				.getOrderNo());
														intent_shangquan
																.putExtra(
																		"paymoney",
																		shangquanInfo
																				.getPrice());
														intent_shangquan
																.putExtra(
																		"spendtotice",
																		shangquanInfo
																				.getNotice());
														startActivity(intent_shangquan);
													} else {
														if (sqOrderStatus == 1) {
															Intent intent_shangquan = new Intent(
																	FreshnCouponActivity.this,
																	OrderSuccessDetailActivity.class);
															intent_shangquan.putExtra("flag", 2);
															intent_shangquan.putExtra("MerchantIdx",
																	shangquanInfo.getMerchantIdx());
															intent_shangquan.putExtra("MerchantName",
																	shangquanInfo.getMerchantName());

															intent_shangquan.putExtra("OrderID",
																	shangquanInfo.getOrderID());
															intent_shangquan.putExtra("Count",
																	shangquanInfo.getCount());
															intent_shangquan.putExtra("PayWay",
																	shangquanInfo.getPayWay());
															intent_shangquan.putExtra("PayTime",
																	shangquanInfo.getPayTime());
															intent_shangquan.putExtra("ordername",
																	shangquanInfo.getOrderName());
															intent_shangquan.putExtra("xiaofeiquanma",
																	shangquanInfo.getExtractionCode());
															intent_shangquan.putExtra("valittime",
																	shangquanInfo.getValidTime());
															intent_shangquan.putExtra("xiadantime",
																	shangquanInfo.getCreateTime());
															intent_shangquan
																	.putExtra(
																			"ordernumber",
																			shangquanInfo
																					.getOrderNo());
															intent_shangquan
																	.putExtra(
																			"paymoney",
																			shangquanInfo
																					.getPrice());
															intent_shangquan
																	.putExtra(
																			"spendtotice",
																			shangquanInfo
																					.getNotice());
															startActivity(intent_shangquan);
														}
													}
												}
											}
										}
									}
								}
							}
							break;
						// In the unpaid tab only statuses 0 and -1 open a screen.
						case R.id.bu_nopayment:

							OrderResultInfo nopaymentInfo = (OrderResultInfo) arg0
									.getItemAtPosition(arg2);
							if (nopaymentInfo != null) {
								int orderStatus = nopaymentInfo
										.getOrderStatus();
								if (orderStatus == 0) {

									final Intent intent_nopayment = new Intent(
											FreshnCouponActivity.this,
											PayOrderDetailActivity.class);
									// payfrom 3 and weiout_orderID mark the unpaid tab as the
									// source, just as 5 and sqinOrderID do for the first tab.
									application.weiout_orderID = nopaymentInfo
											.getOrderID();
									application.payfrom = 3;
									intent_nopayment.putStringArrayListExtra("nopaytemp", new ArrayList<String>(payWays));
									intent_nopayment.putExtra("nopayid",
											nopaymentInfo.getOrderID());
									intent_nopayment
											.putExtra(
													"order_name",
													nopaymentInfo.getOrderName());
									intent_nopayment.putExtra("MerchantIdx",
											nopaymentInfo.getMerchantIdx());
									intent_nopayment.putExtra("MerchantName",
											nopaymentInfo.getMerchantName());
									intent_nopayment.putExtra("Count",
											nopaymentInfo.getCount());
									intent_nopayment.putExtra("timexiadan",
											nopaymentInfo.getCreateTime());
									intent_nopayment.putExtra("ordernumber",
											nopaymentInfo.getOrderNo());
									intent_nopayment.putExtra("money_zhifu",
											nopaymentInfo.getPrice());
									intent_nopayment.putExtra("notice_weifukuan",
											nopaymentInfo.getNotice());
									startActivity(intent_nopayment);
								} else {
									if (orderStatus == -1) {
										Intent intent_noclosed = new Intent(
												FreshnCouponActivity.this,
												OrderClosedDetailActivity.class);
										intent_noclosed.putExtra("order_name",
												nopaymentInfo.getOrderName());
										intent_noclosed.putExtra("MerchantIdx",
												nopaymentInfo.getMerchantIdx());
										intent_noclosed.putExtra("MerchantName",
												nopaymentInfo.getMerchantName());
										intent_noclosed.putExtra("Count",
												nopaymentInfo.getCount());
										intent_noclosed.putExtra(
												"xiaofeicode",
												nopaymentInfo
														.getExtractionCode());
										intent_noclosed.putExtra("youxiaotime",
												nopaymentInfo.getValidTime());
										intent_noclosed.putExtra("timexiadan",
												nopaymentInfo.getCreateTime());
										intent_noclosed.putExtra("ordernumber",
												nopaymentInfo.getOrderNo());
										intent_noclosed.putExtra("money_zhifu",
												nopaymentInfo.getPrice());
										intent_noclosed.putExtra(
												"notice_weifukuan",
												nopaymentInfo.getNotice());
										startActivity(intent_noclosed);

									}
								}
							}
							break;
						// Every order in this tab opens the success screen with flag 3, whatever
						// its status.
						case R.id.button_nouse:

							OrderResultInfo nouseInfo = (OrderResultInfo) arg0
									.getItemAtPosition(arg2);
							if (nouseInfo != null) {
								Intent intent_nouse = new Intent(
										FreshnCouponActivity.this,
										OrderSuccessDetailActivity.class);
								intent_nouse.putExtra("flag", 3);
								intent_nouse.putExtra("OrderID",
										nouseInfo.getOrderID());
								intent_nouse.putExtra("MerchantIdx",
										nouseInfo.getMerchantIdx());
								intent_nouse.putExtra("MerchantName",
										nouseInfo.getMerchantName());
								intent_nouse.putExtra("Count",
										nouseInfo.getCount());
								intent_nouse.putExtra("PayTime",
										nouseInfo.getPayTime());
								intent_nouse.putExtra("PayWay",
										nouseInfo.getPayWay());
								intent_nouse.putExtra("ordername",
										nouseInfo.getOrderName());
								intent_nouse.putExtra("xiaofeiquanma",
										nouseInfo.getExtractionCode());
								intent_nouse.putExtra("valittime",
										nouseInfo.getValidTime());
								intent_nouse.putExtra("xiadantime",
										nouseInfo.getCreateTime());
								intent_nouse.putExtra("ordernumber",
										nouseInfo.getOrderNo());
								intent_nouse.putExtra("paymoney",
										nouseInfo.getPrice());
								intent_nouse.putExtra("spendtotice",
										nouseInfo.getNotice());
								startActivity(intent_nouse);

							}
							break;
						// Every order in this tab opens the comment detail screen. It gets the
						// same extras as a status-2 order in the first tab, except PayTime.
						case R.id.button_talkabout:
							OrderResultInfo talkInfo = (OrderResultInfo) arg0
									.getItemAtPosition(arg2);
							if (talkInfo != null) {
								int talkMerchantIdx = talkInfo.getMerchantIdx();

								final Intent intent_about = new Intent(
										FreshnCouponActivity.this,
										CommendeDetailActivity.class);
								intent_about.putExtra("commentflags", 0);
								intent_about.putExtra("OrderId",
										talkInfo.getOrderID());
								intent_about.putExtra("PayWay",
										talkInfo.getPayWay());
								intent_about.putExtra("MerchantIdx",
										talkInfo.getMerchantIdx());
								intent_about.putExtra("MerchantName",
										talkInfo.getMerchantName());
								intent_about.putExtra("Count",
										talkInfo.getCount());
								intent_about.putExtra("Merchant_Idx",
										talkInfo.getSalesIdx());
								intent_about.putExtra("ordername",
										talkInfo.getOrderName());
								intent_about.putExtra("xiaofeiquanma",
										talkInfo.getExtractionCode());
								intent_about.putExtra("valittime",
										talkInfo.getValidTime());
								intent_about.putExtra("xiadantime",
										talkInfo.getCreateTime());
								intent_about.putExtra("ordernumber",
										talkInfo.getOrderNo());
								intent_about.putExtra("paymoney",
										talkInfo.getPrice());
								intent_about.putExtra("spendtotice",
										talkInfo.getNotice());
								startActivity(intent_about);
							}
							break;
						}
					}
				});

		/**
		 * 编辑按钮的设置
		 * */
		mButtonDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each tap flips mFlg and redraws the list. The label reads 完成 while editing and
				// reads 编辑 again afterwards.
				if (!mFlg) {
					mFlg = true;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mFlg = false;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("编辑");
				}
			}
		});

		back.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Returns the number of whole days from today to strEndDate, negative when that date is past.
	 * Both strings are parsed with the same yyyy-MM-dd pattern, so both dates fall at local
	 * midnight. Today's string is built without zero padding, which the pattern's numeric fields
	 * still accept.
	 */
	private long getTimeLag(String strEndDate) {
		long mTimelag;
		// 今天的日历
		Calendar mCal = Calendar.getInstance();
		// 得到系统现在的日期
		String year = String.valueOf(mCal.get(Calendar.YEAR));
		String month = String.valueOf((mCal.get(Calendar.MONTH)) + 1);
		String day = String.valueOf((mCal.get(Calendar.DAY_OF_MONTH)));
		String time = year + "-" + month + "-" + day;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = sdf.parse(strEndDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 相差的天数
		mTimelag = (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);
		return mTimelag;

	}

	// 优惠券数据更新mListView的数据
	@SuppressWarnings("deprecation")
	private void switchData(int resId, boolean ifUpdateColumns) {
		// For the tab already shown, nothing is restyled or reloaded. That is why tapping the
		// current tab keeps its rows.
		if (mCurrentResId == resId)
			return;
		// The color selector is inflated again on each call and given to the three buttons that
		// are not selected.
		XmlPullParser xrp = getResources().getXml(R.color.shop_textcolor_selector);
		ColorStateList csl = null;
		try {
			csl = ColorStateList.createFromXml(getResources(), xrp);
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The selected button gets its _h background and white text; the others get their plain
		// background and the selector colors. Backgrounds follow each button's place in the bar:
		// left, the two shop_center buttons, then right.
		switch (resId) {
		case R.id.button_shangquan:
			mCurrentResId = R.id.button_shangquan;
			shangquan.setBackgroundResource(R.drawable.shop_left_h);
			shangquan.setTextColor(Color.WHITE);

			nouse.setBackgroundResource(R.drawable.shop_center);
			nouse.setTextColor(csl);

			nopayment.setBackgroundResource(R.drawable.shop_center);
			nopayment.setTextColor(csl);

			talkabout.setBackgroundResource(R.drawable.shop_right_selector);
			talkabout.setTextColor(csl);

			break;
		case R.id.bu_nopayment:
			mCurrentResId = R.id.bu_nopayment;
			shangquan.setBackgroundResource(R.drawable.shop_left);
			shangquan.setTextColor(csl);

			nopayment.setBackgroundResource(R.drawable.shop_center_h);
			nopayment.setTextColor(Color.WHITE);

			nouse.setBackgroundResource(R.drawable.shop_center);
			nouse.setTextColor(csl);

			talkabout.setBackgroundResource(R.drawable.shop_right_selector);
			talkabout.setTextColor(csl);
			break;
		case R.id.button_nouse:
			mCurrentResId = R.id.button_nouse;
			shangquan.setBackgroundResource(R.drawable.shop_left);
			shangquan.setTextColor(csl);

			nopayment.setBackgroundResource(R.drawable.shop_center);
			nopayment.setTextColor(csl);

			nouse.setBackgroundResource(R.drawable.shop_center_h);
			nouse.setTextColor(Color.WHITE);

			talkabout.setBackgroundResource(R.drawable.shop_right_selector);
			talkabout.setTextColor(csl);
			break;
		case R.id.button_talkabout:
			mCurrentResId = R.id.button_talkabout;
			shangquan.setBackgroundResource(R.drawable.shop_left);
			shangquan.setTextColor(csl);

			nouse.setBackgroundResource(R.drawable.shop_center);
			nouse.setTextColor(csl);

			nopayment.setBackgroundResource(R.drawable.shop_center);
			nopayment.setTextColor(csl);

			talkabout.setBackgroundResource(R.drawable.shop_right_h);
			talkabout.setTextColor(Color.WHITE);
			break;
		}
		// On a user tab switch the running fetch is cancelled. AsyncTask then calls onCancelled
		// instead of onPostExecute, so that task cannot add the old tab's rows to the list.
		if (ifUpdateColumns) {
			if (getfeedbacktask != null) {
				getfeedbacktask.cancel(true);
				getfeedbacktask = null;
			}
			// The footer is dropped and the adapter reattached only while rows remain in mList. An
			// emptied list keeps the current adapter, whose count is then zero.
			if (mList.size() > 0) {
				if (mDollarListView.getFooterViewsCount() > 0) {
					mDollarListView.removeFooterView(mFooter);
				}
				mDollarListView.setAdapter(mDollarAdapter);
				mDollarAdapter.notifyDataSetChanged();
			}

		} else {
			// Path used by onCreate: attaches the adapter while the list is still empty.
			mDollarListView.setAdapter(mDollarAdapter);
			mDollarAdapter.notifyDataSetChanged();
		}
		// Runs for every tab change that gets past the same-tab check, including the first one
		// from onCreate.
		mDollarListView.instantLoad(getApplicationContext());
	}

	/**
	 * 去网络更新数据
	 * */
	private void updateList() {
		// A header fetch: doInBackground resets the page index to 0, and onPostExecute clears
		// mList when a response arrives.
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}

	// 弹出支付对话框(未付款)
	private void dialog() {
		// Builds a new dialog on each call, sized to 90% of the display width and 45% of its
		// height; a 1080 by 1920 display gives 972 by 864.
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.45);
		params.width = (int) (display.getWidth() * 0.9);
		dialog.getWindow().setAttributes(params);
		dialog.show();

		List<String> glablepay = application.glablepay;
		ImageView zhifubao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		// Buttons are drawn enabled or greyed from application.way_pay, which FeedbackTask fills
		// from the server. One entry enables the matching button, two entries enable both, and
		// none greys both. The flags set here then decide which buttons get listeners.
		List<String> way_selectpay = application.way_pay;
		if (way_selectpay != null) {
			int way_size = way_selectpay.size();
			if (way_size == 1) {
				String payresult = way_selectpay.get(0);
				if (payresult != null) {
					if (payresult.equals("zfb")) {
						zhifubao_pay.setImageDrawable(getResources()
								.getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(
								R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(
								R.drawable.weixin));
						zhifubao_pay.setImageDrawable(getResources()
								.getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			} else if (way_size == 2) {
				zhifubao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubao));
				sure.setImageDrawable(getResources()
						.getDrawable(R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
			} else if (way_size == 0) {
				sure.setImageDrawable(getResources().getDrawable(
						R.drawable.weixinhuise));
				zhifubao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
			}
		}

		// A greyed button gets no listener, so tapping it does nothing. The query image only
		// closes the dialog.
		if (single_zfb || all_pay) {
			zhifubao_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent intent_hold = new Intent(FreshnCouponActivity.this,
							ZhiFuBaoPayActivity.class);
					intent_hold.putExtra("signflag", 2);
					// The pay screen gets the order both as the wfkorderID extra and through
					// application.tabwei, with signflag 2 and payfrom 2 marking this unpaid-tab
					// path.
					application.tabwei = hold_orderID;
					application.payfrom = 2;
					intent_hold.putExtra("wfkorderID", hold_orderID);
					startActivity(intent_hold);
				}
			});
		}
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (single_wx || all_pay) {
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// fag records the button even when the checks below stop the payment.
					fag = true;
					dialog.dismiss();
					// The client app must be installed and support the API; otherwise a toast
					// explains why and no pay screen starts.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(FreshnCouponActivity.this, "请检查是否安装微信",
								Toast.LENGTH_SHORT).show();
						Log.d(TAG, ">没有安装微信");
					} else if (!api.isWXAppSupportAPI()) {
						Toast.makeText(FreshnCouponActivity.this, "当前版本不支持支付功能",
								Toast.LENGTH_SHORT).show();
						Log.d(TAG, ("当前版本不支持支付功能"));
					} else {
						Intent intent_hold = new Intent(
								FreshnCouponActivity.this,
								FinalPayActivity.class);
						intent_hold.putExtra("signflag", 2);
						application.tabwei = hold_orderID;
						application.payfrom = 2;
						intent_hold.putExtra("wfkorderID", hold_orderID);
						startActivity(intent_hold);
					}
				}
			});
		}
	}

	// 弹出支付对话框(商圈)
	private void dialogsq() {
		// Uses the same layout, sizing and button rules as dialog(), but for orders from the first
		// tab. The order goes to application.sqoutOrderId and the sqOrderId extra, with signflag 3
		// and payfrom 4.
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.45);
		params.width = (int) (display.getWidth() * 0.9);
		dialog.getWindow().setAttributes(params);
		dialog.show();

		ImageView bao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		List<String> way_selectpay = application.way_pay;
		if (way_selectpay != null) {
			int way_size = way_selectpay.size();
			if (way_size == 1) {
				String payresult = way_selectpay.get(0);
				if (payresult != null) {
					if (payresult.equals("zfb")) {
						bao_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(
								R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(
								R.drawable.weixin));
						bao_pay.setImageDrawable(getResources().getDrawable(
								R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			} else if (way_size == 2) {
				bao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubao));
				sure.setImageDrawable(getResources()
						.getDrawable(R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
			} else if (way_size == 0) {
				sure.setImageDrawable(getResources().getDrawable(
						R.drawable.weixinhuise));
				bao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
			}
		}

		if (single_zfb || all_pay) {
			bao_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Log.d(TAG, "______HW2");
					Intent intent_hold = new Intent(FreshnCouponActivity.this,
							ZhiFuBaoPayActivity.class);
					intent_hold.putExtra("signflag", 3);
					application.sqoutOrderId = shangquan_OrderID1;
					application.payfrom = 4;
					intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
					startActivity(intent_hold);
					Log.d(TAG, "______HW3");
				}
			});
		}
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (single_wx || all_pay) {
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fag = true;
					dialog.dismiss();
					Log.d(TAG, "________HW1");
					if (!api.isWXAppInstalled()) {
						Toast.makeText(FreshnCouponActivity.this, "请检查是否安装微信",
								Toast.LENGTH_SHORT).show();
					} else if (!api.isWXAppSupportAPI()) {
						Toast.makeText(FreshnCouponActivity.this, "当前版本不支持支付功能",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.d(TAG, "______HW2");
						Intent intent_hold = new Intent(
								FreshnCouponActivity.this,
								FinalPayActivity.class);
						intent_hold.putExtra("signflag", 3);
						application.sqoutOrderId = shangquan_OrderID1;
						application.payfrom = 4;
						intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
						startActivity(intent_hold);
						Log.d(TAG, "______HW3");
					}
				}
			});
		}
	}

	/**
	 * Results from the comment screen (request code 100) only reach super here; the list is
	 * reloaded by onResume when this screen comes back to the front.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs after onCreate and on return from any screen started here, so a payment or comment made
	 * there appears after a fresh page-one fetch. The notify first redraws the current rows while
	 * that fetch runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mDollarAdapter.notifyDataSetChanged();
		updateList();
	}

	/**
	 * 订单列表显示的adapter
	 * */
	public class DollarAdapter extends BaseAdapter {

		@Override
		public int getCount() {// 适配器填充Item，列表View根据Item的多少来显示数量
			// Counts only the rows in mList; the footer is added by the list around this adapter.
			return mList.size();
		}

		@Override
		public OrderResultInfo getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row ID, so IDs change whenever rows are refreshed or
			// cleared.
			return position;
		}

		// 列表项的控件缓存
		class ViewHoler {
			/**
			 * Each row's views are found once when it is inflated and then kept as the row's tag.
			 */
			public ImageView orderimage;
			public TextView ordername;
			public TextView orderprice;
			public TextView textamount;
			public TextView nowdetail;
			public TextView havause;
			public ImageView pingjia;
		}

		/** Empties a reused row, as a new one would be, for a status its tab does not fill. */
		private void emptyRow(ViewHoler holer) {
			holer.pingjia.setVisibility(View.INVISIBLE);
			holer.havause.setVisibility(View.INVISIBLE);
			holer.nowdetail.setVisibility(View.INVISIBLE);
			holer.orderimage.setImageDrawable(null);
			holer.ordername.setText("");
			holer.orderprice.setText("");
			holer.textamount.setText("");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is recycled. A recycled row arrives with the
			// visibility, texts, image and listener of the order it last showed, and whatever a
			// branch does not set stays as it was. mCurrentResId picks the branch, so every row
			// follows the tab shown.
			ViewHoler holer;
			// 复用已有的列表项
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = getLayoutInflater().inflate(
						R.layout.my_neworder_item, parent, false);
				holer.orderimage = (ImageView) convertView
						.findViewById(R.id.tp_orderim);
				holer.ordername = (TextView) convertView
						.findViewById(R.id.ordername_textitem);
				holer.orderprice = (TextView) convertView
						.findViewById(R.id.textorderprice);
				holer.textamount = (TextView) convertView
						.findViewById(R.id.order_textamount);
				holer.nowdetail = (TextView) convertView
						.findViewById(R.id.text_nowdetail);
				holer.havause = (TextView) convertView
						.findViewById(R.id.textview_havause);
				holer.pingjia = (ImageView) convertView
						.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			switch (mCurrentResId) {
			case R.id.button_shangquan:
				mCurrentResId = R.id.button_shangquan;
				OrderResultInfo datashangquan = getItem(position);
				int OrderStat = datashangquan.getOrderStatus();
				// Views are reused, so a recycled row first drops the listener of the order it
				// showed before; only statuses 0 and 2 set a new one here.
				holer.pingjia.setOnClickListener(null);
				holer.pingjia.setClickable(false);
				if (OrderStat == 0) {
					// Set while binding, so it holds the last bound status-0 row, not necessarily
					// the one tapped. The click below sets it to its own row's ID before dialogsq
					// reads it.
					shangquan_OrderID1 = datashangquan.getOrderID();
					final String sqPayOrderID = datashangquan.getOrderID();
					holer.havause.setVisibility(View.INVISIBLE);
					holer.nowdetail.setVisibility(View.INVISIBLE);
					holer.pingjia.setVisibility(View.VISIBLE);
					holer.pingjia.setImageDrawable(getResources().getDrawable(
							R.drawable.certfukuang));
					holer.pingjia.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 支付点击的这一单
							shangquan_OrderID1 = sqPayOrderID;
							dialogsq();

						}
					});
				} else {
					if (OrderStat == -1) {
						holer.havause.setVisibility(View.INVISIBLE);
						holer.nowdetail.setVisibility(View.VISIBLE);
						holer.pingjia.setVisibility(View.VISIBLE);
						holer.nowdetail.setText(getResources().getString(
								R.string.hasclosed));
						holer.pingjia.setImageDrawable(getResources()
								.getDrawable(R.drawable.closefukuang));
					} else {
						// Statuses 1, -3 and -2 show the coupon code in fontcolor with a status
						// text, while 2 and 3 show the used text in hei_coulor. Only 0 and 2 give
						// pingjia a listener.
						if (OrderStat == 1) {
							holer.pingjia.setVisibility(View.INVISIBLE);
							holer.havause.setVisibility(View.VISIBLE);
							holer.havause
									.setText("券号:"
											+ datashangquan.getExtractionCode());
							holer.havause.setTextColor(getResources().getColor(
									R.color.fontcolor));
							holer.nowdetail.setVisibility(View.VISIBLE);
							holer.nowdetail.setText(getResources().getString(
									R.string.weishiyong));
						} else {
							if (OrderStat == 2) {
								final String sqpin_Orderid = datashangquan
										.getOrderID();
								final int sqpin_Meridx = datashangquan
										.getSalesIdx();
								holer.havause.setVisibility(View.VISIBLE);
								holer.havause.setText(getResources().getString(
										R.string.yisyong));
								holer.havause.setTextColor(getResources()
										.getColor(R.color.hei_coulor));
								holer.nowdetail.setVisibility(View.INVISIBLE);
								holer.pingjia.setVisibility(View.VISIBLE);
								holer.pingjia
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.certpinglun));
								holer.pingjia
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												final Intent intent = new Intent(
														FreshnCouponActivity.this,
														AddCommentActivity.class);
												// commentcode 3 marks this first-tab source; the
												// comment tab sends 2 and a different extra key for
												// the order ID. Both pass the sales index as
												// Merchidx and use request code 100.
												intent.putExtra("commentcode",
														3);
												intent.putExtra(
														"sqpinlun_OrderID",
														sqpin_Orderid);
												intent.putExtra("Merchidx",
														sqpin_Meridx);
												startActivityForResult(intent,
														100);
											}
										});
							} else {
								if (OrderStat == 3) {
									holer.havause.setVisibility(View.VISIBLE);
									holer.havause.setText(getResources()
											.getString(R.string.yisyong));
									holer.havause.setTextColor(getResources()
											.getColor(R.color.hei_coulor));
									holer.nowdetail
											.setVisibility(View.INVISIBLE);
									holer.pingjia.setVisibility(View.VISIBLE);
									holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.haspinlun));
								} else {
									if (OrderStat == -3) {
										holer.pingjia.setVisibility(View.INVISIBLE);
										holer.havause.setVisibility(View.VISIBLE);
										holer.havause.setText("券号:" + datashangquan.getExtractionCode());
										holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
										holer.nowdetail.setVisibility(View.VISIBLE);
										holer.nowdetail.setText(getResources().getString(R.string.hasingsuccess));
									} else {
										if (OrderStat == -2) {
											holer.pingjia
													.setVisibility(View.INVISIBLE);
											holer.havause
													.setVisibility(View.VISIBLE);
											holer.havause
													.setText("券号:"
															+ datashangquan
																	.getExtractionCode());
											holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
											holer.nowdetail.setVisibility(View.VISIBLE);
											holer.nowdetail.setText(getResources().getString(R.string.intkuang));
										}
									}
								}
							}
						}
					}
				}
				// The callback sets the bitmap only when one loads, so a failed load leaves the
				// view showing its previous image.
				mMyImageLoader.loadImage(datashangquan.getImage(),
						holer.orderimage, true, new ImageLoader.OnLoadListener() { // 加载图片
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								if (bitmap != null) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
								}
							}
						});
				holer.ordername.setText(datashangquan.getOrderName());
				// Price and count are shown as returned, after a ￥ sign and a 数量: label.
				holer.orderprice.setText("￥" + datashangquan.getPrice());
				holer.textamount.setText("数量:" + datashangquan.getCount());

				break;

			case R.id.bu_nopayment:
				mCurrentResId = R.id.bu_nopayment;
				OrderResultInfo datapay = getItem(position);
				// Set for each row bound here; the pay button below sets it again to its own row,
				// so the dialog pays the order tapped.
				hold_orderID = datapay.getOrderID();
				final String payOrderID = datapay.getOrderID();
				int OrderStatus_pay = datapay.getOrderStatus();
				// For every status in this tab, havause is hidden and pingjia shown, and the
				// previous row's pay listener is cleared. Only statuses 0 and -1 then set an
				// image, and only -1 sets the status text.
				holer.havause.setVisibility(View.INVISIBLE);
				holer.pingjia.setVisibility(View.VISIBLE);
				holer.pingjia.setOnClickListener(null);
				holer.pingjia.setClickable(false);
				if (OrderStatus_pay == 0) {
					holer.nowdetail.setVisibility(View.INVISIBLE);
					holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certfukuang));
					holer.pingjia.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 支付点击的这一单
							hold_orderID = payOrderID;
							dialog();
						}
					});
				}
				if (OrderStatus_pay == -1) {
					holer.nowdetail.setVisibility(View.VISIBLE);
					holer.nowdetail.setText(getResources().getString(
							R.string.hasclosed));
					holer.pingjia.setImageDrawable(getResources().getDrawable(
							R.drawable.closefukuang));

				}
				mMyImageLoader.loadImage(datapay.getImage(), holer.orderimage,
						true, new ImageLoader.OnLoadListener() { // 加载图片
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								if (bitmap != null) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
								}
							}
						});
				holer.ordername.setText(datapay.getOrderName());
				holer.orderprice.setText("￥" + datapay.getPrice());
				holer.textamount.setText("数量:" + datapay.getCount());
				break;

			case R.id.button_nouse:
				// Rows in this tab are filled only for status 1; a reused view showing any other
				// status is emptied, as a new one would be.
				mCurrentResId = R.id.button_nouse;
				final OrderResultInfo datause = getItem(position);
				int OrderStatus_use = datause.getOrderStatus();
				if (OrderStatus_use == 1) {
					holer.pingjia.setVisibility(View.INVISIBLE);
					holer.havause.setVisibility(View.VISIBLE);
					holer.havause.setText("券号:" + datause.getExtractionCode());
					holer.havause.setTextColor(getResources().getColor(
							R.color.fontcolor));
					holer.nowdetail.setVisibility(View.VISIBLE);
					holer.nowdetail.setText(getResources().getString(
							R.string.weishiyong));

					mMyImageLoader.loadImage(datause.getImage(),
							holer.orderimage, true, new ImageLoader.OnLoadListener() { // 加载图片
								@Override
								public void onLoad(Bitmap bitmap,
										View targetView) {
									if (bitmap != null) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					holer.ordername.setText(datause.getOrderName());
					holer.orderprice.setText("￥" + datause.getPrice());
					holer.textamount.setText("数量:" + datause.getCount());
				} else {
					emptyRow(holer);
				}
				break;

			case R.id.button_talkabout:
				mCurrentResId = R.id.button_talkabout;
				OrderResultInfo datatalk = getItem(position);
				final String talk_OrderID = datatalk.getOrderID();
				final int talkMerchantIdx = datatalk.getMerchantIdx();
				final int SalesIdx = datatalk.getSalesIdx();
				int OrderStatus_talk = datatalk.getOrderStatus();
				// Only status 2 rows are filled in the comment tab; other statuses empty a reused
				// view, as a new one would be.
				if (OrderStatus_talk == 2) {
					holer.havause.setVisibility(View.VISIBLE);
					holer.havause.setText(getResources().getString(
							R.string.yisyong));
					holer.havause.setTextColor(getResources().getColor(
							R.color.hei_coulor));
					holer.nowdetail.setVisibility(View.INVISIBLE);
					holer.pingjia.setVisibility(View.VISIBLE);
					holer.pingjia.setImageDrawable(getResources().getDrawable(
							R.drawable.certpinglun));
					holer.pingjia.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = new Intent(
									FreshnCouponActivity.this,
									AddCommentActivity.class);
							// As in the first tab, the sales index rather than the merchant index
							// is sent as Merchidx.
							intent.putExtra("commentcode", 2);
							intent.putExtra("talk_OrderID", talk_OrderID);
							intent.putExtra("Merchidx", SalesIdx);
							startActivityForResult(intent, 100);
						}
					});
					mMyImageLoader.loadImage(datatalk.getImage(),
							holer.orderimage, true, new ImageLoader.OnLoadListener() {
								@Override
								public void onLoad(Bitmap bitmap,
										View targetView) {
									if (bitmap != null) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					holer.ordername.setText(datatalk.getOrderName());
					holer.orderprice.setText("￥" + datatalk.getPrice());
					holer.textamount.setText("数量:" + datatalk.getCount());
				} else {
					emptyRow(holer);
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * One page fetch for the tab in mCurrentResId; the constructor flag chooses a header refresh
	 * (true) or a load-more (false). Fetched rows wait in page and are merged into mList only on
	 * the main thread.
	 */
	private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private int backcode;
		/**
		 * Starts empty, so a response with an error code or no rows adds nothing to the list.
		 */
		private List<OrderResultInfo> page = new ArrayList<OrderResultInfo>();

		public FeedbackTask(boolean header) {
			isHeader = header;
		}

		@Override
		protected void onPreExecute() {
			// Only a load-more shows the footer's loading state; a header refresh relies on the
			// list's own header.
			if (!isHeader)
				mFooter.loading();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// result is true whenever any response arrived, even one with an error code or no
			// rows. A header refresh then clears mList and adds nothing, leaving the list empty.
			if (result) {
				// The rows change here, on the main thread, just before the list is told.
				if (isHeader)
					mList.clear();
				mList.addAll(page);
				if (mCurrentResId == R.id.button_shangquan) {
					mDollarAdapter.notifyDataSetChanged();
				} else if (mCurrentResId == R.id.bu_nopayment) {
					mDollarAdapter.notifyDataSetChanged();
				} else if (mCurrentResId == R.id.button_nouse) {
					mDollarAdapter.notifyDataSetChanged();

				} else if (mCurrentResId == R.id.button_talkabout) {
					mDollarAdapter.notifyDataSetChanged();
				}
				// Codes are grouped by ten-thousands: 40001 / 10000 = 4 shows the re-login toast,
				// while 10002 gives 1 and only redraws.
				if (backcode / 10000 == 4) {
					Toast.makeText(FreshnCouponActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else {
					mDollarAdapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				mDollarListView.onRefreshHeaderComplete();
			}
			// Paging ends by removing the footer: with 3 pages, the third fetch leaves the index
			// at 3, and 3 >= 3 drops it. Until some response carries rows mTotalPage is still 0,
			// so a first fetch that finds none compares 1 with 0 and drops the footer as well.
			if (mCurrentPageIndex >= mTotalPage) {
				mDollarListView.removeFooterView(mFooter);
			} else {
				if (mDollarListView.getFooterViewsCount() == 0) {
					mDollarListView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// A header (pull-to-refresh) task restarts paging from the first page when it runs;
			// onPostExecute then clears mList before adding the new results, so pages are not
			// appended twice.
			if (isHeader)
				mCurrentPageIndex = 0;
			final JSONAccessor mAccessor = new JSONAccessor(
					FreshnCouponActivity.this, 4);
			PayBackPararm Pararm = new PayBackPararm();
			Boolean succeeded;
			// The stored user's session ID is sent as the token. Page numbers sent to the server
			// start at 1, while the index starts at 0.
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8647");
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			// The index is advanced before the request is known to succeed, so an empty page
			// still counts as fetched (a next page that gets no answer is taken back below); with
			// page size 20 and index 2, this call asks for page 3 and leaves the index at 3.
			mCurrentPageIndex++;
			// Each tab maps to the type sent to the server: 0, -1, 1 and 2 for first, unpaid,
			// unused and comment. The assignments leave mCurrentResId as it was.
			switch (mCurrentResId) {
			case R.id.button_shangquan:
				mCurrentResId = R.id.button_shangquan;
				Pararm.setType(0);
				break;
			case R.id.bu_nopayment:
				mCurrentResId = R.id.bu_nopayment;
				Pararm.setType(-1);
				break;
			case R.id.button_nouse:
				mCurrentResId = R.id.button_nouse;
				Pararm.setType(1);
				break;
			case R.id.button_talkabout:
				mCurrentResId = R.id.button_talkabout;
				Pararm.setType(2);
				break;
			}
			NewCountOrderResult CountResult = mAccessor
					.execute(
							"https://apiv3.news-platform.example/api/Pay/QueryUserOrders",
							Pararm,
							NewCountOrderResult.class);

			if (CountResult != null) {
				// The list is cleared (in onPostExecute) only on a header refresh and only when a
				// response arrived, so a failed refresh keeps the old rows on screen.
				backcode = CountResult.getCode();
				// Codes from 0 to 9999 count as success. Only a non-empty data list replaces page,
				// mTotalPage and the pay ways; a code such as 10002 divides to 1 and leaves all
				// three unchanged.
				if (backcode / 10000 == 0
						&& CountResult.getData().getData().size() > 0) {
					page = CountResult.getData().getData();
					mTotalPage = CountResult.getData().getAllPage();
					// payWays, also stored in application.way_pay for the pay dialogs, is replaced by a
					// new list: the main thread may be reading the old one.
					List<String> PayWay = CountResult.getData().getPayWays();
					payWays = new ArrayList<String>(PayWay);
					application.way_pay = payWays;
				}
				succeeded = true;
			} else {
				// a next page that got no answer is asked for again by the next scroll
				if (!isHeader)
					mCurrentPageIndex--;
				succeeded = false;
			}

			return succeeded;
		}
	}

	/**
	 * Sends the given index, with the stored user name and session ID as query parameters, to a
	 * fixed endpoint. The result is discarded, because onPostExecute does nothing with it.
	 */
	private class SetDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		int mIdx;

		public SetDeleteTask(int idx) {
			this.mIdx = idx;
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			final JSONAccessor mAccessor = new JSONAccessor(
					FreshnCouponActivity.this, 1);
			return mAccessor
					.execute("http://webapi.news-platform.example/api/Merchant/CanecelCoupon/"
							+ mIdx
							+ "?Uid="
							+ AppContents.getUserInfo().getUserName()
							+ "&Token="
							+ AppContents.getUserInfo().getSessionId(), null,
							CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
		}
	}

	/**
	 * Reports one action through ActionTask: the user ID, and the location, IP and device ID of
	 * this device. It uses action type "7" and model "04", with mId as both the article index and
	 * the table index.
	 */
	private void action(String IsImage, String mId, String mShopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType("7");
		actionParam.setArticleIdx(mId);
		actionParam.setIsImage(IsImage);
		actionParam.setTitle(mShopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(mId);
		new ActionTask(FreshnCouponActivity.this).execute(actionParam);
	}

	/**
	 * Asks TelephonyManager for the device ID twice and falls back to a fixed string when it
	 * returns null. getDeviceId requires the READ_PHONE_STATE permission.
	 */
	private String getDeviceId_2() {
		String deviceId;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null)
			deviceId = tm.getDeviceId();
		else
			deviceId = "000000000000000";
		return deviceId;
	}
}
