/*
 * Shows either a web page or plain text inside an RxDialog, chosen by the url field. initView
 * wires a close button drawn with the custom font, and init then picks which view is visible.
 * setUrl has to be called before the view is created, because init reads url only then.
 */
package com.app.ffcs.rxview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.ffcs.R;
import com.app.ffcs.utils.MathUtils;

public class RxWebDialog extends RxDialog{
	public String url="";
	public TextView tvBack;
	public TextView tvContent;
	public WebView mWebView;

	@Override
	public int getLayoutResId() {
		return R.layout.frag_web;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView(View view, Bundle savedInstanceState) {
		if(view!=null){
			mWebView= (WebView) view.findViewById(R.id.rx_web);
			tvBack = (TextView) view.findViewById(R.id.tv_back);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvBack.setTextColor(Color.BLACK);
			tvBack.setTypeface(font);
			tvBack.setText(MathUtils.decodeUnicode("e61d"));
			tvBack.setTextSize(mFontSize);
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RxWebDialog.this.dismiss();
				}
			});
			init();
		}
	}

	public final void init(){
		// Any value starting with "http", which includes "https", shows the WebView. Other text
		// shows tvContent instead.
		if(this.url.startsWith("http") || this.url.startsWith("https")){
			tvContent.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
		// loadUrl runs even in text mode while the WebView is hidden. The text is set only for a
		// non-empty url, so an empty url leaves tvContent with its layout text.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		if(TextUtils.isEmpty(url))
			return;
		tvContent.setText(String.valueOf(url));
	}

	/**
	 * 要加载的url或content
	 * @param url
	 */
	public void setUrl(String url){
		this.url=url;
	}

	@Override
	public void onDestroy() {
		// Releases the WebView's resources before the fragment itself is torn down.
		mWebView.destroy();
		super.onDestroy();
	}
}
