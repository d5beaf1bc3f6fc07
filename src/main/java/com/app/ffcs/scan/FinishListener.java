/*
 * Finishes the given activity when the dialog it is attached to is either clicked or cancelled, so
 * both paths close the screen.
 */
package com.app.ffcs.scan;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 简单的监听器，关闭产生其挂在上的活动。
 */
public final class FinishListener
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

  public final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    run();
  }

  /**
   * Shared by both callbacks, and the clicked button's index is ignored.
   */
  public final void run() {
    activityToFinish.finish();
  }

}
