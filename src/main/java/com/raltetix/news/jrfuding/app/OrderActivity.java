/*
 * Order screen where the user picks how many copies of a newspaper offer to buy, sees the unit
 * price, the total and the saving, and then asks the server to create an order. onCreate reads
 * prices, limits and the paper id from Intent extras. The plus and minus handlers change the
 * shared field amount and rewrite the price texts. The confirm button runs ReChangeOrderIdTask,
 * which posts the count, coupon idx, paper id and the total parsed back out of view_money. A code
 * of 0 then opens PayResActivity for a zero price, or else a pay-way dialog that hands order_Idx
 * to ZhiFuBaoPayActivity or FinalPayActivity.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.AheadNews2Application;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.data.OrderIdParam;
import com.raltetix.news.jrfuding.net.data.OrdeIdResult;
import com.raltetix.news.jrfuding.net.data.PayInfoResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 该类主要是处理订单的逻辑,处理订单时候,直接到支付页面购买,返回订单号,再根据订单号跳到统一下单页面
 */
public class OrderActivity extends BaseActivity implements OnClickListener
{
	/**
	 * idx is the coupon index sent with every order request. amount is the chosen copy count: it
	 * starts at 1, and the plus and minus handlers keep it between 1 and limit.
	 */
	private int			 idx, amount = 1;
	private AheadNews2Application	 application;
	private ImageButton	  back;
	private IWXAPI		   api;
	private TextView		 view_money, ordercount, oldprice, Presentprice,ferentmoney, title;
	private ImageView		jian, jia,close_pay;
	private ImageView		wx_pay,sure,query_giveup;
	/**
	 * max comes from Max_Count and storemax from the storemax extra; onCreate copies the smaller
	 * of the two into limit.
	 */
	private int			 pro_idx, max,storemax;
	private double			old_Price, presentPrice;
	private ImageView		ure_pay;
	private SharedPreferences sp;
	private String			NewsPaperGroup_Id;
	/**
	 * Saving per copy (old_Price minus presentPrice), computed once in findViews and multiplied by
	 * amount for the discount text.
	 */
	private double 			hascon;
	/**
	 * order_Idx is filled from the server reply and then passed to the pay screens and stored on
	 * the application object.
	 */
	private String			order_Idx, sale_title;
	private Dialog			dialog,dialog1;
	/**
	 * code1 holds the last code OrderIdTask got in the background, so onPostExecute can read it on
	 * the UI thread.
	 */
	private int			   type_order, code1,tatalmax;
	private int				Jsoncode;
	/**
	 * Upper bound for amount; the default of 1 is always replaced in onCreate.
	 */
	private int				limit = 1;
	/**
	 * fag picks the route in OrderIdTask: true goes to FinalPayActivity, false goes to
	 * ZhiFuBaoPayActivity.
	 */
	private boolean			fag=false,len=true,pin=true;
	/**
	 * These flags are set by rechangdialog from the server's pay-way list and decide which dialog
	 * buttons get click listeners. Because they are fields, they keep their values between calls.
	 */
	private boolean			single_wx=false,single_zfb=false,all_pay=false;

	public static final String TAG = "OrderActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 接收从首页来的传值
		application = (AheadNews2Application) getApplication();

		// Logs only whether a session id exists, never its value.
		Log.d(TAG, "sessionId set: " + (AppContents.getUserInfo().getSessionId() != null));

		// 报纸Id
		String rentCode = getIntent().getStringExtra("rentCode");
		// A missing or empty rentCode falls back to a fixed id. The id is later passed to
		// Integer.parseInt, so it must be numeric.
		if (rentCode != null && rentCode.length() > 0)
		{
			NewsPaperGroup_Id = rentCode;
		}
		else
		{
			NewsPaperGroup_Id = "8647";
		}
		Log.d(TAG, NewsPaperGroup_Id + ">NewsPaperGroup_Id");
		// 优惠Idx
		idx = getIntent().getIntExtra("promotions_Idx", 1);
		// 标题
		sale_title = getIntent().getStringExtra("saletitle");
		// Both prices default to 1 when absent, which makes hascon 0.
		old_Price = getIntent().getDoubleExtra("Original_Price", 1); // 原价
		tatalmax = getIntent().getIntExtra("tatalmax", 10);
		max = getIntent().getIntExtra("Max_Count", 10);// 最大购买数
		storemax = getIntent().getIntExtra("storemax",  0);
		// limit = min(max, storemax). Example: max 10 and storemax 3 give limit 3. With storemax
		// absent (0), limit is 0, the plus handler's limit > amount test never passes, and amount
		// stays 1.
		if(storemax>max)
		{
			limit=max;
			
		}
		else
		{
			limit=storemax;
		}
		
		Log.d(TAG, max+" max ");
		presentPrice = getIntent().getDoubleExtra("Present_Price", 1); // 折扣价
		type_order = getIntent().getIntExtra("type_order", 10);
		
		Log.d(TAG, type_order+">123456");

		// The layout must be set before findViews, which looks up its views.
		setContentView(R.layout.activity_send);

		// The API is created and registered before any dialog can call isWXAppInstalled or sendReq
		// on it.
		api = WXAPIFactory.createWXAPI(OrderActivity.this, "YOUR_WECHAT_APP_ID");

		api.registerApp("YOUR_WECHAT_APP_ID");

		findViews();

		sp = getSharedPreferences("config", MODE_PRIVATE);
	}

	private void findViews()
	{
		// sub avoids binary rounding: 0.3 - 0.1 as plain doubles gives 0.19999999999999998, while
		// sub gives 0.2.
		hascon=sub(old_Price, presentPrice);
		jian = (ImageView) findViewById(R.id.image_jian);
		jia = (ImageView) findViewById(R.id.image_jia);
		jia.setVisibility(View.VISIBLE);
		
		// With max 1, the plus button starts greyed out and cannot be clicked.
		if(max==1)
		{
			jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
			jia.setClickable(false);
		}
		ferentmoney=(TextView) findViewById(R.id.ferential_money);
		back = (ImageButton) findViewById(R.id.imordersend_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.taborder_title);
		title.setText(sale_title);
		oldprice = (TextView) findViewById(R.id.orderold_price);
		oldprice.setText("￥" + old_Price);
		Presentprice = (TextView) findViewById(R.id.order_Presentprice);

		Presentprice.setText("￥" + presentPrice);
		view_money = (TextView) findViewById(R.id.ordernowview_money);
		jia.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Plus acts only while amount is below limit, and it disables itself on reaching
				// limit. Example: with limit 3, amount goes from 2 to 3 and plus turns grey.
				if(limit > amount)
				{
					amount += 1;
					if(amount == limit)
					{
						jia.setImageResource(R.drawable.norenjia);
						jia.setClickable(false);
						len = false;
					}

					ordercount.setText(amount + "");
					// Minus becomes usable as soon as two or more copies are chosen.
					if (amount >= 2)
					{
						jian.setImageResource(R.drawable.selectorjian);
						jian.setClickable(true);
					}
					view_money.setText("￥" + amount * hascon);
					// The final text of view_money is amount * presentPrice. Both order tasks
					// parse the order price back out of this "￥" + number text, so its format must
					// be kept.
					view_money.setText("￥" + amount * presentPrice);
					Presentprice.setText("￥" + amount * presentPrice);
					double formotmoney=hascon*amount;
					String hopemoney = formotmoney + "";
					// When the string form of the saving has more than one digit after the point
					// (m2 - m1 > 2), it is rounded to two decimals with ".##". Example: 3 * 3.3
					// gives 9.899999999999999, which prints as 9.9. A value such as 2 * 2.5 =
					// "5.0" is printed unchanged.
					if (hopemoney.contains("."))
					{
						int m1 = hopemoney.indexOf(".");
						int m2 = hopemoney.length();
						if (m2 - m1 > 2)
						{

							DecimalFormat df = new DecimalFormat(".##");

							String st = df.format(formotmoney);
							ferentmoney.setText("已优惠￥" + st + "元");
						}
						else
						{
							ferentmoney.setText("已优惠￥"+hascon*amount+"元");
						}
					}
					else
					{
						ferentmoney.setText("已优惠￥"+hascon*amount+"元");
					}
				}
			}
		});
		view_money.setText("￥" + amount * presentPrice);
		// The minus handler is attached only when max is not 1; otherwise minus has no listener.
		if (max != 1)
		{
			jian.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					jia.setImageResource(R.drawable.jia);
					jia.setClickable(true);
					len = true;
					// Above 2, minus subtracts one. At 2 or below it resets amount to 1 and
					// disables itself. Plus is re-enabled every time, because amount is now below
					// limit.
					if (amount > 2)
					{
						amount -= 1;
						ordercount.setText(amount + "");
					}
					else
					{
						amount = 1;
						ordercount.setText(amount + "");
						jian.setImageResource(R.drawable.shao);
						jian.setClickable(false);

					}
					view_money.setText("￥" + amount * hascon);
					view_money.setText("￥" + amount * presentPrice);
					Presentprice.setText("￥" + amount * presentPrice);
					double formotmoney=hascon*amount;
					String hopemoney = formotmoney + "";
					if (hopemoney.contains("."))
					{
						int m1 = hopemoney.indexOf(".");
						int m2 = hopemoney.length();
						if (m2 - m1 > 2)
						{

							DecimalFormat df = new DecimalFormat(".##");

							String st = df.format(formotmoney);
							ferentmoney.setText("已优惠￥" + st + "元");
						}
						else
						{
							ferentmoney.setText("已优惠￥"+hascon*amount+"元");
						}
					}
					else
					{
						ferentmoney.setText("已优惠￥"+hascon*amount+"元");
					}
				}
			});
		}
		// ordercount is looked up only after the handlers that use it are attached. That works
		// because they read it only when clicked, after findViews has returned.
		ordercount = (TextView) findViewById(R.id.order_Textcount);
		ordercount.setText(amount + "");
		ure_pay = (ImageView) findViewById(R.id.sure_payment);

		ure_pay.setOnClickListener(this);

		// Sets the starting discount text for amount 1, using the same two-decimal rule as the
		// handlers.
		double formotmoney=hascon*amount;
		String hopemoney = formotmoney + "";
		if (hopemoney.contains("."))
		{
			int m1 = hopemoney.indexOf(".");
			int m2 = hopemoney.length();
			if (m2 - m1 > 2)
			{

				DecimalFormat df = new DecimalFormat(".##");

				String st = df.format(formotmoney);
				ferentmoney.setText("已优惠￥" + st + "元");
			}
			else
			{
				ferentmoney.setText("已优惠￥"+hascon*amount+"元");
			}
		}
		else
		{
			ferentmoney.setText("已优惠￥"+hascon*amount+"元");
		}
	}

	@Override
	public void onClick(View v)
	{
		// Back asks for confirmation through dia. The confirm button first creates the order with
		// ReChangeOrderIdTask; the pay-way choice comes after the server replies.
		switch (v.getId())
		{
			case R.id.imordersend_back:
				dia();
			break;
			case R.id.sure_payment:
				new ReChangeOrderIdTask().execute();
			break;

		}

	}


	/**
	 * Builds the pay-way dialog, 90% of the screen wide and 45% high, from the ways the server
	 * allows for this order.
	 */
	private void rechangdialog(OrdeIdResult result)
	{
		// 选择支付
		dialog = new Dialog(OrderActivity.this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);

		dialog.setCancelable(true);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽和高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.show();
		final ImageView zfbpay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		final ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		
		// One entry, "zfb" or "wx", lights that button and greys the other. Two entries light
		// both. An empty list greys both.
		List<String> way_selectpay=result.getData().getPayWays();
		
		final int way_size=way_selectpay.size();
		if(way_size==1)
		{
			String payresult= way_selectpay.get(0);
			if(payresult!=null)
			{
				if(payresult.equals("zfb"))
				{
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
					single_zfb=true;
					single_wx=false;
					all_pay=false;
				}
				else if(payresult.equals("wx"))
				{
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
					single_wx=true;
					single_zfb=false;
					all_pay=false;
				}
			}
			
		}
		else if(way_size==2)
		{
			zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
			sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
			all_pay=true;
			single_wx=true;
			single_zfb=true;
		}
		else if(way_size==0)
		{
			sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
			zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
			all_pay=false;
			single_wx=false;
			single_zfb=false;
		}
		
		
		// Only an allowed way gets a listener, so tapping a greyed button does nothing.
		if(single_zfb||all_pay)
		{
			zfbpay.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					fag = false;

					zfbpay.setClickable(true);
					
					// Each pay route passes signflag 1 and order_Idx, then dismisses the dialog
					// and finishes, so the user cannot come back to this order with Back.
					Intent intent_pay=new Intent(OrderActivity.this,ZhiFuBaoPayActivity.class);
					intent_pay.putExtra("signflag", 1);
					intent_pay.putExtra("orderitem_id", order_Idx);
					
					startActivity(intent_pay);
					dialog.dismiss();
					finish();

				}
			});
		}

		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		if(single_wx||all_pay)
		{
			sure.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{

					fag = true;
					sure.setClickable(true);
					
					// The WeChat route first checks that the app is installed, then that it
					// supports the pay API. On either failure a toast is shown and the dialog
					// stays open.
					if (!api.isWXAppInstalled())
					{
						Toast.makeText(OrderActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
					}
					else if (!api.isWXAppSupportAPI())
					{
						Toast.makeText(OrderActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent payintent = new Intent(OrderActivity.this, FinalPayActivity.class);
						payintent.putExtra("signflag", 1);
						payintent.putExtra("orderitem_id", order_Idx);
						startActivity(payintent);
						dialog.dismiss();
						finish();
					}

				}
			});
		}
	}
	
	/**
	 * Each double goes through Double.toString before becoming a BigDecimal, so the subtraction
	 * works on the printed decimal digits; the result is turned back into a double.
	 */
	public  double sub(double d1,double d2){
		// 用BigDecimal做减法,避免浮点数误差
		BigDecimal bd1=new BigDecimal(Double.toString(d1));
		BigDecimal bd2=new BigDecimal(Double.toString(d2));
		return bd1.subtract(bd2).doubleValue();
		}

	/**
	 * Same dialog as rechangdialog, but the order does not exist yet: both buttons set fag and
	 * start OrderIdTask, which creates the order and then routes to the matching pay screen. The
	 * WeChat button starts the task only if both app checks pass.
	 */
	private void dialog()
	{
		// 选择支付
		dialog = new Dialog(OrderActivity.this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);

		dialog.setCancelable(true);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽和高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.show();

		ImageView zfbpay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		zfbpay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				fag = false;
				dialog.dismiss();
				new OrderIdTask().execute();

			}
		});

		ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				fag = true;
				dialog.dismiss();
				if (!api.isWXAppInstalled())
				{
					Toast.makeText(OrderActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
				}
				else if (!api.isWXAppSupportAPI())
				{
					Toast.makeText(OrderActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
				}
				else
				{

					new OrderIdTask().execute();
				}

			}
		});
	}

	private void dia()
	{
		// Leave-confirmation dialog, 80% of the screen wide and 20% high. Confirm finishes this
		// screen; cancel only closes the dialog.
		dialog1 = new Dialog(OrderActivity.this, R.style.dia);
		dialog1.setContentView(R.layout.giveup_pay);

		dialog1.setCancelable(true);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽和高
		android.view.WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog1.getWindow().setAttributes(p); // 设置生效
		dialog1.show();

		Button sure = (Button) dialog1.findViewById(R.id.img_qpayn);
		sure.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog1.dismiss();
				finish();
			}
		});
		Button cancel = (Button) dialog1.findViewById(R.id.ivg_clace);
		cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dialog1.dismiss();

			}
		});
	}

	/**
	 * 跳转微信支付
	 */
	public void create2(PayInfoResult payparamResult)
	{
		// Copies the server's payment fields one-to-one into a PayReq and hands it to the WeChat
		// API registered in onCreate. String.valueOf leaves the timestamp string unchanged.
		Log.d(TAG, payparamResult.toString() + "??????????????");
		
		String AppId = payparamResult.getData().getAppId();
		String PartnerId=payparamResult.getData().getMch_Id();
		String PrePayID=payparamResult.getData().getPrePayID();
		String Nonce_Str=payparamResult.getData().getNonce_Str();
		String Time_Stamp=payparamResult.getData().getTime_Stamp();
		String Package=payparamResult.getData().getPackage();
		String Sign=payparamResult.getData().getSign();
		
		PayReq req = new PayReq();

		req.appId = AppId;

		req.partnerId = PartnerId;

		req.prepayId = PrePayID;

		req.nonceStr = Nonce_Str;

		req.timeStamp = String.valueOf(Time_Stamp);

		req.packageValue = Package;

		req.sign = Sign;

		api.sendReq(req);
		
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{  

		// Only the first key-down event opens the give-up dialog, so holding the key does not
		// stack dialogs. The back key is kept from the superclass, which would finish the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			dia();
			return true;
		}  

		return super.onKeyDown(keyCode, event);  

	}
	
	/**
	 * Creates the order and opens the pay screen from doInBackground itself. It always returns
	 * null, so onPostExecute relies only on code1.
	 */
	private class OrderIdTask extends AsyncTask<URL, Void, PayInfoResult>
	{

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			Toast.makeText(OrderActivity.this, "请稍等...", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected PayInfoResult doInBackground(URL... params)
		{
			OrderIdParam orderIdParamfoparam = new OrderIdParam();
			JSONAccessor accessor = new JSONAccessor(OrderActivity.this, 1);

			// The price is cut from the text after "￥". Example: "￥29.7" gives 29.7, which is sent
			// together with amount as the count.
			String lastPrice = view_money.getText().toString().trim();
			String pay1 = lastPrice.substring(lastPrice.indexOf("￥") + 1, lastPrice.length());
			double endprice1 = Double.parseDouble(pay1);
			orderIdParamfoparam.setCount(amount);
			// A paper id that is not numeric makes parseInt throw NumberFormatException.
			int NewsPaperGroupId = Integer.parseInt(NewsPaperGroup_Id);
			orderIdParamfoparam.setCoupon_Idx(idx);
			orderIdParamfoparam.setNewsPaperGroupId(NewsPaperGroupId);
			orderIdParamfoparam.setPrice(endprice1);
			// The session id is sent as the Token query parameter. JSONAccessor posts the param
			// object and maps the JSON reply to OrdeIdResult; a null reply skips all routing.
			OrdeIdResult JsonResult = accessor.execute("https://apiv3.newsorder.example/api/Pay/GenerateOrders?Token=" 
					+ AppContents.getUserInfo().getSessionId(), orderIdParamfoparam, OrdeIdResult.class);

			if (JsonResult != null)
			{
				code1 = JsonResult.getCode();
				// Code 0 means the order was created. Its id and payfrom = 1 are stored on the
				// application object, where screens opened later can find them.
				if(code1==0)
				{
					order_Idx = JsonResult.getData().getOrder_Idx();
					application.ordersure_Id=order_Idx;
					application.payfrom=1;
					Log.d(TAG, JsonResult.getData().toString() + "OOOOOO" + order_Idx + "> order_Idx");
					if (JsonResult != null && JsonResult.getCode() == 0)
					{
						if (fag)
						{
					
							Intent payintent = new Intent(OrderActivity.this, FinalPayActivity.class);
							payintent.putExtra("signflag", 1);
							payintent.putExtra("orderitem_id", order_Idx);
							startActivity(payintent);
							finish();
						}
						else
						{
							Intent intent_pay=new Intent(OrderActivity.this,ZhiFuBaoPayActivity.class);
							intent_pay.putExtra("signflag", 1);
							intent_pay.putExtra("orderitem_id", order_Idx);
							
							startActivity(intent_pay);
							finish();
						}
					}
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(PayInfoResult result)
		{
			// Integer division by 10000 equals 4 only for codes 40000 through 49999. Example:
			// 40100 / 10000 = 4.
			if ((code1) / 10000 == 4)
			{
				Toast.makeText(OrderActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * 重新走统一下单访问
	 */
	private class  ReChangeOrderIdTask extends AsyncTask<URL, Void, OrdeIdResult>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Toast.makeText(OrderActivity.this, "请稍等...", Toast.LENGTH_SHORT).show();
		}
		
		
		@Override
		protected OrdeIdResult doInBackground(URL... params)
		{
			OrderIdParam orderIdParamfoparam = new OrderIdParam();
			JSONAccessor accessor = new JSONAccessor(OrderActivity.this, 1);
			String lastPrice = view_money.getText().toString().trim();
			String pay1 = lastPrice.substring(lastPrice.indexOf("￥") + 1, lastPrice.length());
			double endprice1 = Double.parseDouble(pay1);
			orderIdParamfoparam.setCount(amount);
			int NewsPaperGroupId = Integer.parseInt(NewsPaperGroup_Id);
			orderIdParamfoparam.setCoupon_Idx(idx);
			orderIdParamfoparam.setNewsPaperGroupId(NewsPaperGroupId);
			orderIdParamfoparam.setPrice(endprice1);
			Log.d(TAG, "DDDDDDDDDDD" );
			OrdeIdResult JsonResult = accessor.execute("https://apiv3.newsorder.example/api/Pay/GenerateOrders?Token=" 
					+ AppContents.getUserInfo().getSessionId(), orderIdParamfoparam, OrdeIdResult.class);
			Log.d(TAG, "DDDDDDDDDDD---------" );
			
			return JsonResult;
			
		}
		
		@Override
		protected void onPostExecute(OrdeIdResult result) 
		{
			super.onPostExecute(result);
			if(result!=null)
			{
				int paycode = result.getCode();
				
				// Codes 40000 through 49999 open LoginActivity with request code 0 and a slide-up
				// animation, while this screen stays open.
				if ((paycode) / 10000 == 4)
				{
					Toast.makeText(OrderActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					
					Intent it = new Intent(OrderActivity.this, LoginActivity.class);
					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					
					
				}
				else if(paycode==0&&result!=null)
				{
					order_Idx = result.getData().getOrder_Idx();
					application.ordersure_Id=order_Idx;
					application.payfrom=1;
					
					double idPrice = result.getData().getPrice();
					
					// A server price of exactly 0 skips payment. PayResActivity receives flgs 1,
					// the paper id as a string, the coupon idx, order id, count and price.
					if (idPrice == 0)
					{
						Intent intent_res = new Intent(OrderActivity.this, PayResActivity.class);
						intent_res.putExtra("flgs", 1);
						intent_res.putExtra("NewsPaperGroupId", NewsPaperGroup_Id); // 报纸Id
						intent_res.putExtra("Coupon_Idx", idx);
						intent_res.putExtra("order_Idx", order_Idx);
						intent_res.putExtra("Count", amount); // 订阅份数
						intent_res.putExtra("Price", idPrice);
						startActivity(intent_res);
						finish();
					}
					else
					{
						// For any non-zero price, the pay-way dialog is built from this reply.
						rechangdialog(result);
					}
				}
				else
				{
					// Any other code shows the server's own message.
					Toast.makeText(OrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
}
