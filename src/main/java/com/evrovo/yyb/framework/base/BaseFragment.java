/*
 * Base class for pager fragments that inflates the subclass layout, holds back the first data
 * load, and reports page visibility to a page tracker. The lifecycle and setUserVisibleHint both
 * feed lazyLoad, which runs loadData only from its second call onward. Later visibility changes go
 * to the onFragmentVisible and onFragmentInvisible hooks instead. View lookups go through a
 * per-hierarchy id cache, and an empty-state view can be attached beside a list; both are dropped
 * in onDestroyView so a recreated view starts fresh. The BaseView toast and point-reward calls
 * forward to helpers, using the host activity captured in onCreate.
 */
package com.evrovo.yyb.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.track.PageTrackManager;
import com.evrovo.yyb.framework.widget.MyRecyclerView;
import com.evrovo.yyb.framework.widget.rview.MRecyclerView;
import com.evrovo.yyb.point.model.PointRuleEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：Fragment基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {
    public View rootView;
    /**
     * Captured once in onCreate and used for toasts, for inflating the empty view and for sending
     * broadcasts, so it is null before onCreate runs.
     */
    public Activity activity;

    /**
     * Becomes true on the first lazyLoad call; once it is true, every lazyLoad call runs loadData.
     */
    private boolean isDataLoaded = false;
    /**
     * These two flags separate the first visibility hint from later ones: the first true hint goes
     * to lazyLoad and the first false hint goes to onFirstHidden, not to the regular hooks.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstHidden = true;
    /**
     * Maps view ids to views found under rootView. It is only valid for the current view
     * hierarchy, which is why onDestroyView clears it.
     */
    private Map<Integer, View> viewCache = new HashMap<>();
    /**
     * Inflated once per view hierarchy, on the first showEmptyViewFull call. Later calls only
     * change its text, icon and click listener.
     */
    private View emptyView;
    /**
     * Name reported to PageTrackManager on page start and end; it is the runtime subclass name, so
     * each subclass is tracked on its own.
     */
    private String pageTag = getClass().getSimpleName();

    public T presenter;

    @Override
    public void handleResult(Object obj) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(true);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Inflating with a null parent means the inflater does not apply the layout root's own
            // layout_ attributes; a layout id of 0 falls back to the default Fragment view.
            rootView = inflater.inflate(getLayoutId(), null, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        c(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is one of the two triggers lazyLoad waits for; the other is the first true
        // visibility hint, and whichever arrives second runs loadData.
        lazyLoad();
    }

    /**
     * 第一次调用只做标记，第二次调用时才加载数据
     */
    private synchronized void lazyLoad() {
        // For example, in a ViewPager the first setUserVisibleHint(true) can arrive before
        // onActivityCreated: that call only sets the flag, and onActivityCreated then loads. The
        // method is synchronized so the check and the flag update happen together.
        if (isDataLoaded) {
            loadData();
        } else {
            isDataLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                // Later true hints skip lazyLoad, so loadData is not repeated each time the user
                // returns to the page.
                onFragmentVisible();
            }
        } else {
            if (isFirstHidden) {
                isFirstHidden = false;
                onFirstHidden();
            } else {
                onFragmentInvisible();
            }
        }
        // Runs after the hook for every hint, so page tracking sees each show and each hide.
        setUserLeaveHint(isVisibleToUser);
    }

    /**
     * Starts tracking the page when the argument is true and ends it when false, so true here
     * means visible.
     */
    public void setUserLeaveHint(boolean isLeaveHint) {
        if (isLeaveHint) {
            // 页面存在，页面可见
            if (pageTag != null) {
                PageTrackManager.getInstance().onPageStart(pageTag);
                Log.i("UmengPageTrack", pageTag + " - display - ");
            }
        } else {
            // 页面存在，页面不可见
            if (pageTag != null) {
                PageTrackManager.getInstance().onPageEnd(pageTag);
                Log.w("UmengPageTrack", pageTag + " - hidden - ");
            }
        }
    }

    /**
     * 获取布局ID
     *
     * @return id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图控件
     *
     * @param view —
     */
    protected abstract void initViews(View view);

    /**
     * 加载数据（懒加载）
     */
    protected abstract void loadData();

    /**
     * 首次设置为不可见
     */
    private void onFirstHidden() {

    }

    /**
     * Fragment再次可见时调用
     */
    protected abstract void onFragmentVisible();

    /**
     * Fragment再次不可见时调用，如需要暂停某些操作，可以实现此方法
     */
    protected abstract void onFragmentInvisible();

    @Override
    public void onDestroyView() {
        // Subclass cleanup runs first, while cached views and the empty view can still be reached.
        // They are then dropped so the next onCreateView does not hand out views from the
        // destroyed hierarchy.
        onViewDestroyed();
        viewCache.clear();
        emptyView = null;
        super.onDestroyView();
    }

    /**
     * View被销毁时，如需做一些处理，可以实现此方法
     */
    protected abstract void onViewDestroyed();

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up an id once under rootView and reuses the result. A null result is stored, but
     * because get then returns null it is looked up again on the next call. Needs rootView, so
     * call it only after onCreateView. The cast is unchecked, so a wrong target type fails at the
     * caller's assignment with ClassCastException.
     */
    protected <T extends View> T findViewCached(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = rootView.findViewById(resId);
            viewCache.put(resId, view);
        }
        return (T) view;
    }

    public TextView findTextView(int resid) {
        return (TextView) findViewCached(resid);
    }

    public Button findButton(int resid) {
        return (Button) findViewCached(resid);
    }

    public ImageView findImageView(int resid) {
        return (ImageView) findViewCached(resid);
    }

    public LinearLayout findLinearLayout(int resid) {
        return (LinearLayout) findViewCached(resid);
    }

    public RelativeLayout findRelativeLayout(int resid) {
        return (RelativeLayout) findViewCached(resid);
    }

    public MyRecyclerView findRecyclerView(int resid) {
        return (MyRecyclerView) findViewCached(resid);
    }

    public MRecyclerView findMRecyclerView(int resid) {
        return (MRecyclerView) findViewCached(resid);
    }

    /**
     * 显示/隐藏空视图
     *
     * @param view             ListView，RecyclerView等
     * @param emptyViewGroup   若传递view时该值为null，通过view的父View来挂载空视图
     */
    public void showEmptyView(ViewGroup view, ViewGroup emptyViewGroup) {
        // Uses the default no-data text and icon, with no click listener.
        showEmptyViewFull(view, emptyViewGroup, "没有数据", R.drawable.icon_no_data, null);
    }

    public void showEmptyViewWithText(ViewGroup view, String noDataText, ViewGroup emptyViewGroup) {
        showEmptyViewFull(view, emptyViewGroup, noDataText, R.drawable.icon_no_data, null);
    }

    /**
     * A null view returns with nothing changed. On the first call for each view hierarchy the view
     * is inflated and attached. After that, the view and emptyViewGroup arguments are ignored and only the text,
     * icon and listener are updated.
     */
    public void showEmptyViewFull(ViewGroup view, ViewGroup emptyViewGroup, String noDataText, @DrawableRes int iconNoDataRes, View.OnClickListener onClickListener) {
        if (view == null) {
            return;
        }
        if (emptyView == null) {
            // Inflated with no parent; it is attached below, either to emptyViewGroup or to the
            // list's own parent.
            emptyView = activity.getLayoutInflater().inflate(R.layout.view_list_empty, null);
            TextView noDataTxt = (TextView) emptyView.findViewById(R.id.no_data_title);
            noDataTxt.setText(noDataText);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.no_data_image);
            imageView.setImageResource(iconNoDataRes);
            // Starts hidden; for a ListView, setEmptyView then shows it only while the adapter is
            // empty.
            emptyView.setVisibility(View.GONE);
            if (onClickListener != null) {
                emptyView.setOnClickListener(onClickListener);
            }
            if (emptyViewGroup != null) {
                emptyViewGroup.addView(emptyView);
            } else {
                // Falls back to the list's parent, using MATCH_PARENT size and centered gravity;
                // if that parent is not a ViewGroup, the empty view stays unattached.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    emptyViewGroup = (ViewGroup) parent;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    emptyViewGroup.addView(emptyView, layoutParams);
                }
            }
            if (view instanceof ListView) {
                if (emptyViewGroup != null && emptyView.getParent() == null) {
                    emptyViewGroup.addView(emptyView);
                }
                ((ListView) view).setEmptyView(emptyView);
            } else if (view instanceof MyRecyclerView) {
                ((MyRecyclerView) view).setEmptyView(emptyView);
            }
        } else {
            TextView noDataTxt = (TextView) emptyView.findViewById(R.id.no_data_title);
            noDataTxt.setText(noDataText);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.no_data_image);
            imageView.setImageResource(iconNoDataRes);
            // On reuse, a null listener turns clicks off but leaves any earlier listener set on
            // the view.
            if (onClickListener != null) {
                emptyView.setClickable(true);
                emptyView.setOnClickListener(onClickListener);
            } else {
                emptyView.setClickable(false);
            }
        }

    }

    @Override
    public void showToastResId(int resId) {
        AppHelper.showToast(this.activity, getResources().getString(resId));
    }

    @Override
    public void showToast(String s) {
        AppHelper.showToast(this.activity, s);
    }


    @Override
    public void showErrorToast() {
        AppHelper.showErrorToast(this.activity);
    }

    @Override
    public void dismissToast() {
        AppHelper.dismissToast();
    }

    @Override
    public void showCenterToast(String msg) {
        AppUtils.showCenterToast(activity, msg);
    }

    @Override
    public void showPointReward(PointRuleEnum pointRule, int point) {
        // Sign-in rewards get no toast here, and other rules get one only when points are
        // positive; for example, eSignInDay with 5 points, or any rule with 0 points, shows
        // nothing. The refresh broadcast is sent in every case, so its listeners reload the point
        // total.
        if (!pointRule.getKey().equals(PointRuleEnum.eSignInDay.getKey())) {
            if (point > 0)
                AppUtils.showIconToast(activity, R.drawable.icon_coins, "获得" + point + "积分");
        }
        Intent intent = new Intent();
        intent.setAction("RECEIVER_REFRESH_POINT");
        activity.sendBroadcast(intent);
    }
}
