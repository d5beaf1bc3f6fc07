/*
 * Hosts four tab buttons that each swap a new fragment into the fragmentPager container and
 * restyle the buttons so only the pressed one is highlighted. onCreate inflates the layout, then
 * init looks up the views, attaches the shared itemClick listener and fetches the fragment
 * manager, and initViews wires the back button to close the screen. Every click runs one
 * transaction: replace the container's content with a fresh fragment, then commit. Until a tab is
 * pressed, the shown code places no fragment in the container.
 */
package com.raltetix.news.jrfuding.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.fragment.NopaymentFragment;
import com.raltetix.news.jrfuding.fragment.NouseFragment;
import com.raltetix.news.jrfuding.fragment.ShangquanFragment;
import com.raltetix.news.jrfuding.fragment.TalkaboutFragment;

public class APPFragmentActivity extends FragmentActivity {
	
	private Fragment contentFragment;	// Fragment
    private FragmentManager fragmentManager;	// Fragment管理器
    
    private Button shangquan;
    private Button nopayment;
    private Button nouse;
    private Button talkabout;
    private ImageButton back;
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mainlayout);
		
		// init must run before initViews, because initViews uses back, which only init looks up;
		// the other order would dereference a null field.
		init();
		initViews();
	   
	   
	}
	
    private void init(){
    	
    	back = (ImageButton)findViewById(R.id.coupony_back);
    	
		shangquan = (Button)findViewById(R.id.button_shangquan);
		
		// itemClick is a field initializer, so it already exists when this runs; one listener
		// serves all four buttons and tells them apart by view id.
		shangquan.setOnClickListener(itemClick);
		
		nopayment = (Button)findViewById(R.id.bu_nopayment);
		
		nopayment.setOnClickListener(itemClick);
		
		nouse = (Button)findViewById(R.id.button_nouse);
		
		nouse.setOnClickListener(itemClick);
		
		talkabout = (Button)findViewById(R.id.button_talkabout);
		
		talkabout.setOnClickListener(itemClick);
		
		// Set here so it is ready before any button can be clicked, since itemClick reads it on
		// every press.
		fragmentManager = getSupportFragmentManager();
    }
    
    private void initViews() {
    	
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				APPFragmentActivity.this.finish();
			}
		});
    	
		
	}
    
    /**
	 * 点击响应事件
	 */
	private View.OnClickListener itemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each click opens its own transaction, which is committed after the switch whatever
			// the id was.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			switch(v.getId()) {
			
			case R.id.button_shangquan:
				// Left, center and right buttons use matching drawables; the pressed one gets its
				// _h variant and white text while the other three are reset to their normal
				// drawable and the shop_textcolor_selector color, so after any click exactly one
				// tab looks selected.
				shangquan.setBackgroundResource(R.drawable.shop_left_h);
				shangquan.setTextColor(Color.WHITE);
				nouse.setBackgroundResource(R.drawable.shop_center);
				nouse.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nopayment.setBackgroundResource(R.drawable.shop_center);
				nopayment.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				contentFragment = new ShangquanFragment();
				// replace drops whatever fragment fragmentPager holds and adds the new one, so
				// pressing the same tab twice rebuilds it from scratch.
				transaction.replace(R.id.fragmentPager, contentFragment);
				break;
			case R.id.bu_nopayment:
				shangquan.setBackgroundResource(R.drawable.shop_left);
				shangquan.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nopayment.setBackgroundResource(R.drawable.shop_center_h);
				nopayment.setTextColor(Color.WHITE);
				nouse.setBackgroundResource(R.drawable.shop_center);
				nouse.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				contentFragment = new NopaymentFragment();
				transaction.replace(R.id.fragmentPager, contentFragment);
				break;
			case R.id.button_nouse:
				shangquan.setBackgroundResource(R.drawable.shop_left);
				shangquan.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nopayment.setBackgroundResource(R.drawable.shop_center);
				nopayment.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nouse.setBackgroundResource(R.drawable.shop_center_h);
				nouse.setTextColor(Color.WHITE);
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				contentFragment = new NouseFragment();	
				transaction.replace(R.id.fragmentPager, contentFragment);
				break;
			case R.id.button_talkabout:
				shangquan.setBackgroundResource(R.drawable.shop_left);
				shangquan.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nouse.setBackgroundResource(R.drawable.shop_center);
				nouse.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				nopayment.setBackgroundResource(R.drawable.shop_center);
				nopayment.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
				talkabout.setBackgroundResource(R.drawable.shop_right_h);
				talkabout.setTextColor(Color.WHITE);
				contentFragment = new TalkaboutFragment();	
				transaction.replace(R.id.fragmentPager, contentFragment);
				break;
				// An unknown id changes nothing, and the commit below then runs an empty
				// transaction.
				default:
					break;
				
			}
			   transaction.commit();
		}
	};

}
