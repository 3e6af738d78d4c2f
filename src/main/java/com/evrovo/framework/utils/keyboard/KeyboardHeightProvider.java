/*
 * Measures the soft keyboard's height with an invisible, zero-width, full-height PopupWindow shown
 * over the activity's content view; the popup's visible display frame shrinks when the keyboard
 * opens. The first layout pass records the frame's bottom as a baseline. Layout passes then go
 * through handleOnGlobalLayout, which computes the height and reports it with the orientation to
 * every observer in observerList. start must be called once the content view is attached to a
 * window. After close the observer list is null, so the add, remove and clear methods must not be
 * called.
 */
package com.evrovo.framework.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evrovo.framework.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "sample_KeyboardHeightProvider";

    /** 上下文对象 */
    private Activity activity;

    /** 该监听事件可以用来监听键盘高度发生改变信息 */
    private List<KeyboardHeightObserver> observerList;

    /** 兼容竖屏下键盘高度 */
    private int keyboardPortraitHeight;
    /** 兼容横屏下键盘高度 */
    private int keyboardLandscapeHeight;

    /** 该弹出视图可以监听到其指向的 Window 被遮挡时，其距离软键盘上方的距离 */
    private View popupView;
    /** 该 View 为弹出视图的附上的 View */
    private View parentView;

    /** 初始化默认值 */
    private int bottom = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);
        //键盘推上去适配
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        observerList = new ArrayList<>();
        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering anything, while the full height lets its frame
        // span the screen vertically.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // This listener removes itself after its first call, so the baseline is taken once per
        // instance. close resets bottom to 0, and the guard below then suppresses every report
        // even if start is called again.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    //初始化预设Bottom Height
                    @Override
                    public void onGlobalLayout() {
                        if (popupView != null) {
                            popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Rect rect = new Rect();
                            popupView.getWindowVisibleDisplayFrame(rect);
                            bottom = rect.bottom;
                        }

                    }
                });
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (popupView != null) {
                            // A bottom under 10 means no baseline has been recorded yet.
                            if (bottom < 10) {
                                return;
                            }
                            handleOnGlobalLayout();
                        }
                    }
                });
    }

    /**
     * 开始监听键盘事件
     */
    public void start() {
        // Without a window token the popup cannot be shown, so a call made before the content view
        // is attached does nothing and must be repeated later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 关闭键盘事件监听
     */
    public void close() {
        observerList = null;
        try {
            this.bottom = 0;
            dismiss();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 增加一个键盘事件监听Item
     *
     * @param observer
     */
    public void addKeyboardHeightObserver(KeyboardHeightObserver observer) {
        if (observer == null) { return; }
        // Duplicates are not checked, so an observer added twice is notified twice per change.
        observerList.add(observer);
    }

    /**
     * 移除一个键盘事件监听Item
     *
     * @param observer
     */
    public void removeKeyboardHeightObserver(KeyboardHeightObserver observer) {
        observerList.remove(observer);
    }

    /**
     * 清空键盘事件监听Item
     */
    public void clearObserver() {
        observerList.clear();
    }


    // #. inner method
    /**
     * 获取当前设备屏幕的方向
     *
     * @return
     */
    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * 处理全局布局
     */
    private void handleOnGlobalLayout() {
        // screen height - (user app height + status + nav) ..... keyboard height = keyboard height
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        //计算键盘高度
        int keyboardHeight;
        // Landscape measures from the display height instead of the baseline. Example: a display
        // height of 1080 and a visible bottom of 600 give 480 in landscape; in portrait a baseline
        // of 2200 and a visible bottom of 1400 give 800.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            keyboardHeight = screenSize.y - rect.bottom;
        } else {
            keyboardHeight = bottom - rect.bottom;
        }
        // Zero is reported as is; a negative result, when the frame bottom exceeds the reference,
        // falls into the orientation branches and is stored and reported unchanged.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.keyboardPortraitHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
        } else {
            this.keyboardLandscapeHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observerList == null) {
            return;
        }
        // The list is iterated directly, so an observer must not add or remove observers from
        // inside its callback.
        for (KeyboardHeightObserver observer : observerList) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

}
