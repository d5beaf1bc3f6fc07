/*
 * Base for full-height, title-less dialog fragments. onCreate loads a custom font and a text size.
 * onCreateView inflates the layout the subclass names, makes the window background transparent
 * with no decor padding, and then hands the view to the subclass's initView. Because font,
 * mFontSize and window are set before initView runs, subclasses can use them there.
 */
package com.app.ffcs.rxview;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.ffcs.R;
import com.app.ffcs.utils.MathUtils;

public abstract class RxDialog extends DialogFragment{
	public Context mContext;
	public View mParentView;
	public Window window;
	public Typeface font;
	public float mFontSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = getActivity();
		font= Typeface.createFromAsset(getActivity().getAssets(), "fonts/FFfont.ttf");
		// Converts 55 px to sp for the current display so subclasses can pass the value to
		// setTextSize, which takes sp.
		mFontSize= MathUtils.px2sp(mContext,55);
		setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Animation_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent because the dialog window hosts the returned view.
		mParentView = inflater.inflate(getLayoutResId(), null,false);
		window = getDialog().getWindow();
		window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent_bg));
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha=1f;
		window.setAttributes(lp);
		if (lp != null) {
			lp.gravity = Gravity.CENTER;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		initView(mParentView,savedInstanceState);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// When the fragment has no dialog, as when it is embedded in a layout, showsDialog is
		// cleared before super runs so that the base class skips its dialog setup.
		if (getDialog() == null) {
			setShowsDialog(false);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * init view
	 */
	public abstract void initView(View view,Bundle savedInstanceState);

	/**
	 * return the Layout Resource for the View
	 */
	public abstract int getLayoutResId();
}
