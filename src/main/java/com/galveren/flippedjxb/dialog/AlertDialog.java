/*
 * Builds a centered message dialog in code: builder() creates a rounded white panel with a hidden
 * title, a message line and an empty button row, and the setters fill them. builder() has to run
 * before any setter, show or dismiss, since those use the views and dialog it creates. The button
 * row is rebuilt in a fixed order whenever a button is set.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * SDK 的提示框：new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).show()；
 * 点按钮先执行监听再关闭
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private LinearLayout buttons;
    private Button negativeButton;
    private Button positiveButton;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int pad = FlippedjxbUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(FlippedjxbUtils.dip2px(context, 8));
        // Rounded white background drawn by the panel itself.
        root.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitle gets a non-empty title.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(0, pad / 2, 0, pad);
        root.addView(msgView);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Panel width is 80% of the screen width: a 1080 px wide screen gives 864 px.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (FlippedjxbUtils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // An empty GradientDrawable draws nothing, so the window's own background does not
            // show around the rounded corners.
            dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        return this;
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the view again, so no blank gap is left above the message.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Calling again replaces the earlier positive button, since the row is rebuilt from the
        // two fields.
        positiveButton = button(text, listener);
        layoutButtons();
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton = button(text, listener);
        layoutButtons();
        return this;
    }

    private Button button(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        // The listener runs before the dialog closes; a null listener only closes it.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return button;
    }

    /** 取消在左，确定在右 */
    private void layoutButtons() {
        // Cleared first so repeated setter calls never add duplicate buttons; both buttons get
        // weight 1 and split the width equally, and a single button takes the whole row.
        buttons.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (negativeButton != null) {
            buttons.addView(negativeButton, params);
        }
        if (positiveButton != null) {
            buttons.addView(positiveButton, params);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }
}
