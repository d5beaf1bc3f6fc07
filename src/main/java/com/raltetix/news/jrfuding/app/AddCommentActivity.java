/*
 * Lets a logged-in user write a merchant review with text, average spend and a star score, then
 * posts it in two network steps. The launching screen passes commentcode, which picks the intent
 * keys for the merchant index and order id and, after a successful post, the result extras sent
 * back. The send button copies the three inputs into fields, Check validates them on the UI
 * thread, and FeedbackTask first fetches the merchant detail to get the comment routing numbers,
 * then posts the comment and reports the outcome.
 */
package com.raltetix.news.jrfuding.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.JsonCommentParam;
import com.raltetix.news.jrfuding.net.data.CommonResults;
import com.raltetix.news.jrfuding.net.data.NewShopDetailResult;
import com.raltetix.news.jrfuding.net.data.ShopDetailParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class AddCommentActivity extends BaseActivity {

	private ImageButton back;
	private TextView sendcomment;

	private static final String TAG = "AddCommentActivity";
	private EditText comment_edit;
	private EditText edit_expense;

	private RatingBar addscore;

	private String mCommentInfo;
	private String mExpense;
	private int mScore;
	private int Merchant_Idx;
	private int commentcode;
	private String talk_OrderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 如果未登录
		if (AppContents.getUserInfo().getSessionId().length() == 0) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		setContentView(R.layout.addcomment_layuout);
		find();
		initView();

	}

	/**
	 * 实例化关联控件
	 */

	private void find() {
		// Codes 1, 2 and 3 read the same two values under different extra keys; a missing
		// MerchantIdx or Merchidx gives -1. Any other code leaves the order id null and the index
		// at 0.
		commentcode = getIntent().getIntExtra("commentcode", -1);
		if (commentcode == 1) {
			Merchant_Idx = getIntent().getIntExtra("MerchantIdx", -1);
			talk_OrderID = getIntent().getStringExtra("orderID");
		}
		if (commentcode == 2) {
			talk_OrderID = getIntent().getStringExtra("talk_OrderID");
			Merchant_Idx = getIntent().getIntExtra("Merchidx", -1);
		}
		if (commentcode == 3) {
			talk_OrderID = getIntent().getStringExtra("sqpinlun_OrderID");
			Merchant_Idx = getIntent().getIntExtra("Merchidx", -1);
		}
		Log.d(TAG, talk_OrderID + ">>>>");
		Log.d(TAG, Merchant_Idx + ">>>");

		back = (ImageButton) findViewById(R.id.addcommnt_back);
		sendcomment = (TextView) findViewById(R.id.addsend_comment);
		comment_edit = (EditText) findViewById(R.id.addcomment_edit);
		edit_expense = (EditText) findViewById(R.id.addedit_expense);
		addscore = (RatingBar) findViewById(R.id.add_score);
	}

	/**
	 * 设置返回和发送评论的点击事件
	 */

	private void initView() {
		back.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				AddCommentActivity.this.finish();

			}
		});

		sendcomment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				mCommentInfo = comment_edit.getText().toString().trim();
				mExpense = edit_expense.getText().toString().trim();
				// The inputs are captured into fields at click time, before Check, and the
				// background task later reads these fields.
				mScore = addscore.getProgress();

				if (Check()) {

					new FeedbackTask().execute();

				}

			}
		});

	}

	/**
	 * Tests comment, spend and score in that order and toasts only the first empty one; the text
	 * was trimmed, so whitespace-only input counts as empty. Returns true only when all three are
	 * filled.
	 */
	public boolean Check() {
		boolean result = false;
		if (mCommentInfo.equals("")) {
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else if (mExpense.equals("")) {
			Toast.makeText(this, "人均消费不能为空", Toast.LENGTH_SHORT).show();
		} else if (addscore.getProgress() == 0) {
			Toast.makeText(this, "评分不能为空", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddCommentActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog
					.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... params) {

			CommonResults result = null;
			JSONAccessor mAccessor = new JSONAccessor(AddCommentActivity.this, 2);

			// 首先获取商家详情信息 然后才会有编码
			ShopDetailParam shopDetailParam = new ShopDetailParam();
			shopDetailParam.setMerchantIdx(String.valueOf(Merchant_Idx));
			shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
			NewShopDetailResult shopDetailResult = mAccessor.execute(
					"https://apiv3.newsapp.example/api/Merchant/GetMerchantDetail", shopDetailParam,
					NewShopDetailResult.class);

			JSONAccessor jsonAccessor = new JSONAccessor(AddCommentActivity.this, 1);
			// The comment needs the table index, flow index, type value and floor index from the
			// merchant detail, so a failed or non-zero detail request skips the post and returns
			// null.
			if (shopDetailResult != null && shopDetailResult.getCode() == 0) {
				int mTableIndex = shopDetailResult.getData().getComment().getTableIndex();
				int mFlowIdx = shopDetailResult.getData().getComment().getFlowIdx();
				int mTypeValue = shopDetailResult.getData().getComment().getTypeValue();
				int floorIdx = shopDetailResult.getData().getComment().getFloorIdx();
				// 再进行评论
				JsonCommentParam commentParams = new JsonCommentParam();
				commentParams.setIdx(Merchant_Idx);
				commentParams.setUid(AppContents.getUserInfo().getUserName());
				commentParams.setToken(AppContents.getUserInfo().getSessionId());
				commentParams.setDetail(mCommentInfo);
				commentParams.setExpense(mExpense);
				commentParams.setValue(mScore);
				commentParams.setFloorIdx(floorIdx);
				commentParams.setTableIndex(mTableIndex);
				commentParams.setFlowIdx(mFlowIdx);
				commentParams.setTypeValue(mTypeValue);
				// The merchant index, order id and session token are sent in the query string as
				// well as inside commentParams.
				result = jsonAccessor.execute("https://apiv3.newsapp.example/api/Merchant/Comment/create?Id=" + Merchant_Idx
										+ "&Type=2&OrderId=" + talk_OrderID + "&Token=" + AppContents.getUserInfo().getSessionId(),
						commentParams,CommonResults.class);
			}
			return result;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			mProgressDialog.dismiss();
			// A null result, from a failed detail step or post, only closes the dialog and shows
			// no message.
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(AddCommentActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					// Result code 200 plus these extras tell the caller which flow finished; a
					// commentcode outside 1 to 3 shows the toast but neither sets a result nor
					// finishes.
					if (commentcode == 1) {
						Intent data = new Intent();
						data.putExtra("commentflags", 1);
						data.putExtra("backresult", 0);
						setResult(200, data);
						finish();
					}
					if (commentcode == 2) {
						Intent data = new Intent();
						data.putExtra("mark", 2);
						setResult(200, data);
						finish();
					}

					if (commentcode == 3) {
						Intent data = new Intent();
						data.putExtra("mark", 3);
						setResult(200, data);
						finish();
					}
				}else {
					// Integer division groups codes by their ten-thousands digit: 40001 / 10000 =
					// 4 asks the user to log in again, while 30001 / 10000 = 3 shows the server
					// message.
					if (result.getCode() / 10000 == 4) {
						Toast.makeText(AddCommentActivity.this, "请重新登录",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddCommentActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		}

	}

}
