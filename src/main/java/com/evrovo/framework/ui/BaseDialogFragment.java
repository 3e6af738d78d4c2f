/*
 * Base class for dialog fragments built from a subclass layout that also act as an MVP view for
 * loading indicators and toasts. onCreate keeps the host activity, and onCreateView inflates the
 * layout and sets title, animation, cancelability and key handling. onViewCreated passes the root
 * to initViewsAndEvents, and onStart sizes the window. onActivityCreated and the first visible
 * hint share initPrepare, which calls onFirstUserVisible only on its second call. onDestroy runs
 * detoryViewAndThing and sets isDelete, which closeDialog checks before it removes the fragment.
 */
package com.evrovo.framework.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 对话框基类
 */
public abstract class BaseDialogFragment<T extends BasePresenter> extends DialogFragment implements View.OnClickListener, BaseView {

    /**
     * 上下文
     */
    public Activity mActivity;

    /**
     * Root view built in onCreateView; $ and its typed getters search inside it, so they need
     * onCreateView to have run first.
     */
    public View mLayout;

    /**
     * presenter
     */
    public T mPresenter;

    private View emptyView;

    /**
     * Set in onDestroy after detoryViewAndThing; once true, closeDialog only logs instead of
     * dismissing or removing.
     */
    protected boolean isDelete;


    /**
     * 是否已准备好
     */
    private boolean isPrepared = false;

    /**
     * 是否第一次可见
     */
    private boolean isFirstVisible = true;

    /**
     * 是否第一次不可见
     */
    private boolean isFirstInvisible = true;

    /**
     * Cache for $, keyed by view ID; nothing here clears it, so entries last for the life of this
     * instance.
     */
    private Map<Integer, View> baseViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout ID skips the title, animation and cancelable setup and falls back to
        // DialogFragment's own view.
        if (getContentViewLayoutID() != 0) {
            // Inflating with a null parent means the layout_ attributes on the layout's root are
            // not applied; the window size is set by setDialogWidth instead.
            mLayout = inflater.inflate(getContentViewLayoutID(), null);
            if (!isShowTitle())
                getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
            if (getDialog().getWindow() != null)
                getDialog().getWindow().getAttributes().windowAnimations = getDialogAnim();
            // Passes the overridable isCancelable, which returns false here, so dialogs are not
            // cancelable unless a subclass overrides it.
            setCancelable(isCancelable());
        } else {
            mLayout = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Installed whatever the layout ID. Back is consumed and goes to closeDialog, Menu is
        // consumed with no action, and any other key returns false so default handling goes on.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                } else
                    return keyCode == KeyEvent.KEYCODE_MENU;
            }
        });

        return mLayout;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onCurrentAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view);
    }

    protected abstract void initViewsAndEvents(View mLayout);

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the size is applied to the dialog window that
        // DialogFragment has set up by then.
        setDialogWidth();
    }

    //设置背景为透明
    protected void setBackgroundTranslucent() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }


    public void setDialogWidth() {
        Dialog mDialog = getDialog();
        // Width is FitUtils.getRealSize(320.0) and height wraps the content; getDialog() must not
        // be null when this is called.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(FitUtils.getRealSize(320.0),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * The first call only sets isPrepared and the second calls onFirstUserVisible. For example,
     * onActivityCreated followed by setUserVisibleHint(true) fires it on the hint. If no true hint
     * ever arrives, it never fires. Once isPrepared is true, any later call fires it again.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first true goes to initPrepare and later ones to onUserVisible; the first false goes
        // to the empty onFirstUserInvisible and later ones to onUserInvisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    protected void onCurrentAttach(Context mContext) {
    }


    protected abstract void onFirstUserVisible();

    private void onFirstUserInvisible() {
    }

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before isDelete is set and before the framework destroy.
        detoryViewAndThing();
        isDelete = true;
        super.onDestroy();
    }


    protected abstract void detoryViewAndThing();


    protected abstract int getContentViewLayoutID();


    @Override
    public void onClick(View view) {
    }


    @Override
    public boolean isCancelable() {
        // Read once in onCreateView through setCancelable; a subclass returns true here to make
        // the dialog cancelable.
        return false;
    }


    public boolean isShowTitle() {
        return false;
    }


    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, false, null);
    }

    public void gotoActivity(Class<?> cls, boolean finish) {
        gotoActivity(cls, finish, null);
    }

    /**
     * Builds an explicit intent from mActivity and adds the extras only when a bundle is given.
     * When finish is true, it finishes the host activity right after starting the new one.
     */
    public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        if (finish) {
            mActivity.finish();
        }
    }

    @SuppressWarnings({"unchecked"})
    protected <T extends View> T $(@IdRes int id) {
        // A miss searches mLayout and stores the result even when it is null; a null entry reads
        // as a miss, so the search repeats. The cast is unchecked, so a wrong type fails with
        // ClassCastException where the caller assigns it.
        View view = baseViews.get(id);
        if (view == null) {
            view = mLayout.findViewById(id);
            baseViews.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return $(id);
    }

    public Button getButton(int id) {
        return $(id);
    }

    public ImageView getImageView(int id) {
        return $(id);
    }

    public ImageButton getImageButton(int id) {
        return $(id);
    }

    public EditText getEditText(int id) {
        return $(id);
    }

    public String getEditTextValue(int id) {
        EditText text = $(id);
        return text.getText().toString();
    }

    public LinearLayout getLinearLayout(int id) {
        return $(id);
    }

    public RecyclerView getRecyclerView(int id) {
        return $(id);
    }

    public MRecyclerView getMRecyclerView(int id) {
        return $(id);
    }

    public MyRecyclerView getMyRecyclerView(int id) {
        return $(id);
    }

    public RadioButton getRadioButton(int id) {
        return $(id);
    }

    @Override
    public void showLoading(int resId) {
        Common.showWait(mActivity, getResources().getString(resId));
    }

    @Override
    public void showLoading(String msg) {
        Common.showWait(mActivity, msg);
    }

    @Override
    public void showLoading(String msg, int showTime) {
        Common.showWait(mActivity, msg, showTime);
    }

    @Override
    public void showLoading() {
        Common.showWait(mActivity);
    }

    @Override
    public void hideLoading() {
        Common.hideWait();
    }

    @Override
    public void showToast(String msg) {
        Utils.showShortToast(msg);
    }

    @Override
    public void showNetErrorToast(String msg) {
        Utils.showErrorToast(msg);
    }

    /**
     * 显示一个Dialog
     *
     * @param fragmentActivity
     * @param dialogFragment
     */
    public void showDialog(Activity fragmentActivity, DialogFragment dialogFragment) {
        // Returns silently when the activity is null, finishing or not a FragmentActivity. The
        // dialog is added only when no fragment is found under its current tag, so a repeat call
        // does not stack a duplicate.
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            if (fragmentActivity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) fragmentActivity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag(dialogFragment.getTag());
                if (prev == null) {
                    // Adding without a container shows the fragment as a dialog.
                    // commitAllowingStateLoss lets the add run after the activity has saved its
                    // state, but then the add is not restored.
                    ft.add(dialogFragment, dialogFragment.getTag());
                    //防止异步引发的异常
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    public void closeDialog() {
        // After onDestroy only a log line is written. With no activity, or one that is finishing,
        // it dismisses directly; otherwise it removes this fragment in a transaction. Any
        // throwable from either path is logged, not rethrown.
        if (!isDelete) {
            try {
                if (getActivity() == null || getActivity().isFinishing()) {
                    dismiss();
                } else {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(this);
                    //防止异步引发的异常
                    ft.commitAllowingStateLoss();

                }
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }

        } else {
            LogUtils.e("dialog 已关闭");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void setData(Object data) {

    }

    protected int getMaxDialogWidth() {
        // Takes 85 percent of the shorter screen side: 1080 by 2340 gives 1080 times 0.85, which
        // is 918. setDialogWidth does not use it.
        return (int) (Math.min(DeviceUtil.getScreenWidth(getContext()), DeviceUtil.getScreenHeight(getContext())) * 0.85f);
    }
}
