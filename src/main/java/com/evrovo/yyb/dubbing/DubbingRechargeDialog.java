/*
 * A dialog with a text field, a close icon and left and right buttons, opened through showDialog
 * with a listener that receives the button presses. Each listener method returns whether the
 * dialog should close, and the right button also passes the entered text.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 配音兑换dialog
 */
public class DubbingRechargeDialog extends BaseDialogFragment {
  private EditText mEditText;

  /**
   * The listener is stored on the new instance before it is shown, so onClick can reach it once
   * the dialog is visible.
   */
  public static void showDialog(Activity activity, OnEditTextDialogListener onEditTextListener) {
    DubbingRechargeDialog dialog = new DubbingRechargeDialog();
    dialog.mOnEditTextDialogListener = onEditTextListener;
    dialog.showDialog(activity, dialog);
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.dubbing_exchange_dialog;
  }

  @Override
  protected void onFirstUserVisible() {

  }

  @Override
  protected void onUserVisible() {

  }

  @Override
  protected void initViewsAndEvents(View rootView) {
    // Gives the dialog window a transparent background; both getDialog() and its window are
    // checked because either can be null.
    if (null != getDialog() && null != getDialog().getWindow()) {
      getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    setCancelable(true);
    rootView.findViewById(R.id.close_iv).setOnClickListener(this);
    rootView.findViewById(R.id.tv_left).setOnClickListener(this);
    rootView.findViewById(R.id.tv_right).setOnClickListener(this);
    mEditText = getEditText(R.id.edit);
  }

  @Override
  protected void onUserInvisible() {

  }

  @Override
  protected void detoryViewAndThing() {

  }

  @Override
  public void onClick(View v) {

    int id = v.getId();
    if (id == R.id.close_iv) {
      closeDialog();
    } else if (id == R.id.tv_left) {
      if (mOnEditTextDialogListener != null) {
        if (mOnEditTextDialogListener.doLeftBtn()) {
          closeDialog();
        }
      }
    } else if (id == R.id.tv_right) {
      if (mOnEditTextDialogListener != null) {
        // The text is trimmed first, so "  AB12 " reaches the listener as "AB12"; a false return
        // leaves the dialog open.
        if (mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim())) {
          closeDialog();
        }
      }
    }
  }

  /**
   * Set only by showDialog; when it is null, the two buttons do nothing and only the close icon
   * acts.
   */
  private OnEditTextDialogListener mOnEditTextDialogListener;

  public interface OnEditTextDialogListener {
    //返回true 关闭窗口
    boolean doLeftBtn();

    //返回true 关闭窗口
    boolean doRightBtn(String text);
  }
}
