/*
 * Shows the user's orders in a pull-to-refresh list and lets the user open an order's details or
 * pay for an unpaid one. Orders are fetched twenty per page on a background task, and rows are
 * appended or replaced on the main thread. A pull-down, onResume and a matching activity result
 * reload from page one, while stopping a scroll at the bottom with the footer shown loads the next
 * page. Tapping a row opens a detail screen chosen by order status. The pay icon on an unpaid row
 * opens a dialog offering the pay ways from the latest response. The adapter, the paging task and
 * the dialog share mList, mCurrentPageIndex, mTotalPage, payWays and hold_orderID.
 */
package com.raltetix.news.jrfuding.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.raltetix.news.jrfuding.app.FinalPayActivity;
import com.raltetix.news.jrfuding.app.OrderClosedDetailActivity;
import com.raltetix.news.jrfuding.app.PayOrderDetailActivity;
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

public class NopaymentFragment extends Fragment{

    private Context context;
    private DollarAdapter mDollarAdapter;
    private CacheImageLoader mMyImageLoader;
    private MyRefreshListView mDollarListView;//自定义的listView
    private LayoutInflater mLayoutInflater;
    /**
     * Set only from a successful non-empty response and compared with mCurrentPageIndex in
     * onPostExecute to decide whether the footer stays.
     */
    private long mTotalPage;//订单总页数
    private FeedbackTask getfeedbacktask;
    private MoreFooter mFooter;
    /**
     * Number of pages requested so far. It is 0 before any fetch, and doInBackground asks for the
     * page after it and then increments it.
     */
    private int mCurrentPageIndex;
    /**
     * Rows the adapter shows; only onPostExecute changes it, on the main thread.
     */
    private List<OrderResultInfo>mList=new ArrayList<OrderResultInfo>();
    private SharedPreferences sp;
    /**
     * Order that the dialog's pay buttons act on. Both getView and the pay icon's click write it,
     * and the buttons copy it into application.tabwei and the intent.
     */
    private String hold_orderID;
    /**
     * Set by dialog() from payWays together with single_zfb and all_pay, and read there to decide
     * which icons get a click listener.
     */
    private boolean single_wx;
    private boolean single_zfb;
    private Dialog dialog;
    /**
     * Replaced by each successful non-empty page; sent to the unpaid detail screen as "nopaytemp"
     * and read by dialog().
     */
    private ArrayList<String> payWays=new ArrayList<String>();
    private boolean all_pay;
    private boolean fag=false;
    private AheadNews2Application application;
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows at once, and updateList then reloads them from page one.
        mDollarAdapter.notifyDataSetChanged();
        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_nopayg, container, false);
        // The handle is created with the context set in onAttach; dialog() later checks it for app
        // installation and API support before paying.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // dialog() stores tabwei and payfrom on this object, and onActivityResult reads resultma
        // from it.
        application=(AheadNews2Application)getActivity().getApplication();
        mDollarListView = (MyRefreshListView) view.findViewById(R.id.orderfresh_listviewp);
        // The footer is created here, but only onPostExecute adds it to the list, and only while
        // more pages remain.
        mFooter = new MoreFooter(context);
        initViews();
        return view;
    }

    private void initViews() {
        mDollarAdapter = new DollarAdapter();
        mDollarListView.setAdapter(mDollarAdapter);
        initListView();
        mDollarListView.instantLoad(context);
    }

    private void initListView() {
    	//下拉刷新数据
        mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                updateList();
            }
        });
        mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is added without a data object, so a tap on it yields null here and
                // is skipped.
                OrderResultInfo Info=(OrderResultInfo)parent.getItemAtPosition(position);
                if (Info!=null) {
                	int Order=Info.getOrderStatus();
                	// Status 0 opens the pay detail screen with the current payWays, and -1 opens
                	// the closed-order screen. Any other status does nothing, and both screens use
                	// request code 100, which onActivityResult checks.
                	if (Order==0) {//去付款
                        Intent intent_nopayment=new Intent(context,PayOrderDetailActivity.class);
                        intent_nopayment.putStringArrayListExtra("nopaytemp",payWays);
                        intent_nopayment.putExtra("nopayid", Info.getOrderID());
                        intent_nopayment.putExtra("order_name", Info.getOrderName());
                        intent_nopayment.putExtra("MerchantIdx", Info.getMerchantIdx());
                        intent_nopayment.putExtra("MerchantName", Info.getMerchantName());
                        intent_nopayment.putExtra("Count",Info.getCount());
                        intent_nopayment.putExtra("timexiadan",Info.getCreateTime());
                        intent_nopayment.putExtra("ordernumber", Info.getOrderNo());
                        intent_nopayment.putExtra("money_zhifu", Info.getPrice());
                        intent_nopayment.putExtra("notice_weifukuan", Info.getNotice());
                		startActivityForResult(intent_nopayment, 100);
                	}else if (Order==-1) {//已关闭订单详情
                        Intent intent_noclosed=new Intent(context,OrderClosedDetailActivity.class);
                        intent_noclosed.putExtra("order_name", Info.getOrderName());
                        intent_noclosed.putExtra("MerchantIdx", Info.getMerchantIdx());
                        intent_noclosed.putExtra("MerchantName", Info.getMerchantName());
                        intent_noclosed.putExtra("Count",Info.getCount());
                        intent_noclosed.putExtra("xiaofeicode",Info.getExtractionCode());
                        intent_noclosed.putExtra("youxiaotime",Info.getValidTime());
                        intent_noclosed.putExtra("timexiadan",Info.getCreateTime());
                        intent_noclosed.putExtra("ordernumber", Info.getOrderNo());
                        intent_noclosed.putExtra("money_zhifu", Info.getPrice());
                        intent_noclosed.putExtra("notice_weifukuan", Info.getNotice());
                		startActivityForResult(intent_noclosed, 100);
					}
                }
            }
        });
        mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 是当前状态为不滚动状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() + 1 == view.getAdapter()
                        .getCount() && getLoadCondition()) {

                    // The footer is present only while more pages remain (see onPostExecute).
                    if (mDollarListView.getFooterViewsCount() > 0) {
                        // A non-header task appends the next page. getLoadCondition stops a second
                        // fetch while one runs, so two idle events at the bottom start only one
                        // task.
                        getfeedbacktask = new FeedbackTask(false);
                        getfeedbacktask.execute();
                    }

                }

            }

            // True when no task has been made yet or the last one is PENDING or FINISHED.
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

    private void updateList() {
        // An AsyncTask runs only once, so each refresh makes a new one. Storing it here also lets
        // the scroll listener see that a refresh is running.
        getfeedbacktask = new FeedbackTask(true);
        getfeedbacktask.execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter, the tasks and the dialog, which all run after attachment.
        context = getActivity();
        mMyImageLoader = new CacheImageLoader(getActivity());
    }

    /**
     * Reads mList directly, so every change to mList must be followed by notifyDataSetChanged, as
     * onPostExecute does.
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
            // Positions serve as ids, so ids change when rows are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            // A recycled row keeps its ViewHoler in its tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = mLayoutInflater.inflate(R.layout.my_neworder_item, parent, false);
                holer.orderimage = (ImageView) convertView.findViewById(R.id.tp_orderim);
                holer.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
                holer.orderprice = (TextView) convertView.findViewById(R.id.textorderprice);
                holer.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
                holer.nowdetail=(TextView)convertView.findViewById(R.id.text_nowdetail);
                holer.havause=(TextView)convertView.findViewById(R.id.textview_havause);
                holer.pingjia=(ImageView)convertView.findViewById(R.id.havapingjia);
                convertView.setTag(holer); 
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            final OrderResultInfo datapay = (OrderResultInfo) getItem(position);
            hold_orderID=datapay.getOrderID();
            final int OrderStatus_pay=datapay.getOrderStatus();
			// Rows are recycled, so these views are reset on every bind. Otherwise a closed
			// order's label could remain on a reused unpaid row, or an unpaid order's pay
			// listener on a reused closed row.
			holer.havause.setVisibility(View.INVISIBLE);
			holer.pingjia.setVisibility(View.VISIBLE);
			holer.pingjia.setOnClickListener(null);
			holer.pingjia.setClickable(false);
            // Unpaid rows hide the status text and make the icon a pay button. Its click takes
            // this row's order id before dialog() reads hold_orderID.
            if (OrderStatus_pay==0) {
				holer.nowdetail.setVisibility(View.INVISIBLE);
				holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certfukuang));
				holer.pingjia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// pay for the order of the clicked row
						hold_orderID=datapay.getOrderID();
						dialog();			
					}
				});
			}
			// Closed rows show the closed text and icon and keep the icon unclickable, as reset
			// above.
			if (OrderStatus_pay==-1) {
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.hasclosed));
				holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.closefukuang));
				
			}
            // A null bitmap leaves the ImageView unchanged, and a loaded one is set on the view
            // the loader hands back.
            mMyImageLoader.loadImage(datapay.getImage(), holer.orderimage, true, new ImageLoader.OnLoadListener() {
            			@Override
            			public void onLoad(Bitmap bitmap, View targetView) {
            				if (bitmap != null) {
            					((ImageView)targetView).setImageBitmap(bitmap);
            				}
            			}
            		});
            holer.ordername.setText(datapay.getOrderName());
            holer.orderprice.setText("￥"+datapay.getPrice());
            holer.textamount.setText("数量:"+datapay.getCount());
            return convertView;
        }
    }

    /**
     * Views of one order row, stored as the row's tag by getView.
     */
    class ViewHoler {
        public TextView ordername;
        public TextView orderprice;
        public TextView textamount;
        public TextView nowdetail;
        public TextView havause;
        public ImageView pingjia;
        public ImageView orderimage;
    }

    /**
     * Each instance runs once. With isHeader true it restarts from page one and replaces the rows,
     * and with false it appends the next page and shows the footer as loading.
     */
    private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
        private boolean isHeader;
        /**
         * Response code, grouped by integer division by 10000. For example, 40100 / 10000 = 4
         * shows the toast asking the user to log in again, while any code below 10000 gives 0 and
         * counts as success.
         */
        private int backcode;
        /**
         * Stays empty unless a successful response had rows, so addAll then adds nothing.
         */
        private List<OrderResultInfo> page = new ArrayList<OrderResultInfo>();

        public FeedbackTask(boolean header) {
            isHeader = header;
        }

        @Override
        protected void onPreExecute() {
            // Only scroll loads use the footer; a refresh shows the list's own header.
            if (!isHeader) {
                mFooter.loading();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // True only when a response arrived, whatever its code.
            if (result) {
            	// A code in the 4 group leaves mList and the adapter untouched.
            	if (backcode/10000==4) {
            		Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
				}else {
	                // The rows change here, on the main thread, just before the list is told.
	                if (isHeader) {//下拉更新
	                    mList.clear();
	                }
	                mList.addAll(page);
	                mDollarAdapter.notifyDataSetChanged();
				}
            }
            // Called whatever the result, so the refresh header stops even after a failed request.
            if (isHeader) {
                mDollarListView.onRefreshHeaderComplete();
            }
            // With mTotalPage 3, the index is 2 after page 2, so the footer is added if absent and
            // reset, and it is 3 after page 3, so the footer is removed. While no page has
            // arrived, mTotalPage is still 0 and the footer is removed.
            if (mCurrentPageIndex>=mTotalPage) {
                mDollarListView.removeFooterView(mFooter);
            } else {
                // Avoids adding the same footer twice.
                if (mDollarListView.getFooterViewsCount()==0) {
                    mDollarListView.addFooterView(mFooter);
                }
                mFooter.reset();
            }
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
        				// A header task starts paging again from the first page, when it runs. A
        				// non-header task continues from the current index.
        				if (isHeader) {
        					// Reset here, on the background thread, so a refresh always asks for
        					// page 1.
        					mCurrentPageIndex = 0;
        				}
        				// Runs off the main thread. It fetches the page after mCurrentPageIndex
        				// and advances the index in advance, so a fresh refresh (index 0) asks for
        				// page 1, and the next call asks for page 2. A next page that gets no
        				// answer is taken back below.
        				final String HOST_ORDER="https://apiv3.orderservice.example/api/Pay/QueryUserOrders";
        				JSONAccessor mAccessor = new JSONAccessor(context, 4);
        				PayBackPararm Pararm=new PayBackPararm();
        	            Pararm.setToken(AppContents.getUserInfo().getSessionId());
        	            Pararm.setNewspaperGroupIdx("8647");
        				Pararm.setPage(mCurrentPageIndex+1);
        				Pararm.setPageSize(20);
        				mCurrentPageIndex++;
        				Pararm.setType(-1);
        				// A null result is treated as a failed request.
        				NewCountOrderResult CountResult=mAccessor.execute(HOST_ORDER, Pararm, NewCountOrderResult.class);
        				boolean ret = false;
        				if (CountResult!=null) {
        					ret=true;
        					// The list is cleared (in onPostExecute) only on a pull-down refresh, and
        					// only when a response arrived, so a failed request leaves the old rows.
        					backcode=CountResult.getCode();
        					// With code 0 and 20 rows, page and mTotalPage are set. With code 0
        					// and no rows, page stays empty but ret is still true, so a refresh
        					// empties the list.
        					if (backcode/10000==0&&CountResult.getData().getData().size()>0) {
        						page = CountResult.getData().getData();
        						mTotalPage = CountResult.getData().getAllPage();
        						// payWays is replaced, not appended to, so it always holds the pay
        						// ways of the latest non-empty response. Those ways are passed to
        						// the detail screen and read by dialog().
        						// A new list: the main thread may be reading the old one.
        						List<String>PayWay=CountResult.getData().getPayWays();
        						payWays=new ArrayList<String>(PayWay);
							}		
        				}else if (!isHeader) {
        					// Only a scroll load is rolled back. For example, index 2 became 3 for
        					// the request of page 3, goes back to 2, and the next scroll asks for
        					// page 3 again.
        					mCurrentPageIndex--;
        				}
        				return ret;
        }
    }
    
    /**
     * Created in onCreateView and used only by the dialog's second pay button.
     */
    private IWXAPI api;

    /**
     * Builds a new pay dialog on each call, so listeners from an earlier dialog never carry over,
     * and enables icons by the size and contents of payWays.
     */
    private void dialog() {
		dialog = new Dialog(context,R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); 
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Sized from the screen: a 1080 by 1920 display gives a dialog 972 wide and 864 high after
		// the int casts.
		p.height = (int) (d.getHeight() * 0.45);
		p.width = (int) (d.getWidth() * 0.90);    
		dialog.getWindow().setAttributes(p);
		dialog.show();
		ImageView zhifubao_pay=(ImageView)dialog.findViewById(R.id.zfb_pay);
		ImageView sure=(ImageView)dialog.findViewById(R.id.WXPay);
		// Read when the dialog opens, so it reflects the latest page the task loaded.
		List<String> way_selectpay=payWays;
		if (way_selectpay!=null) {
			int way_size=way_selectpay.size();
			// A single way enables only the matching icon, "zfb" or "wx", and greys the other; any
			// other value sets no flag.
			if (way_size==1) {
				String payresult=way_selectpay.get(0);
				if (payresult!=null) {
					if (payresult.equals("zfb")) {
						zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb=true;
						single_wx=false;
						all_pay=false;
					}else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx=true;
						single_zfb=false;
						all_pay=false;
					}
				}				
			}else if (way_size==2) {
				zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				all_pay=true;
				single_wx=true;
				single_zfb=true;
			}else if (way_size==0) {
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay=false;
				single_wx=false;
				single_zfb=false;
			}
		}
		if (single_zfb||all_pay) {
			zhifubao_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fag=false;
					dialog.dismiss();
					Intent intent_hold=new Intent(context,ZhiFuBaoPayActivity.class);
					intent_hold.putExtra("signflag", 2);
					// The order id and payfrom 2 go on the application as well as in the intent;
					// request code 100 lets the result reach onActivityResult.
					application.tabwei=hold_orderID;
					application.payfrom=2;
					intent_hold.putExtra("wfkorderID", hold_orderID);
					startActivityForResult(intent_hold,100);				
				}
			});		
		}
		// Closes the dialog without paying.
		ImageView query=(ImageView)dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		if (single_wx||all_pay) {
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fag=true;
					dialog.dismiss();
					// The dialog is dismissed first, so the toast appears over the list.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(context, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
						return;
					}
					if (api.isWXAppSupportAPI()) {   
						Intent intent=new Intent(context,FinalPayActivity.class);
						intent.putExtra("signflag", 2);
						application.tabwei=hold_orderID;
						application.payfrom=2;
						intent.putExtra("wfkorderID", hold_orderID);
				        // Started without a request code, so this launch never calls
				        // onActivityResult here.
				        startActivity(intent);
					}else {
				        Toast.makeText(context, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
				        return;
				    }
				}
			});
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes when a request-100 screen returns 200. Any other result still refreshes when
		// application.resultma is 200.
		if (requestCode==100&&resultCode==200) {
			mDollarAdapter.notifyDataSetChanged();
			updateList();		
		}else if (application.resultma==200) {
			mDollarAdapter.notifyDataSetChanged();
			updateList();
		}
	}
}
