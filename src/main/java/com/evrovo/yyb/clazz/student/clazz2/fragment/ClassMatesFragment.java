/*
 * Shows one class's member list to a student, loads it through Clazz2Presenter, and opens detail
 * or family pages from its rows. initViewsAndEvents builds the presenter, the sort control and the
 * pull-to-refresh list, then passes the class id and number from the arguments to onChangeClazz,
 * which either loads members or shows the empty state. Both the presenter callback in
 * loadMemberInfo and the Clazz2View callbacks end in onRefreshView, which rebuilds or extends the
 * adapter, updates the joined count and collects the current user's family members. Results from
 * the detail and family pages come back through onActivityResult and the launcher registered in
 * onCreate, and patch single rows in place.
 */
package com.evrovo.yyb.clazz.student.clazz2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clazz2.ClazzStudentDetailsActivity;
import com.evrovo.yyb.clazz.student.clazz2.MyFamilyActivity;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzMemberSortDialog;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级-同学的页面
 */
public class ClassMatesFragment extends BaseFragment<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    private MRecyclerView mClassMatesRV;
    private TextView mClassMatesNumberTV, mSortTV;
    /**
     * Holds the class whose members are shown; its grade, class name, number and graduate type
     * feed the family defaults, the detail-page label and the family intent. It is null when
     * onChangeClazz was given null.
     */
    private ClazzInfoBean mCurrentClazzInfo;
    private String mClazzId, mClazzNo;
    private String mFromType;
    /**
     * True sorts by name initial (dialog index 0) and false by join time (index 1); it starts
     * false, so the first load uses join order and the dialog preselects index 1.
     */
    private boolean isNameSort;

    /**
     * 我的家庭成员信息列表
     */
    private List<ClazzMemberInfo> mMyFamilyMemberInfoList;
    /**
     * 成员列表adapter
     */
    private MemberAdapter mMemberAdapter;
    /**
     * 当前班级成员的位置(用于查看学生详情回退之后刷新数据)
     */
    private int mCurrentMemberPos = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_classmates;
    }

    /**
     * Stores the three values under the keys that initViewsAndEvents reads back; a null argument
     * reaches the fragment as null.
     */
    public static ClassMatesFragment newFragment(String clazzId, String clazzNo, String fromType) {
        ClassMatesFragment captionFragment = new ClassMatesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putString("clazzNo", clazzNo);
        bundle.putString("fromType", fromType);
        captionFragment.setArguments(bundle);
        return captionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here so the launcher exists before the fragment starts, as the Activity
        // Result API requires; in this class it only receives results from MyFamilyActivity, while
        // the detail page returns through onActivityResult.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = null;
            if (result != null) {
                data = result.getData();
            }
            // A null result leaves resultCode at 0, which matches neither branch below, so nothing
            // happens.
            int resultCode = 0;
            if (result != null) {
                resultCode = result.getResultCode();
            }
            // Code 201 carries a changed student number for one user; updateStudentNum ignores it
            // unless the number is positive and the user is in the list.
            if (201 == resultCode) {
                //更新成员列表
                if (data != null) {
                    updateStudentNum(data.getStringExtra("STUDENT_ID"), data.getIntExtra("STUDENT_NUM", 0));
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // Without data the response code is empty, so the else branch runs and finds no
                // liked ids.
                String responseCode = data != null ? data.getStringExtra("RESPONSE_CODE") : "";
                // Leaving the class asks the host to reload its joined-class list, and the like
                // sync below is skipped in that case.
                if ("EXIT_CLAZZ".equals(responseCode)) {
                    //退出班级
                    if (mActivity instanceof ClazzHomeActivity) {
                        ((ClazzHomeActivity) mActivity).loadJoinClazzInfoList("");
                    }
                } else {
                    ArrayList<String> likeDynamicsIds = null;
                    if (data != null) {
                        likeDynamicsIds = data.getStringArrayListExtra("likeDynamicsIds");
                    }
                    // Liked dynamics ids are forwarded only when the list is non-empty and only
                    // when the host is ClazzHomeActivity.
                    if (!TextTools.isEmpty(likeDynamicsIds)) {
                        if (mActivity instanceof ClazzHomeActivity) {
                            ((ClazzHomeActivity) mActivity).onUpdateDynamicsLike(likeDynamicsIds);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter must exist before onChangeClazz runs at the end, since loadMemberInfo
        // skips the request while it is null.
        mPresenter = new Clazz2Presenter(this);
        mFromType = getArguments() != null ? getArguments().getString("fromType") : "";
        mClassMatesNumberTV = view.findViewById(R.id.classmates_number_tv);
        mSortTV = view.findViewById(R.id.sort_tv);
        // The dialog lists name order at index 0 and join time at index 1; choosing one sets
        // isNameSort and reloads the whole list from the server.
        mSortTV.setOnClickListener(v -> {
            //排序
            ClazzMemberSortDialog.showDialog(getActivity(),
                    TextTools.arrayToArrayList(new String[]{"按姓名首字母", "按加入班级时间"}),
                    isNameSort ? 0 : 1,
                    sortType -> {
                        isNameSort = sortType == 0;
                        loadMemberInfo();
                    });
        });

        mClassMatesRV = view.findViewById(R.id.classmates_rv);
        mClassMatesRV.setLayoutManager(new LinearLayoutManager(getContext()));
        //显示下拉刷新
        mClassMatesRV.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; each load returns the whole list, so load-more stays off
        // and onLoadMore does nothing.
        mClassMatesRV.setLoadingMoreEnabled(false);
        mClassMatesRV.setTipsEmpty("目前暂未加入班级");
        // Tip id 1004 marks this empty state; tipsClick uses it to tell the empty tip apart from
        // other tips.
        mClassMatesRV.setTipsEmptyItem(new MRecyclerTipsItem().setId(1004).setTipsText("目前暂未加入班级").setImageResourceId(R.drawable.clazz_class_empty).setImageWidth(FitUtils.getRealSize(268.0)).setImageHeight(FitUtils.getRealSize(114.0)));
        mClassMatesRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadMemberInfo();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem type) {
                // Tapping the empty-class tip does nothing; any other tip, or a null one, retries
                // the load.
                if (type == null || type.getId() != 1004) {
                    loadMemberInfo();
                }
            }
        });
        //默认刷新第一个班级的数据
        ClazzInfoBean clazzInfo = new ClazzInfoBean();
        // Missing arguments give an empty id, so onChangeClazz shows the empty state instead of
        // loading.
        clazzInfo.setId(getArguments() != null ? getArguments().getString("clazzId") : "");
        clazzInfo.setClazzNo(getArguments() != null ? getArguments().getString("clazzNo") : "");
        onChangeClazz(clazzInfo);
    }

    /**
     * Can also be called by the host to switch classes; it replaces the id and class info before
     * loading, so later row clicks and family defaults use the new class.
     */
    public void onChangeClazz(ClazzInfoBean clazzInfo) {
        if (clazzInfo != null) {
            this.mClazzId = clazzInfo.getId();
            this.mCurrentClazzInfo = clazzInfo;
        } else {
            this.mClazzId = "";
            this.mCurrentClazzInfo = null;
        }
        // An empty or null id passes total 0 and no list to onRefreshView, which shows the empty
        // tip and a count of 0.
        if (TextUtils.isEmpty(this.mClazzId)) {
            //去加入一个班级
            onRefreshView(true, false, 0, null, null);
        } else {
            //刷新班级数据
            loadMemberInfo();
        }
    }

    /**
     * 更新学号
     *
     * @param userId
     */
    public void updateStudentNum(String userId, int studentNumber) {
        // Reads the adapter's own list, so the member object is changed in place and only its row
        // is redrawn.
        List<ClazzMemberInfo> mClazzMemberList = null;
        if (mMemberAdapter != null) {
            mClazzMemberList = mMemberAdapter.getListData();
        }

        // Returns early on an empty id, a number of 0 or below, or no list; for example, a result
        // without STUDENT_NUM gives 0 and is dropped.
        if (TextUtils.isEmpty(userId) || studentNumber <= 0 || TextTools.isEmpty(mClazzMemberList)) {
            return;
        }

        for (int i = 0; i < mClazzMemberList.size(); i++) {
            ClazzMemberInfo clazzMemberInfo = mClazzMemberList.get(i);
            // Only the first member with a matching userId is updated.
            if (clazzMemberInfo != null && userId.equals(clazzMemberInfo.getUserId())) {
                clazzMemberInfo.setStudentNumber(studentNumber);
                mMemberAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 刷新班级成员
     */
    private void loadMemberInfo() {
        // Requests the full list with the current sort; success always calls onRefreshView as a
        // refresh with no more pages and the list size as the total, so the adapter is rebuilt.
        // For example, 12 members give a total of 12.
        if (mPresenter != null && !TextUtils.isEmpty(mClazzId)) {
            mPresenter.loadClazzMemberInfoByFamily(mClazzId, isNameSort, new BaseHttpViewListener<ClazzMemberInfo>() {
                @Override
                public void setSuccess(ClazzMemberInfo itemData, List<ClazzMemberInfo> listData, int total, Object... args) {
                    onRefreshView(true, false, listData != null ? listData.size() : 0, listData, null);
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    onRefreshView(true, false, 0, null, error);
                }
            });
            return;
        }
        // With no presenter or class id, the refresh spinner is stopped and the empty state with
        // count 0 is shown instead.
        if (mClassMatesRV != null) {
            mClassMatesRV.refreshComplete();
            mClassMatesRV.showEmpty();
            setMatesNumber(0);
        }
    }

    @Override
    public void onSuccess(Clazz2ViewBean clazzViewBean, List<Clazz2ViewBean> listData, Object... args) {
        boolean isRefreshLoad = false;
        String methodCode = null;
        // args[0] is the method code; the positions after it are read only when present and
        // default to false and 0.
        methodCode = args != null && args.length > 0 ? TextTools.toString(args[0]) : methodCode;
        if ("MEMBER_LIST".equals(methodCode)) {
            //刷新成员
            boolean isRefresh = args.length > 1 ? TextTools.toBoolean(args[1]) : isRefreshLoad;
            boolean hasMore = args.length > 2 ? TextTools.toBoolean(args[2]) : isRefreshLoad;
            // args[3] is the total and is converted through its string form.
            int totoal = args.length > 3 ? TextTools.toInteger(TextTools.toString(args[3])) : 0;
            // A null view bean gives a null list, which onRefreshView treats as empty.
            List<ClazzMemberInfo> memberList = clazzViewBean != null ? clazzViewBean.getMemberInfoList() : null;
            onRefreshView(isRefresh, hasMore, totoal, memberList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... args) {
        boolean isRefreshLoad = false;
        String methodCode = null;
        methodCode = args != null && args.length > 0 ? TextTools.toString(args[0]) : methodCode;
        if ("MEMBER_LIST".equals(methodCode)) {
            //刷新成员
            boolean isRefresh = args.length > 1 ? TextTools.toBoolean(args[1]) : isRefreshLoad;
            boolean hasMore = args.length > 2 ? TextTools.toBoolean(args[2]) : isRefreshLoad;
            // Failures pass total 0 and no list, so the error is shown in the list or, when
            // appending to a non-empty list, as a toast.
            onRefreshView(isRefresh, hasMore, 0, null, error);
        }
    }

    private void onRefreshView(boolean isRefresh, boolean hasMore, int totalNumber, List<ClazzMemberInfo> listData, HttpErrorItem error) {
        if (mClassMatesRV == null) {
            return;
        }
        // Stops the pull-to-refresh indicator and sets the no-more footer before any branch, so
        // both are updated even when the list is empty.
        mClassMatesRV.refreshComplete();
        mClassMatesRV.setShowNoMore(!hasMore);
        mClassMatesRV.setHasMore(hasMore);

        // Reset on every call; only the rebuild branch below refills it, so after an empty result
        // or an append it stays empty.
        mMyFamilyMemberInfoList = new ArrayList<>();

        if (TextTools.isEmpty(listData)) {
            // Shows the error or empty state and count 0 unless this is an append onto a non-empty
            // list; in that case the old rows stay and only a non-empty error message is toasted.
            if (!(!isRefresh && mMemberAdapter != null && !TextTools.isEmpty(mMemberAdapter.getListData()))) {
                if (error != null) {
                    mClassMatesRV.handleHttpError(error);
                } else {
                    mClassMatesRV.showEmpty();
                }
                setMatesNumber(0);
            } else {
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    showToast(error.getMsg());
                }
            }
        } else {
            // A refresh, or a missing adapter, rebuilds the adapter from this list; an append with
            // an existing adapter adds rows at the end and leaves the count and family list
            // untouched.
            if (!(!isRefresh && mMemberAdapter != null)) {
                setMatesNumber(totalNumber);
                String mCurrUserId = TextTools.toString(GloableParams.getCurrUserId());
                for (ClazzMemberInfo memberInfo : listData) {
                    if (memberInfo == null) {
                        continue;
                    }
                    // Members marked familyVal "1", plus the current user, form the family list;
                    // blank grade or class names are filled from the current class, which also
                    // changes the objects shown in the list.
                    if ("1".equals(memberInfo.getFamilyVal()) || mCurrUserId.equals(memberInfo.getUserId())) {
                        //是否是我的家庭成员
                        if (mCurrentClazzInfo != null && TextUtils.isEmpty(memberInfo.getGradeName())) {
                            memberInfo.setGradeName(mCurrentClazzInfo.getGradeName());
                        }
                        if (mCurrentClazzInfo != null && TextUtils.isEmpty(memberInfo.getClazzName())) {
                            memberInfo.setClazzName(mCurrentClazzInfo.getClazzName());
                        }
                        mMyFamilyMemberInfoList.add(memberInfo);
                    }
                }

                // Teacher names come from the host activity; with any other host all three stay
                // empty.
                List<NewClazzInfoDetailBean.TeacherListEntity> teacherList = null;
                if (mActivity instanceof ClazzHomeActivity) {
                    teacherList = ((ClazzHomeActivity) mActivity).getTeacherInfoList();
                }

                String englishTeacherName = "";
                String chineseTeacherName = "";
                String mathTeacherName = "";
                if (!TextTools.isEmpty(teacherList)) {
                    for (NewClazzInfoDetailBean.TeacherListEntity teacherBean : teacherList) {
                        // Entries without a name or subject are skipped; if two teachers share a
                        // subject, the later one wins.
                        if (teacherBean == null || TextUtils.isEmpty(teacherBean.getTeacherName()) || TextUtils.isEmpty(teacherBean.getSubject())) {
                            continue;
                        }
                        if ("english".equals(teacherBean.getSubject())) {
                            //英语老师
                            englishTeacherName = teacherBean.getTeacherName();
                        } else if ("chinese".equals(teacherBean.getSubject())) {
                            //语文老师
                            chineseTeacherName = teacherBean.getTeacherName();
                        } else if ("math".equals(teacherBean.getSubject())) {
                            //数学老师
                            mathTeacherName = teacherBean.getTeacherName();
                        }
                    }
                }

                // Copied to final locals so the click lambda can capture them; they keep the names
                // as they were when the adapter was built.
                final String finalEnglishTeacherName = englishTeacherName;
                final String finalChineseTeacherName = chineseTeacherName;
                final String finalMathTeacherName = mathTeacherName;
                // Child clicks with view type 1 come from a row's family menu and open
                // MyFamilyActivity through the launcher, whose result is handled in onCreate.
                mMemberAdapter = new MemberAdapter(getContext(), listData, (position, viewType) -> {
                    ClazzMemberInfo memberInfo = mMemberAdapter.getItem(position);
                    if (memberInfo == null) {
                        return;
                    }
                    if (viewType == 1) {
                        //查看我的家庭成员
                        mActivityLauncher.launch(MyFamilyActivity.newIntent(mActivity, mCurrentClazzInfo != null ? mCurrentClazzInfo.getClazzNo() : "", memberInfo, finalEnglishTeacherName, finalChineseTeacherName, finalMathTeacherName, mFromType));
                    }
                });
                mMemberAdapter.setOnItemClickListener((view, pos) -> {
                    ClazzMemberInfo memberInfo = null;
                    if (mMemberAdapter != null) {
                        memberInfo = mMemberAdapter.getItem(pos);
                    }
                    // The position is stored before the null check so onActivityResult can patch
                    // this row when the detail page returns.
                    mCurrentMemberPos = pos;
                    if (memberInfo == null) {
                        return;
                    }

                    if (mActivityLauncher != null) {
                        String target = "";
                        if (mCurrentClazzInfo != null) {

                            // Graduate type "1" or "2" adds a graduated note to the class name and
                            // sets student type "2"; otherwise the label is grade plus class, e.g.
                            // grade "三年级" and class "2班" give "三年级2班".
                            if ("1".equals(mCurrentClazzInfo.getGraduateType())) {
                                //小学已毕业
                                target = mCurrentClazzInfo.getClazzName() + "（小学已毕业）";
                                memberInfo.setStudentType("2");
                            } else if ("2".equals(mCurrentClazzInfo.getGraduateType())) {
                                target = mCurrentClazzInfo.getClazzName() + "（初中已毕业）";
                                memberInfo.setStudentType("2");
                            } else {
                                target = mCurrentClazzInfo.getGradeName() + mCurrentClazzInfo.getClazzName();
                            }
                        }
                        // Any member other than the current user is also opened as student type
                        // "2", so only the user's own row in a non-graduated class keeps its
                        // original type.
                        if (!memberInfo.getUserId().equals(GloableParams.getCurrUserId())) {
                            memberInfo.setStudentType("2");
                        }
                        // Uses the request-code path with code 0; its result arrives in
                        // onActivityResult, not in the launcher.
                        startActivityForResult(ClazzStudentDetailsActivity.newIntent(getActivity(), mClazzId,
                                memberInfo.getUserId(), memberInfo.getStudentName(),
                                memberInfo.getPhoto(), memberInfo.getPoint(), memberInfo.getLoginName(),
                                memberInfo.getMemberId(), memberInfo.getStudentType(), memberInfo.getStudentNumber(), target), 0);
                    }
                });
                // The layout manager is set again with each new adapter, before the adapter is
                // attached.
                mClassMatesRV.setLayoutManager(new LinearLayoutManager(getContext()));
                mClassMatesRV.setAdapter(mMemberAdapter);
            } else {
                //追加到已有列表
                mMemberAdapter.addList(mMemberAdapter.getItemCount(), listData);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void setMatesNumber(int number) {
        if (mClassMatesNumberTV != null) {
            // Negative counts print as 0, and 5 gives "（已加入5人）"; sorting is offered only for two
            // or more members, and a count of 0 or less also turns off loading more.
            mClassMatesNumberTV.setText(String.format("（已加入%d人）", number > 0 ? number : 0));
        }
        if (mSortTV != null) {
            mSortTV.setVisibility(number > 1 ? View.VISIBLE : View.GONE);
        }
        if (number <= 0 && mClassMatesRV != null) {
            mClassMatesRV.setHasMore(false);
        }
    }

    /**
     * 获取班级成员信息
     *
     * @param userId
     * @return
     */
    public ClazzMemberInfo getMemberInfo(String userId) {
        // Searches the adapter's current rows in order and returns the first member with the given
        // userId, or null for an empty id, no adapter or no rows.
        List<ClazzMemberInfo> clazzMemberList = null;
        if (mMemberAdapter != null) {
            clazzMemberList = mMemberAdapter.getListData();
        }
        if (TextUtils.isEmpty(userId) || TextTools.isEmpty(clazzMemberList)) {
            return null;
        }
        for (ClazzMemberInfo clazzMemberInfo : clazzMemberList) {
            if (clazzMemberInfo == null) {
                continue;
            }
            if (userId.equals(clazzMemberInfo.getUserId())) {
                return clazzMemberInfo;
            }
        }
        return null;
    }

    /**
     * Binds each member row and reports a tap on a row's family menu to the fragment as a child
     * click with view type 1.
     */
    private static class MemberAdapter extends MRecyclerAdapter<ClazzMemberInfo> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public MemberAdapter(Context context, List<ClazzMemberInfo> list, OnBaseRecyclerViewChildClick clazzViewBack) {
            super(context, list);
            this.mChildClick = clazzViewBack;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzMemberInfo model) {
            // Without a photo the default avatar is set directly, so a recycled row does not keep
            // another member's image.
            if (!TextUtils.isEmpty(model.getPhoto())) {
                Glide.with(mContext).load(Common.getUserImgUrl(model.getPhoto())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.getImageView(R.id.avatar_iv));
            } else {
                holder.getImageView(R.id.avatar_iv).setImageResource(R.drawable.user_default);
            }

            TextView tvNumber = holder.getTextView(R.id.tv_number);
            //学号
            boolean isSelf = model.getUserId().equals(GloableParams.getCurrUserId());
            // The student number is shown only on the current user's own row; -1 means no number
            // and is shown as "学号 --".
            if (isSelf) {
                tvNumber.setVisibility(View.VISIBLE);

                if (model.getStudentNumber() != -1) {
                    tvNumber.setText("学号 " + model.getStudentNumber());
                } else {
                    tvNumber.setText("学号 --");
                }
            } else {
                tvNumber.setVisibility(View.GONE);
            }
            //设置vip标识
            ImageView vipMarkIV = holder.getImageView(R.id.vip_mark_iv);
            // The crown shows only for the two member ids checked here: v1 gets the platinum icon
            // and v0 the golden one.
            vipMarkIV.setVisibility("az_student_v0".equals(model.getMemberId()) || "az_student_v1".equals(model.getMemberId()) ? View.VISIBLE : View.GONE);
            if ("az_student_v1".equals(model.getMemberId())) {
                vipMarkIV.setImageResource(R.drawable.clazz_platinum_crown_icon);
            } else if ("az_student_v0".equals(model.getMemberId())) {
                vipMarkIV.setImageResource(R.drawable.clazz_golden_crown_icon);
            }
            holder.setText(R.id.user_name_tv, TextTools.toString(model.getStudentName()));
            holder.setText(R.id.integral_tv, String.format("积分：%d", model.getPoint()));
            holder.setText(R.id.phone_tv, TextTools.toString(model.getLoginName()));
            View rLayout = holder.getView(R.id.my_family_layout);
            ViewUtils.setVisibility(rLayout, "1".equals(model.getFamilyVal()) ? View.VISIBLE : View.GONE);
            // The right menu is clickable only while the family layout is visible; otherwise its
            // listener is cleared so a recycled row does not keep an old one. The position passed
            // on is the one captured at bind time.
            if (rLayout.getVisibility() == View.VISIBLE) {
                holder.setClickListener(R.id.right_menu_layout, v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            } else {
                holder.setClickListener(R.id.right_menu_layout, null);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_classmates;
        }
    }

    /**
     * Returns the list built by the last rebuilding onRefreshView, or null before the first call.
     */
    public List<ClazzMemberInfo> getMyFamilyMemberInfoList() {
        return mMyFamilyMemberInfoList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the detail page's result; a missing studentNumber extra gives -1, which bindData
        // shows as "学号 --".
        if (resultCode == Activity.RESULT_OK && data != null) {
            //更新学号
            int studentNumber = data.getIntExtra("studentNumber", -1);
            // mCurrentMemberPos is the row last clicked; -1 means no row has been opened yet.
            if (mMemberAdapter != null && mCurrentMemberPos != -1) {
                ClazzMemberInfo item = mMemberAdapter.getItem(mCurrentMemberPos);
                item.setStudentNumber(studentNumber);
                mMemberAdapter.notifyItemChanged(mCurrentMemberPos);
            }
        }
    }
}
