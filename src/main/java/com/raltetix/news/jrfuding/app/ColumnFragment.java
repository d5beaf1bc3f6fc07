/*
 * Shows a side list of columns (ClassifyInfo records) for one module and tells the hosting
 * activity which column to display. When the view is created, it first reads the columns from the
 * local database, using a parent id chosen from the module. If none are found, a GetColumnTask
 * asks the server, maps square results into ClassifyInfo, caches news and video results in the
 * database, and then fills the list. Tapping a different row calls switchColumn on the host with
 * the new and the old column, then uploads a tracking action. The edit button hands the current
 * list to EditColumnActivity and takes the returned list back in onActivityResult.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jrfuding.AheadNews2Application;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.raltetix.news.jrfuding.data.ClassifyList;
import com.raltetix.news.jrfuding.data.ClassifyRelation;
import com.raltetix.news.jrfuding.data.GetClassifySquareListResult;
import com.raltetix.news.jrfuding.data.GetClassifySquareResult;
import com.raltetix.news.jrfuding.db.dao.ClassifyDao;
import com.raltetix.news.jrfuding.db.dao.ClassifyRelationDao;
import com.raltetix.news.jrfuding.net.data.ActionParam;
import com.raltetix.news.jrfuding.net.data.ClassifyParam;
import com.raltetix.news.jrfuding.net.data.ClassifySquareParam;
import com.raltetix.news.jrfuding.task.ActionTask;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment {
	private ColumnSwitch mColumnSwitchActivity;
	private ColumnListAdapter mColumnListAdapter;
	protected AheadNews2Application mApplication;
	private ListView mColumnList;
	private ImageButton mEditButton;
	/**
	 * Column currently highlighted. It is set in the same steps that fill mClassifys, and its id
	 * is compared in the click handler and in getView.
	 */
	private ClassifyInfo mSelectedColumn;
	/**
	 * Backing list for the adapter and the parcelable list sent to the edit screen. It is always
	 * replaced in place (clear then addAll), so the adapter keeps reading the same object.
	 */
	private ClassifyList mClassifys = new ClassifyList();
	private ClassifyDao classifyDao; // 头条外层dao
	private ClassifyRelationDao classifyRelationDao;// 头条头部dao
	private int mModuleId;
	/**
	 * Service id from the arguments, -1 when absent. It is passed to every DAO query and stored in
	 * each relation row, and the service module also sends it as the second task parameter.
	 */
	private long mServiceId;
	private String type = "";
	/**
	 * 广场模块id
	 */
	private int mSquareModuleId;
	/**
	 * 广场模块的数据维度id
	 */
	private int mCityId;
	/**
	 * 广场的数据id
	 */
	private int mSquareNid;
	private FrameLayout mEditLayou;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the edit screen started from the edit button. A null or empty returned
		// list keeps the current columns, but the list is still refreshed and the front layout is
		// still shown.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<ClassifyInfo> classifys = data.getParcelableArrayListExtra("EXTRA_COLUMN_LIST");
			if (null != classifys && classifys.size() > 0) {
				mClassifys.clear();
				mClassifys.addAll(classifys);
			}
			mColumnListAdapter.notifyDataSetChanged();
			((SlidingActivity) getActivity()).showFrontLayout();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is later cast to both ColumnSwitch and SlidingActivity, so a host missing
		// either type fails here at attach time rather than at first use.
		if (!(activity instanceof ColumnSwitch)) {
			throw new IllegalArgumentException("parent activity must implements ColumnSwitch");
		}
		if (!(activity instanceof SlidingActivity)) {
			throw new IllegalArgumentException("parent activity must extends SlidingActivity");
		}
		mColumnSwitchActivity = (ColumnSwitch) getActivity();
		// All configuration comes from the arguments bundle. A missing module id reads as 0 and is
		// rejected below, while a missing square module id defaults to the shop data id.
		mModuleId = getArguments().getInt("EXTRA_MODULE_ID");
		mServiceId = getArguments().getInt("INTENT_SERVICE_ID", -1);
		mSquareModuleId = getArguments().getInt("EXTRA_DATA_ID", R.id.data_get_shop);
		mCityId = getArguments().getInt("INTENT_CITY_ID", 0);
		mSquareNid = getArguments().getInt("INTENT_NID", 0);
		if (mModuleId == 0) {
			throw new IllegalArgumentException("must pass module id by setArguments()");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			classifyDao = new ClassifyDao(getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.column_layout, container, false);
		mApplication = new AheadNews2Application();
		findViews(rootView);
		registerListener();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onInitView has found the views, because initColumnList needs mColumnList and
		// mEditLayou.
		initColumnList();
		mColumnListAdapter.notifyDataSetChanged();
	}

	private void findViews(View rootView) {
		mEditButton = (ImageButton) rootView.findViewById(R.id.edit_button);
		mColumnList = (ListView) rootView.findViewById(R.id.column_list);
		mEditLayou = (FrameLayout) rootView.findViewById(R.id.edit_layou);
	}

	private void registerListener() {
		mEditButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(getActivity(), EditColumnActivity.class);
				intent.putExtra("EXTRA_MODULE_ID", mModuleId);
				intent.putParcelableArrayListExtra("EXTRA_COLUMN_LIST", mClassifys);
				startActivityForResult(intent, 1);
			}
		});

		mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// The row id comes from getItemId, which is the column id, so tapping the already
				// selected column does nothing. switchColumn receives the old selection before
				// mSelectedColumn is replaced.
				if (id != mSelectedColumn.getId()) {
					mColumnSwitchActivity.switchColumn((ClassifyInfo) parent.getItemAtPosition(position), mSelectedColumn, mSquareNid);
					mSelectedColumn = (ClassifyInfo) parent.getItemAtPosition(position);
					mColumnListAdapter.notifyDataSetChanged();
					// Maps the module to its tracking code: news gives 01, square 03, service 02.
					// Other modules, such as video, keep whatever value type already holds, which
					// starts empty.
					if (mModuleId == R.id.news_module) {
						type = "01";
					} else if (mModuleId == R.id.square_module) {
						type = "03";
					} else if (mModuleId == R.id.service_module) {
						type = "02";
					}
					// 新闻切换的埋点
					action(type);
				}
			}
		});
	}

	/**
	 * 根据不同模块的不同数据， 取出本地的column info记录
	 * 
	 * @return 有查询到为true 否则为false，界面上需要获取网上数据显示
	 * @throws SQLException
	 */
	private boolean getLocalNewsData() throws SQLException {
		boolean isExistData = false;
		List<ClassifyInfo> classifys = null;
		long mParentId = 0;
		// Chooses the parent id used both for this local query and for the server task: news 4,
		// video 8, service 7, and square 1 for shop data or 3 for info data. Any other module
		// queries with 0.
		switch (mModuleId) {
		case R.id.news_module:
			mParentId = 4L;
			break;
		case R.id.video_module:
			mParentId = 8L;
			break;
		case R.id.square_module:
			if (mSquareModuleId == R.id.data_get_shop) {
				mParentId = 1L;
			} else if (mSquareModuleId == R.id.data_get_info) {
				mParentId = 3L;
			}
			break;
		case R.id.service_module:
			mParentId = 7L;
			break;
		default:
			break;
		}
		classifys = classifyDao.queryClassifyList(mParentId, mServiceId);

		if (null != classifys && classifys.size() > 0) {
			mClassifys.clear();
			mClassifys.addAll(classifys);
			// The first stored column becomes the selection and is announced to the host with no
			// previous column.
			mColumnSwitchActivity.switchColumn(mClassifys.get(0), null, mSquareNid);
			mSelectedColumn = mClassifys.get(0);
			mColumnListAdapter.notifyDataSetChanged();
			isExistData = true;
		}
		return isExistData;
	}

	private void initColumnList() {
		mColumnListAdapter = new ColumnListAdapter();
		mColumnList.setAdapter(mColumnListAdapter);
		try {
			// query local data
			boolean isExistData = getLocalNewsData();

			// A GetColumnTask runs only when the database returned nothing. Its first parameter is
			// the same parent id as in getLocalNewsData, and the service call adds mServiceId,
			// which the task's default branch sends as pidx.
			if (!isExistData) {
				switch (mModuleId) {
				case R.id.news_module:
					new GetColumnTask("http://cmsapi.newsapi.example/api/Article/Classify").execute(4L);
					break;
				case R.id.square_module:
					switch (mSquareModuleId) {
					case R.id.data_get_shop:
						String url_shop = "https://apiv3.newsapi.example/api/Classify/QueryClassify";
						new GetColumnTask(url_shop).execute(1L, -1L);
						break;
					case R.id.data_get_info:
						String url_info = "https://apiv3.newsapi.example/api/Classify/QueryClassify";
						new GetColumnTask(url_info).execute(3L, -1L);
						break;
					}
					break;
				case R.id.video_module:
					new GetColumnTask("http://cmsapi.newsapi.example/api/Article/Classify").execute(8L);
					break;
				case R.id.service_module:
					new GetColumnTask("http://cmsapi.newsapi.example/api/Article/Classify").execute(7L, mServiceId);
					break;
				}
			}

			// The edit entry is shown only for news and video, and hidden for square and service.
			// Any other module leaves the layout's own visibility.
			switch (mModuleId) {
			case R.id.news_module:
				mEditLayou.setVisibility(View.VISIBLE);
				break;
			case R.id.video_module:
				mEditLayou.setVisibility(View.VISIBLE);
				break;
			case R.id.square_module:
				mEditLayou.setVisibility(View.GONE);
				break;
			case R.id.service_module:
				mEditLayou.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Action上传 列表传 type 01
	private void action(String type) {
		// Builds one tracking record for the column just selected. The action type here is always
		// 01, the module code from the click handler goes into the model field, and user and
		// location come from AppContents.
		ActionParam param = new ActionParam();
		param.setDeviceKey(getDeviceId());
		param.setActionType("01");
		param.setUidx(AppContents.getUserInfo().getUserId());
		param.setGPS(AppContents.getDeviceInfo().getLocation());
		param.setColumnName(mSelectedColumn.getName());
		param.setColumnIdx(mSelectedColumn.getId());
		param.setModelIdx(type);
		new ActionTask(getActivity()).execute(param);
	}

	private String getDeviceId() {
		String deviceId = "";
		// Returns the telephony device id, or the fixed fallback key when the id is null or access
		// is refused, so the device key passed to ActionParam is never null.
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		try {
			if (tm.getDeviceId() != null) {
				deviceId = tm.getDeviceId();
			} else {
				deviceId = "000000000000000";
			}
		} catch (SecurityException e) {
			// From Android 10 an ordinary app gets no device id: the same fallback key.
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/**
	 * Adapter over mClassifys that uses each column's id as the item id; the click handler
	 * compares this id with mSelectedColumn.
	 */
	private class ColumnListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mClassifys.size();
		}

		@Override
		public Object getItem(int position) {
			return mClassifys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ((ClassifyInfo) getItem(position)).getId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated, and its holder stored as the tag, only when
			// convertView is null.
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(R.layout.base_column, parent, false);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView.findViewById(R.id.column_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ClassifyInfo classify = (ClassifyInfo) getItem(position);
			holder.columnName.setText(classify.getName());
			// The selected column gets the highlighted background. Text is white in both branches,
			// so only the background marks the selection.
			if (mSelectedColumn.getId() == classify.getId()) {
				convertView.setBackgroundResource(R.drawable.module_bg_h);
				holder.columnName.setTextColor(Color.WHITE);

			} else {
				convertView.setBackgroundResource(R.drawable.module_bg_selector);
				holder.columnName.setTextColor(Color.WHITE);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView columnName;
		}
	}

	/**
	 * Loads columns off the main thread for the parent id in params[0], with an optional parent
	 * index in params[1], then applies them on the main thread in onPostExecute.
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
		private String mUrl;

		public GetColumnTask(String _url) {
			mUrl = _url;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {
			List<ClassifyInfo> columnInfos = null;
			try {
				// Checks the database again before any network call. If rows exist for this parent
				// id and service id, they are read and returned instead.
				long count = classifyDao.queryClassifyCount(params[0], mServiceId);
				if (count == 0) {
					JSONAccessor accessor = new JSONAccessor(getActivity(), 2);
					long columnId = params[0];
					// 广场的接口和头条的接口不一样,需要分别处理
					switch ((int) columnId) {
					case 1:
					case 3:
						ClassifySquareParam classifySquareParam = new ClassifySquareParam();
						classifySquareParam.setCityID(mCityId);
						classifySquareParam.setMenuTypeInClassify((int) columnId);
						classifySquareParam.setNewsPaperCodeIdx(mSquareNid);
						GetClassifySquareListResult result = accessor.execute(mUrl, classifySquareParam, GetClassifySquareListResult.class);
						// A null result, null data or an empty inner list leaves columnInfos null,
						// so onPostExecute treats the load as returning no data.
						if (null != result && null != result.getData() && result.getData().getData().size() > 0) {
							columnInfos = new ArrayList<ClassifyInfo>();
							for (GetClassifySquareResult categoryInSquare : result.getData().getData()) {
								ClassifyInfo columnInfo = new ClassifyInfo();
								columnInfo.setId(categoryInSquare.getIdx());
								columnInfo.setName(categoryInSquare.getName());
								columnInfo.setType(categoryInSquare.getTypeValue() + "");
								columnInfo.setSortIndex(categoryInSquare.getIndexValue());
								columnInfos.add(columnInfo);
							}
						}
						break;

					default:
						ClassifyParam classifyParam = new ClassifyParam();
						// Every other parent id uses the classify request with a fixed nid and the
						// parent id as typeId, and the response is parsed directly into a
						// ClassifyList.
						classifyParam.setNid("8647");
						classifyParam.setTypeId(String.valueOf(columnId));
						// 服务模块传递pidx
						if (params.length > 1) {
							classifyParam.setPidx(String.valueOf(params[1]));
						}
						columnInfos = accessor.execute(mUrl, classifyParam, ClassifyList.class);
						break;
					}
					if (columnInfos != null && columnInfos.size() > 0) {
						// Only news and video results are written to the database here; square and
						// service results are only shown.
						if (mModuleId == R.id.news_module || mModuleId == R.id.video_module) {
							insertOrUpdate(columnInfos, params[0]);
						}
					}
				} else {
					columnInfos = classifyDao.queryClassifyList(params[0], mServiceId);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return columnInfos;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> columnInfos) {
			// A non-empty result replaces the list and selects its first column, passing the
			// previous selection (null on first load) to the host. When there is no result, only
			// the service module notifies the host, with a null column.
			if (null != columnInfos && columnInfos.size() > 0) {
				mColumnSwitchActivity.switchColumn(columnInfos.get(0), mSelectedColumn, mSquareNid);
				mSelectedColumn = columnInfos.get(0);
				mClassifys.clear();
				mClassifys.addAll(columnInfos);
				mColumnListAdapter.notifyDataSetChanged();
			} else {
				if (mModuleId == R.id.service_module) {
					mColumnSwitchActivity.switchColumn(null, null, mSquareNid);
				}
			}
		}

		/**
		 * Upserts each column and creates a relation row linking it to the parent id and the
		 * service id. A SQLException stops the loop and is caught in doInBackground, so the
		 * fetched list is still returned and shown.
		 */
		private void insertOrUpdate(List<ClassifyInfo> columnInfos, long _columnId) throws SQLException {
			for (ClassifyInfo classifyInfo : columnInfos) {
				classifyDao.createOrUpdate(classifyInfo);
				classifyRelationDao.create(new ClassifyRelation(classifyInfo, _columnId, mServiceId));
			}
		}
	}
}
