/*
 * Makes its text selectable and replaces the selection menu through an ActionMode.Callback set up
 * in the constructor. forbiddenActionMenu, read from XML, suppresses the menu. Otherwise a
 * registered CustomActionMenuCallBack may fill a fresh ActionMenu whose titles replace the system
 * items, and a tap hands the title and the selected text back to that callback.
 */
package com.soldevio.advancedtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可长按选择文字的 TextView：选中后弹出菜单，设置了 CustomActionMenuCallBack 时菜单只含自定义项，
 * 点击后把菜单标题和选中的文字交给回调
 */
public class SelectableTextView extends AppCompatTextView {

    private boolean forbiddenActionMenu;
    private CustomActionMenuCallBack mCustomActionMenuCallBack;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The highlight color is set only when the XML gives one; otherwise the theme default
        // stays.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectableTextView);
        forbiddenActionMenu = ta.getBoolean(R.styleable.SelectableTextView_forbiddenActionMenu, false);
        if (ta.hasValue(R.styleable.SelectableTextView_textHeightColor)) {
            setHighlightColor(ta.getColor(R.styleable.SelectableTextView_textHeightColor, 0));
        }
        ta.recycle();
        setTextIsSelectable(true);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (forbiddenActionMenu) {
                    // Returning false cancels the action mode, so no menu appears for the
                    // selection.
                    return false;
                }
                if (mCustomActionMenuCallBack == null) {
                    // Without a callback, the system's own items stay.
                    return true;
                }
                ActionMenu actionMenu = new ActionMenu();
                // If the callback returns false, the system items are kept and any titles it added
                // are ignored.
                if (mCustomActionMenuCallBack.onCreateCustomActionMenu(actionMenu)) {
                    menu.clear();
                    for (String title : actionMenu.getCustomItemTitles()) {
                        menu.add(title);
                    }
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Without a callback, the framework handles the item itself. With one, every item
                // is routed to the callback and consumed, including system items kept because
                // onCreateCustomActionMenu returned false.
                if (mCustomActionMenuCallBack == null) {
                    return false;
                }
                // Start and end are swapped after a backward selection and can be -1 with no
                // selection. min, max and the floor of 0 handle both, so start 9 and end 4 give
                // 4..9.
                int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
                int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
                String selected = getText().subSequence(start, end).toString();
                mCustomActionMenuCallBack.onCustomActionItemClicked(String.valueOf(item.getTitle()), selected);
                // Finishing the mode closes the menu.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setCustomActionMenuCallBack(CustomActionMenuCallBack callBack) {
        mCustomActionMenuCallBack = callBack;
    }
}
