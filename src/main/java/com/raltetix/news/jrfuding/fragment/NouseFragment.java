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
import com.raltetix.news.jrfuding.app.OrderSuccessDetailActivity;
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

/**
 * Lists the user's orders fetched with query type 1 and shows rows whose status is 1 with their
 * extraction code. Tapping a row opens the order detail screen with request code 100.
 */
public class NouseFragment extends Fragment {
	private MyRefreshListView mDollarListView;
	private Context context;
	private MoreFooter mFooter;
	private long mTotalPage;
	private int mCurrentPageIndex;
	private FeedbackTask getfeedbacktask;
	private DollarAdapter mDollarAdapter;
	private LayoutInflater mLayoutInflater;
	private List<OrderResultInfo> mList = new ArrayList<OrderResultInfo>();
	private String hold_orderID;
	private CacheImageLoader mMyImageLoader;
	private String shangquan_OrderID1;
	private List<String> payWays = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter inflates rows with this inflater, so it must be set before the list can call
		// getView.
		mLayoutInflater = inflater;
		View rootview = inflater.inflate(R.layout.fragment_nouseg, container, false);
		mDollarListView = (MyRefreshListView) rootview.findViewById(R.id.orderfresh_listviewu);
		// context is only non-null here because onAttach runs before onCreateView and assigns it.
		mFooter = new MoreFooter(context);
		initViews();
		return rootview;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreateView, so the adapter always exists here. Each
		// resume starts a fresh page-1 load, even when nothing changed.
		mDollarAdapter.notifyDataSetChanged();
		updateList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() and the activity argument refer to the same activity once attached. Both
		// the footer and the network accessor read this field.
		context = getActivity();
		mMyImageLoader = new CacheImageLoader(getActivity());
	}

	private void initViews() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		initListView();
		// instantLoad may trigger the header refresh callback, which adds a load on top of the one
		// onResume starts.
		mDollarListView.instantLoad(context);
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
				// 得到点击项的实例
				OrderResultInfo Info = (OrderResultInfo) parent.getItemAtPosition(position);
				// 进入订单详情跳转
				if (Info != null) {
					Intent intent_nouse = new Intent(context, OrderSuccessDetailActivity.class);
					// flag 3 tells the detail screen which tab launched it; the row's fields are
					// passed as extras instead of being refetched.
					intent_nouse.putExtra("flag", 3);
					intent_nouse.putExtra("OrderID", Info.getOrderID());
					intent_nouse.putExtra("MerchantIdx", Info.getMerchantIdx());
					intent_nouse.putExtra("MerchantName", Info.getMerchantName());
					intent_nouse.putExtra("Count", Info.getCount());
					intent_nouse.putExtra("PayTime", Info.getPayTime());
					intent_nouse.putExtra("PayWay", Info.getPayWay());
					intent_nouse.putExtra("ordername", Info.getOrderName());
					intent_nouse.putExtra("xiaofeiquanma", Info.getExtractionCode());
					intent_nouse.putExtra("valittime", Info.getValidTime());
					intent_nouse.putExtra("xiadantime", Info.getCreateTime());
					intent_nouse.putExtra("ordernumber", Info.getOrderNo());
					intent_nouse.putExtra("paymoney", Info.getPrice());
					intent_nouse.putExtra("spendtotice", Info.getNotice());
					// Request code 100 is matched in onActivityResult; a result code of 200
					// triggers a reload.
					startActivityForResult(intent_nouse, 100);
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
						getfeedbacktask = new FeedbackTask(false);
						getfeedbacktask.execute();
					}

				}

			}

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
		// Always a header load: the task resets the page index to 0 when it runs, so the list is
		// rebuilt from page 1 rather than appended.
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// a load still running must not reach the views left behind; onResume loads again
		if (getfeedbacktask != null) {
			getfeedbacktask.cancel(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			mDollarAdapter.notifyDataSetChanged();
			updateList();
		}
	}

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
			// Rows with a status other than 1 skip the block below; their labels and image are
			// emptied, as in a new view, so a recycled view shows nothing of its last row.
			OrderResultInfo datause = (OrderResultInfo) getItem(position);

			int OrderStatus_use = datause.getOrderStatus();
			if (OrderStatus_use == 1) {
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText("券号:" + datause.getExtractionCode());
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
				// The listener receives the view the loader targeted and sets the bitmap only when
				// one came back.
				mMyImageLoader.loadImage(datause.getImage(), holer.orderimage, true, new ImageLoader.OnLoadListener() {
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
				holer.nowdetail.setVisibility(View.INVISIBLE);
				holer.orderimage.setImageDrawable(null);
			}
			holer.ordername.setText(datause.getOrderName());
			holer.orderprice.setText("￥" + datause.getPrice());
			holer.textamount.setText("数量:" + datause.getCount());
			return convertView;
		}
	}

	/**
	 * Loads one page of orders on a background thread. isHeader true means restart from page 1 and
	 * replace the list, false means append the next page.
	 */
	private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private List<OrderResultInfo> page = new ArrayList<OrderResultInfo>();

		public FeedbackTask(boolean header) {
			isHeader = header;
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The code is integer-divided by 10000, so any code from 40000 to 49999 is treated
				// as an expired login and the list is not refreshed.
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
			// The footer is removed once the page counter reaches the server's page total. For
			// example, after 3 loads with AllPage 3, 3 >= 3 drops it. mTotalPage stays 0 until a
			// non-empty page arrives, so an empty first result also removes it.
			if (mCurrentPageIndex >= mTotalPage) {
				mDollarListView.removeFooterView(mFooter);
			} else {
				// Adds the footer only when none is attached, so repeated loads don't stack
				// duplicate footers.
				if (mDollarListView.getFooterViewsCount() == 0) {
					mDollarListView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask orders after the
		 * background step.
		 */
		private int backcode;

		@Override
		protected Boolean doInBackground(Boolean... params) {
			if (isHeader) {
				// Reset when the task runs, not when it is made, so the page request below sees 0
				// and asks for page 1 even when another header task was queued before this one.
				mCurrentPageIndex = 0;
			}
			boolean ret = false;
			JSONAccessor mAccessor = new JSONAccessor(context, 4);
			PayBackPararm Pararm = new PayBackPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8647");
			// Pages sent to the server are 1-based while the counter is 0-based. It is incremented
			// at once, so after this call it equals the number of pages requested; a next page
			// that gets no answer is taken back below.
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			mCurrentPageIndex++;
			Pararm.setType(1);
			NewCountOrderResult CountResult = mAccessor
					.execute("https://api.newsapp.example/api/Pay/QueryUserOrders", Pararm, NewCountOrderResult.class);
			if (CountResult != null) {
				// The list is cleared on a header load (in onPostExecute) only after a response
				// arrives. A failed request (null result) keeps the old rows on screen.
				backcode = CountResult.getCode();
				// Only codes below 10000 count as success. An empty data page leaves the list and
				// mTotalPage untouched.
				if (backcode / 10000 == 0) {
					if (CountResult.getData().getData().size() > 0) {
						page = CountResult.getData().getData();
						mTotalPage = CountResult.getData().getAllPage();
						// payWays is created non-null at field init, so this only clears leftover
						// pay-way names before replacing them with this page's.
						if (payWays != null && payWays.size() > 0) {
							payWays.clear();
						}
						List<String> PayWay = CountResult.getData().getPayWays();

						payWays.addAll(PayWay);
					}
				}
				// true means a response was parsed, even when its code signals an error.
				// onPostExecute inspects backcode separately.
				ret = true;
			} else if (!isHeader) {
				mCurrentPageIndex--;
			}
			return ret;
		}
	}

	/**
	 * Caches the row's child views on the recycled view's tag so getView avoids repeated
	 * findViewById calls.
	 */
	class ViewHoler {
		public ImageView orderimage, pingjia;
		public TextView ordername, orderprice, textamount, nowdetail, havause;
	}
}
