/*
 * Lets a teacher pick one or more classes, grouped by grade, before moving on to set or reuse an
 * assignment, with launch extras choosing the mode: plain selection, reusing a ZybPackageItem, or
 * sharing holiday lists. initData creates the presenter and asks for the class list. getClazzList
 * filters it, fetches arranged counts first when the type is "2", then calls loadGrade, which
 * loads the grade dictionary and hands off to createClazzList to build the grouped adapter.
 * Selection state is kept in mClazzIds, lastClazzs and lastPosition, and is updated by onSelectAll
 * and by CheckClazzItemEvent posts. Choosing in a new grade group drops the previous group's
 * choice, the bottom button is enabled only while mClazzIds is non-empty, and onClick forwards the
 * selection to the next screen.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.CustomMultHomeworkDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CheckClazzItemEvent;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.BzzyActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.BzzyCourseActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.BzzySubmitActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateHomeworkActivity extends BaseActivity<CreateHomeworkPresenter> implements CreateHomeworkView {
    /**
     * Shows either the grade-grouped class adapter or a tips item: the network error tip with id
     * 2, or the "create class" tip with id 10.
     */
    private MRecyclerView mMRecyclerView;
    /**
     * 默认勾选班级Id
     */
    private String defaultClassId;
    /**
     * 上级选择班级Id
     */
    private String lastClazzId;
    /**
     * 任务类型
     */
    private String homeworkType;
    /**
     * Grade dictionary returned by queryDic. A null value makes createClazzList show the retry
     * dialog. The list is also forwarded to the next screens and to CompleteGradeInfoActivity.
     */
    private List<DicItem> mDicItems;
    /**
     * Class list after getClazzList has filtered it in place. createClazzList groups it, and it is
     * forwarded unchanged to every follow-up screen.
     */
    private List<ClazzListNewBean> mClazzListNewBeans;
    /**
     * Rebuilt on every createClazzList run. onSelectAll and onMessageEvent read its items by
     * adapter position, so they rely on the list having been built first.
     */
    private ClazzHomeworkAdapter mClazzHomeworkAdapter;
    /**
     * 教材id
     */
    private String mBookId;
    /**
     * Ids of the checked classes, created lazily. Every add first checks contains, so an id
     * appears at most once. The bottom button is enabled exactly when this list is non-empty.
     */
    private List<String> mClazzIds;
    /**
     * Mirrors the grade groups and the no-grade entry but leaves out the fixed header item. It
     * gets separate item objects from the adapter list, so enable flags set on adapter items do
     * not reach it, while the class beans inside are shared.
     */
    private List<CreateHomeworkItem> mCreateHomeworkItems2;
    /**
     * 总结性检测提交
     */
    private ZybPackageItem mZybPackageItem;
    /**
     * 学科类型 math chinese english
     */
    private String subjectType;

    /**
     * 选择年级
     */
    private String selectGrade;
    /**
     * Label of the grade in selectGrade. It is set together with selectGrade by auto-selection,
     * select-all and single-class events.
     */
    private String selectGradeName;

    private List<BookInfoItem> bookInfoItemList;
    private BookPresenter bookPresenter;
    /**
     * 上一次点击的item position
     */
    private int lastPosition = -1;
    /**
     * Beans touched in the group at lastPosition. When a later event comes from a different group,
     * these beans are unchecked and the list is cleared.
     */
    private List<ClazzListNewBean> lastClazzs;
    private String mVersion;
    /**
     * 假期作业id
     */
    private String holidayId;
    /**
     * 计划数量
     */
    private long planNum;
    //练习ID
    private String homeworkId;
    /**
     * When true, getClazzList keeps the class named by lastClazzId in the list instead of removing
     * it.
     */
    private boolean isClazzGroup;//是否从班级组跳转过来的
    //多科作业ids
    private String[] homeworkIds;
    //多科共享至班级组作业
    private ArrayList<HolidayShareList> holidayShareLists;
    //已布置假期作业的班级统计
    private List<ClazzSubjectCountBean> clazzSubjectCountBeans;

    /**
     * Carries no extras, so every mode field stays null and onClick takes the subject-based
     * branch. With subjectType also null, that branch starts nothing.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);

        return intent;
    }

    /**
     * 新版本跳转
     */
    public static Intent newIntent(Context packageContext, String classId, String type) {
        // The class given here becomes defaultClassId, and createClazzList puts its id into
        // mClazzIds once the list loads.
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent newIntent(Context packageContext, String classId, String type, String subjectType) {
        // subjectType is the key onClick switches on when neither a package item nor holiday share
        // lists were supplied.
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("type", type);
        intent.putExtra("subjectType", subjectType);
        return intent;
    }

    public static Intent newIntent(Context packageContext, String classId, String type, String subjectType, ZybPackageItem zybPackageItem, String homeworkId, String clazzName, String resourceName, boolean isClazzGroup) {
        // Reuse mode. The class id goes under "lastClazzId", not "classId", so getClazzList
        // removes that class unless isClazzGroup is set, rather than preselecting it. A non-null
        // package item shows the remarks banner and makes onClick build a ZybSubmitItem.
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);
        intent.putExtra("lastClazzId", classId);
        intent.putExtra("type", type);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("mZybPackageItem", zybPackageItem);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("lastClazzName", clazzName);
        intent.putExtra("name", resourceName);
        intent.putExtra("isClazzGroup", isClazzGroup);
        return intent;
    }

    public static Intent newIntent(Context packageContext, String subjectType,
                                   List<HolidayShareList> holidayShareLists,
                                   String type, String[] homeworkIds, String classId, String clazzName, String resourceName) {
        // Holiday-share mode: a non-null holidayShareLists makes onClick go to BzzySubmitActivity.
        // Callers must pass an ArrayList of Parcelable items, because the cast to ArrayList fails
        // for any other List implementation.
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);
        intent.putExtra("subjectType", subjectType);
        intent.putParcelableArrayListExtra("holidayShareLists", (ArrayList<? extends Parcelable>) holidayShareLists);
        intent.putExtra("type", type);
        intent.putExtra("homeworkIds", homeworkIds);
        intent.putExtra("lastClazzId", classId);
        intent.putExtra("lastClazzName", clazzName);
        intent.putExtra("name", resourceName);
        return intent;
    }

    public static Intent newIntent(Context packageContext, String subjectType,
                                   List<HolidayShareList> holidayShareLists,
                                   String type, String[] homeworkIds, String classId, String clazzName, String resourceName, String holidayId, long historyNum) {
        // Same as the previous variant, plus holidayId and historyNum. historyNum is stored under
        // "planNum" and read back into planNum for BzzySubmitActivity.
        Intent intent = new Intent(packageContext, CreateHomeworkActivity.class);
        intent.putExtra("subjectType", subjectType);
        intent.putParcelableArrayListExtra("holidayShareLists", (ArrayList<? extends Parcelable>) holidayShareLists);
        intent.putExtra("type", type);
        intent.putExtra("homeworkIds", homeworkIds);
        intent.putExtra("lastClazzId", classId);
        intent.putExtra("lastClazzName", clazzName);
        intent.putExtra("name", resourceName);
        intent.putExtra("holidayId", holidayId);
        intent.putExtra("planNum", historyNum);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework;
    }

    @Override
    protected void initView() {
        // Only the views and launch fields are set up here. Loading starts in initData.
        setToolBarTitle("选择班级");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main,
                "arrangeHomework", "arrangeHomework", "arrangeHomework");
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        Button button = $(R.id.bottom_btn);
        button.setOnClickListener(this);

        // An extra that is missing reads as null; planNum then defaults to 0 and isClazzGroup to
        // false.
        defaultClassId = getIntent().getStringExtra("classId");
        lastClazzId = getIntent().getStringExtra("lastClazzId");
        String lastClazzName = getIntent().getStringExtra("lastClazzName");
        String name = getIntent().getStringExtra("name");
        homeworkType = getIntent().getStringExtra("type");
        subjectType = getIntent().getStringExtra("subjectType");
        mZybPackageItem = getIntent().getParcelableExtra("mZybPackageItem");
        holidayId = getIntent().getStringExtra("holidayId");
        planNum = getIntent().getLongExtra("planNum", 0);
        homeworkId = getIntent().getStringExtra("homeworkId");
        homeworkIds = getIntent().getStringArrayExtra("homeworkIds");
        holidayShareLists = getIntent().getParcelableArrayListExtra("holidayShareLists");
        isClazzGroup = getIntent().getBooleanExtra("isClazzGroup", false);

        // The visibility of the remarks banner is set here and later acts as the mode flag in
        // createClazzList when it picks the empty-list text.
        if (mZybPackageItem == null && holidayShareLists == null) {
            getTextView(R.id.tv_remarks).setVisibility(View.GONE);
            button.setText("下一步，选择练习");
        } else {
            getTextView(R.id.tv_remarks).setVisibility(View.VISIBLE);
            String subjectName = "";
            // Only english, chinese and math map to a subject label. Any other value leaves the
            // label empty in the banner.
            switch (subjectType) {
                case "english":
                    subjectName = "英语";
                    break;
                case "chinese":
                    subjectName = "语文";
                    break;
                case "math":
                    subjectName = "数学";
                    break;
            }
            getTextView(R.id.tv_remarks).setText("您正在引用【" + lastClazzName + "】【" + subjectName + "】【" + name + "】内容再次布置，练习内容不可修改");
            button.setText("确定");
        }

        // 取缓存中的教材Id
        String bookInfo = Utils.getValue(this, "ZYB_BOOK_INFO", "");
        // The cached value is split on commas with the id first: "b1,Name" gives mBookId "b1". A
        // value with no comma still assigns mBookId from index 0, then index 1 throws, and the
        // catch only logs it.
        if (!TextUtils.isEmpty(bookInfo)) {
            try {
                mBookId = bookInfo.split(",")[0];
                String bookName = bookInfo.split(",")[1];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        } else {
            // The global book info is a fallback used only for english when nothing is cached.
            // Other subjects keep mBookId null.
            if ("english".equals(subjectType) && GloableParams.getBookInfoItem() != null) {
                mBookId = GloableParams.getBookInfoItem().getId();
                String bookName = GloableParams.getBookInfoItem().getName();
            }
        }

        // Refresh and load-more do nothing, so the only user-triggered reload is a click on a tips
        // item.
        mMRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                //创建班级
                if (item.getId() == 10) {
                    // Id 10 is the empty-state tip built in createClazzList. The created class
                    // comes back through onActivityResult, which reloads the list. Any other tip,
                    // such as the network tip with id 2, retries through initData.
                    startActivityForResult(CreateClazzActivity2.newIntent(CreateHomeworkActivity.this), 0);
                } else {
                    initData();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Each call builds a new presenter from the current user id. The result arrives in
        // getClazzList or onGetClazzListError.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass,
                "createHomework", "createHomework", "createHomework");
        String userId = GloableParams.getCurrUserId();
        // An empty user id stops here, before showLoading, so no loading indicator is left
        // showing.
        if (TextUtils.isEmpty(userId)) {
            showToast("用户信息获取失败！请重新登录！");
            return;
        }
        showLoading();
        mPresenter = new CreateHomeworkPresenter(this, userId);

        mPresenter.findClazzsByUserId("1");

    }

    @Override
    public void onClick(View v) {
        // The three modes are checked in order: package item, then holiday share lists, then
        // routing by subject and type. A launch with both extras follows the package path.
        if (v.getId() == R.id.bottom_btn) {
            if (mZybPackageItem != null) {
                OneOverAllDataBean.PracticeBean mPracticeBean = null;
                // Only type "6" builds a PracticeBean; every other type passes null to the final
                // screen.
                if ("6".equals(homeworkType)) {
                    //总结性检测
                    mPracticeBean = new OneOverAllDataBean.PracticeBean();
                    mPracticeBean.setId(mZybPackageItem.getResourceName());
                    mPracticeBean.setContent(mZybPackageItem.getContent());
                    // Finish time is multiplied by 60 here, so 30 becomes 1800. The detail rows
                    // below receive the unscaled value.
                    mPracticeBean.setAnswerTime(mZybPackageItem.getFinishTime() * 60);
                    mPracticeBean.setTopicName(mZybPackageItem.getTopicName());
                    mPracticeBean.setName(mZybPackageItem.getUnitNames());
                    mPracticeBean.setMessage(mZybPackageItem.getLeaveMessage());
                    mPracticeBean.setQuestionNum(mZybPackageItem.getNum());
                }

                // The kn list and then the kf list are flattened into one detail list, in that
                // order. Three kn items and two kf items give five rows and a subjectCount of 5.
                List<ZybSubmitDetailItem> details = new ArrayList<>();
                if (mZybPackageItem.getKnHomeworkList() != null && mZybPackageItem.getKnHomeworkList().size() > 0) {
                    for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                        ZybDetailItem zybDetailItem = mZybPackageItem.getKnHomeworkList().get(i);
                        ZybSubmitDetailItem mHomeworkDetailItem = new ZybSubmitDetailItem();
                        mHomeworkDetailItem.setResourceId(zybDetailItem.getResourceId());
                        mHomeworkDetailItem.setModuleId(zybDetailItem.getModuleId());
                        mHomeworkDetailItem.setUnitId(zybDetailItem.getUnitId());
                        mHomeworkDetailItem.setUnitName(zybDetailItem.getUnitName());
                        mHomeworkDetailItem.setAnswerTime(mZybPackageItem.getFinishTime());
                        mHomeworkDetailItem.setListenTimes(zybDetailItem.getListenTimes());
                        mHomeworkDetailItem.setModuleName(zybDetailItem.getModuleName());
                        mHomeworkDetailItem.setResourceName(zybDetailItem.getResourceName());
                        mHomeworkDetailItem.setChapterNo(zybDetailItem.getChapterNo());
                        mHomeworkDetailItem.setChapterPage(zybDetailItem.getChapterPage());
                        details.add(mHomeworkDetailItem);
                    }
                }

                // Uses the same field mapping as the kn loop, so a change to one loop must be made
                // in the other too.
                if (mZybPackageItem.getKfHomeworkList() != null && mZybPackageItem.getKfHomeworkList().size() > 0) {
                    for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                        ZybDetailItem zybDetailItem = mZybPackageItem.getKfHomeworkList().get(i);
                        ZybSubmitDetailItem mHomeworkDetailItem = new ZybSubmitDetailItem();
                        mHomeworkDetailItem.setResourceId(zybDetailItem.getResourceId());
                        mHomeworkDetailItem.setModuleId(zybDetailItem.getModuleId());
                        mHomeworkDetailItem.setUnitId(zybDetailItem.getUnitId());
                        mHomeworkDetailItem.setUnitName(zybDetailItem.getUnitName());
                        mHomeworkDetailItem.setAnswerTime(mZybPackageItem.getFinishTime());
                        mHomeworkDetailItem.setListenTimes(zybDetailItem.getListenTimes());
                        mHomeworkDetailItem.setModuleName(zybDetailItem.getModuleName());
                        mHomeworkDetailItem.setResourceName(zybDetailItem.getResourceName());
                        mHomeworkDetailItem.setChapterNo(zybDetailItem.getChapterNo());
                        mHomeworkDetailItem.setChapterPage(zybDetailItem.getChapterPage());
                        details.add(mHomeworkDetailItem);
                    }
                }

                ZybSubmitItem zybSubmitItem = new ZybSubmitItem();
                zybSubmitItem.setBookId(mBookId);
                zybSubmitItem.setUserId(GloableParams.getCurrUserId());
                zybSubmitItem.setSubjectCount(details.size());
                zybSubmitItem.setDetailList(details);

                // The true flag and homeworkId go to CreateHomeworkFinalActivity together with the
                // selected class ids and the full class list.
                startActivity(CreateHomeworkFinalActivity.newIntent(this,
                        mClazzIds, zybSubmitItem, mClazzListNewBeans, mDicItems, homeworkType, mZybPackageItem.getFinishTime(), subjectType, true, homeworkId, mPracticeBean));
            } else if (holidayShareLists != null) {
                // Forwards the share lists, homeworkIds, holidayId and planNum read at startup,
                // with null as the first argument.
                startActivity(BzzySubmitActivity.newIntent(this, null, mClazzIds,
                        mClazzListNewBeans, true, holidayShareLists, homeworkIds, holidayId, planNum));
            } else {
                // A null subjectType is treated as empty, and no case matches an empty or unknown
                // subject, so the click starts nothing.
                switch (subjectType == null ? "" : subjectType) {
                    case "chinese":
                    case "math":
                        // For chinese and math, type "2" only shows a toast, type "3" opens the
                        // course screen, and every other type opens the multi-item detail screen
                        // with position 0.
                        if ("2".equals(homeworkType)) {
                            showToast("暂无资源");
                        } else if ("3".equals(homeworkType)) {
                            startActivity(BzzyCourseActivity.newIntent(this, mClazzIds, mClazzListNewBeans,
                                    subjectType, mDicItems, homeworkType, selectGrade, selectGradeName));
                        } else {
                            startActivity(CustomMultHomeworkDetailActivity.newIntent(this,
                                    mBookId, mClazzIds, mCreateHomeworkItems2, mClazzListNewBeans, mDicItems, homeworkType, selectGrade, subjectType, 0, null));
                        }
                        break;
                    case "english":
                        // English has four routes: "2" to BzzyActivity, "3" to the course screen,
                        // "4" to the multi-item detail screen, and any other type to
                        // AssignDetailActivity.
                        if ("2".equals(homeworkType)) {
                            startActivity(BzzyActivity.newIntent(this, mClazzIds, mClazzListNewBeans, subjectType, selectGrade));
                        } else if ("3".equals(homeworkType)) {
                            startActivity(BzzyCourseActivity.newIntent(this, mClazzIds, mClazzListNewBeans,
                                    subjectType, mDicItems, homeworkType, selectGrade, selectGradeName));
                        } else if ("4".equals(homeworkType)) {
                            startActivity(CustomMultHomeworkDetailActivity.newIntent(this,
                                    mBookId, mClazzIds, mCreateHomeworkItems2, mClazzListNewBeans, mDicItems, homeworkType, selectGrade, subjectType, 0, null));
                        } else {
                            startActivity(AssignDetailActivity.newIntent(this, mBookId, mClazzIds, mCreateHomeworkItems2, mClazzListNewBeans, mDicItems, homeworkType, selectGrade, subjectType));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 加载年级列表
     */
    private void loadGrade() {
        // The grade dictionary is requested only while mDicItems is null or empty. Reloads after
        // onActivityResult reuse the cached list and go straight to createClazzList.
        if (mDicItems == null || mDicItems.isEmpty()) {
            AppManager.getInstance().queryDic(
                    new String[]{"grade"},
                    new BaseHttpViewListener<DicItem>() {
                        @Override
                        public void setSuccess(@Nullable DicItem dicItem, @Nullable List<DicItem> list, int totalNum, Object... params) {
                            // The list may be null on success. createClazzList then shows the
                            // retry dialog instead of the class list.
                            hideLoading();
                            mDicItems = list;
                            createClazzList();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... params) {
                            hideLoading();
                            mMRecyclerView.refreshComplete();
                            // Errors are told apart by substring. The two network cases install
                            // tip id 2, whose click re-runs initData, and any other message only
                            // shows a toast.
                            if (errorItem.getMsg().contains("连接超时")) {
                                mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                                        .setTipsText("网络不给力点击重试"));
                                mMRecyclerView.showNoNetwork();
                            } else if (errorItem.getMsg().contains("请连接网络")) {
                                mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                                        .setTipsText("没有连接到网络"));
                                mMRecyclerView.showNoNetwork();
                            } else {
                                showToast(errorItem.getMsg());
                            }
                        }
                    });
        } else {
            createClazzList();
        }
    }

    @Override
    public void getClazzList(List<ClazzListNewBean> clazzListNewBeans) {
        // For type "6", only classes whose grade equals the package grade are kept. An empty
        // package grade keeps every class.
        if ("6".equals(homeworkType)) {
            //总结性检测对应年级
            String grade = mZybPackageItem.getGrade();
            if (clazzListNewBeans != null && clazzListNewBeans.size() > 0) {
                // Walking backwards lets remove(i) run without skipping the element that shifts
                // into slot i. With grades [g1, g2, g1] and target g1, only index 1 is removed.
                for (int i = clazzListNewBeans.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(grade) && !grade.equals(clazzListNewBeans.get(i).getGrade())) {
                        clazzListNewBeans.remove(i);
                    }
                }
            }
        } else {
            //不是班级组跳转过来
            if (!isClazzGroup) {
                if (clazzListNewBeans != null && clazzListNewBeans.size() > 0) {
                    // At most one class is removed, the first match for lastClazzId scanning from
                    // the end, and the loop stops there. A null or empty lastClazzId removes
                    // nothing.
                    for (int i = clazzListNewBeans.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(lastClazzId) && lastClazzId.equals(clazzListNewBeans.get(i).getId())) {
                            clazzListNewBeans.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        // The list handed in by the presenter is filtered in place and then kept as-is.
        mClazzListNewBeans = clazzListNewBeans;

        if ("2".equals(homeworkType)) {
            // For type "2", the arranged-holiday counts are loaded before grades. On success they
            // are parsed with fastjson into clazzSubjectCountBeans, which createClazzList uses to
            // flag classes and to build one adapter argument.
            HttpUtil.createV2Req().queryArrangedHoliday(GloableParams.getHolidayHomeworkType(), subjectType).enqueue(new HttpCallback<JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem<JSONObject> data) throws JSONException {
                    String jsonObject = data.obj;
                    // A null body leaves clazzSubjectCountBeans unset, but the grade load still
                    // goes ahead.
                    if (jsonObject != null) {
                        clazzSubjectCountBeans = JSON.parseArray(jsonObject, ClazzSubjectCountBean.class);
                    }
                    loadGrade();
                }

                @Override
                public void onMyFailure(BaseCallModelItem<JSONObject> data) {
                    // Neither failure path calls loadGrade, so the class list is not built until a
                    // retry.
                    hideLoading();
                    showToast(data.msg);
                }

                @Override
                public void onMyError(String message) {
                    hideLoading();
                    mMRecyclerView.refreshComplete();
                    if (message.contains("连接超时")) {
                        mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                                .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                                .setTipsText("网络不给力点击重试"));
                        mMRecyclerView.showNoNetwork();
                    } else if (message.contains("请连接网络")) {
                        mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                                .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                                .setTipsText("没有连接到网络"));
                        mMRecyclerView.showNoNetwork();
                    } else {
                        showToast(message);
                    }
                }
            });
        } else {
            loadGrade();
        }
    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> clazzGroupInfoList, HttpErrorItem mHttpError) {

    }

    @Override
    public void onGetClazzListError(HttpErrorItem mHttpError) {
        mMRecyclerView.refreshComplete();
        // Uses the same message matching as loadGrade's error handler, so the network tips shown
        // here also retry through initData.
        if (mHttpError.getMsg().contains("连接超时")) {
            mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                    .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                    .setTipsText("网络不给力点击重试"));
            mMRecyclerView.showNoNetwork();
        } else if (mHttpError.getMsg().contains("请连接网络")) {
            mMRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(CreateHomeworkActivity.this, 118))
                    .setImageHeight(Utils.dip2px(CreateHomeworkActivity.this, 98))
                    .setTipsText("没有连接到网络"));
            mMRecyclerView.showNoNetwork();
        } else {
            showToast(mHttpError.getMsg());
        }
    }

    private void createClazzList() {
        // On retry the whole chain restarts from the class request. Because mDicItems is still
        // null, loadGrade then asks for the grade dictionary again.
        if (mDicItems == null) {//获取年级失败
            ConfirmDialog.showDialog(CreateHomeworkActivity.this, "", "系统参数错误", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    mPresenter.findClazzsByUserId("1");
                    return true;
                }
            });
            return;
        }
        String tipsTitle;
        String tipsRemark;
        // An empty list shows tip id 10, whose click opens class creation. The text depends on
        // whether the reuse banner is visible.
        if (mClazzListNewBeans.isEmpty()) { //没班级
            if (getTextView(R.id.tv_remarks).getVisibility() == View.VISIBLE) {
                tipsTitle = "您当前只有一个班级";
                tipsRemark = "创建班级后可以布置当前作业给新的班级";
            } else {
                tipsTitle = "您还没有创建任何班级";
                tipsRemark = "创建班级后可以布置练习了哦";
            }
            mMRecyclerView.showTips(new MRecyclerTipsItem().setId(10).setItemViewType(1).setButtonText("创建班级").setBackgroundRes(R.color.white).setTipsText(tipsTitle).setRemarkText(tipsRemark));
        } else {  //有班级 拼装数组
            // Every dictionary grade value gets an empty bucket first, so only grades from the
            // dictionary can form groups. gradeMap supplies the labels.
            mMRecyclerView.setPadding(0, Utils.dip2px(this, 10), 0, 0);
            Map<String, List<ClazzListNewBean>> map = new HashMap<>();
            Map<String, DicItem> gradeMap = new HashMap<>();
            for (DicItem dic : mDicItems) {
                String value = dic.getValue();
                gradeMap.put(value, dic);
                if (!map.containsKey(value)) {
                    map.put(value, new ArrayList<ClazzListNewBean>());
                }
            }
            //遍历更新map将班级添加到年级list里
            List<CreateHomeworkItem> list = new ArrayList<>();
            //按年级记录的班级条目
            mCreateHomeworkItems2 = new ArrayList<>();
            //未填写年级的的list
            List<ClazzListNewBean> clazzListNewBeansNoGrade = new ArrayList<>();
            List<ClazzListNewBean> mDataClazz = new ArrayList<>();
            for (ClazzListNewBean bean : mClazzListNewBeans) {
                String grade = bean.getGrade();
                // A class with an empty grade or a grade of "1" to "6" goes only into the no-grade
                // list. It is skipped for grouping, holiday flagging, default selection and
                // auto-selection.
                if (TextUtils.isEmpty(grade) || "1".equals(grade) || "2".equals(grade) ||
                        "3".equals(grade) || "4".equals(grade) || "5".equals(grade) || "6".equals(grade)) {//年级为空或为旧的年级值时归入未填写年级
                    clazzListNewBeansNoGrade.add(bean);
                    continue;
                } else {
                    // 标记已经布置过假期作业的班级
                    if (clazzSubjectCountBeans != null && clazzSubjectCountBeans.size() > 0) {
                        for (int i = 0; i < clazzSubjectCountBeans.size(); i++) {
                            if (clazzSubjectCountBeans.get(i).getClazzId().equals(bean.getId())) {
                                bean.setPublishHolidayHomework(true);
                            }
                        }
                    }
                }

                // A graded class whose grade is missing from the dictionary joins no group and
                // gets no label. It is still added to mDataClazz, so it can be preselected or
                // auto-selected.
                if (map.containsKey(grade)) {
                    map.get(grade).add(bean);
                }

                if (gradeMap.containsKey(grade)) {
                    bean.setGradeName(gradeMap.get(grade).getLabel());
                }

                // The default class's id is added to mClazzIds, but its checked flag is not set
                // here.
                if (!TextUtils.isEmpty(defaultClassId)) {
                    if (TextUtils.equals(defaultClassId, bean.getId())) {
                        if (mClazzIds == null) mClazzIds = new ArrayList<>();
                        if (!mClazzIds.contains(bean.getId()))
                            mClazzIds.add(bean.getId());
                    }
                }
                mDataClazz.add(bean);
                // The button state is refreshed on every pass and set again after the adapter is
                // attached, so the final value is the one at the end.
                getButton(R.id.bottom_btn).setEnabled(mClazzIds != null && !mClazzIds.isEmpty());
            }

            //非假期作业且只有一个班级时默认选中
            if (!"2".equals(homeworkType) && mDataClazz.size() == 1) {
                if (mClazzIds == null) mClazzIds = new ArrayList<>();
                if (!mClazzIds.contains(mDataClazz.get(0).getId())) {
                    mDataClazz.get(0).setChecked(true);
                    mClazzIds.add(mDataClazz.get(0).getId());
                }
                selectGrade = mDataClazz.get(0).getGrade();
                selectGradeName = mDataClazz.get(0).getGradeName();
            }

            //加上一个固定第一个item
            ClazzListNewBean bean = new ClazzListNewBean();
            bean.setYear(2100);
            List<ClazzListNewBean> listFirst = new ArrayList<>();
            listFirst.add(bean);
            CreateHomeworkItem item = new CreateHomeworkItem().setItemType(0).setClazzs(listFirst).setName("选择班级");
            list.add(item);
            //加上其他item
            Iterator iterator = map.entrySet().iterator();
            // HashMap order is arbitrary, so groups come out unordered until the sort. Empty
            // grades are skipped, and each group gets two item objects that share the same bean
            // list.
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                List<ClazzListNewBean> listValue = (List<ClazzListNewBean>) entry.getValue();
                if (listValue.size() > 0) {
                    CreateHomeworkItem itemNo = new CreateHomeworkItem().setItemType(1).setClazzs(listValue).setEnable(true);
                    list.add(itemNo);
                    CreateHomeworkItem itemNo2 = new CreateHomeworkItem().setItemType(1).setClazzs(listValue).setEnable(true);
                    mCreateHomeworkItems2.add(itemNo2);
                }
            }
            // The group appended last gets the bottom-rounded background. That choice is made
            // before the sort below runs.
            if (list.size() > 1) {
                CreateHomeworkItem itemNo = list.get(list.size() - 1);
                itemNo.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
            }

            // One type-4 entry with no classes stands for all ungraded classes. Clicking it
            // triggers onNoGradeClick.
            if (clazzListNewBeansNoGrade.size() > 0) {
                CreateHomeworkItem itemNo = new CreateHomeworkItem().setItemType(4);
                list.add(itemNo);
                CreateHomeworkItem itemNo2 = new CreateHomeworkItem().setItemType(4);
                mCreateHomeworkItems2.add(itemNo2);
            }

            //按年级高低排序
            Collections.sort(list, new Comparator<CreateHomeworkItem>() {
                @Override
                public int compare(CreateHomeworkItem o1, CreateHomeworkItem o2) {
                    boolean noClazz1 = o1.getClazzs() == null || o1.getClazzs().isEmpty();
                    boolean noClazz2 = o2.getClazzs() == null || o2.getClazzs().isEmpty();
                    if (noClazz1 || noClazz2) {
                        return (noClazz1 ? 1 : 0) - (noClazz2 ? 1 : 0);
                    }
                    return (o2.getClazzs().get(0).getChangeYear() - o1.getClazzs().get(0).getChangeYear());
                }
            });
            // The fourth argument is true unless the type is "2". The last is true only when no
            // holiday counts were loaded and some class is already selected.
            mClazzHomeworkAdapter = new ClazzHomeworkAdapter(this, list, "", !"2".equals(homeworkType), clazzSubjectCountBeans == null && mClazzIds != null && !mClazzIds.isEmpty());
            mClazzHomeworkAdapter.setOnItemClickListener(mOnItemClickListener);
            MyLinearLayoutManager linearLayoutManager2 = new MyLinearLayoutManager(this);
            mMRecyclerView.setLayoutManager(linearLayoutManager2);
            mMRecyclerView.setAdapter(mClazzHomeworkAdapter);

            // The bottom bar appears only in the non-empty branch, so the empty-state screen has
            // no next button.
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
            getButton(R.id.bottom_btn).setEnabled(!(mClazzIds == null || mClazzIds.isEmpty()));
        }
    }

    private ClazzHomeworkAdapter.OnItemClickListener mOnItemClickListener = new ClazzHomeworkAdapter.OnItemClickListener() {
        @Override
        public void onNoGradeClick() {
            // The full class list and grade list are sent to complete grade info. On RESULT_OK or
            // 201, onActivityResult reloads classes so regrouped beans appear.
            Intent intent = CompleteGradeInfoActivity.newIntent(CreateHomeworkActivity.this, (ArrayList<ClazzListNewBean>) mClazzListNewBeans, (ArrayList<DicItem>) mDicItems);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onChooseBook() {

        }

        @Override
        public void onSelectAll(List<ClazzListNewBean> clazzListNewBeans, int parentPosition) {
            int count = mClazzHomeworkAdapter.getItemCount();
            String selectGradeName = "";
            //全选
            if (mClazzIds == null || mClazzIds.size() != clazzListNewBeans.size()) {
                if (lastClazzs == null)
                    lastClazzs = new ArrayList<>();
                lastPosition = parentPosition;
                // mClazzIds is replaced, not extended, so selecting a whole group drops ids chosen
                // in any other group.
                mClazzIds = new ArrayList<>();
                for (int i = 0; i < clazzListNewBeans.size(); i++) {
                    ClazzListNewBean bean = clazzListNewBeans.get(i);
                    if (bean != null) {
                        lastClazzs.add(bean);
                        bean.setChecked(true);
                        selectGradeName = bean.getGradeName();
                        selectGrade = bean.getGrade();
                        CreateHomeworkActivity.this.selectGradeName = selectGradeName;
                        if (!mClazzIds.contains(bean.getId()))
                            mClazzIds.add(bean.getId());
                    }
                }
                // By this point mClazzIds holds the group's ids, so each type-1 item is disabled
                // and its child adapter is notified with false.
                for (int i = 0; i < count; i++) {
                    int itemType = mClazzHomeworkAdapter.getItemViewType(i);
                    CreateHomeworkItem mCreateHomeworkItem;
                    if (itemType == 1) {
                        mCreateHomeworkItem = mClazzHomeworkAdapter.getItem(i);
                        if (!mClazzIds.isEmpty()) {
                            mCreateHomeworkItem.setEnable(false);
                        } else {
                            mCreateHomeworkItem.setEnable(true);
                        }
                        mClazzHomeworkAdapter.notifyChildAdapter(false, i);
                    }
                }
            } else {
                // Clearing unchecks this group's beans, empties the ids and lastClazzs, then
                // re-enables every type-1 item and notifies with true.
                for (int i = 0; i < clazzListNewBeans.size(); i++) {
                    ClazzListNewBean bean = clazzListNewBeans.get(i);
                    if (bean != null) {
                        bean.setChecked(false);
                    }
                }
                mClazzIds.clear();
                if (lastClazzs != null)
                    lastClazzs.clear();
                for (int i = 0; i < count; i++) {
                    int itemType = mClazzHomeworkAdapter.getItemViewType(i);
                    CreateHomeworkItem mCreateHomeworkItem;
                    if (itemType == 1) {
                        mCreateHomeworkItem = mClazzHomeworkAdapter.getItem(i);
                        if (!mClazzIds.isEmpty()) {
                            mCreateHomeworkItem.setEnable(false);
                        } else {
                            mCreateHomeworkItem.setEnable(true);
                        }
                        mClazzHomeworkAdapter.notifyChildAdapter(true, i);
                    }
                }
            }
            getButton(R.id.bottom_btn).setEnabled(!(mClazzIds == null || mClazzIds.isEmpty()));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code qualifies. mClazzIds is not reset before the reload, so earlier ids
        // stay selected, and the contains checks stop them being added twice.
        if (resultCode == RESULT_OK || resultCode == 201) {
            showLoading();
            mPresenter.findClazzsByUserId("1");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so toggles posted while the screen
        // is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(CheckClazzItemEvent checkClazzItemEvent) {
        // The event carries the toggled bean and its group position. The bean's isChecked value
        // decides whether its id is added or removed, so the flag must already be updated when the
        // event arrives.
        int count = mClazzHomeworkAdapter.getItemCount();
        String selectGradeName = "";
        ClazzListNewBean bean = checkClazzItemEvent.item;
        // On the first event or a toggle in the same group, the earlier selection is kept. A
        // toggle in a different group unchecks the tracked beans, clears mClazzIds and resets the
        // old group's header.
        if (lastPosition == -1 || lastPosition == checkClazzItemEvent.parentPosition) {
            if (lastClazzs == null) lastClazzs = new ArrayList<>();
        } else {
            if (lastClazzs != null && lastClazzs.size() > 0) {
                if (mClazzIds != null) mClazzIds.clear();
                String lastGradeName = "";
                for (int i = 0; i < lastClazzs.size(); i++) {
                    if (lastClazzs.get(i) != null) {
                        lastGradeName = lastClazzs.get(i).getGradeName();
                        lastClazzs.get(i).setChecked(false);
                    }
                }
                mClazzHomeworkAdapter.notifySelectState(lastPosition, lastGradeName, true);
                lastClazzs.clear();
            } else {
                lastClazzs = new ArrayList<>();
            }
        }
        // The bean is recorded even when it is being unchecked, so lastClazzs can hold repeats.
        // Unchecking a repeat again later does no harm.
        lastClazzs.add(bean);

        if (mClazzIds == null) mClazzIds = new ArrayList<>();

        lastPosition = checkClazzItemEvent.parentPosition;
        if (bean != null) {
            selectGradeName = bean.getGradeName();
            selectGrade = bean.getGrade();
            CreateHomeworkActivity.this.selectGradeName = selectGradeName;
            if (bean.isChecked()) {
                if (!mClazzIds.contains(bean.getId()))
                    mClazzIds.add(bean.getId());
            } else {
                mClazzIds.remove(bean.getId());
            }
        }

        // The event's group and non-type-1 items are enabled, and every other type-1 group is
        // disabled. With groups at 1 and 2, a toggle in 2 leaves item 1 disabled and item 2
        // enabled.
        for (int i = 0; i < count; i++) {
            int itemType = mClazzHomeworkAdapter.getItemViewType(i);
            CreateHomeworkItem mCreateHomeworkItem;
            if (checkClazzItemEvent.parentPosition == i || itemType != 1) {
                mCreateHomeworkItem = mClazzHomeworkAdapter.getItem(i);
                mCreateHomeworkItem.setEnable(true);
            } else {
                mCreateHomeworkItem = mClazzHomeworkAdapter.getItem(i);
                mCreateHomeworkItem.setEnable(false);
            }
            mClazzHomeworkAdapter.notifyChildAdapter(mClazzIds.size() == 0, i);
        }
        // The header of the event's group gets the grade label and whether the selection is now
        // empty.
        mClazzHomeworkAdapter.notifySelectState(checkClazzItemEvent.parentPosition, selectGradeName, mClazzIds.size() == 0);
        getButton(R.id.bottom_btn).setEnabled(!(mClazzIds == null || mClazzIds.isEmpty()));
    }
}
