/*
 * Enables a main view only while every registered text view holds text. addView collects the text
 * views and setMain the main view. build then attaches this same instance as a TextWatcher to each
 * view and runs one check, and each later text change reruns it. build has to come last: a view
 * added after it is checked but never watched.
 */
package com.evrovo.framework.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框都填了内容时才让主按钮可用：with(activity).addView(输入框)...setMain(按钮).build()
 */
public class InputTextManager implements TextWatcher {

    /**
     * Checked in the order added; the first empty view ends the check.
     */
    private final List<TextView> mViews = new ArrayList<>();
    private View mMainView;

    private InputTextManager() {
    }

    public static InputTextManager with(Activity activity) {
        return new InputTextManager();
    }

    public InputTextManager addView(TextView view) {
        // A null view is dropped, so the check never calls getText on null.
        if (view != null) {
            mViews.add(view);
        }
        return this;
    }

    public InputTextManager setMain(View view) {
        mMainView = view;
        return this;
    }

    public InputTextManager build() {
        for (TextView view : mViews) {
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    private void notifyChanged() {
        // Without a main view there is nothing to enable, so changes are ignored.
        if (mMainView == null) {
            return;
        }
        // With no views added, the loop finds nothing empty and the main view is enabled.
        boolean enabled = true;
        for (TextView view : mViews) {
            if (TextUtils.isEmpty(view.getText())) {
                enabled = false;
                break;
            }
        }
        mMainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the finished change triggers a check; the other two watcher callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}
