/*
 * Lists the signed-in user's orders of type 2, page by page, and lets the user open an order's
 * detail screen or, on a row whose status is 2, add a comment. FeedbackTask fetches one page of 20
 * rows from QueryUserOrders on a background thread. Back on the main thread it either rebuilds
 * mList from page 1 (header load) or appends to it (next-page load), then tells DollarAdapter to
 * redraw. Header loads come from onResume, from pull-to-refresh and from a result code of 200 on
 * request 100; next-page loads come from scrolling to the end while the footer is attached.
 * mCurrentPageIndex and mTotalPage are shared between the background step and the main thread, and
 * together they decide whether the footer stays.
 */
package com.raltetix.news.jrfuding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.app.AddCommentActivity;
import com.raltetix.news.jrfuding.app.CommendeDetailActivity;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.PayBackPararm;
import com.raltetix.news.jrfuding.net.data.NewCountOrderResult;
import com.raltetix.news.jrfuding.net.data.OrderResultInfo;
import com.raltetix.news.jrfuding.util.CacheImageLoader;
import com.raltetix.news.jrfuding.util.ImageLoader;
import com.raltetix.news.jrfuding.view.MoreFooter;
import com.raltetix.news.jrfuding.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TalkaboutFragment extends Fragment {
	private MyRefreshListView mDollarListView;
	private Context context;
	private MoreFooter mFooter;
	/**
	 * Page count from the last successful response that had rows. It stays 0 until such a response
	 * arrives, so the footer is removed after a first load that yields no rows.
	 */
	private long mTotalPage;
	/**
	 * Pages requested so far in the current run. It is written in doInBackground off the main
	 * thread and read in onPostExecute to decide on the footer.
	 */
	private int mCurrentPageIndex;
	/**
	 * Most recently started task. The scroll listener reads it to avoid starting a next-page load
	 * while one is RUNNING.
	 */
	private FeedbackTask getfeedbacktask;
	private DollarAdapter mDollarAdapter;
	private LayoutInflater mLayoutInflater;
	/**
	 * Rows behind DollarAdapter. Only onPostExecute changes it, so the adapter always reads it on
	 * the main thread.
	 */
	private List<OrderResultInfo> mList = new ArrayList<OrderResultInfo>();
	private CacheImageLoader mMyImageLoader;
	private String shangquan_OrderID1;

	private String hold_orderID;
	/**
	 * Pay-way names from the latest successful page that had rows; each such page replaces them
	 * rather than adding to them.
	 */
	private List<String> payWays = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		View rootview = inflater.inflate(R.layout.fragment_talkaboutg, container, false);
		mDollarListView = (MyRefreshListView) rootview.findViewById(R.id.orderfresh_listviewt);
		// context is set in onAttach, which runs before onCreateView, so the footer is built with
		// the attached Activity.
		mFooter = new MoreFooter(context);
		initViews();
		return rootview;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the current rows at once, then reloads from page 1 on every resume, including
		// the return from a started activity.
		mDollarAdapter.notifyDataSetChanged();
		updateList();
	}

	private void initViews() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		initListView();
		mDollarListView.instantLoad(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
		mMyImageLoader = new CacheImageLoader(getActivity());

	}

	private void initListView() {
		mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		// 点击列表每一项订单进入详情界面
		mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position that holds no order, such as the footer added through addFooterView
				// with no data, yields null, so the click is ignored.
				OrderResultInfo Info = (OrderResultInfo) parent.getItemAtPosition(position);
				if (Info != null) {
					int merchidx_detail = Info.getMerchantIdx();
					// 进入评论详情界面的跳转
					Intent intent_about = new Intent(context, CommendeDetailActivity.class);
					// Two merchant extras are sent: MerchantIdx from getMerchantIdx and
					// Merchant_Idx from getSalesIdx.
					intent_about.putExtra("commentflags", 0);
					intent_about.putExtra("OrderId", Info.getOrderID());
					intent_about.putExtra("PayWay", Info.getPayWay());
					intent_about.putExtra("PayTime", Info.getPayTime());
					intent_about.putExtra("MerchantIdx", Info.getMerchantIdx());
					intent_about.putExtra("MerchantName", Info.getMerchantName());
					intent_about.putExtra("Count", Info.getCount());
					intent_about.putExtra("Merchant_Idx", Info.getSalesIdx());
					intent_about.putExtra("ordername", Info.getOrderName());
					intent_about.putExtra("xiaofeiquanma", Info.getExtractionCode());
					intent_about.putExtra("valittime", Info.getValidTime());
					intent_about.putExtra("xiadantime", Info.getCreateTime());
					intent_about.putExtra("ordernumber", Info.getOrderNo());
					intent_about.putExtra("paymoney", Info.getPrice());
					intent_about.putExtra("spendtotice", Info.getNotice());
					startActivityForResult(intent_about, 100);

				}
			}
		});
		mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Starts a next-page load when scrolling stops with the last position that the list's
			// adapter reports on screen; while the footer is attached, that count includes it.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 是当前状态为不滚动状态
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter()
						.getCount() && getLoadCondition()) {

					// The footer is present only while more pages remain (see onPostExecute).
					if (mDollarListView.getFooterViewsCount() > 0) {
						getfeedbacktask = new FeedbackTask(false);
						getfeedbacktask.execute();
					}

				}

			}

			// Only a RUNNING task blocks. With no task yet, or a finished one, the scroll may
			// start another.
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
		// A header task resets the page index to 0 when it runs, so the list is always rebuilt from
		// page 1.
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}

	/**
	 * Request 100 is used for both the detail screen and AddCommentActivity; only result code 200
	 * causes a redraw and a full reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			mDollarAdapter.notifyDataSetChanged();
			updateList();
		}
	}

	/**
	 * Each row layout is inflated once and its views are looked up once, then reused from the
	 * view's tag on later binds.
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
			// Ids are plain positions, so they change when rows are cleared or inserted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer = null;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = mLayoutInflater.inflate(R.layout.my_neworder_item, parent, false);
				holer.orderimage = (ImageView) convertView.findViewById(R.id.tp_orderim);
				holer.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
				holer.orderprice = (TextView) convertView.findViewById(R.id.textorderprice);
				holer.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
				holer.nowdetail = (TextView) convertView.findViewById(R.id.text_nowdetail);
				holer.havause = (TextView) convertView.findViewById(R.id.textview_havause);
				holer.pingjia = (ImageView) convertView.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			OrderResultInfo datatalk = (OrderResultInfo) getItem(position);
			// Kept as finals so the click listener set below sends this row's order and sales
			// index. The listener is replaced on every bind, so a recycled view never keeps an
			// earlier row's values.
			final String talk_OrderID = datatalk.getOrderID();
			int merchidx = datatalk.getMerchantIdx();
			final int SalesIdx = datatalk.getSalesIdx();
			int OrderStatus_about = datatalk.getOrderStatus();

			// Only status 2 rows are restyled. Other statuses hide the recycled view's labels and
			// comment button and empty its image, as in a new view.
			if (OrderStatus_about == 2) {
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText(getResources().getString(R.string.yisyong));
				holer.havause.setTextColor(getResources().getColor(R.color.hei_coulor));
				holer.nowdetail.setVisibility(View.INVISIBLE);
				holer.pingjia.setVisibility(View.VISIBLE);
				holer.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certpinglun));
				holer.pingjia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AddCommentActivity.class);
						intent.putExtra("commentcode", 2);
						intent.putExtra("talk_OrderID", talk_OrderID);
						intent.putExtra("Merchidx", SalesIdx);
						startActivityForResult(intent, 100);
					}
				});
				// The loader calls back with the target view; a null bitmap leaves whatever image
				// the view already shows.
				mMyImageLoader.loadImage(datatalk.getImage(), holer.orderimage, true, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						if (bitmap != null) {
							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			} else {
				holer.havause.setVisibility(View.INVISIBLE);
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.orderimage.setImageDrawable(null);
			}
			holer.ordername.setText(datatalk.getOrderName());
			holer.orderprice.setText("￥" + datatalk.getPrice());
			holer.textamount.setText("数量:" + datatalk.getCount());
			return convertView;
		}
	}

	/**
	 * Loads one page of orders off the main thread. isHeader chooses between rebuilding the list
	 * from page 1 and appending the next page.
	 */
	private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private int backcode;
		/**
		 * This page's rows. It stays empty unless the response succeeds with at least one row, so
		 * an empty or rejected header load clears the list.
		 */
		private List<OrderResultInfo> page = new ArrayList<OrderResultInfo>();

		public FeedbackTask(boolean header) {
			isHeader = header;
		}

		@Override
		protected void onPreExecute() {
			// Only a next-page load shows the footer's loading state; header loads use the list's
			// own refresh header.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			if (result) {
				// Integer division groups response codes by their ten-thousands digit. For
				// example, 40001 / 10000 = 4 shows the re-login toast and leaves mList untouched.
				// A code of 10001 gives 1: it fills no page in doInBackground yet still reaches
				// the else branch here, with an empty page.
				if (backcode / 10000 == 4) {
					Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
				} else {
					// The rows change here, on the main thread, just before the list is told.
					if (isHeader) {
						mList.clear();
					}
					mList.addAll(page);
					mDollarAdapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				mDollarListView.onRefreshHeaderComplete();
			}

			// With allPage 3: after page 1 the index is 1 < 3, so the footer is added if missing
			// and reset; after page 3 it is 3 >= 3, so the footer is removed, which also stops
			// further scroll loads.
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
			if (isHeader) {
				// The reset happens when the task runs, before the index is read below.
				mCurrentPageIndex = 0;
			}
			boolean ret = false;
			JSONAccessor mAccessor = new JSONAccessor(context, 4);
			PayBackPararm Pararm = new PayBackPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8647");
			// The server page is 1-based. The counter increments right away, so it counts pages
			// requested (a next page that gets no answer is taken back below). For example, after
			// this first call it is 1 and the request was for page 1.
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			mCurrentPageIndex++;
			// Order type sent to the server for this list.
			Pararm.setType(2);
			NewCountOrderResult CountResult = mAccessor
					.execute("https://api.newsapp.example/api/Pay/QueryUserOrders", Pararm, NewCountOrderResult.class);
			if (CountResult != null) {

				// Clearing (in onPostExecute) happens only after a non-null response, so a failed
				// refresh leaves the previous rows visible.
				backcode = CountResult.getCode();
				// Success is any code below 10000. An empty data list keeps page empty and leaves
				// mTotalPage at its previous value.
				if (backcode / 10000 == 0) {
					if (CountResult.getData().getData().size() > 0) {
						page = CountResult.getData().getData();
						mTotalPage = CountResult.getData().getAllPage();
						if (payWays != null && payWays.size() > 0) {
							payWays.clear();
						}
						List<String> PayWay = CountResult.getData().getPayWays();

						payWays.addAll(PayWay);
					}
				}
				ret = true;
			} else if (!isHeader) {
				mCurrentPageIndex--;
			}
			return ret;
		}

	}

	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	class ViewHoler {
		public ImageView orderimage, pingjia;
		public TextView ordername, orderprice, textamount, nowdetail, havause;
	}
}
