/*
 * Builds a focusable popup with one white text row per menu entry. Each row first dismisses the
 * popup, then dispatches on the entry's action string either to the UpdateListener or to a toast.
 */
package com.galveren.ienglish.book.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.listener.UpdateListener;

import java.util.List;

/**
 * 书页“太阳”按钮的功能菜单：每项一行；“ShowText”显示原文，“PlayAudio”播放音频，
 * 其他（看动画、扮角色、跟读）在各自的模块里打开，这里只提示
 */
public class SunPopupWindow extends PopupWindow {

    public SunPopupWindow(final Context context, List<MenuItemAttrEntity> list, final UpdateListener updateListener,
                          String bookSN) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EE30324B"));
        int pad = FlippedjxbUtils.dip2px(context, 10);
        // A null list gives an empty popup rather than an error.
        if (list != null) {
            for (final MenuItemAttrEntity item : list) {
                TextView row = new TextView(context);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(Color.WHITE);
                row.setText(item.getName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the listener reacts, for example by showing the
                        // text panel, with the menu already gone.
                        dismiss();
                        // The match is exact and case-sensitive; any other action, including null,
                        // falls through to the toast branch.
                        if ("ShowText".equals(item.getAction())) {
                            updateListener.showYuanWen(item.getText());
                        } else if ("PlayAudio".equals(item.getAction())) {
                            // true asks the listener to start playing the entry's file.
                            updateListener.onClickMusic(true, item.getFile());
                        } else {
                            FlippedjxbUtils.showToast(context, "请在" + item.getName() + "模块中使用", Toast.LENGTH_SHORT);
                        }
                    }
                });
                root.addView(row);
            }
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a non-null background let a tap outside or
        // the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
