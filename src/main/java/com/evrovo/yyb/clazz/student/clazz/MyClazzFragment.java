/*
 * Drives a student's class screen: it loads the student's classes, picks one to show, and fills a
 * pull-to-refresh list with class details, teachers and a paged member list. It implements
 * IClazzView, so it starts requests on a ClazzPresenter and the presenter calls back into the
 * set/success methods here. Loading runs as a chain: onFirstUserVisible asks for the class list,
 * setMyClazzList picks a class and asks for its details, showListView builds a new adapter and
 * asks for members, and setStudentMemberList appends them. The selected class, its list position,
 * the sort order and the adapter are fields shared along this chain. The current class id and name
 * are also written to GloableParams for use elsewhere. A local broadcast, the join, switch and
 * exit dialogs, and a result from the member detail screen can each restart or patch this chain.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz2.ClazzApplyJoinActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseReceiveActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.evrovo.yyb.clazz.teacher.clazz2.TchStudentDetailsActivity;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyClazzFragment extends BaseFragment<ClazzPresenter> implements IClazzView {


    /**
     * Request code for the member detail screen; onActivityResult handles its result by updating
     * or deleting a list row.
     */
    public static final int MEMBER_DETAIL_CODE = 0x1;

    private MRecyclerView mRecyclerView;
    private List<MenuItem> menuItems;
    private Menu mMenu;
    /**
     * Class list from the last successful query; switching, leaving and the join dialog's count
     * all read it.
     */
    private List<ClazzInfoBean> clazzList;
    private ClazzShareDialog shareDialog;
    /**
     * Class shown on screen. It starts as an entry of clazzList, is replaced by the detail
     * response's clazzInfo, and is null after leaving or cancelling an application.
     */
    private ClazzInfoBean myClassInfo;

    /**
     * Index in clazzList of the shown class; the switch dialog receives it as the preselected
     * entry.
     */
    private int currentClazzPosition;


    /**
     * 最大占有几个位置
     */
    private int maxSpanSize = 2;
    private List<NewClazzInfoDetailBean.TeacherListEntity> teacherListEntities;

    private StudentClazzManagerAdapter mAdapter;
    /**
     * Set when the views are created; used as the start time of the study event saved on teardown.
     */
    private long eventStartTime; //事件开始时间

    private List<ListSelectItem> listMenu;

    /**
     * Member sort key sent with every member request: 0 until the user picks "1" or "2" from the
     * sort menu.
     */
    private int orderBy = 0;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Only its apply state is read (a value of "1" stops the join dialog from opening), and
     * cancelApplySuccess dereferences it, so it must be set before that callback runs.
     */
    private ApplyStateBean mApplyStateBean;
    private List<SpinnerItem> menuList = null;
    private final String title = GloableParams.getBaseConstants().getAppName();

    /**
     * Computed once from the global semester data: true when its homework gear id is non-empty.
     */
    private boolean isReceiveHomework; // 是否已经领取过作业
    private SemesterBean.SemesterDataBean semester;

    /**
     * 类似newBundle方法
     */
    public static Fragment newInstance(boolean isOpenDialog) {
        // Only fragments built here carry the isOpenDialog argument; initViewsAndEvents calls
        // getArguments() without a null check, so it expects a fragment created this way.
        Fragment fragment = new MyClazzFragment();

        //设置参数
        Bundle bd = new Bundle();
        bd.putBoolean("isOpenDialog", isOpenDialog);
        fragment.setArguments(bd);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_clazz_fragment;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before anything below, because the refresh listener and the
        // broadcast receiver both call it.
        mPresenter = new ClazzPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.setItemAnimator(null);  //刷新时候关闭动画做用

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        getTextView(R.id.empty_tips_tv).setText(String.format("培养孩子自主学习能力 %s来支妙招",GloableParams.getShowName(true)));
        //监听mRecyclerView事件
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole load chain from the class list, which also
                // rebuilds the adapter.
                onFirstUserVisible();
            }

            @Override
            public void onLoadMore() {
                // Next page of members for the shown class, using the same sort key as the first
                // page.
                if (myClassInfo != null)
                    mPresenter.getNextMember(myClassInfo.getId(), "", "", orderBy, "");
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipItem) {
                // Id 10 is the id given to the no-class tip in setMyClazzList and
                // getApplyStatusByStudent, so its button opens the join dialog; any other tip,
                // such as the network tips with id 2, retries the load.
                if (tipItem.getId() == 10) { //点击提示按钮
                    openJoinClazzDialog();
                } else { //刷新
                    onFirstUserVisible();
                }

            }
        });

        // The receiver is registered here and unregistered in detoryViewAndThing, so the two calls
        // stay paired over the view's lifetime.
        initBroadCastReceiver();

        // Lets the caller open the join dialog straight away, before any class data has loaded;
        // the dialog then sees a class count of 0.
        if (getArguments().getBoolean("isOpenDialog", false)) {
            openJoinClazzDialog();
        }

        eventStartTime = Calendar.getInstance().getTimeInMillis();

        menuItems = new ArrayList<>();

        MenuItem m = new MenuItem("加入班级", R.drawable.join_clazz_icon, "");
        menuItems.add(m);
        m = new MenuItem("退出班级", R.drawable.out_clazz_icon, "");
        menuItems.add(m);
        m = new MenuItem("切换班级", R.drawable.switch_clazz_icon, "");
        menuItems.add(m);

        // Both exercise launchers in the no-class view pass this semester object, and it may be
        // null; in that case isReceiveHomework stays false.
        semester = GloableParams.getSemesterDataBean();
        if (semester != null)
            isReceiveHomework = !TextUtils.isEmpty(semester.getHomeworkGearId());

    }

    /**
     * 初始化广播接受器
     */
    private void initBroadCastReceiver() {
        // A "RECEIVER_REFRESH_LIST" local broadcast reloads the class list without the loading
        // indicator that onFirstUserVisible shows.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.queryMyClass();
            }
        };

        //注册本地广播监听,处理事项
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_REFRESH_LIST");

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading is hidden again in setMyClazzList, getApplyStatusByStudent or setClazzError,
        // depending on which callback the presenter makes.
        showLoading();
        mPresenter.queryMyClass();
    }


    @Override
    protected void detoryViewAndThing() {
        // The receiver is unregistered before the study event is saved, so a broadcast that
        // arrives during teardown can no longer start a query.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
        }
        // Builds a study event with fixed subject and catalog fields, this screen's column name,
        // and the time spent since eventStartTime.
        EventsBean.KvBean mKvBean = new EventsBean.KvBean();
        mKvBean.setSubject("english");
        mKvBean.setCatalog("8");
        mKvBean.setColumnName("我的班级");
        mKvBean.setCatalogId(37 + "");
        mKvBean.setCatalogName("我的班级");
        mKvBean.setAction("1");
        mKvBean.setcType("0");
        mKvBean.setEn("study");
        mKvBean.setEnTime(eventStartTime + "");
        // Book version, grade and fascicule are added only when global book info exists; otherwise
        // the event is saved without them.
        if (GloableParams.getBookInfoItem() != null) {  //书籍版本等
            mKvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            mKvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            mKvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        try {
            // If either date conversion throws ParseException, the catch block below skips
            // saveActionData, so that event is not saved.
            mKvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            mKvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Elapsed seconds, truncated: a start at 10:00:00.000 and an end at 10:02:30.500 give
            // 150500 ms / 1000 = 150.
            int costTime = (int) ((endTime - eventStartTime) / 1000);
            mKvBean.setStudyTime(costTime + "");
            // The bean is serialized to a JSON string and handed to Utils.saveActionData.
            Utils.saveActionData(JSON.toJSONString(mKvBean));

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> clazzInfoList, String status) {
        // A null or empty list takes the no-class branch below; a non-empty one hides the
        // container and reports RESULT_OK to the host activity.
        hideLoading();
        if (clazzInfoList != null && !clazzInfoList.isEmpty()) {
            //如果有班级
            $(R.id.fl_container).setVisibility(View.GONE);
            //通知首页应该显示哪个状态
            mActivity.setResult(Activity.RESULT_OK);
            clazzList = clazzInfoList;
            // Picks the first class whose isPriority is "1"; pos stays -1 if none is marked.
            int pos = -1;
            for (int i = 0; i < clazzList.size(); i++) {
                if ("1".equals(clazzList.get(i).getIsPriority())) {
                    pos = i;
                    break;
                }
            }
            //如果没有默认显示的班级
            if (pos == -1) {
                // With no priority class the last entry is chosen, for example index 2 of three
                // classes, and updatePriority marks it on the server. Its success callback is
                // empty, so this branch never reloads; on error only the refresh is ended and the
                // message is shown.
                myClassInfo = clazzList.get(clazzList.size() - 1);
                currentClazzPosition = clazzList.size() - 1;

                //顺便调接口更新
                mPresenter.updatePriority(myClassInfo.getId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // Ends a pull-to-refresh that may still be running, because the member
                        // callback that normally ends it may not arrive.
                        mRecyclerView.refreshComplete();
                        showToast(httpErrorItem.getMsg());
                    }
                });


            } else {
                myClassInfo = clazzList.get(pos);
                currentClazzPosition = pos;
            }

            //存储班级名称和id
            GloableParams.setCurrUserClazzId(myClassInfo.getId());
            // Saved before the detail request, so other screens see the chosen class even if the
            // detail request fails.
            GloableParams.setCurrUserClazzName(myClassInfo.getClazzName());

            //班级详情
            mPresenter.studentQueryClass(myClassInfo.getId(), new BaseHttpViewListener<NewClazzInfoDetailBean>() {
                @Override
                public void setSuccess(@Nullable NewClazzInfoDetailBean newClazzInfoDetailBean, @Nullable List<NewClazzInfoDetailBean> list, int i, Object... objects) {

                    // The detail response replaces myClassInfo with its own clazzInfo and supplies
                    // the teacher list; only then is the list built. A null response or an error
                    // leaves the screen as it was.
                    if (newClazzInfoDetailBean != null) {
                        myClassInfo = newClazzInfoDetailBean.getClazzInfo();
                        teacherListEntities = newClazzInfoDetailBean.getTeacherList();
                        //显示详情
                        showListView();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                }
            });
        } else { //显示无班级的视图
            // No-class view. The tip has id 10, which the tips click handler above maps to the
            // join dialog.
            int width = Utils.getScreenWidth(mActivity);
            int imgwidth = Utils.scaling(width, 2d, 1d);
            int imgHeight = Utils.scaling(imgwidth, 243d, 159d);
            mRecyclerView.showTips(new MRecyclerTipsItem()
                    .setItemViewType(3)
                    .setId(10)
                    .setImageResourceId(R.drawable.my_clazz_empty_icon)
                    .setTipsText("您还没有加入任何班级")
                    .setRemarkText("请根据老师提供的班级号，快速加入你的班级吧！")
                    .setImageWidth(imgwidth)
                    .setImageHeight(imgHeight)
                    .setButtonText("申请加入班级")
            );

            // Global class id and name are cleared only when an id is stored, so a student who had
            // a class is reset to the no-class state.
            if (!TextUtils.isEmpty(GloableParams.getCurrUserClazzId())) {
                //状态变为无班级
                GloableParams.setCurrUserClazzId("");
                GloableParams.setCurrUserClazzName("");
            }

            mRecyclerView.refreshComplete();
            //显示控件
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            // Junior high students get the container without the ll_container block and without
            // the iv_image picture.
            if (GloableParams.isJuniorHighSchool()) {
                $(R.id.ll_container).setVisibility(View.INVISIBLE);
                getImageView(R.id.iv_image).setVisibility(View.GONE);
            }

            TextView tv_start = getTextView(R.id.tv_start);
            // The button text and its target both depend on isReceiveHomework: when it is true the
            // exercise main screen opens; otherwise the receive screen opens and the host activity
            // is finished.
            if (isReceiveHomework) {
                tv_start.setText("去练习");
            } else {
                tv_start.setText("立即免费领取");
            }
            tv_start.setOnClickListener(v -> {
                if (isReceiveHomework) {

                    startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semester));
                } else {
                    startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semester));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }


    }

    /**
     * Rebuilds the whole list from scratch: it makes a new adapter holding one class card, wires
     * both click handlers, then asks for the first member page and sets the teacher list. A sort
     * change calls it again, so members load anew with the new orderBy.
     */
    private void showListView() {
        // Starts with at most one item, a type 5 card for the shown class; member rows come later
        // from setStudentMemberList.
        List<StudentClazzManagerItem> items = new ArrayList<>();

        if (myClassInfo != null) {
            items.add(new StudentClazzManagerItem()
                    .setItemViewType(5)
                    .setClazzInfoBean(myClassInfo)
            );

        }
        //设置布局管理器
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

        // Child click handler: the view type of the row and the tag of the tapped child decide the
        // action.
        mAdapter = new StudentClazzManagerAdapter(mActivity, items, (position, tag) -> {

            // Clicks on a position with no item are ignored, so the getItem calls below are only
            // reached for existing rows.
            if (mAdapter.getItem(position) == null)
                return;
            switch (mAdapter.getItemViewType(position)) {
                case 0:
                    // The join dialog opens unless the apply state is exactly "1"; a null state
                    // also opens it.
                    if (mApplyStateBean == null || !TextUtils.equals(mApplyStateBean.getApplyState(), "1"))
                        openJoinClazzDialog();
                    break;
                case 2:
                    // Only the type 2 row with id 1 copies the invite text; other type 2 rows do
                    // nothing.
                    if (mAdapter.getItem(position).getId() == 1)
                        copyClazzInfo();
                    break;
                case 5:
                    if (tag == 1) { //装扮班级按钮
                        // The URL is filled with the current user id and a domain parameter, then
                        // URL-encoded as UTF-8 and passed as the link query parameter of the
                        // applet page path.
                        String url = String.format(Constants.APPLET_GET_CLAZZ_GIFT, GloableParams.getCurrUserId(), YYBDomainMgr.getUrlDomainParam(false));
                        try {
                            WXHelper.getInstance(mActivity).openApplet("pages-h5/openH5/index?link=" + URLEncoder.encode(url, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (tag == 2) { //切换班级
                        // The dialog receives the whole class list and the current index, so it
                        // can preselect the shown class.
                        StudentSwitchClazzDialog.showDialog(mActivity, clazzList, currentClazzPosition, new StudentSwitchClazzDialog.ChooseClickListener() {
                            @Override
                            public void onConfirmClick(int index) {
                                // The new selection is saved locally and globally at once; the
                                // screen reloads only after updatePriority succeeds, and nothing
                                // is reloaded if it fails.
                                currentClazzPosition = index;
                                myClassInfo = clazzList.get(currentClazzPosition);

                                //存储班级名称和id
                                GloableParams.setCurrUserClazzId(myClassInfo.getId());
                                GloableParams.setCurrUserClazzName(myClassInfo.getClazzName());
                                ClazzInfoBean bean = clazzList.get(currentClazzPosition);

                                mPresenter.updatePriority(bean.getId(), new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                                        onFirstUserVisible();
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                                    }
                                });

                            }

                            @Override
                            public void onJoinClazzClick() {

                            }
                        });
                    } else if (tag == 3) { //退出班级
                        if (myClassInfo != null) {
                            // Leaving the class needs confirmation; the right button sends the
                            // request, and outClazzSuccess does the local cleanup.
                            ConfirmDialog.showDialog(mActivity, "", "是否确认退出该班级?", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    mPresenter.outClazz(myClassInfo.getId());
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                        }

                    } else {//申请加入班级
                        openJoinClazzDialog();
                    }
                    break;
                case 6:
                    if (tag == 0) {//排序
                        // The two sort options are built on first use and kept for later taps.
                        if (listMenu == null || listMenu.isEmpty()) {
                            listMenu = new ArrayList<>();
                            listMenu.add(new ListSelectItem()
                                    .setId("1").setValue("1")
                                    .setCenter(true).setTitle("按姓名首字母")
                            );
                            listMenu.add(new ListSelectItem()
                                    .setId("2").setValue("2")
                                    .setCenter(true).setTitle("按加入班级时间")
                            );
                        }
                        ListSelectDialog.showDialog(mActivity, "", "", "取消", listMenu, new ListSelectDialog.OnAssignModuleUnitListener() {
                            @Override
                            public boolean itemClick(int i, ListSelectItem listSelectItem) {
                                // Values that are not numeric are ignored. Picking "2" while
                                // orderBy is 1 sets orderBy to 2 and rebuilds the list; picking
                                // the current value changes nothing.
                                if (listSelectItem != null && Utils.isNumber(listSelectItem.getValue())) {
                                    int id = Integer.parseInt(listSelectItem.getValue());
                                    if (orderBy != id) {
                                        orderBy = id;
                                        showListView();
                                    }

                                }
                                return true;
                            }

                            @Override
                            public boolean bottomClick() {
                                return true;
                            }

                            @Override
                            public boolean leftBtnClick(int i, ListSelectItem listSelectItem) {
                                return true;
                            }

                            @Override
                            public boolean rightBtnClick(int i, ListSelectItem listSelectItem) {
                                return true;
                            }

                            @Override
                            public boolean rightImgClick(int i, ListSelectItem listSelectItem) {
                                return true;
                            }
                        });
                    }
                    break;
                case 8: //分享
                    doShare();
                    break;
            }
        });

        //处理item点击事件
        mAdapter.setOnItemClickListener((view, position) -> {

            // Whole-row clicks: type 1 rows open screens chosen by item id, and type 7 rows open a
            // member's details.
            if (mAdapter.getItem(position) == null)
                return;
            switch (mAdapter.getItemViewType(position)) {
                case 1:
                    // Item id 1 opens the student homework home screen and id 3 opens the class
                    // manage screen for the shown class; other ids do nothing.
                    switch (mAdapter.getItem(position).getId()) {
                        case 1: //学生随堂练
                            startActivity(StuHomeworkHomeActivity.newIntent(mActivity));
                            break;
                        case 3://班级动态
                            startActivity(TchClazzManageActivity.newIntent(mActivity, myClassInfo.getId(), false));
                            break;
                    }
                    break;
                case 7:
                    // A type 7 row holds the member entry that setStudentMemberList added; rows
                    // without one are ignored.
                    NewStudentClassMemberListBean.ListEntity listEntity = mAdapter.getItem(position).getStudentItem();
                    if (listEntity == null)
                        return;

                    // Copies the member's fields into the object the detail screen takes; the
                    // student name becomes realName and the login name becomes userName.
                    ClazzStudentInfo info = new ClazzStudentInfo();


                    info.setUserId(listEntity.getUserId());
                    info.setRealName(listEntity.getStudentName());
                    info.setUserPhoto(listEntity.getPhoto());
                    info.setPoint(listEntity.getPoint());
                    info.setUserName(listEntity.getLoginName());
                    info.setMemberId(listEntity.getMemberId());

                    // The adapter position goes with the request; onActivityResult reads a "pos"
                    // extra back and uses it as an adapter index.
                    startActivityForResult(TchStudentDetailsActivity.newIntent(mActivity, false, myClassInfo.getId(), myClassInfo.getClazzName(), info, position), MEMBER_DETAIL_CODE);
                    break;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the first member page reports how many pages there are.
        mRecyclerView.setHasMore(false);
        //加载班级成员
        if (myClassInfo != null) {
            // The first page always uses the current orderBy; setStudentMemberList appends the
            // rows when it arrives.
            mPresenter.refreshMember(myClassInfo.getId(), "", "", orderBy, "");

            //老师
            if (teacherListEntities != null && teacherListEntities.size() > 0) {

                // Each teacher entity becomes a type 0 item that carries its subject; the capacity
                // of 3 is only an initial size.
                List<ClassTeacherItem> teacherList = new ArrayList<>(3);
                for (int i = 0; i < teacherListEntities.size(); i++) {
                    teacherList.add(new ClassTeacherItem()
                            .setItemViewType(0)
                            .setTeacherBean(teacherListEntities.get(i))
                            .setSubject(teacherListEntities.get(i).getSubject())
                    );
                }
                // doShare later reads this list back from the adapter to build the teacher names.
                mAdapter.setTeacherList(teacherList);

            }
        }


    }

    @Override
    public void setClazzError(HttpErrorItem httpErrorItem) {
        // Errors from any step in the chain land here, so loading and any running refresh are
        // ended first.
        hideLoading();
        mRecyclerView.refreshComplete();
        mRecyclerView.refreshComplete();
        // Once the adapter exists, content is already on screen, so the error is a toast; before
        // that it replaces the list with an inline tip.
        if (mAdapter != null) {
            if (httpErrorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(httpErrorItem.getMsg());
            }
        } else {
            // Timeout and no-network messages are matched by substring and shown as a tappable tip
            // with id 2, which the tips handler answers with a retry.
            if (httpErrorItem.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other message is shown in the recycler's default error tip.
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
            }
        }
    }

    @Override
    public void setupdateStudentNameSuccess() {

    }

    @Override
    public void cancelApplySuccess() {
        // Marks the application as not pending and drops the shown class; passing null for the
        // class makes getApplyStatusByStudent show the no-class tip.
        mApplyStateBean.setApplyState("0");
        myClassInfo = null;
        getApplyStatusByStudent(null, null);
    }


    @Override
    public void studentQueryClazzInfo(ClazzInfoBean bean) {
        // A null result means the class number was not found; otherwise the join application
        // screen opens for that class.
        if (bean == null) {
            showToast("班级号不存在");
        } else {
            startActivity(ClazzApplyJoinActivity.newIntent(mActivity, bean));
        }
    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean applyStateBean, ClazzInfoBean bean) {
        hideLoading();
        // Without a class this shows the same join tip as setMyClazzList (id 10) but with item
        // type 1 and a different image; with a class it rebuilds the list.
        if (bean == null) {
            //显示无班级的视图
            int width = Utils.getScreenWidth(mActivity);
            int imgwidth = Utils.scaling(width, 2d, 1d);
            int imgHeight = Utils.scaling(imgwidth, 243d, 159d);
            mRecyclerView.showTips(new MRecyclerTipsItem()
                    .setItemViewType(1)
                    .setId(10)
                    .setImageResourceId(R.drawable.empty_no_clazz)
                    .setTipsText("您还没有加入任何班级")
                    .setRemarkText("请根据老师提供的班级号，快速加入你的班级吧！")
                    .setImageWidth(imgwidth)
                    .setImageHeight(imgHeight)
                    .setButtonText("申请加入班级")
            );
        } else {
            showListView();
        }
    }

    @Override
    public void outClazzSuccess() {
        // The removal uses the shown class object, so clazzList must still hold that same
        // instance.
        clazzList.remove(myClassInfo);
        //退出班级
        GloableParams.setCurrUserClazzId("");
        GloableParams.setCurrUserClazzName("");
        myClassInfo = null;
        showToast("退出班级成功");
        // Reports the leave action to the analytics helper under the student class module.
        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.studentClass, "outClazz", "outClazz", "outClazz");

        //那个菜单
        if (clazzList.size() == 0 && mMenu != null)
            mMenu.getItem(0).setVisible(false);
        // Waits 500 ms, then reloads the class list if the host activity is not finishing; onTick
        // does nothing.
        CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!mActivity.isFinishing())
                    onFirstUserVisible();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> list, int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void setApplyList(List<ApplyStudentBean> applyStudentBeen, int currentPage, int totalPage) {

    }

    /**
     * 设置成员列表
     *
     * @param list
     * @param currentPage
     * @param totalPage
     * @param totalCount
     */
    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> list, int currentPage, int totalPage, int totalCount) {
        // The first page adds a type 6 sort header carrying the class with its student count set
        // from totalCount; every page then adds each member as a type 7 row followed by a type -2
        // item.
        mRecyclerView.refreshComplete();

        //学生
        if (currentPage == 1) {
            //设置排序图标
            myClassInfo.setStudentCount(totalCount);
            mAdapter.add(new StudentClazzManagerItem()
                    .setItemViewType(6)
                    .setClazzInfoBean(myClassInfo)
            );

        }
        //添加数据
        for (int i = 0; i < list.size(); i++) {
            mAdapter.add(new StudentClazzManagerItem()
                    .setItemViewType(7)
                    .setStudentItem(list.get(i))
            );
            mAdapter.add(new StudentClazzManagerItem()
                    .setItemViewType(-2)
            );
        }
        //admission和graduateType都为"0"时才显示分享
        if ("0".equals(myClassInfo.getAdmission()) && "0".equals(myClassInfo.getGraduateType())) {
            // The type 8 share row is added only when both admission and graduateType equal "0".
            mAdapter.add(new StudentClazzManagerItem()
                    .setItemViewType(8)
            );
        }
        // Load-more stays on while pages remain: page 2 of 3 gives true, page 3 of 3 gives false.
        mRecyclerView.setHasMore(currentPage >= totalPage ? false : true);
    }


    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void deleteMemberSuccess() {

    }

    public void openJoinClazzDialog() {

        // The dialog receives the number of classes already joined, which is 0 before any list has
        // loaded.
        int size = clazzList != null ? clazzList.size() : 0;

        JoinClazzEditTextDialog.showDialog(mActivity, "请输入班级号", "", size, 2, false, new JoinClazzEditTextDialog.OnEditTextDialogListener() {
            @Override
            public boolean doRightBtn(String s) {

                //判断不能为空
                if (TextUtils.isEmpty(s)) {
                    // Empty input shows a toast and returns false. Otherwise it shows loading and
                    // looks the number up, and studentQueryClazzInfo gets the result.
                    showToast("班级号不能为空！");
                    return false;
                } else {
                    showLoading();
                    mPresenter.studentQueryClazzInfo(s);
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
     * 执行分享
     *
     */
    private void doShare() {
        // With no shown class, nothing is shared.
        if (myClassInfo == null)
            return;
        // Teacher names from the adapter are joined with commas, so ["A", "B"] gives "A,B". The
        // class name, those names and the user's display name (its name, or the login name if the
        // name is empty) each pass through Utils.getUTF8XMLString twice before being formatted
        // into the share link with the class number and the app id.
        StringBuilder txt = new StringBuilder();

        if (mAdapter != null) {
            List<ClassTeacherItem> list = mAdapter.getTeacherList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ClassTeacherItem item = list.get(i);
                    if (i == 0) {
                        txt.append(item.getTeacherBean().getTeacherName());
                    } else {
                        txt.append(",");
                        txt.append(item.getTeacherBean().getTeacherName());
                    }
                }
            }
        }

        //日志监控分享按钮的点击数据
        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.studentClass, "inviteClassmate", "inviteClassmate", "inviteClassmate");
        //分享
        //文字内容
        final User currUser = GloableParams.getCurrUser();
        (shareDialog = ClazzShareDialog.newDialog(title, title + "班级号:" + myClassInfo.getClazzNo() + "。同学们快加入我的" + title + "【" + myClassInfo.getClazzName() + ",完成老师布置的练习", String.format(Constants.STU_JOIN_CLAZZ_SHARE, Utils.getUTF8XMLString(Utils.getUTF8XMLString(myClassInfo.getClazzName())), myClassInfo.getClazzNo(), "stu", Utils.getUTF8XMLString(Utils.getUTF8XMLString(txt.toString())), Utils.getUTF8XMLString(Utils.getUTF8XMLString(TextUtils.isEmpty(currUser.getName()) ? currUser.getLoginName() : currUser.getName())), GloableParams.getAppId()), "", currUser.getType(), 0, new ShareDialog.OnShareListener() {
            @Override
            public void onComplete(Object bundle) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCancel() {

            }
        })).setOnCopyClickListener(() -> copyClazzInfo());
        // The dialog's copy action calls copyClazzInfo, which also closes this dialog.
        shareDialog.showDialog(mActivity, shareDialog);
    }

    private void copyClazzInfo() {
        // Builds an invite line from the app title, the class name and the class number, and puts
        // it on the clipboard as plain text.
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
        //文字内容
        ClipData mClipData = ClipData.newPlainText("simple text", "【邀请】同学们快加入我的"+title+"【" + myClassInfo.getClazzName() + "】班级号：" + myClassInfo.getClazzNo() + ",完成老师布置的练习");
        // When the clipboard service is missing, the copy fails with a toast; on success any open
        // share dialog is closed.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            if (shareDialog != null) {
                shareDialog.closeDialog();
            }
            showToast("复制成功！");
        } else {
            showToast("复制失败!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is handled, and the index comes from the "pos" extra, which
        // defaults to -1.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                int index = data.getIntExtra("pos", -1);
                User mUser = data.getParcelableExtra("student");
                if (mAdapter != null) {
                    // A negative index changes nothing. When a student comes back, that row's
                    // title becomes the student's name; when none comes back, the row is deleted.
                    if (index >= 0) {
                        if (mUser != null) {
                            mAdapter.update(index, mAdapter.getItem(index).setTitle(mUser.getStudentName()));
                        } else {
                            mAdapter.delete(index);
                        }


                    }
                }
            }

        }
    }
}
