/*
 * Confirmation dialog with a title, message, two buttons and a checkbox: showDialog puts the texts
 * in the arguments and attaches the listener directly, initViewsAndEvents fills the views and
 * mirrors the checkbox into isCheck, and onClick passes that state to the right button's callback.
 * Each callback's return value decides whether the dialog closes, and with no listener both
 * buttons simply close it.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 带勾选框的确认对话框
 *
 */
public class TextNotTipsDialog extends BaseDialogFragment {

  private TextView confirmTitle;

  private TextView confirmContext;

  private Button confirmLeftBtn;

  private Button confirmRightBtn;

  /**
   * Held only on the instance, not in the bundle, so a fragment the system recreates has none and
   * both buttons then just close.
   */
  private OnTextNotTipsListener mOnTextNotTipsListener;

  /**
   * 选择按钮
   */
  private CheckBox mCheckBox;
  /**
   * 选择状态
   */
  private boolean isCheck;

  public static void showDialog(Activity activity, String title, String context, OnTextNotTipsListener onTextNotTipsListener) {
    // Supplies the default left and right labels.
    showDialog(activity, title, context, "否", "是", onTextNotTipsListener);
  }


  public static void showDialog(Activity activity, String title, String context, String leftbtn, String rightbtn, OnTextNotTipsListener onTextNotTipsListener) {

    TextNotTipsDialog confirmDialog = new TextNotTipsDialog();

    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("context", context);
    bundle.putString("leftbtn", leftbtn);
    bundle.putString("rightbtn", rightbtn);
    confirmDialog.mOnTextNotTipsListener = onTextNotTipsListener;
    confirmDialog.setArguments(bundle);

    confirmDialog.showDialog(activity, confirmDialog);

  }


  @Override
  protected void initViewsAndEvents(View view) {
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    confirmTitle = getTextView(R.id.confirm_title);
    confirmContext = getTextView(R.id.confirm_context);
    confirmLeftBtn = getButton(R.id.confirm_left_btn);
    confirmRightBtn = getButton(R.id.confirm_right_btn);
    confirmLeftBtn.setOnClickListener(this);
    confirmRightBtn.setOnClickListener(this);

    // An empty or missing title hides confirm_title and shows confirm_title2 instead.
    if (TextUtils.isEmpty(getArguments().getString("title"))) {
      confirmTitle.setVisibility(View.GONE);
      getTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
    } else {
      confirmTitle.setText(getArguments().getString("title"));
    }
    confirmContext.setText(getArguments().getString("context"));

    confirmLeftBtn.setText(getArguments().getString("leftbtn"));
    confirmRightBtn.setText(getArguments().getString("rightbtn"));

    mCheckBox = (CheckBox) $(R.id.cb_sure);

    // Mirrors each toggle into isCheck so onClick never reads the checkbox itself.
    mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        isCheck = b;
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.confirm_left_btn) {
      if (mOnTextNotTipsListener != null) {
        // A false return keeps the dialog open.
        if (mOnTextNotTipsListener.doLeftBtn())
          closeDialog();
      } else {
        closeDialog();
      }
    } else if (id == R.id.confirm_right_btn) {
      if (mOnTextNotTipsListener != null) {
        // Passes the checkbox state at tap time; a false return keeps the dialog open.
        if (mOnTextNotTipsListener.doRightBtn(isCheck))
          closeDialog();
      } else {
        closeDialog();
      }
    }
  }

  @Override
  protected void detoryViewAndThing() {

  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.test_tip_dialog;
  }

  @Override
  protected void onFirstUserVisible() {

  }

  @Override
  protected void onUserVisible() {

  }

  @Override
  protected void onUserInvisible() {

  }


  /**
   * Each method returns true to close the dialog or false to leave it open; doRightBtn also
   * receives whether the box was ticked.
   */
  public interface OnTextNotTipsListener {

    boolean doLeftBtn();

    boolean doRightBtn(boolean isCheck);

  }
}
