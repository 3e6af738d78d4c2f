/*
 * Builds a bottom sheet in code: builder() creates the dialog and its vertical list, setTitle and
 * addSheetItem add text rows, and show() displays it. builder() must run first, since every other
 * method uses the dialog or list it creates.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * 底部选项框：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show()；
 * 点一项先关闭再回调它的序号（从 1 起）
 */
public class ActionSheetDialog {

    /**
     * Text colors for sheet items, as hex strings for Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    /**
     * Counts added items so each gets the next 1-based index; the title row is not counted.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Docked at the bottom and stretched to the full screen width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        TextView titleView = newItem(title);
        titleView.setTextColor(Color.GRAY);
        // Inserted at index 0, so the title sits above the items even when it is set after them.
        content.addView(titleView, 0);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment makes the first item 1, the second 2, and so on.
        final int which = ++itemCount;
        TextView item = newItem(name);
        // A null color falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs; a null listener just closes the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newItem(String text) {
        TextView item = new TextView(context);
        // 14 dp of padding on every side, converted to pixels.
        int pad = FlippedjxbUtils.dip2px(context, 14);
        item.setPadding(pad, pad, pad, pad);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        return item;
    }
}
