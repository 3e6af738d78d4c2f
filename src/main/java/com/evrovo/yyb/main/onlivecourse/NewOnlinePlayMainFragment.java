/*
 * Hosts a two-page pager that cannot be swiped: page 0 is an OnlinePlaySelectFragment and page 1
 * is an OnlineClassFragment, with two header tabs whose look follows the active page. Tab taps go
 * through changePage, and page changes from the pager go through onPageSelected; both update
 * currentPage and apply the same bold/21 versus normal/18 styling. On first visibility it builds a
 * nine-entry grade list and restores or seeds the stored grade under "newonline" through setGrade.
 * It may also show a coupon dialog, at most once for each day string. The grade menu saves the
 * picked value and asks the select page to refresh, and onUserVisible triggers that refresh no
 * more than once every 10 seconds.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.choosebook.SwitchMenuAdapter;
import com.evrovo.choosebook.SwitchMenuItem;
import com.evrovo.common.AppManager;
import com.evrovo.common.CouponInfo;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.message.CouponDialog;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is only assigned in initViewsAndEvents, so it is null before the view has been set
 * up.
 */
public class NewOnlinePlayMainFragment extends BaseFragment<LivePresenter> {


    /**
     * Takes no arguments; all state is built later in the lifecycle callbacks.
     */
    public static NewOnlinePlayMainFragment newInstance() {
        return new NewOnlinePlayMainFragment();
    }



    NoScrollViewPager mViewPager;
    BaseTabFragmentAdapter mAdapter;
    private View modelMessage;

    /**
     * Index equals pager position, so index 0 must stay the select page, because onPageSelected
     * and changePage style position 0 as the select tab.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    OnlineClassFragment onlineClassFragment ;
    OnlinePlaySelectFragment onlinePlaySelectFragment;
    private MessagePresenter messagePresenter;
    /**
     * Mirrors the pager position; changePage uses it to do nothing when the already active tab is
     * tapped again.
     */
    private int currentPage;

    private TextView tvSelectClass;
    private TextView tvAttendClass;

    private View selectClassBg;
    private View attendClassBg;

    private TextView tvGradeName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_online_play_main_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rooView) {
        mPresenter = new LivePresenter(this);

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        modelMessage = $(R.id.model_message);

        tvGradeName = (TextView) $(R.id.tv_grade_name);
        selectClassBg = $(R.id.select_class_bg);
        attendClassBg = $(R.id.attend_class_bg);
        tvSelectClass = getTextView(R.id.tv_select_class);
        tvAttendClass = getTextView(R.id.tv_attend_class);
        mMenuRecyclerView = getMRecyclerView(R.id.recyclerview_menu);
        // All five click targets route to onClick below through this fragment.
        $(R.id.ll_select_grade).setOnClickListener(this);
        $(R.id.menu_box).setOnClickListener(this);
        $(R.id.message_box).setOnClickListener(this);
        $(R.id.fl_selct_class).setOnClickListener(this);
        $(R.id.fl_attend_class).setOnClickListener(this);


        // The initial styling matches page 0 because the pager starts at position 0. The same
        // block is repeated in onPageSelected and changePage, so a change to the tab look has to
        // be made in all three places.
        currentPage = 0;
        selectClassBg.setVisibility(View.VISIBLE);
        attendClassBg.setVisibility(View.GONE);
        tvSelectClass.setTextSize(21);
        tvSelectClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
        tvSelectClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvAttendClass.setTextSize(18);
        tvAttendClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray2));
        tvAttendClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        onlinePlaySelectFragment = OnlinePlaySelectFragment.newInstance();
        // The arguments "8" and "mySchedule.html" are passed as they stand to the class page.
        onlineClassFragment = OnlineClassFragment.newInstance("8","mySchedule.html");
        mFragment.add(onlinePlaySelectFragment);
        mFragment.add(onlineClassFragment);

        // The child fragment manager nests both pages in this fragment's lifecycle; the third
        // argument is passed as null.
        mAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getActivity(), null);
        mAdapter.setsFragments(mFragment);

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in sync when the page changes without going through
                // changePage; any position other than 0 is styled as the attend tab.
                currentPage = position;
                if(position == 0){
                    selectClassBg.setVisibility(View.VISIBLE);
                    attendClassBg.setVisibility(View.GONE);
                    tvSelectClass.setTextSize(21);
                    tvSelectClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
                    tvSelectClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvAttendClass.setTextSize(18);
                    tvAttendClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray2));
                    tvAttendClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                }else{
                    selectClassBg.setVisibility(View.GONE);
                    attendClassBg.setVisibility(View.VISIBLE);
                    tvSelectClass.setTextSize(18);
                    tvSelectClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray2));
                    tvSelectClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvAttendClass.setTextSize(21);
                    tvAttendClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textPrimary));
                    tvAttendClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onFirstUserVisible() {
        // gradeList stays null until this runs, and both setGrade and showMenu read it.
        gradeList = new ArrayList<>();

        // Each item pairs a display key with a stored value. The values ("oneGrade" … "nineGrade")
        // are what get saved under "newonline" and matched against the user's grade id.
        gradeList.add(new SwitchMenuItem().setKey("一年级").setValue("oneGrade"));
        gradeList.add(new SwitchMenuItem().setKey("二年级").setValue("twoGrade"));
        gradeList.add(new SwitchMenuItem().setKey("三年级").setValue("threeGrade"));
        gradeList.add(new SwitchMenuItem().setKey("四年级").setValue("fourGrade"));
        gradeList.add(new SwitchMenuItem().setKey("五年级").setValue("fiveGrade"));
        gradeList.add(new SwitchMenuItem().setKey("六年级").setValue("sixGrade"));
        gradeList.add(new SwitchMenuItem().setKey("七年级").setValue("sevenGrade"));
        gradeList.add(new SwitchMenuItem().setKey("八年级").setValue("eightGrade"));
        gradeList.add(new SwitchMenuItem().setKey("九年级").setValue("nineGrade"));

        // Must run after the list is filled, because setGrade does nothing when gradeList is null
        // or empty.
        setGrade("newonline");

        loadOnlineCoupon();

    }

    @Override
    protected void onUserVisible() {
        // Null when the host activity failed the cast in onAttach.
        if(iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
        // refreshTime starts at 0, so the first visible call always refreshes. After that, calls
        // closer than 10 000 ms are skipped: visible at t, again at t+4 s skips, and at t+12 s
        // refreshes and resets the timer.
        if(System.currentTimeMillis() - refreshTime > 10000 && onlinePlaySelectFragment != null) {
            refreshTime = System.currentTimeMillis();
            onlinePlaySelectFragment.checkNeedRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_selct_class:
                changePage(0);
                break;
            case R.id.fl_attend_class:
                changePage(1);
                break;
            case R.id.menu_box:
                // Tapping the box itself flips its visibility, so a visible menu is hidden.
                $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_select_grade:
                // Flips the menu box and rebuilds the menu adapter on every tap, including the tap
                // that hides it.
                $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                showMenu();
                break;
            case R.id.message_box:
                // Reports the click event before opening the message list.
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "消息中心");
                startActivity(MessageListActivity.newIntent(getActivity()));
                break;
        }
    }

    private SwitchMenuAdapter mMenuAdapter;
    private MRecyclerView mMenuRecyclerView;
    private List<SwitchMenuItem> gradeList;
    /**
     * -1 means no row is selected; set by setGrade or by a menu pick and handed to each new menu
     * adapter as its current position.
     */
    private int seleGrade = -1;

    private IMainActivityInteface iMainActivityInteface;

    private void showMenu(){

        if(gradeList != null && !gradeList.isEmpty()){


        }

        // A fresh adapter is built on each call, so the highlighted row comes from seleGrade
        // rather than from any earlier adapter.
        mMenuAdapter = new SwitchMenuAdapter(getActivity(), gradeList);
        mMenuRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // seleGrade and the stored "newonline" value are updated even when the same row is
                // tapped again; the early return below only skips the label update and the
                // refresh.
                seleGrade = position;

                Utils.putValue(BaseApp.getInstance(), "newonline", gradeList.get(position).getValue());

                $(R.id.menu_box).setVisibility(View.GONE);
                // The adapter's current position was set from seleGrade when the menu was built,
                // so this detects a tap on the already chosen grade.
                if (position == mMenuAdapter.getCurrentPosition()) {
                    return;
                }

                tvGradeName.setText(gradeList.get(position).getKey());
                mMenuAdapter.setCurrentPosition(position);
                mMenuAdapter.notifyDataSetChanged();

                // Only a real grade change reaches here, and it asks the select page to check
                // whether it needs a refresh.
                onlinePlaySelectFragment.checkNeedRefresh();
            }
        });

        mMenuAdapter.setCurrentPosition(seleGrade);
        mMenuRecyclerView.setAdapter(mMenuAdapter);
    }

    private long refreshTime = 0L;


    /**
     * Picks the grade to show. If a value is stored under gr, the row with that value supplies the
     * label and seleGrade, and "newonlineMore" is seeded only if it is empty. Otherwise the user's
     * grade id is used, or "threeGrade" when that id is empty, and it is written to both keys.
     * Example: stored "fiveGrade" matches index 4, so seleGrade = 4 and the label becomes that
     * row's key.
     */
    private void setGrade(String gr) {
        if (gradeList != null && gradeList.size() > 0) {
            if (!TextUtils.isEmpty(Utils.getValue(BaseApp.getInstance(), gr, ""))) {
                for (int i = 0; i < gradeList.size(); i++) {
                    if (gradeList.get(i).getValue().equals(Utils.getValue(BaseApp.getInstance(), gr, ""))) {
                        tvGradeName.setText(gradeList.get(i).getKey());
                        gradeList.get(i).setChecked(true);
                        seleGrade = i;
                        if(TextUtils.isEmpty(Utils.getValue(BaseApp.getInstance(), "newonlineMore", ""))){
                            Utils.putValue(BaseApp.getInstance(), "newonlineMore", gradeList.get(i).getValue());
                        }

                    }
                    gradeList.get(i).setChecked(false);
                }
            } else {
                String userGrade;
                if (TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId())) {
                    userGrade = "threeGrade";
                } else {
                    userGrade = GloableParams.getCurrUser().getGradeId();
                }
                if (!TextUtils.isEmpty(userGrade)) {
                    for (int i = 0; i < gradeList.size(); i++) {
                        // If the user's grade id matches none of the nine values, nothing is
                        // stored and seleGrade stays -1.
                        if (gradeList.get(i).getValue().equals(userGrade)) {
                            Utils.putValue(BaseApp.getInstance(), "newonline", userGrade);
                            Utils.putValue(BaseApp.getInstance(), "newonlineMore", userGrade);
                            tvGradeName.setText(gradeList.get(i).getKey());
                            gradeList.get(i).setChecked(true);
                            seleGrade = i;
                        }
                        gradeList.get(i).setChecked(false);
                    }
                } else {
                    for (int i = 0; i < gradeList.size(); i++) {
                        if ("threeGrade".equals(gradeList.get(i).getValue())) {
                            Utils.putValue(BaseApp.getInstance(), "newonline", "threeGrade");
                            Utils.putValue(BaseApp.getInstance(), "newonlineMore", "threeGrade");
                            tvGradeName.setText(gradeList.get(i).getKey());
                            gradeList.get(i).setChecked(true);
                            seleGrade = i;
                        }
                        gradeList.get(i).setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Tab-tap path: it moves the pager and restyles the tabs, and currentPage is set here as well
     * as in onPageSelected.
     */
    private void changePage(int i) {
        if(currentPage != i){
            mViewPager.setCurrentItem(i);
            currentPage = i;
            if(currentPage == 0){
                selectClassBg.setVisibility(View.VISIBLE);
                attendClassBg.setVisibility(View.GONE);
                tvSelectClass.setTextSize(21);
                tvSelectClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
                tvSelectClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvAttendClass.setTextSize(18);
                tvAttendClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray2));
                tvAttendClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }else{
                selectClassBg.setVisibility(View.GONE);
                attendClassBg.setVisibility(View.VISIBLE);
                tvSelectClass.setTextSize(18);
                tvSelectClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray2));
                tvSelectClass.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAttendClass.setTextSize(21);
                tvAttendClass.setTextColor(ContextCompat.getColor(getActivity(), R.color.textPrimary));
                tvAttendClass.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    private void loadOnlineCoupon() {
        // Holds the day string saved the last time a coupon dialog was shown; empty if no coupon
        // has been shown yet.
        String px = Utils.getValue(mActivity,"online_coupon","");
        String time = null;
        try {
            // If formatting throws, time stays null, so a non-empty stored value can never equal
            // it and the request below is still sent.
            time = Utils.longToString(System.currentTimeMillis(), "yyyy-dd-MM");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reduces to: nothing is stored yet, or the stored day string differs from today's.
        if(TextUtils.isEmpty(px) || !TextUtils.isEmpty(px) && !px.equals(time)) {
            // The "2" argument is passed as it stands to the coupon popup request; failures are
            // ignored in setError.
            AppManager.getInstance().popupcoupon("2", new BaseHttpViewListener<CouponInfo>() {
                @Override
                public void setSuccess(@Nullable CouponInfo coupon, @Nullable List<CouponInfo> coupons, int flag, Object... args) {
                    // Only a coupon with a non-empty id shows the dialog and records today.
                    // Without one, nothing is saved, so a later first-visibility check asks again.
                    if (coupon != null && !TextUtils.isEmpty(coupon.getId())) {
                        CouponDialog.showDialog(mActivity, coupon, new CouponDialog.CouponClickListener() {
                            @Override
                            public void onReceiveClick(String userId, String couponId) {
                                // Forwards the ids supplied by the dialog to the save call when
                                // the user takes the coupon.
                                AppManager.getInstance().savecouponuser(userId,couponId);
                            }
                        });
                        try {
                            // Saving today's string makes the check above skip the request for the
                            // rest of that day string.
                            Utils.putValue(mActivity,"online_coupon",Utils.longToString(System.currentTimeMillis(),"yyyy-dd-MM"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {

                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        try {
            // A host that does not implement the interface is only logged, and the field stays
            // null; onUserVisible checks for that.
            iMainActivityInteface = (IMainActivityInteface) context;
        }catch (Exception e){
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 获取未读消息状态
     */
    public void getMessageStatus(){
        // Created on first use and reused for later status queries.
        if(messagePresenter == null){
            messagePresenter = new MessagePresenter(this);
        }
        messagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>(){
            @Override
            public void setSuccess(@Nullable Boolean hasUnread, @Nullable List<Boolean> unreadFlags, int flag, Object... args) {
                // A null result or an error leaves the unread marker as it was; true shows it and
                // false hides it.
                if(hasUnread != null){
                    modelMessage.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {

            }
        });
    }
}
