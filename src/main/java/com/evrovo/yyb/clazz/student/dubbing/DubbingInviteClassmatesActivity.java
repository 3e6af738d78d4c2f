/*
 * Lets a student invite classmates to a dubbing by splitting the selected class's members into a
 * not-invited tab and an invited tab. initData reads the launch extras, builds two
 * DubbingClassmateFragment pages and asks the presenter for the class's members. onSuccess turns a
 * member-list result into a second request for invited user ids, then sorts the members and hands
 * each list to its fragment. Picking another class in the spinner replaces mClazzId and starts the
 * chain again, and any result tagged with a different class id is dropped. updateMemberTotal
 * rewrites the count in a tab title.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingClassmateFragment;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DubbingInviteClassmatesActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {

    private TextView mSelectClassBtn;
    private TabLayout mInviteTabLayout;
    private ViewPager mInviteViewPager;

    /**
     * The class whose members are shown. Every presenter callback compares its second key against
     * this field, so it must be updated before the new request is sent.
     */
    private String mDubbingId;
    private String mClazzId;
    private List<ClazzInfoBean> mClazzInfoList;

    /**
     * Members of the current class minus the current user. It is filled by the member-list
     * response and read later by the invited-id response, so the two requests must complete in
     * that order.
     */
    private List<NewStudentClassMemberListBean.ListEntity> mClassMemberInfoList;
    private List<String> mInviteUserIdList;

    private DubbingClassmateFragment mNotInvitedFragment;
    private DubbingClassmateFragment mInvitedFragment;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    /**
     * cooperate_type is derived here: a null or empty initiatorDubbingId gives "1", any other
     * value gives "2". Because of the cast, clazzInfoList must be an ArrayList of Parcelable items
     * or null.
     */
    public static Intent newIntent(Context context, String dubbingId,
                                   String dubbingResId, String initiatorDubbingId, String videoName,
                                   String clazzId, String clazzFullName, List<ClazzInfoBean> clazzInfoList) {
        Intent i = new Intent(context, DubbingInviteClassmatesActivity.class);
        // NEW_TASK allows the intent to be started from a Context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("dubbing_id", dubbingId);
        i.putExtra("dubbing_res_id", dubbingResId);
        i.putExtra("initiator_dubbing_id", initiatorDubbingId);
        i.putExtra("cooperate_type", TextUtils.isEmpty(initiatorDubbingId) ? "1" : "2");
        i.putExtra("video_name", videoName);
        i.putExtra("clazz_id", clazzId);
        i.putExtra("clazz_full_name", clazzFullName);
        i.putParcelableArrayListExtra("clazz_info_list", (ArrayList<? extends Parcelable>) clazzInfoList);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_invite_classmates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text matches the white bar colour returned by getBarColor.
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mSelectClassBtn = findViewById(R.id.select_class_btn);
        mSelectClassBtn.setOnClickListener(this);
        mInviteTabLayout = findViewById(R.id.invite_tab_layout);
        mInviteViewPager = findViewById(R.id.invite_view_pager);
        // These two listeners keep the pager and the tabs in step in both directions: swiping
        // selects the tab, and tapping a tab moves the pager.
        mInviteViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mInviteTabLayout));
        mInviteTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mInviteViewPager));
    }

    @Override
    protected void initData() {
        mPresenter = new DubbingPresenter(this);
        mDubbingId = getIntent().getStringExtra("dubbing_id");
        mClazzId = getIntent().getStringExtra("clazz_id");
        mClazzInfoList = getIntent().getParcelableArrayListExtra("clazz_info_list");
        mSelectClassBtn.setText(getIntent().getStringExtra("clazz_full_name"));
        // The fragments are built before any request is sent, so callbacks find them non-null, and
        // they need mDubbingId and mClazzId, which are read just above.
        addInviteFragments();
        // With no class id nothing is requested, and both tabs stay empty until a class is picked.
        if (!TextUtils.isEmpty(mClazzId)) mPresenter.loadMemberByStudent(mClazzId);
    }

    private void addInviteFragments() {
        String videoName = getIntent().getStringExtra("video_name");
        List<String> titles = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        String dubbingResId = getIntent().getStringExtra("dubbing_res_id");
        String initiatorDubbingId = getIntent().getStringExtra("initiator_dubbing_id");
        String cooperateType = getIntent().getStringExtra("cooperate_type");
        // Type 1 is the not-invited page at position 0 and type 2 the invited page at position 1,
        // the same mapping updateMemberTotal uses.
        mNotInvitedFragment = DubbingClassmateFragment.newInstance(
                1, mDubbingId, dubbingResId, initiatorDubbingId, cooperateType, videoName, mClazzId);
        mFragmentList.add(mNotInvitedFragment);
        titles.add("未邀请(0)");
        mInvitedFragment = DubbingClassmateFragment.newInstance(
                2, mDubbingId, dubbingResId, initiatorDubbingId, cooperateType, videoName, mClazzId);
        mFragmentList.add(mInvitedFragment);
        titles.add("已邀请(0)");
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titles));
        mFragmentAdapter.setsFragments(mFragmentList);
        mInviteViewPager.setAdapter(mFragmentAdapter);
        mInviteViewPager.setCurrentItem(0);
        // Passing false stops the TabLayout from rebuilding its tabs when the adapter changes, so
        // the custom views set below are kept.
        mInviteTabLayout.setupWithViewPager(mInviteViewPager, false);
        for (int i = 0; i < mInviteTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mInviteTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(mFragmentAdapter.getTabViewForGreenArcMark(null, i, i == mInviteViewPager.getCurrentItem(), false));
        }
        // TabLayout does not redraw custom views on selection changes, so this listener re-renders
        // each view's selected or unselected look.
        mInviteTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    mFragmentAdapter.getTabViewForGreenArcMark(tab.getCustomView(), tab.getPosition(), true, false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    mFragmentAdapter.getTabViewForGreenArcMark(tab.getCustomView(), tab.getPosition(), false, false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public void onSuccess(DubbingViewBean obj, List<DubbingViewBean> list, Object... keys) {
        // keys[0] is the request tag and keys[1] is the class id the request was made for.
        String key = null;
        if (keys != null && keys.length > 0) key = TextTools.toString(keys[0]);
        if ("D_CLASS_MEMBER_INFO".equalsIgnoreCase(key)) {
            String clazzId = null;
            if (keys.length > 1) clazzId = TextTools.toString(keys[1]);
            // Drops stale results. If the user switches from class A to B and A's reply arrives
            // late, keys[1]=A differs from mClazzId=B and the reply is ignored. A reply with no
            // class id is also dropped unless mClazzId is empty.
            if (!TextUtils.isEmpty(mClazzId) && !mClazzId.equalsIgnoreCase(clazzId)) return;
            mClassMemberInfoList = obj != null ? obj.getClassMemberInfoList() : null;
            String currUserId = GloableParams.getCurrUserId();
            if (!TextTools.isEmpty(mClassMemberInfoList) && !TextUtils.isEmpty(currUserId)) {
                for (NewStudentClassMemberListBean.ListEntity item : mClassMemberInfoList) {
                    if (item != null && currUserId.equalsIgnoreCase(item.getUserId())) {
                        // The break right after remove avoids a ConcurrentModificationException
                        // from the for-each loop, and it means only the first entry matching the
                        // current user is removed.
                        mClassMemberInfoList.remove(item);
                        break;
                    }
                }
            }
            // The invited-id request is sent only when there are members to sort. Otherwise
            // loading ends here and both tabs are cleared.
            if (!TextTools.isEmpty(mClassMemberInfoList) && mPresenter != null) {
                mPresenter.loadCooperateInviteUserIds(mDubbingId, mClazzId);
            } else {
                hideLoading();
                if (mNotInvitedFragment != null) mNotInvitedFragment.onRefreshView(mClazzId, null);
                if (mInvitedFragment != null) mInvitedFragment.onRefreshView(mClazzId, null);
            }
        } else if ("D_COOPERATER_INVITE_USER".equalsIgnoreCase(key)) {
            String clazzId = null;
            if (keys.length > 1) clazzId = TextTools.toString(keys[1]);
            if (!TextUtils.isEmpty(mClazzId) && !mClazzId.equalsIgnoreCase(clazzId)) return;
            mInviteUserIdList = obj != null ? obj.getStrList() : null;
            List<NewStudentClassMemberListBean.ListEntity> invitedList = new ArrayList<>();
            List<NewStudentClassMemberListBean.ListEntity> notInvitedList = new ArrayList<>();
            // For example, with members u1, u2, u3 and invited ids [u2], the invited list is [u2]
            // and the not-invited list is [u1, u3]. Members with an empty user id are dropped from
            // both lists, except when there are no invited ids, in which case every member goes to
            // not-invited unchanged.
            if (!TextTools.isEmpty(mClassMemberInfoList)) {
                if (!TextTools.isEmpty(mInviteUserIdList)) {
                    for (NewStudentClassMemberListBean.ListEntity item : mClassMemberInfoList) {
                        if (item != null && !TextUtils.isEmpty(item.getUserId())) {
                            if (mInviteUserIdList.contains(item.getUserId()))
                                invitedList.add(item);
                            else
                                notInvitedList.add(item);
                        }
                    }
                } else
                    notInvitedList.addAll(mClassMemberInfoList);
            }
            if (mNotInvitedFragment != null) mNotInvitedFragment.onRefreshView(mClazzId, notInvitedList);
            if (mInvitedFragment != null) mInvitedFragment.onRefreshView(mClazzId, invitedList);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... args) {
        String key = null;
        if (args != null && args.length > 0) key = TextTools.toString(args[0]);
        // A member-list or invited-id failure clears both tabs, except an invited-id failure for a
        // class no longer selected. Failures for other keys are ignored here.
        if ("D_COOPERATER_INVITE_USER".equalsIgnoreCase(key)) {
            // Unlike onSuccess, a failure that carries no class id is treated as belonging to the
            // current class.
            String clazzId = args.length > 1 ? TextTools.toString(args[1]) : null;
            if (clazzId != null && !TextUtils.isEmpty(mClazzId) && !mClazzId.equalsIgnoreCase(clazzId)) return;
        }
        if ("D_CLASS_MEMBER_INFO".equalsIgnoreCase(key) || "D_COOPERATER_INVITE_USER".equalsIgnoreCase(key)) {
            if (mPresenter != null) mPresenter.showErrorTips(error);
            if (mNotInvitedFragment != null) mNotInvitedFragment.onRefreshView(mClazzId, null);
            if (mInvitedFragment != null) mInvitedFragment.onRefreshView(mClazzId, null);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, and then this screen handles its own two buttons.
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.back_btn) {
            finish();
        } else if (vId == R.id.select_class_btn) {
            showClassListDialog();
        }
    }

    private void showClassListDialog() {
        // With no class list, tapping the class button does nothing.
        if (TextTools.isEmpty(mClazzInfoList)) return;
        Rect rect = new Rect();
        int[] location = new int[2];
        // The dialog is anchored to the button's window rectangle. A button at (40,100) sized
        // 200x48 gives left 40, top 100, right 240, bottom 148.
        mSelectClassBtn.getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + mSelectClassBtn.getWidth();
        rect.bottom = rect.top + mSelectClassBtn.getHeight();
        List<SpinnerItem> items = new ArrayList<>();
        for (ClazzInfoBean c : mClazzInfoList) {
            items.add(new SpinnerItem().setTitle(c.getClazzFullName()).setValue(c.getId()));
        }
        SpinnerDialog.showDialog(DubbingInviteClassmatesActivity.this, rect, items, (position, item) -> {
            if (mSelectClassBtn != null) mSelectClassBtn.setText(item.getTitle());
            // The new class id is stored before the reload so the stale-result check accepts only
            // the new class. The tabs keep showing the old lists until the reply arrives.
            mClazzId = item.getValue();
            if (mPresenter != null) mPresenter.loadMemberByStudent(mClazzId);
        });
    }

    /**
     * 更新各项班级成员人数数据
     * @param type
     * @param num
     */
    public void updateMemberTotal(int type, int num) {
        // Only type 1 (not invited, tab 0) and type 2 (invited, tab 1) are handled, and any other
        // value is ignored.
        if (type != 1 && type != 2) return;

        try {
            if (mFragmentAdapter == null) return;
            // A negative count is shown as 0. For example, type 2 with num 5 sets index 1 to
            // "已邀请(5)" and leaves index 0 as it was.
            num = Math.max(num, 0);
            String[] tabTitles = mFragmentAdapter.getTitles();
            // If the adapter has fewer than two titles, both are reset to zero counts before one
            // of them is overwritten.
            if (tabTitles == null || tabTitles.length < 2) tabTitles = new String[]{"未邀请(0)", "已邀请(0)"};
            int position = 0;
            if (type == 2) position = 1;
            tabTitles[position] = (position == 0 ? ("未邀请(" + num) : ("已邀请(" + num)) + ")";
            mFragmentAdapter.setTitles(tabTitles);
            if (mInviteTabLayout != null && mInviteTabLayout.getTabCount() > position) {
                TabLayout.Tab tab = mInviteTabLayout.getTabAt(position);
                // The tab's custom view is re-rendered with its current selected state, and the
                // new title is then written into its tab_title_btn text view.
                if (tab != null) ((TextView) mFragmentAdapter.getTabViewForGreenArcMark(
                        tab.getCustomView(), position, mInviteViewPager != null && mInviteViewPager.getCurrentItem() == position, false)
                        .findViewById(R.id.tab_title_btn)).setText(tabTitles[position]);
            }
        } catch (Throwable e) {
        }

    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    /**
     * Gives callers the invited-tab fragment, which is null until initData has run.
     */
    public DubbingClassmateFragment getInvitedFragment() {
        return mInvitedFragment;
    }
}
