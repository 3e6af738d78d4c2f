/*
 * Base class for content fragments that inflate a subclass layout, wire views in
 * initViewsAndEvents and act as an MVP view for loading indicators and toasts. Each onCreateView
 * clears the view cache, inflates into the container and applies AutoSize density.
 * onActivityCreated and the first visible hint share initPrepare, so onFirstUserVisible runs on
 * whichever of the two comes second. Every hint also updates fragmentIsShow and reports a page
 * start or end to Umeng under the class's simple name. showTipsDialog shows a confirm dialog whose
 * confirm button opens the app's system settings page.
 */
package com.evrovo.framework.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSize;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {

    /**
     * 上下文
     */
    public Activity mActivity;

    public View mLayout;

    protected ActivityResultLauncher<Intent> mActivityLauncher;

    /**
     * presenter
     */
    public T mPresenter;

    private View emptyView;

    /**
     * Captured when the instance is built, as the runtime subclass's simple name; used as the
     * Umeng page name.
     */
    private String pageName = getClass().getSimpleName();

    /**
     * 是否已准备好
     */
    private boolean isPrepared = false;

    /**
     * 是否第一次可见
     */
    protected boolean isFirstVisible = true;

    /**
     * 是否第一次不可见
     */
    protected boolean isFirstInvisible = true;

    /**
     * True after the first visible hint or onUserVisible, and false after invisible hints and
     * onDestroy. Subclasses that override onUserVisible, onUserInvisible or onFirstUserInvisible
     * must call super to keep it current.
     */
    protected boolean fragmentIsShow = false;

    /**
     * 当前页面是否在显示中
     *
     * @return
     */
    public boolean isFragmentIsShow() {
        return fragmentIsShow;
    }

    /**
     * Cache for $, keyed by view ID and cleared at the start of each onCreateView, so views from a
     * previous layout are not returned.
     */
    private Map<Integer, View> baseViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseViews.clear();
        // Inflated against the container for its layout parameters but not attached; the fragment
        // manager attaches it.
        mLayout = inflater.inflate(getContentViewLayoutID(), container, false);

        setHasOptionsMenu(true);
        //设置fragment自适应方式
        try {
            // Passes the host activity, 375, and whether the current orientation is portrait. A
            // failure is only logged, and the inflated layout is still returned.
            AutoSize.autoConvertDensity(mActivity, 375, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        return mLayout;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view);
    }

    protected abstract void initViewsAndEvents(View mLayout);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * The first call sets isPrepared and the second calls onFirstUserVisible. For example,
     * onActivityCreated and then setUserVisibleHint(true) fires it on the hint, while a fragment
     * that never gets a true hint never fires it. Once isPrepared is true, every later call fires
     * it again.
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
        super.setUserVisibleHint(isVisibleToUser);
        // The first true marks the fragment shown and goes to initPrepare; later true values call
        // onUserVisible. The first false goes to onFirstUserInvisible and later ones to
        // onUserInvisible.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                fragmentIsShow = true;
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
        // Runs on every hint, including the first of each kind, so Umeng gets a page start for
        // each true and a page end for each false.
        onVisibilityChangedToUser(isVisibleToUser);
    }

    public void onVisibilityChangedToUser(boolean isVisible) {
        if (isVisible) {
            if (null != pageName) {
                Umeng.getInstance().onPageStart(pageName);
            }
        } else {
            if (null != pageName) {
                Umeng.getInstance().onPageEnd(pageName);
            }
        }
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

    protected void onCurrentAttach(Context mContext) {
    }


    protected abstract void onFirstUserVisible();

    protected void onFirstUserInvisible() {
        fragmentIsShow = false;
    }

    protected void onUserVisible() {
        fragmentIsShow = true;
    }

    protected void onUserInvisible() {
        fragmentIsShow = false;
    }

    @Override
    public void onDestroy() {
        // Here the framework destroy runs first, then the flag is cleared, then subclass cleanup.
        super.onDestroy();
        fragmentIsShow = false;
        detoryViewAndThing();
    }


    protected abstract void detoryViewAndThing();


    protected abstract int getContentViewLayoutID();

    @Override
    public void onClick(View view) {
    }


    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, false, null);
    }

    public void gotoActivity(Class<?> cls, boolean finish) {
        gotoActivity(cls, finish, null);
    }

    public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle) {
        // Explicit intent from mActivity; extras are added only for a non-null bundle, and with
        // finish true the host activity finishes right after the start.
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        if (finish) mActivity.finish();
    }

    protected void showTipsDialog(String text) {
        showTipsDialog(text, false);
    }

    /**
     * 显示提示弹框，确定后前往应用设置页
     */
    protected void showTipsDialog(String text, boolean checkPermission) {
        // Does nothing before onCreate sets mActivity.
        if (mActivity == null) {
            return;
        }
        // The ternary tests the whole or-expression. With checkPermission false, or empty text,
        // the settings prompt is added after a line break; with checkPermission true and non-empty
        // text, the text is shown unchanged. For example, showTipsDialog("x") adds the prompt,
        // while showTipsDialog("x", true) shows only "x".
        final String finalStr = !checkPermission
                || TextUtils.isEmpty(text)
                ? text + "\r\n" + "如若需要" + "\r\n" + "请单击【确定】按钮前往设置中心进行权限授权。"
                : text;
        // The title is empty, the left button cancels and the right confirms; both handlers return
        // true.
        ConfirmDialog.showDialog(mActivity, "", finalStr, "取消", "确定",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        try {
                            // Opens this app's details page in system settings; any failure,
                            // including no activity to handle the intent, is swallowed.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            //根据包名跳转到系统自带的应用程序界面
                            intent.setData(Uri.parse("package:"
                                    + getContext().getPackageName()));
                            startActivity(intent);
                        } catch (Throwable throwable) {
                        }
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
    }

    /**
     * Caches each lookup by ID; onCreateView clears the cache for each new layout. Before
     * onCreateView sets mLayout it returns null and caches nothing.
     */
    @SuppressWarnings({"unchecked"})
    protected <T extends View> T $(@IdRes int id) {
        // A cached null reads as a miss, so an ID that was not found is searched again on each
        // call.
        View view = baseViews.get(id);
        if (view == null) {
            if (mLayout != null) {
                view = mLayout.findViewById(id);
                baseViews.put(id, view);
            }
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

    public LinearLayout getLinearLayout(int id) {
        return $(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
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

    /**
     * Routes true to showLoading() and false to hideLoading().
     */
    public void isShowLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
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

    @Override
    public void setData(Object data) {
    }
}
