/*
 * Keeps a fragment's first view across view destruction and gives subclasses the host's database
 * helper plus a handler for a login-elsewhere flag. Subclasses build the view in onInitView and
 * refresh a reused one in onReloadView; onCreateView is final so this caching cannot be bypassed.
 */
package com.raltetix.news.jrfuding.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.db.DatabaseHelper;

public class BaseFragment extends Fragment {

    public DatabaseHelper getHelper() {
        // Requires the host activity to be a BaseActivity; any other host makes the cast throw.
        return ((BaseActivity) getActivity()).getHelper();
    }

	private LayoutInflater mLayoutInflater;
	private View mPreserveView;

	public BaseFragment() {

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// onInitView runs only the first time; after that the saved view is handed to onReloadView
		// and returned.
		if (mPreserveView != null)
			onReloadView(mPreserveView);
		return mPreserveView != null ? mPreserveView : onInitView(inflater,
				container);

	}

	public View onInitView(LayoutInflater inflater, ViewGroup container) {

		return null;
	}

	public void onReloadView(View preserveView) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saving the view here lets the next onCreateView return it instead of calling onInitView
		// again.
		mPreserveView = getView();
	}

	public LayoutInflater getLayoutInflater() {
		// Returns the inflater captured in onCreateView, so it is null until the view has been
		// created once.
		return mLayoutInflater;
	}

	public void checkUid(String flg) {
		// Only the exact string false triggers this: stored login info is cleared first, then the
		// dialog either opens the login screen or just dismisses.
		if (flg.equals("false")) {
			AppContents.getUserInfo().clearLoginInfo();
			AlertDialog.Builder Adialog = new AlertDialog.Builder(getActivity())
					.setTitle("你的账号已在别处登入，是否要重新登入？")
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent(
											getActivity(), LoginActivity.class);
									startActivity(it);
									dialog.dismiss();
								}
							});
			Adialog.create().show();

		}
	}
}
