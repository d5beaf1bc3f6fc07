/*
 * Shows the details of an order received through Intent extras (name, number, amount, notice,
 * quantity, merchant) and lets the user start paying for it. onCreate copies the extras into
 * fields, then find() fills the views and wires the clicks: the order-number row opens a small
 * dialog, the merchant row opens the shop page, back returns result 200, and the pay image opens
 * the payment chooser built by dialog1(). The chooser reads the list of supported methods to set
 * the icons and flags, and only enabled icons get listeners, which hand the order ID to a payment
 * activity and close this screen.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.AheadNews2Application;
import com.raltetix.news.jrfuding.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ShangWeiDetailActivity extends BaseActivity{
   private Dialog dia_log;//弹出对话框
   private String ordernumber1;//订单号
   private AheadNews2Application application;//application
   private String pay_money;//支付金额
   private String spendtotice;//提示语
   /**
    * Set true when the WeChat button is tapped and false when the Alipay one is.
    */
   private boolean fag=false;//支付标志
   /**
    * Holds the supported payment method codes from the "noshangtemp" extra, such as "zfb" or "wx";
    * dialog1() reads it and it may be null.
    */
   private ArrayList shang_temp;//支持的支付方式
   private boolean single_zfb;//单支付宝
   private boolean single_wx;//单微信
   /**
    * Set true only when both methods are supported; it enables both icons even if the single flags
    * are false.
    */
   private boolean all_pay;//两种支付
   private SharedPreferences sp;
   private int count;//套餐份数
   private IWXAPI api;
   protected static final String TAG = "ShangWeiDetailActivity ";
   private String order_name;//订单名称
   private String xiadan_time;//下单时间
   private String OrderID;
   private String merchantName;//商户名
   /**
    * Defaults to -1 when the extra is absent, and is passed on unchanged to the shop page.
    */
   private int merchantIdx;//商户的ＩＤ
   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.qweifu_activity);
	// The WeChat API is registered here so dialog1() can later check whether WeChat is installed
	// and supports the API.
	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	api.registerApp("YOUR_WX_APP_ID");
	application=(AheadNews2Application)getApplication();
	OrderID = getIntent().getStringExtra("OrderID");
	// Falls back to one portion when the caller sends no "Count" extra.
	count = getIntent().getIntExtra("Count", 1);
	shang_temp = getIntent().getStringArrayListExtra("noshangtemp");
	merchantName = getIntent().getStringExtra("MerchantName");
	merchantIdx= getIntent().getIntExtra("MerchantIdx", -1);
	order_name =getIntent().getStringExtra("ordername");
	xiadan_time=getIntent().getStringExtra("xiadantime");
	ordernumber1=getIntent().getStringExtra("ordernumber");
	pay_money =getIntent().getStringExtra("paymoney");
	spendtotice= getIntent().getStringExtra("spendtotice");
   // The views are filled only after every extra has been read, because find() reads these fields.
   find();
} 
   private void find() {//以下属赋值
	TextView amount_text = (TextView)findViewById(R.id.shuliang);
	// Adding an empty string turns the int into text, so it is not taken as a string resource ID.
	amount_text.setText(count + "");
	TextView info = (TextView)findViewById(R.id.nowinfo);
	info.setText(merchantName);
	LinearLayout danghao = (LinearLayout) findViewById(R.id.layout_dingdanghao1);
	danghao.setOnClickListener(new View.OnClickListener() {	//订单详情

		@Override
		public void onClick(View v) {
			dia();
		}
	});
	LinearLayout shopinfo = (LinearLayout) findViewById(R.id.shopidinfo);//去店家详情页
	shopinfo.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShangWeiDetailActivity.this   ,ShopDetailActivity.class);
			intent.putExtra("INTENT_SHOP_ID", merchantIdx);
			startActivity(intent);				
		}
	});
	 ImageButton back=(ImageButton) findViewById(R.id.qwei_buttonback);
	 back.setOnClickListener(new View.OnClickListener() {	//返回
		
		@Override
		public void onClick(View v) {
			// Result 200 tells the calling activity that the user came back with the back button.
			setResult(200);
			finish();
		}
	});
	 TextView ordername = (TextView)findViewById(R.id.squan_ordername);//订单
	 ordername.setText(order_name);
	 TextView ordernumber = (TextView)findViewById(R.id.shangwei_ordernumber);//订单号
	 ordernumber.setText(ordernumber1);
	 TextView money_zhifu = (TextView)findViewById(R.id.shangweimoney_zhifu);//支付钱
	 money_zhifu.setText("￥"+pay_money);
	 ImageView shangweimage = (ImageView)findViewById(R.id.shangweimage_paymoney);
	 TextView notice = (TextView)findViewById(R.id.weishangfu_notice);
	 notice.setText(spendtotice);
	 shangweimage.setOnClickListener(new View.OnClickListener() {	//支付
		
		@Override
		public void onClick(View v) {
			dialog1();

		}
	});}
	/**
	 * Builds a new dialog on every tap, stores it in dia_log so the confirm listener can dismiss
	 * it, and shows the order number in it.
	 */
	protected void dia() {//弹出订单号对话框
			dia_log = new Dialog(ShangWeiDetailActivity.this,R.style.dia);
			dia_log.setContentView(R.layout.layoutorder_shop);
			dia_log.setCancelable(true);
			WindowManager m =getWindowManager();
			Display  d= m.getDefaultDisplay();  //为获取屏幕宽、高 
			WindowManager.LayoutParams p = dia_log.getWindow().getAttributes();//获取对话框属性
			// Sized from the display, so on a 1920 by 1080 screen the dialog is 576 pixels high
			// and 864 wide.
			p.height = (int)(d.getHeight() * 0.3);//设置对话框高
			p.width = (int)(d.getWidth() * 0.8);//设置对话框宽
			dia_log.getWindow().setAttributes(p);
			dia_log.show();
			TextView text = (TextView) dia_log.findViewById(R.id.orderhao_text);
			text.setText(ordernumber1);
			TextView sure = (TextView)dia_log.findViewById(R.id.dia_confirm);
		    sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			
			}
		});
		}
     /**
      * The Alipay and WeChat icons are set from shang_temp before any click listener is attached,
      * because the flags set here decide which icons become clickable.
      */
     private void  dialog1(){
	final Dialog  dialog=new Dialog(ShangWeiDetailActivity.this,R.style.dia);
	dialog.setContentView(R.layout.activity_paydialog);
	dialog.setCancelable(true);
	WindowManager m =getWindowManager();
	Display  d= m.getDefaultDisplay(); 
	WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
	p.height =(int)(d.getHeight()*0.45);
	p.width = (int)(d.getWidth()*0.9);
	dialog.getWindow().setAttributes(p);
	dialog.show();
	ImageView bao_pay = (ImageView)dialog.findViewById(R.id.zfb_pay);
	ImageView sure = (ImageView)dialog.findViewById(R.id.WXPay);//微信支付
	List<String> way_selectpay=shang_temp;
	// When the list is null no branch runs, so the flags keep the values they already had; on a
	// first call these are false and neither icon gets a listener.
	if (way_selectpay!=null) {
    int way_size=way_selectpay.size();
    // A single entry enables only the method it names; any other code leaves the icons and flags
    // untouched.
    if (way_size==1) {
    	String payresult=way_selectpay.get(0);//判断支持支付方式。
        if (payresult!=null) {
        	if (payresult.equals("zfb")) {
        	bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
        	sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
        	single_zfb=true;
        	single_wx=false;
        	all_pay=false;
			}else if(payresult.equals("wx")) {
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				single_wx=true;
				single_zfb=false;
				all_pay=false;
			  }
		  }
      }else if (way_size==2) {
	     bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
	      sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
          all_pay=true;
         single_wx=true;
         single_zfb=true;
       }else if (way_size==0) {
   	sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
   	bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
   	all_pay=false;
	single_wx=false;
	single_zfb=false;
   }
  }
	// With only "wx" supported, both flags here are false, so the grey Alipay icon has no listener
	// and tapping it does nothing.
	if (single_zfb||all_pay) {
		bao_pay.setOnClickListener(new View.OnClickListener() {//支付宝支付
		@Override
		public void onClick(View v) {
			fag=false;
			dialog.dismiss();
			Intent intent_hold = new Intent(ShangWeiDetailActivity.this,
					ZhiFuBaoPayActivity.class);
			// Both payment paths send signflag 3 and the order ID under "sqOrderId", so the next
			// activity receives the same data whichever method is chosen.
			intent_hold.putExtra("signflag", 3);
			intent_hold.putExtra("sqOrderId", OrderID);
			startActivity(intent_hold);
			// Closing this screen after starting the payment keeps it from staying behind the
			// payment activity.
			finish();
		}
	});
	}
     ImageView query=(ImageView) dialog.findViewById(R.id.query);//关闭支付方式对话框
	 query.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			
		}
	});
	if (single_wx||all_pay) {
		sure.setOnClickListener(new View.OnClickListener() {//微信支付提交
			
			@Override
			public void onClick(View arg0) { fag=true;
			dialog.dismiss();
			// WeChat must be installed and must support the API before the payment activity
			// starts; otherwise a toast is shown and the user stays on this screen.
			if (!api.isWXAppInstalled()) {
				Toast.makeText(ShangWeiDetailActivity.this,
						"请检查是否安装微信",
						Toast.LENGTH_SHORT).show();
				Log.d(TAG, ">没有安装微信");
			} else if (!api.isWXAppSupportAPI()) {
				Toast.makeText(ShangWeiDetailActivity.this,
						"当前版本不支持支付功能",
						Toast.LENGTH_SHORT).show();
				Log.d(TAG, "当前版本不支持支付功能");
			} else {
				Intent intent_hold = new Intent(
						ShangWeiDetailActivity.this,
						FinalPayActivity.class);
				intent_hold.putExtra("signflag", 3);
				intent_hold.putExtra("sqOrderId", OrderID);
				startActivity(intent_hold);
				finish();
			}}
		});}
     }
   }
