/*
 * Keeps at most one loading dialog per process through a lazily created singleton holding a weak
 * reference to it. The showWait overloads fill in defaults, a string resource, a zero timeout and
 * a listener that clears the reference, and funnel into the synchronized four-argument version.
 * That version opens a dialog only while the reference is null, so hideWait or the listener must
 * clear it before another can appear.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.os.CountDownTimer;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingUtils {
    private static volatile LoadingUtils mInstance;
    private WeakReference<LoadingDialog> loadingDialog;

    public static LoadingUtils getImpl() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if(mInstance == null){
            synchronized (LoadingUtils.class){
                if(mInstance == null){
                    mInstance = new LoadingUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示等待弹窗
     */
    public void showWait(Activity mContext){
        showWait(mContext, R.string.loading);
    }

    /**
     * 显示等待弹窗
     */
    public void showWait(Activity mContext, int id){
        if(mContext != null) showWait(mContext, mContext.getResources().getString(id));
    }

    /**
     * 显示等待弹窗
     */
    public void showWait(Activity mContext, String content){
        showWait(mContext, content, 0);
    }

    /**
     * 显示等待弹窗
     */
    public void showWait(Activity mContext, String content , int maxTime ){
        // The default listener nulls the tracked reference when LoadingDialog calls it, so a later
        // showWait can open a new dialog.
        if(mContext != null) showWait(mContext, content, maxTime, () -> loadingDialog = null);
    }

    /**
     * 显示等待弹窗
     */
    public synchronized void showWait(Activity mContext, String content, LoadingDialog.LoadingCallbackListener listener){
        showWait(mContext, content, 5, listener);
    }

    /**
     * 显示等待弹窗
     */
    public synchronized void showWait(Activity mContext, String content , int maxTime , LoadingDialog.LoadingCallbackListener listener){
        if(loadingDialog == null && mContext != null && !mContext.isFinishing()) {
            // Time values at or below 5 are raised to 5: 0 becomes 5, while 8 is passed on
            // unchanged.
            if(maxTime > 5) {
                loadingDialog = new WeakReference<>(LoadingDialog.showDialog(content, listener, false, maxTime));
            }else {
                loadingDialog = new WeakReference<>(LoadingDialog.showDialog(content, listener, false, 5));
            }
            loadingDialog.get().showDialog(mContext, loadingDialog.get());
        }
    }

    public void hideWait() {
        // Closing waits 100 ms on a CountDownTimer; only onFinish acts, and onTick is empty.
        CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The weak reference can already be cleared by garbage collection, so get() is
                // checked before closing; the field is nulled either way, unblocking showWait.
                if (loadingDialog != null) {
                    //由于异步问题，还可能出现空指针咋整
                    if (loadingDialog.get() != null)
                        loadingDialog.get().closeDialog();
                    loadingDialog = null;
                } else {
                    LogUtils.e("loadingDialog 为空 ");
                }
            }
        };
        countDownTimer.start();
    }
}
