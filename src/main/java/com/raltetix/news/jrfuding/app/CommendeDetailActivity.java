/*
 * Shows the details of one paid order from values passed in the launching intent: merchant, order
 * name and number, amount, voucher code and count, payment method, and the pay, order and validity
 * times. Tapping the order number row opens a dialog showing the number, and tapping the merchant
 * row opens the shop detail screen. The comment image starts AddCommentActivity with request code
 * 100. When that screen returns result 200, the voucher layouts are shown and the comment image is
 * hidden, and the returned backresult decides whether the back button reports result 200 before
 * finishing.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;

public class CommendeDetailActivity  extends BaseActivity{

	
	/**
	 * 返回按钮
	 */
	private ImageButton success_back;
	/**
	 * 消费券金额布局
	 */
	private LinearLayout layout_xiaofei;
	/**
	 * 待消费布局
	 */
	private LinearLayout layout_valite;
	/**
	 * 添加评论按钮
	 */
	private ImageView image_commen;
	/**
	 * 只监听的标识符
	 */
	private static final String TAG="CommendeDetailActivity";
	/**
	 * 是否评论成功之后需要隐藏
	 */
	private int commentflags;
	/**
	 * 提示框
	 */
	private Dialog dia_log;
	/**
	 * 消费券数量
	 */
	private int Count;
	/**
	 * 商家编号（服务器返回的）
	 */
	private int merchant_Idx;
	/**
	 * 订单号（可以用来直接显示，如果需要更换的话可以换成订单id，参数名为：orderID）
	 */
	private String order_number;
	/**
	 * Set from the add-comment screen's reply. -1 means no reply yet, and only 0 makes the back
	 * button call setResult(200).
	 */
	private int backresult=-1;
	/**
	 * 订单id
	 */
	private String orderID;
	/**
	 * 商家id
	 */
	private int merchantIdx;
	/**
	 * 商家昵称
	 */
	private String merchantName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commen_detail);
		find();
		initView();
		
	}
	private void find() {
		// Two merchant extras are read: MerchantIdx (default -1) opens the shop page, and
		// Merchant_Idx (default 0, read below) goes to the comment screen.
		merchantIdx = getIntent().getIntExtra("MerchantIdx", -1);
		merchantName=getIntent().getStringExtra("MerchantName");
		orderID=getIntent().getStringExtra("OrderId");
		LinearLayout hao_Layout=(LinearLayout)findViewById(R.id.mdanhao_Layout);
		hao_Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia();
			}
		});
		LinearLayout layoutcommend=(LinearLayout) findViewById(R.id.layout_commends);
		success_back=(ImageButton) findViewById(R.id.imagesuccess_back);
		layout_xiaofei=(LinearLayout)findViewById(R.id.xiaofei_layout);
		TextView shulian=(TextView)findViewById(R.id.shulian_commend);
		layout_valite=(LinearLayout)findViewById(R.id.valite_layout);
		TextView commquanma=(TextView) findViewById(R.id.xiaofei_commquanma);
		TextView valite_commtime=(TextView)findViewById(R.id.valite_commtimefirse);
		commentflags=getIntent().getIntExtra("commentflags", -1);
		layoutcommend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommendeDetailActivity.this, ShopDetailActivity.class);
				intent.putExtra("INTENT_SHOP_ID", merchantIdx);
				startActivity(intent); 
				
			}
		});
		Count=getIntent().getIntExtra("Count", 1);
		merchant_Idx=getIntent().getIntExtra("Merchant_Idx", 0);
		String name_order=getIntent().getStringExtra("ordername");
		String xiaofeiquan_ma=getIntent().getStringExtra("xiaofeiquanma");
		
		String valit_time = getIntent().getStringExtra("valittime");
		
		String xiadan_time = getIntent().getStringExtra("xiadantime");
		order_number=getIntent().getStringExtra("ordernumber");
		String pay_money=getIntent().getStringExtra("paymoney");
		String spend_totice=getIntent().getStringExtra("spendtotice");
		/**
		 * 支付方式
		 */
		String PayWay=getIntent().getStringExtra("PayWay");
		/**
		 * 支付时间
		 */
		String PayTime=getIntent().getStringExtra("PayTime");
		/**
		 * 支付时间
		 */
		TextView zhifutime=(TextView)findViewById(R.id.newzftime_text);
		/**
		 * 支付方式
		 */
		TextView paymode=(TextView)findViewById(R.id.newway_paymode);
		Double.parseDouble(pay_money);
		TextView text_commends=(TextView) findViewById(R.id.commends_infoshop);
		text_commends.setText(merchantName);
		
		// PayWay is dereferenced with equals, so this extra must be present. WX and ZFB map to the
		// WeChat and Alipay labels, and any other value maps to the other-payment label.
		if(PayWay.equals("WX")){
			paymode.setText("微信支付");
		} else if(PayWay.equals("ZFB")){
			paymode.setText("支付宝支付");
		}else{
			paymode.setText("其它支付");
		}
		shulian.setText(Count+"");
		// 支付时间
		if(PayTime!=null&&PayTime.length()>0){
			if(PayTime.contains("T")){
				if(PayTime.length()>=19){
					String subpay_time=PayTime.substring(0, 19);
					String new1=subpay_time.replace("T", " ");
					zhifutime.setText(new1);
				}else{
					zhifutime.setText(PayTime);
				}
			}else{
				zhifutime.setText(PayTime);
			}
		}
		// 下单时间
		if(xiadan_time!=null){
			if(xiadan_time.contains("T")){
				if(xiadan_time.length()>=19){
					String subpay_time=xiadan_time.substring(0, 19);
					String new1=subpay_time.replace("T", " ");
					if(PayTime==null||PayTime.length()<=0){
						zhifutime.setText(new1);
					}
				}else{
					if(PayTime==null||PayTime.length()<=0){
						zhifutime.setText(xiadan_time);
					}
				}
			}else{
				if(PayTime==null||PayTime.length()<=0){
					zhifutime.setText(xiadan_time);
				}
			}
			
		}
		
		TextView commenname=(TextView) findViewById(R.id.commen_name);
		commenname.setText(name_order);
		TextView order_num=(TextView) findViewById(R.id.order_commennum);
		order_num.setText(order_number);
		TextView commen_money=(TextView) findViewById(R.id.ordercommen_money);
		commen_money.setText("￥"+pay_money);
		TextView text_totice=(TextView) findViewById(R.id.commen_totice);
		text_totice.setText(spend_totice);
		image_commen=(ImageView) findViewById(R.id.image_commenview);
		// valittime gets the same formatting but has no null check, so this extra is required.
		if(valit_time.contains("T")){
			if(valit_time.length()>=19){
				String subvalit=valit_time.substring(0, 19);
				String new1=subvalit.replace("T", " ");
				valite_commtime.setText(new1);
			}else{
				valite_commtime.setText(valit_time);
			}
		}else{
			valite_commtime.setText(valit_time);
		}
		commquanma.setText(xiaofeiquan_ma);
	}
	
	/**
	 * Builds a new dialog on each tap, sized to 80% of the default display's width and 30% of its
	 * height before showing. It shows order_number with a confirm text that dismisses the dialog.
	 */
	protected void dia() {
			dia_log = new Dialog(this, R.style.dia);
			dia_log.setContentView(R.layout.layoutorder_shop);
			dia_log.setCancelable(true);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();// 获取屏幕宽、高度
			android.view.WindowManager.LayoutParams p = dia_log.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.height = (int)(d.getHeight() * 0.3);
			p.width = (int)(d.getWidth() * 0.8);
			dia_log.getWindow().setAttributes(p); // 设置生效
			dia_log.show();
			TextView text=(TextView) dia_log.findViewById(R.id.orderhao_text);
			text.setText(order_number);
			TextView sure=(TextView) dia_log.findViewById(R.id.dia_confirm);
			sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dia_log.dismiss();
				}
			});
	}
	private void initView(){
		success_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(backresult!=-1){
					if(backresult==0){
					setResult(200);
				}
				}
				finish();
				
			}
		});
		image_commen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CommendeDetailActivity.this, AddCommentActivity.class);
				intent.putExtra("commentcode", 1);
				/**
				 * 注意这里：商家的id为服务器返回的id，即merchant_idx不是INTENT_SHOP_ID，如果这里后台返回两个都是一样的属性则统一
				 */
				intent.putExtra("MerchantIdx", merchant_Idx);
				intent.putExtra("orderID", orderID);
				// Request code 100 is matched in onActivityResult, together with result code 200.
				startActivityForResult(intent, 100);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other request or result code leaves the screen unchanged. On a match, the returned
		// flags are stored, the voucher and validity layouts are shown, and the comment image is
		// hidden.
		if(requestCode==100&&resultCode==200){
			commentflags=data.getIntExtra("commentflags", -1);
			backresult=data.getIntExtra("backresult", -1);
			Log.d(TAG, commentflags+">commentflags");
				 
					layout_xiaofei.setVisibility(View.VISIBLE);
					layout_valite.setVisibility(View.VISIBLE);
					image_commen.setVisibility(View.GONE);
			
		}
		
	}
}
