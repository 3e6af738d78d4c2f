/*
 * Builds the teacher's after-class homework picker for one textbook unit or class hour and turns
 * the teacher's picks into submit records. addSubItem sorts a unit's module entries into section
 * headers (view type 2), module rows (type 1), tutoring-book rows (type 3) and a closing footer
 * (type -1). It caches that list in mapUnitData under a unit key and hands it to
 * AfterClassGroupAdapter. Taps go through the adapter listener into dialogs, showDetail and other
 * screens, whose results return through onActivityResult. showMenuList and getMenuList fold each
 * change into shared tallies that the host reads through the public getters and redraws after
 * setDetailBox. Most steps act on currentGroupPosition, currentAssignModuleItem and
 * currentBookHomeworkListItem, which the latest tap sets, so a result is applied to whichever
 * child was tapped last.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.NewVideoDubbingActivity;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleKTPYItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.bean.WordsReadUnitBean;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.RecitePrepareActivity;
import com.evrovo.book.newspeechassessment.StuHomeworkSpeechActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.TextNotTipsDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.AfterClassGroupAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryShowBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryTypeBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课后作业
 */

public class AfterClassFragment extends BaseFragment {

    private String mBookId = "";
    /**
     * mUnitId and mClassHourId together form the unit key used throughout the class. addSubItem
     * compares incoming ids with them so that selecting the unit already on screen rebuilds
     * nothing.
     */
    private String mUnitId = "";
    private String mUnitName = "";
    private String bookName;
    private String mClassHourId = "";       // 课时id
    private String mClassHourName = "";     // 课时名称
    private MRecyclerView mRecyclerView;
    /**
     * Built row lists, keyed by mUnitId, or by mUnitId + "," + mClassHourId when a class hour is
     * set (unit U1 with hour H2 gives "U1,H2"). Lists for earlier units stay here while the book
     * is unchanged. Returning to a unit therefore restores its checked children, and
     * getHomeworkSubmitItem sees picks from every unit visited, not only the one shown.
     */
    private Map<String, List<BookHomeworkListItem>> mapUnitData;

    /**
     * Outer key is a module id; tutoring rows with module 3131 append their group position, so
     * "3131" at row 7 becomes "31317". Inner key is the unit key, and the value holds the
     * checked-child count and row name for that unit. The linked map keeps modules in the order
     * they were first picked, which is the order getBookHomeworkMenuList returns them in.
     */
    private LinkedHashMap<String, Map<String, BookHomeworkMenuItem>> mapMenu;

    /**
     * 各模块作答时间
     */
    private Map<String, Integer> answerTimes;

    /**
     * 模块与配置模块id的映射
     */
    private Map<String, BookModelPermissionItem> dicModel;

    /**
     * 辅导练习选题的Map key是bookId, value是已经选择的内容
     */
    private HashMap<String, HashMap<String, List<AssignModuleItem>>> assistSelectMap;
    /**
     * Maps a tutoring book id to its display name. It is filled while the tutoring section is
     * built so that getBookHomeworkMenuList can label its 3131 entries.
     */
    private HashMap<String, String> assistNameMap;
    /**
     * Book id of the tutoring row opened last. onActivityResult files the returned picks under it,
     * so it has to still match that row when request 10 returns.
     */
    private String assistantsBookId;

    /**
     * 同步强化Map
     */
    private HashMap<String, BookHomeworkMenuItem> sycnStrengMap;

    /**
     * 口语习题Map
     */
    private HashMap<String, BookHomeworkMenuItem> oralPracticeMap;

    /**
     * 辅导练习选择index, 选题结果返回后刷新
     */
    private int assistantsPoistion;
    /**
     * Unit key mapped to the picks returned by the vocabulary screen (request 1020).
     * getHomeworkSubmitItem emits one record for each inner key of the unit's entry.
     */
    private HashMap<String, HashMap<String, VocabularyMemoryShowBean>> vocabularySelectMap; //词汇识记记载
    /**
     * Unit key mapped to the picks returned by the sentence screen (request 1010), read the same
     * way as vocabularySelectMap.
     */
    private HashMap<String, HashMap<String, VocabularyMemoryShowBean>> sentencePatternSelectMap; //句型巩固
    /**
     * 控制适配器
     */
    private AfterClassGroupAdapter mAdapter;

    /**
     * Created on the first addSubItem call and kept for every later selection.
     */
    private ModulePresenter modulePresenter;

    /**
     * 当前选中的group,child
     */
    private int currentGroupPosition;
    /**
     * Set together with currentBookHomeworkListItem by childClick. showDetail, the dialogs and
     * onActivityResult read these fields rather than taking parameters, so each result lands on
     * the child that was tapped last.
     */
    private AssignModuleItem currentAssignModuleItem;
    private BookHomeworkListItem currentBookHomeworkListItem;

    /**
     * Read from the fragment arguments. showDetail joins the ids into comma lists for the web
     * pages, and the tutoring picker receives them through Arrays.asList, so both paths need a
     * non-null array.
     */
    private String[] clazzIds;
    /**
     * Read from the fragment arguments and forwarded only in the parameter map for the queryExam
     * page.
     */
    private String type;

    /**
     * Host activity cast in onCurrentAttach. It stays null when the host does not implement the
     * interface, and getMenuList and showMenuList check for null before calling setDetailBox.
     */
    IAssignDetailView iAssignDetailView;

    /**
     * 哪几个子项 直接展开
     */
    private List<String> selectQuestions;

    private AudioPlayer mAudioPlayer;

    /**
     * Created on the first tap that opens the detail of module 47 and reused afterwards.
     */
    private DubbingShowPresenter dubbingShowPresenter;

    /**
     * 从dialog删除选中作业，刷新ui
     */
    private boolean isFromDialogDelete;

    /**
     * Packs the arguments that initViewsAndEvents reads back. clazzIds is used later for the web
     * pages and for the tutoring picker intent.
     */
    public static AfterClassFragment newFragment(String type, String grade,String[] clazzIds) {
        AfterClassFragment afterClassFragment = new AfterClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("grade", grade);
        bundle.putStringArray("clazzIds", clazzIds);
        afterClassFragment.setArguments(bundle);
        return afterClassFragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        // A host that does not implement IAssignDetailView is only logged, which leaves
        // iAssignDetailView null.
        try {
            iAssignDetailView = (IAssignDetailView) context;
        }catch (ClassCastException e){
            LogUtils.e("没有实现IAssignDetailView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View mView) {
        // Hides the toolbar and disables pull-to-refresh because the list is filled by addSubItem,
        // not fetched here. Removing the item animator stops RecyclerView's default change
        // animation from cross-fading a row on every expand or check.
        $(R.id.toolbar).setVisibility(View.GONE);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setItemAnimator(null);
        // getArguments is non-null when the fragment comes from newFragment.
        type = getArguments().getString("type");
        getArguments().getString("grade");
        clazzIds = getArguments().getStringArray("clazzIds");
        // Only tipsClick does anything: tapping an error or empty tip asks the host to fetch the
        // book module data again.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                iAssignDetailView.getBookModuleData();
            }
        });

        // These four maps are created here, while the other tallies are created lazily.
        // getHomeworkSubmitItem and getBookHomeworkAnswerTimes read assistSelectMap without a null
        // check, so they can only run after the view has been set up.
        assistSelectMap = new HashMap<>();
        assistNameMap = new HashMap<>();
        vocabularySelectMap = new HashMap<>();
        sentencePatternSelectMap = new HashMap<>();

    }

    @Override
    protected void onFirstUserVisible() {
        // The empty hint appears only while no unit has been loaded yet.
        if (mapUnitData == null) {
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请先选择教材和单元"));
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * 设置数据
     */
    public void addSubItem(final String mBookId,
                           final String mUnitId, final String mUnitName,
                           final String mClassHourId, final String mClassHourName, final String bookName, final UnitItem unitItem) {
        // Matching unit and class hour means the list on screen is already current, so nothing is
        // rebuilt. A different book drops every cached unit list, while the selection tallies in
        // mapMenu and the other maps stay as they are. A different unit of the same book keeps the
        // cached lists.
        if (TextUtils.equals(mUnitId, this.mUnitId) && TextUtils.equals(mClassHourId, this.mClassHourId)) {
            //未选择新的单元 课时id
            return;
        } else {
            if (!TextUtils.equals(this.mBookId, mBookId)) {
                //选择了新的教材
                if (mapUnitData != null) {
                    mapUnitData.clear();
                }
            }

            this.mUnitId = mUnitId;
            this.mBookId = mBookId;
            this.mUnitName = mUnitName;
            // A null class hour becomes an empty string so that every key builder can rely on
            // TextUtils.isEmpty. Unit U1 with no hour then gets the key "U1".
            this.mClassHourId = TextUtils.isEmpty(mClassHourId) ? "" : mClassHourId;
            this.mClassHourName = mClassHourName;
            this.bookName = bookName;

            // Created only once, however many units are selected afterwards.
            if (modulePresenter == null) {
                modulePresenter = new ModulePresenter(this);
            }

            setModuleData(unitItem);

        }
    }

    /**
     * Once a list exists, a timeout or offline message becomes a toast and the rows stay visible;
     * any other message replaces the list with an error tip. Before any list has been shown,
     * timeouts and offline messages show a full no-network placeholder instead. Messages are
     * classified by substring, so errorItem.getMsg() must not be null.
     */
    public void setErrerMsg(HttpErrorItem errorItem) {
        if (mAdapter != null) {
            String errorMsg = errorItem.getMsg();
            if (errorMsg.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorMsg.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                mRecyclerView.showTips(mRecyclerView
                        .getErrorTip()
                        .setTipsText(errorItem.getMsg()));
            }
        } else {
            if (errorItem.getMsg().contains("连接超时")) {
                // The two placeholder items differ only in their text. The image size is converted
                // from dp for the current activity, and showNoNetwork displays the item set just
                // before it.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.showTips(mRecyclerView
                        .getErrorTip()
                        .setTipsText(errorItem.getMsg()));
            }
        }
    }

    /**
     * 分开放list  基础  同步  口语  教辅
     * 设置单元数据
     */
    private void setModuleData(UnitItem unitItem) {
        // Without a unit id nothing is built and the list currently on screen stays.
        if (TextUtils.isEmpty(mUnitId)) {
            return ;
        }

        // Unit U1 with hour H2 gives "U1,H2", and U1 with no hour gives "U1". The same expression
        // appears wherever per-unit state is stored.
        String key = TextUtils.isEmpty(mClassHourId) ? mUnitId : mUnitId + "," + mClassHourId;
        // A cache hit rebuilds only the adapter, so the cached rows come back with their checked
        // children, counts and expand state.
        if (mapUnitData != null && mapUnitData.containsKey(key)) {
            setListView(mapUnitData.get(key));
            return;
        }
        // 初始化
        List<BookHomeworkListItem> list = new ArrayList<>();

        //模块名转化
        if (dicModel == null) {
            dicModel = BookPresenter.getBzzyModelItem();
        }

        // 拆分需求
        if (unitItem == null || unitItem.getUnitMapList() == null) {
            // A unit without a map list caches an empty list, with no headers and no footer, so
            // the same key is not built again.
            if (mapUnitData == null) {
                mapUnitData = new HashMap<>();
            }
            mapUnitData.put(key, list);
            setListView(list);
            return ;
        }
        // The sections are added below in a fixed order: basis, sync, oral practice, then
        // tutoring, each with a header row only when it has content.
        List<UnitMapListBean> listBasis = new ArrayList<>();
        List<UnitMapListBean> listSync= new ArrayList<>();
        List<UnitMapListBean> listOral= new ArrayList<>();
        List<UnitMapListBean> listAssis= new ArrayList<>();

        BookHomeworkListItem item;

        selectQuestions = new ArrayList<>();

        // A module id can match more than one check. For example, "23" goes into selectQuestions
        // and listBasis; "47" goes into listBasis only, so its row starts collapsed with an arrow.
        // "2222" goes into listSync and selectQuestions, while "25" and "26" go into listSync
        // only. Ids that match none of the lists are dropped from the screen.
        for (int i = 0; i < unitItem.getUnitMapList().size(); i++) {
            if (unitItem.getUnitMapList().get(i) == null) {
                return;
            }
            String moduleId = unitItem.getUnitMapList().get(i).getModuleId();
            if ("23".equals(moduleId)
                    || "58".equals(moduleId)
                    || "59".equals(moduleId)
                    || "60".equals(moduleId)
                    || "61".equals(moduleId)
                    || "62".equals(moduleId)
                    || "63".equals(moduleId)
                    || "64".equals(moduleId)
                    || "65".equals(moduleId)
                    || "66".equals(moduleId)
                    || "1111".equals(moduleId)
                    || "3333".equals(moduleId)) {
                selectQuestions.add(moduleId);
                listBasis.add(unitItem.getUnitMapList().get(i));
            }
            // 课文跟读 绘本跟读直接添录
            if ("47".equals(moduleId)
                    || "20".equals(moduleId)
                    || "71".equals(moduleId)
                    || "2000".equals(moduleId)) {
                listBasis.add(unitItem.getUnitMapList().get(i));
                continue;
            }
            // Tutoring modules skip the sync and oral checks below.
            if ("31".equals(moduleId)
                    || "3131".equals(moduleId)) {
                listAssis.add(unitItem.getUnitMapList().get(i));
                continue;
            }

            if ("2222".equals(moduleId)
                    || "25".equals(moduleId)
                    || "26".equals(moduleId)) {
                if ("2222".equals(moduleId)) {
                    selectQuestions.add("2222");
                }
                listSync.add(unitItem.getUnitMapList().get(i));
            }
            if ("2223".equals(moduleId)) {
                selectQuestions.add(moduleId);
                listOral.add(unitItem.getUnitMapList().get(i));
            }
        }

        // Header row (type 2) for the basis section, followed by one type-1 row per basis module.
        if (listBasis.size() > 0) {
            //基础巩固
            item = new BookHomeworkListItem();
            item.setItemViewType(2);
            item.setMainTitle("基础巩固");
            list.add(item);

            // Rows for modules in selectQuestions start expanded and without an arrow; the others
            // start collapsed and show one. Only the last row of the section gets bg type 1.
            for (int i = 0; i < listBasis.size(); i++) {
                item = new BookHomeworkListItem();
                item.setItemViewType(1);
                item.setUnitId(mUnitId);
                item.setUnitName(mUnitName);
                item.setClassHourId(mClassHourId);
                item.setClassHourName(mClassHourName);
                item.setUnitMapListBean(listBasis.get(i));
                item.setModuleId(item.getUnitMapListBean().getModuleId());
                item.setShowArrow(!selectQuestions.contains(item.getModuleId()));
                item.setExpand(selectQuestions.contains(item.getModuleId()));

                if (i == listBasis.size() - 1) {
                    item.setBgType(1);
                }

                // When the server sends no type name, the alias from dicModel is used as the row
                // title.
                if (TextUtils.isEmpty(item.getUnitMapListBean().getResourceTypeName())) {
                    item.getUnitMapListBean().setResourceTypeName(dicModel.get(item.getUnitMapListBean().getModuleId()).getAliasName());
                }
                if ("20".equals(item.getUnitMapListBean().getModuleId())) {
                    item.setTitle("课文跟读(原语音评测)");
                } else {
                    item.setTitle(item.getUnitMapListBean().getResourceTypeName());
                }

                // The children come from the module's own data, with the entry's target passed as
                // the resource id.
                item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId()
                        , item.getUnitMapListBean().getTarget()
                        , listBasis.get(i).getData()));
                list.add(item);
            }
        }
        if (listSync.size() > 0) {
            //同步强化
            item = new BookHomeworkListItem();
            item.setItemViewType(2);
            item.setMainTitle("同步强化");
            list.add(item);

            for (int i = 0; i < listSync.size(); i++) {
                // A 2222 entry carries a JSON array in data.list, and each parsed element becomes
                // its own row. Each row gets a fresh UnitMapListBean that copies the module id,
                // config id and type name and holds that element as its data, so every row reads
                // its own answer time, quantity and chapter numbers. A null or empty parse adds no
                // rows.
                if ("2222".equals(listSync.get(i).getModuleId())) {
                    List<UnitDataBean> dataBeans = JSON.parseArray(listSync.get(i).getData().getList(), UnitDataBean.class);
                    if (dataBeans == null || dataBeans.size() <= 0) {
                        continue;
                    }

                    for (int j = 0; j < dataBeans.size(); j++) {
                        item = new BookHomeworkListItem();
                        // The last element of this entry is marked with bg type 1, counted within
                        // this entry rather than the whole section.
                        if (j == dataBeans.size() - 1) {
                            item.setBgType(1);
                        }
                        item.setItemViewType(1);
                        item.setUnitId(mUnitId);
                        item.setUnitName(mUnitName);
                        item.setClassHourId(mClassHourId);
                        item.setClassHourName(mClassHourName);
                        item.setAnswerTime(dataBeans.get(j).getAnswerTime());
                        UnitMapListBean dataMap = new UnitMapListBean();
                        dataMap.setModuleId(listSync.get(i).getModuleId());
                        dataMap.setQnModuleUnitConfigId(listSync.get(i).getQnModuleUnitConfigId());
                        dataMap.setResourceTypeName(listSync.get(i).getResourceTypeName());
                        dataMap.setData(dataBeans.get(j));
                        item.setUnitMapListBean(dataMap);
                        item.setModuleId(listSync.get(i).getModuleId());
                        item.setExpand(true);
                        item.setShowArrow(false);
                        item.setTitle(dataBeans.get(j).getModuleName());
                        item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId()
                                , item.getUnitMapListBean().getTarget()
                                , dataBeans.get(j)));
                        list.add(item);
                    }
                    // Skips the generic row below, which is used only for modules 25 and 26.
                    continue;
                }

                // Modules 25 and 26 get one row each, built from the entry as it is.
                item = new BookHomeworkListItem();
                if (i == listSync.size() - 1) {
                    item.setBgType(1);
                }
                item.setItemViewType(1);
                item.setUnitId(mUnitId);
                item.setUnitName(mUnitName);
                item.setClassHourId(mClassHourId);
                item.setClassHourName(mClassHourName);
                item.setUnitMapListBean(listSync.get(i));
                item.setModuleId(item.getUnitMapListBean().getModuleId());
                if (TextUtils.isEmpty(item.getUnitMapListBean().getResourceTypeName())) {
                    item.getUnitMapListBean().setResourceTypeName(dicModel.get(item.getUnitMapListBean().getModuleId()).getAliasName());
                }
                item.setTitle(item.getUnitMapListBean().getResourceTypeName());
                item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId()
                        , item.getUnitMapListBean().getTarget()
                        , listSync.get(i).getData()));
                list.add(item);
            }
        }
        if (listOral.size() > 0) {
            //口语习题
            item = new BookHomeworkListItem();
            item.setItemViewType(2);
            item.setMainTitle("口语习题");
            list.add(item);

            // Oral-practice entries are split into one row per parsed element of data.list, the
            // same way 2222 entries are. Entries with null data are not parsed.
            List<UnitDataBean> dataBeans;
            BookHomeworkListItem listItem;
            for (UnitMapListBean bean : listOral) {
                dataBeans = null;
                if (bean != null && bean.getData() != null) {
                    dataBeans = JSON.parseArray(bean.getData().getList(), UnitDataBean.class);
                }
                if (TextTools.isEmpty(dataBeans)) {
                    continue;
                }
                for (int i = 0; i < dataBeans.size(); i++) {
                    listItem = new BookHomeworkListItem();
                    if (i == dataBeans.size() - 1) {
                        listItem.setBgType(1);
                    }
                    listItem.setItemViewType(1);
                    listItem.setUnitId(mUnitId);
                    listItem.setUnitName(mUnitName);
                    listItem.setClassHourId(mClassHourId);
                    listItem.setClassHourName(mClassHourName);
                    listItem.setAnswerTime(dataBeans.get(i).getAnswerTime());
                    UnitMapListBean dataMap = new UnitMapListBean();
                    dataMap.setModuleId(bean.getModuleId());
                    dataMap.setQnModuleUnitConfigId(bean.getQnModuleUnitConfigId());
                    dataMap.setResourceTypeName(bean.getResourceTypeName());
                    dataMap.setData(dataBeans.get(i));
                    listItem.setUnitMapListBean(dataMap);
                    listItem.setModuleId(bean.getModuleId());
                    listItem.setExpand(true);
                    listItem.setShowArrow(false);
                    listItem.setTitle(dataBeans.get(i).getModuleName());
                    listItem.setAssignModuleItems(getAssignList(listItem.getUnitMapListBean().getModuleId()
                            , listItem.getUnitMapListBean().getTarget()
                            , dataBeans.get(i)));
                    list.add(listItem);
                }
            }
        }

        // Rows in this section use view type 3. A tap on one opens the tutoring picker instead of
        // expanding the row.
        if (listAssis.size() > 0) {
            //辅导专区
            item = new BookHomeworkListItem();
            item.setItemViewType(2);
            item.setMainTitle("教辅专区");
            item.setSubTitle("（听力音频，需配合相应纸质教辅使用）");
            list.add(item);

            for (int i = 0; i < listAssis.size(); i++) {
                // Records the book's display name for the menu entries built in
                // getBookHomeworkMenuList.
                assistNameMap.put(listAssis.get(i).getBookId(), listAssis.get(i).getResourceTypeName());

                item = new BookHomeworkListItem();
                item.setItemViewType(3);
                item.setUnitId(mUnitId);
                item.setUnitName(mUnitName);
                item.setUnitMapListBean(listAssis.get(i));
                item.setModuleId(item.getUnitMapListBean().getModuleId());

                if (i == listAssis.size() - 1) {
                    item.setBgType(1);
                }
                item.getUnitMapListBean().setResourceTypeName(item.getUnitMapListBean().getResourceTypeName());
                // The row id is the tutoring book id. getHomeworkSubmitItem uses it as the
                // resource id for 3131 rows.
                item.setId(item.getUnitMapListBean().getBookId());
                item.setTitle(item.getUnitMapListBean().getResourceTypeName());

                item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId()
                        , item.getUnitMapListBean().getTarget()
                        , listAssis.get(i).getData()));
                list.add(item);
            }
        }

        // Footer row of view type -1 closing the list. It is added only for units that have a map
        // list.
        list.add(new BookHomeworkListItem().setItemViewType(-1));

        if (mapUnitData == null) {
            mapUnitData = new HashMap<>();
        }
        // Cached under the unit key so that later visits and getHomeworkSubmitItem reuse these
        // exact row objects.
        mapUnitData.put(key, list);

        setListView(list);
    }

    /**
     * A new layout manager and adapter are created on every call, so the list starts again at the
     * top and positions from an earlier adapter no longer apply. All row and child clicks go
     * through the one listener below.
     */
    private void setListView(List<BookHomeworkListItem> list) {
        //填充数据
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

        mAdapter = new AfterClassGroupAdapter(mActivity, list, new AfterClassGroupAdapter.OnBookHomeworkGroupListener() {
            @Override
            public void childClick(final int groupPosition, final int childPosition, int actionType) {
                if (mAdapter.getItem(groupPosition) == null) {
                    return;
                }
                final BookHomeworkListItem item = mAdapter.getItem(groupPosition);
                // Stored before the null check on the children so that showDetail and
                // onActivityResult see the row that was tapped.
                currentBookHomeworkListItem = item;
                currentGroupPosition = groupPosition;
                if (item.getAssignModuleItems() == null) {
                    return;
                }
                if (mAdapter.getItemViewType(groupPosition) == 1) {
                    // 点击父item  点击的是子item 删除
                    if (childPosition == -1 && actionType == -1) {
                        // Opening a collapsed row of a non-free module shows a membership reminder
                        // while the stored SHOW_DIALOG_KN flag is true. The row expands only when
                        // the right button is pressed. Ticking the box stores false, so later taps
                        // expand straight away.
                        if (!item.isExpand()
                                && Utils.getBooleanValue(mActivity, "SHOW_DIALOG_KN", true)
                                && !item.getUnitMapListBean().isFree()) {
                            final String content = "温馨提示";
                            final String message = "学生需要充值为会员后，才能完成\"%1$s\"模块练习。是否继续推荐？";
                            TextNotTipsDialog.showDialog(mActivity,
                                    content,
                                    String.format(message,item.getUnitMapListBean().getResourceTypeName()),
                                    new TextNotTipsDialog.OnTextNotTipsListener() {

                                        @Override
                                        public boolean doLeftBtn() {
                                            // The left button only closes the dialog and leaves
                                            // the row collapsed.
                                            return true;
                                        }

                                        @Override
                                        public boolean doRightBtn(boolean checked) {
                                            if (checked) {
                                                Utils.putBooleanValue(mActivity, "SHOW_DIALOG_KN", false);
                                            }
                                            mAdapter.getItem(groupPosition).setExpand(!mAdapter.getItem(groupPosition).isExpand());
                                            mAdapter.notifyItemChanged(groupPosition);
                                            return true;
                                        }
                                    });
                            return ;
                        }
                        //点击树形事件
                        mAdapter.getItem(groupPosition).setExpand(!mAdapter.getItem(groupPosition).isExpand());
                        mAdapter.notifyItemChanged(groupPosition);
                    } else if (actionType == -2 || childPosition == -2) {
                        // 点击父item 子item删除状态 不做任何处理

                    } else {
                        // A null child stops the click without any change.
                        if (item.getAssignModuleItems().get(childPosition) == null) {
                            return ;
                        }
                        final AssignModuleItem assignItem = item.getAssignModuleItems().get(childPosition);
                        currentAssignModuleItem = assignItem;
                        switch (actionType) {
                            case 0:
                                //选中唯一选中事件，超过最大作答次数单独处理
                                if (selectQuestions.contains(item.getModuleId())) {
                                    if ("1111".equals(item.getModuleId())) {
                                        // 词汇识记
                                        if (!assignItem.isChecked()) {
                                            showDetail(item, assignItem);
                                            return ;
                                        }
                                        String key = TextUtils.isEmpty(mClassHourId) ? mUnitId : mUnitId + "," + mClassHourId;
                                        // Unchecking drops only this unit's stored vocabulary
                                        // picks.
                                        vocabularySelectMap.remove(key);
                                    } else if ("3333".equals(item.getModuleId())) {
                                        // 句型巩固
                                        if (!assignItem.isChecked()) {
                                            showDetail(item, assignItem);
                                            return ;
                                        }
                                        String key = TextUtils.isEmpty(mClassHourId) ? mUnitId : mUnitId + "," + mClassHourId;
                                        sentencePatternSelectMap.remove(key);
                                    } else if ("23".equals(item.getModuleId())) {
                                        // 单词听写
                                        if (!assignItem.isChecked()) {
                                            // The word dialog's confirm button is what checks the
                                            // child, so nothing more happens here.
                                            getListenTextList(groupPosition,
                                                    assignItem.getWordList(),
                                                    currentBookHomeworkListItem.getUnitMapListBean().getData().getChapterNo());
                                            return ;
                                        }
                                    }
                                    item.getAssignModuleItems().set(childPosition, assignItem.setChecked(!assignItem.isChecked()));
                                    currentAssignModuleItem.setSelectCount(item.getUnitMapListBean().getData().getQuantity());
                                    mAdapter.notifyItemChanged(groupPosition);
                                } else {
                                    // Unchecking a free-choice child clears its count, chapter
                                    // numbers and time, then retallies. Checking it opens the
                                    // preview page, whose result (code 68) checks the child.
                                    if ("2000".equals(item.getModuleId())) {
                                        if (assignItem.isChecked()) {
                                            currentAssignModuleItem.setSelectCount(0);
                                            currentAssignModuleItem.setChecked(false);
                                            currentAssignModuleItem.setChapterNo(null);
                                            currentAssignModuleItem.setAnswerTime(0);
                                            showMenuList(currentGroupPosition, currentAssignModuleItem);
                                            item.getAssignModuleItems().set(childPosition, assignItem.setChecked(false));
                                            mAdapter.notifyItemChanged(groupPosition);
                                        } else {
                                            showDetail(item, assignItem);
                                        }
                                        return ;
                                    }
                                    // Plain toggle for the remaining modules; showMenuList below
                                    // brings the tallies up to date.
                                    item.getAssignModuleItems().set(childPosition, assignItem.setChecked(!assignItem.isChecked()));
                                    mAdapter.notifyItemChanged(groupPosition);
                                }
                                // A child that allows more than one repetition gets the repetition
                                // dialog, 2222 and 2223 children adjust their per-unit tally, and
                                // anything else recounts the whole row.
                                showMenuList(groupPosition, assignItem);
                                break;
                            case 1:
                                showDetail(item, assignItem);
                                break;
                        }
                    }
                } else if (mAdapter.getItemViewType(groupPosition) == 3) {
                    // 辅导专区 选题
                    assistantsPoistion = groupPosition;
                    // Opens the tutoring picker with request 10 and passes any earlier picks for
                    // this book so that the picker reopens with them.
                    assistantsBookId = mAdapter.getItem(groupPosition).getUnitMapListBean().getBookId();
                    startActivityForResult(AssistExercisesSelectActivity.newIntent(getActivity(),
                            assistantsBookId,
                            mUnitId,
                            bookName,
                            mBookId,
                            mAdapter.getItem(groupPosition).getUnitMapListBean().getResourceTypeName(),
                            new ArrayList<>(Arrays.asList(clazzIds)),
                            assistSelectMap.get(assistantsBookId) != null ? assistSelectMap.get(assistantsBookId) : null), 10);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置快捷按钮
     */
    private void showMenuList(final int groupPosition, final AssignModuleItem assignModuleItem) {
        if (assignModuleItem == null) {
            return ;
        }
        if (assignModuleItem.getDoHomeworkMaxCount() > 1) {
            //批量设置个数
            List<ListSelectItem> itemList = new ArrayList<>();

            // With a max of 3 and a content format of "听%1$s遍", the items read "听1遍", "听2遍",
            // "听3遍". Each item's id holds its number, which is parsed back on confirm, and the
            // current count is shown checked.
            for (int i = 1; i <= assignModuleItem.getDoHomeworkMaxCount(); i++) {
                itemList.add(new ListSelectItem().setId("" + i).setTitle(String.format(assignModuleItem.getDoHomeworkCountSelectContent(), "" + i)).setCenter(true).setChecked(assignModuleItem.getDoHomeworkCount() == i));
            }

            // The left button and the bottom action both uncheck the child and set its count to 0.
            // Choosing an item or confirming checks it with that count. With nothing chosen, a
            // toast is shown and false is returned.
            ListSelectDialog.showDialog(mActivity, "", "", "不  选", itemList,
                    new ListSelectDialog.OnAssignModuleUnitListener() {

                        @Override
                        public boolean leftBtnClick(int position, ListSelectItem selectItem) {
                            assignModuleItem.setChecked(false);
                            assignModuleItem.setDoHomeworkCount(0);
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean rightBtnClick(int position, ListSelectItem selectItem) {
                            if (selectItem == null) {
                                showToast("未选择");
                                return false;
                            }

                            assignModuleItem.setChecked(true);
                            assignModuleItem.setDoHomeworkCount(Integer.parseInt(selectItem.getId()));
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean rightImgClick(int position, ListSelectItem selectItem) {
                            return false;
                        }

                        @Override
                        public boolean itemClick(int position, ListSelectItem selectItem) {
                            if (selectItem == null) {
                                showToast("未选择");
                                return false;
                            }

                            assignModuleItem.setChecked(true);
                            assignModuleItem.setDoHomeworkCount(Integer.parseInt(selectItem.getId()));
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            assignModuleItem.setChecked(false);
                            assignModuleItem.setDoHomeworkCount(0);
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }
                    });
        } else if ("2222".equals(assignModuleItem.getModuleId()) || "2223".equals(assignModuleItem.getModuleId())) {
            Map<String, BookHomeworkMenuItem> map;
            if ("2223".equals(assignModuleItem.getModuleId())) {
                if (oralPracticeMap == null) {
                    oralPracticeMap = new HashMap<>();
                }
                map = oralPracticeMap;
            } else {
                if (sycnStrengMap == null) {
                    sycnStrengMap = new HashMap<>();
                }
                map = sycnStrengMap;
            }

            String key = TextUtils.isEmpty(mClassHourId) ? mUnitId : mUnitId + "," + mClassHourId;
            // Each unit has its own running entry in the 2223 or 2222 map, chosen by the child's
            // module id.
            BookHomeworkMenuItem menuItem = map.containsKey(key) ? map.get(key) : null;

            if (menuItem == null) {
                menuItem = new BookHomeworkMenuItem();
            }

            // Suppose the stored entry has count 2 and time 10. Checking a child with time 5 makes
            // it 3 and 15; unchecking the same child makes it 1 and 5. When the count reaches 0
            // the unit key is removed.
            int num = menuItem.getNum();
            int answerTime = menuItem.getAnswerTime();

            if (assignModuleItem.isChecked()) {
                num += 1;
                // A child without its own time takes it from the current row's data, so the amount
                // added here is the same amount taken out on uncheck.
                if (assignModuleItem.getAnswerTime() == 0) {
                    assignModuleItem.setAnswerTime(currentBookHomeworkListItem.getUnitMapListBean().getData().getAnswerTime());
                }
                answerTime += assignModuleItem.getAnswerTime();
            } else {
                num -= 1;
                answerTime -= assignModuleItem.getAnswerTime();
                // Clearing the chapter numbers makes the next preview page fall back to the row's
                // default question ids in showDetail.
                assignModuleItem.setSelectCount(0);
                assignModuleItem.setChapterNo(null);
            }

            if (num > 0) {
                menuItem.setNum(num);
                menuItem.setAnswerTime(answerTime);
                map.put(key, menuItem);
            } else {
                map.remove(key);
            }

            mAdapter.notifyItemChanged(groupPosition);

            // The host redraws its totals from the tallies just changed.
            if (iAssignDetailView != null) {
                iAssignDetailView.setDetailBox();
            }

        }else{
            // Every other module is recounted from scratch by getMenuList.
            getMenuList(groupPosition);
        }
    }

    /**
     * 根据moduleId 添加list
     */
    private List<AssignModuleItem> getAssignList(String moduleId, String resourceId, UnitDataBean data) {
        List<AssignModuleItem> list = new ArrayList<>();
        switch (moduleId) {
            case "23":
                //单词听写
                List<ModuleItem> moduleItems = JSON.parseArray(data.getWordList(), ModuleItem.class);
                if (moduleItems != null) {
                    list.add(new AssignModuleItem()
                            .setItemViewType(2)
                            .setTitle("共" + moduleItems.size() + "题")
                            .setDoHomeworkMaxCount(1)
                            .setWordList(moduleItems)
                            .setArranged(data.getArranged() == 1)
                            .setResourceId(resourceId)
                            .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                }

                break;
            case "24":
                //单词跟读
                moduleItems = JSON.parseArray(data.getWordList(), ModuleItem.class);
                if (moduleItems != null) {
                    list.add(new AssignModuleItem()
                            .setItemViewType(2)
                            .setTitle("共" + moduleItems.size() + "题")
                            .setDoHomeworkMaxCount(1)
                            .setWordList(moduleItems)
                            .setArranged(data.getArranged() == 1)
                            .setResourceId(resourceId)
                            .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                }
                break;
            case "25":
                //句子跟读
                moduleItems = JSON.parseArray(data.getResourceList(), ModuleItem.class);
                if (moduleItems != null) {
                    for (int i = 0; i < moduleItems.size(); i++) {
                        AssignModuleItem item = new AssignModuleItem()
                                .setItemViewType(2)
                                .setTitle(moduleItems.get(i).getName())
                                .setId(moduleItems.get(i).getId())
                                .setAnswerTime(moduleItems.get(i).getAnswerTime())
                                .setDoHomeworkMaxCount(1)
                                .setArranged(moduleItems.get(i).getArranged() == 1)
                                .setResourceId(moduleItems.get(i).getId())
                                .setResourceItem(moduleItems.get(i));

                        if (i == moduleItems.size() - 1) {
                            item.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                            list.add(item);
                        } else {
                            item.setBgRes(R.color.white);
                            list.add(item);
                        }
                    }
                }
                break;

            case "26":
                //同步练习
                List<QuestionItem> dataList = JSON.parseArray(data.getResourceList(), QuestionItem.class);
                if (dataList != null) {
                    // Questions are grouped by caption in getExerciseDetail.
                    list = getExerciseDetail(resourceId, dataList);
                }
                break;

            case "47":
                //课文跟读
                List<ModuleKTPYItem> ktpyList = JSON.parseArray(data.getResourceList(), ModuleKTPYItem.class);
                if(ktpyList != null) {
                    for (int i = 0; i < ktpyList.size(); i++) {
                        AssignModuleItem item = new AssignModuleItem()
                                .setItemViewType(2)
                                .setTitle(ktpyList.get(i).getVideoName())
                                .setId(ktpyList.get(i).getId())
                                .setDoHomeworkMaxCount(1)
                                .setHideDetailBtn(true)
                                .setArranged(ktpyList.get(i).getArranged() == 1)
                                .setAnswerTime(ktpyList.get(i).getAnswerTime())
                                .setResourceId(ktpyList.get(i).getId());

                        if (i == ktpyList.size() - 1) {
                            item.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                            list.add(item);
                        } else {
                            item.setBgRes(R.color.white);
                            list.add(item);
                        }
                    }
                }

                break;
            case "8":
                //字母盘点
                if (!TextUtils.isEmpty(data.getResourceList())) {
                    ModuleItem item = new ModuleItem();
                    item.setId(data.getId());
                    item.setName(data.getName());
                    item.setOssFilePath(data.getOssFilePath());
                    item.setFilePath(data.getFilePath());
                    item.setOssUploadTime(data.getUpdateTime());
                    item.setUpdateTime(data.getUpdateTime());
                    RectInfoItem rectInfoItem = JSON.parseObject(data.getResourceList(), RectInfoItem.class);
                    if (rectInfoItem != null && rectInfoItem.getChapterItemList() != null) {
                        for (int i = 0; i < rectInfoItem.getChapterItemList().size(); i++) {
                            ChapterItem chapterItem = rectInfoItem.getChapterItemList().get(i);
                            List<String> title = new ArrayList<String>();
                            title.add(chapterItem.getChapterName());
                            List<String> chapterNo = new ArrayList<String>();
                            chapterNo.add(chapterItem.getChapterNo() + "");
                            AssignModuleItem item1 = new AssignModuleItem()
                                    .setItemViewType(2)
                                    .setTitle(chapterItem.getChapterName())
                                    .setId(data.getId() + "_" + i)
                                    .setResourceId(resourceId)
                                    .setChapterNo(chapterNo)
                                    .setModuleItem(item)
                                    .setChapterPage(title)
                                    .setDoHomeworkMaxCount(1)
                                    .setArranged(data.getArranged() == 1)
                                    .setDoHomeworkCountListContent("%1$s遍")
                                    .setDoHomeworkCountSelectContent(TextUtils.equals(moduleId, "8") ? "点读%1$s遍" : "听%1$s遍");
                            if (i == rectInfoItem.getChapterItemList().size() - 1) {
                                item1.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                                list.add(item1);
                            } else {
                                item1.setBgRes(R.color.white);
                                list.add(item1);
                            }
                        }
                    }
                }
                break;

            case "20"://课文跟读（原语音评测）
            case "71"://绘本朗读
                // Each sub-unit becomes a child that holds its chapter number as a one-element
                // list, its parsed evaluation details and its chapter page string, which
                // showDetail and the submit records read back.
                if (data != null && data.getSubUnit() != null) {
                    List<ModuleSubUnitItem> unitItemList = JSON.parseArray(data.getSubUnit(), ModuleSubUnitItem.class);
                    if (unitItemList != null) {
                        for (int i = 0; i < unitItemList.size(); i++) {
                            AssignModuleItem item1 = new AssignModuleItem()
                                    .setItemViewType(2)
                                    .setTitle(unitItemList.get(i).getName())
                                    .setId(unitItemList.get(i).getOralunitId())
                                    .setDoHomeworkMaxCount(1);
                            item1 = item1.setChapterNo(Arrays.asList(unitItemList.get(i).getChapterNo()))
                                    .setList(JSON.parseArray(unitItemList.get(i).getList(), SpeechEvaluationDetailItem.class))
                                    .setArranged(unitItemList.get(i).getArranged() == 1)
                                    .setAnswerTime(unitItemList.get(i).getAnswerTime())
                                    .setResourceId(unitItemList.get(i).getOralunitId())
                                    .setChapterPageStr(unitItemList.get(i).getChapterPage());
                            if (i == unitItemList.size() - 1) {
                                item1.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                                list.add(item1);
                            } else {
                                item1.setBgRes(R.color.white);
                                list.add(item1);
                            }
                        }
                    }
                }
                break;
            case "58":
            case "59":
            case "60":
            case "61":
            case "62":
            case "63":
            case "64":
            case "65":
            case "66":
                // A single child titled with the total quantity, so a quantity of 15 gives "共15题".
                // The web page opened from showDetail does the actual question picking.
                list.add(new AssignModuleItem()
                        .setItemViewType(2)
                        .setTitle("共" + data.getQuantity() + "题")
                        .setDoHomeworkMaxCount(1)
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(resourceId)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg));

                break;
            case "2000":
                //自由选择
                List<UnitDataBean> unitDataList = JSON.parseArray(data.getList(), UnitDataBean.class);
                if (unitDataList != null) {
                    for (int i = 0; i < unitDataList.size(); i++) {
                        AssignModuleItem item = new AssignModuleItem()
                                .setItemViewType(2)
                                .setTitle(unitDataList.get(i).getModuleName())
                                .setChapterPage(Arrays.asList(unitDataList.get(i).getModuleName()))
                                .setResourceId(unitDataList.get(i).getResourcesIds())
                                .setMdType(unitDataList.get(i).getMdType())
                                .setArranged(unitDataList.get(i).getArranged() == 1);
                        if (i == unitDataList.size() - 1) {
                            item.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                            list.add(item);
                        } else {
                            item.setBgRes(R.color.white);
                            list.add(item);
                        }
                    }
                }
                break;
            case "1111":
                //词汇识记
                list.add(new AssignModuleItem()
                        .setItemViewType(2)
                        .setDoHomeworkMaxCount(1)
                        .setTitle("")
                        .setModuleId("1111")
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(resourceId)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                break;
            case "3333":
                //句式巩固
                list.add(new AssignModuleItem()
                        .setItemViewType(2)
                        .setDoHomeworkMaxCount(1)
                        .setTitle("")
                        .setModuleId("3333")
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(resourceId)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                break;
            case "2222":
                //同步强化
                list.add(new AssignModuleItem()
                        .setItemViewType(2)
                        .setTitle("共" + data.getQuantity() + "题")
                        .setDoHomeworkMaxCount(1)
                        .setModuleId("2222")
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(resourceId)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                break;
            case "2223":
                //口语习题
                list.add(new AssignModuleItem()
                        .setItemViewType(2)
                        .setTitle("共" + data.getQuantity() + "题")
                        .setDoHomeworkMaxCount(1)
                        .setModuleId("2223")
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(resourceId)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg));
                break;

        }

        return list;
    }

    /**
     * 处理练习
     */
    private List<AssignModuleItem> getExerciseDetail(String resourceId, List<QuestionItem> list) {
        List<AssignModuleItem> assignList = new ArrayList<>();
        List<String> exercise = new ArrayList<>();
        Map<String, List<String>> map = new HashMap<>();
        Map<String, List<QuestionItem>> map2 = new HashMap<>();

        //计算共有多少练习
        for (int i = list.size() - 1; i >= 0; i--) {
            QuestionItem dataBean = list.get(i);
            if (!exercise.contains(dataBean.getCaption())) {
                exercise.add(0, dataBean.getCaption());
            }
            if (map2.containsKey(dataBean.getCaption())) {
                List<QuestionItem> l = map2.get(dataBean.getCaption());
                l.add(0, dataBean);
                map2.put(dataBean.getCaption(), l);
            } else {
                List<QuestionItem> l = new ArrayList<>();
                l.add(dataBean);
                map2.put(dataBean.getCaption(), l);
            }
        }

        //标签对应的题
        for (int i = 0; i < list.size(); i++) {
            QuestionItem dataBean = list.get(i);
            List<String> chapterNoList = new ArrayList<>();
            if (map.containsKey(dataBean.getCaption())) {
                chapterNoList = map.get(dataBean.getCaption());
            }
            chapterNoList.add(dataBean.getId());
            map.put(dataBean.getCaption(), chapterNoList);
        }


        // selectList stays empty, so every child starts unchecked.
        List<String> selectList = new ArrayList<>();
        for (int i = 0; i < exercise.size(); i++) {
            List<String> chapterPage = new ArrayList<>();
            String keyNo = exercise.get(i);
            chapterPage.add(keyNo);
            int answerTime = 0;
            for (int j = 0; j < map2.get(keyNo).size(); j++) {
                answerTime += map2.get(keyNo).get(j).getAnswerTime();
            }

            // A child's arranged flag comes from the first question of its group.
            AssignModuleItem item = new AssignModuleItem()
                    .setItemViewType(2)
                    .setId(keyNo)
                    .setResourceId(resourceId)
                    .setChecked(selectList.contains(keyNo))
                    .setTitle(keyNo)
                    .setChapterPage(chapterPage)
                    .setAnswerTime(answerTime)
                    .setArranged(map2.get(keyNo).get(0).getArranged() == 1)
                    .setChapterNo(map.get(keyNo))
                    .setDoHomeworkMaxCount(1)
                    .setQuestionItems(map2.get(keyNo));

            if (i == exercise.size() - 1) {
                item.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                assignList.add(item);
            } else {
                item.setBgRes(R.color.white);
                assignList.add(item);
            }
        }
        return assignList;
    }

    /**
     * 跳转资源页面
     */
    private void showDetail(final BookHomeworkListItem item, AssignModuleItem assignItem) {
        switch (item.getModuleId()) {
            case "23":
                //单词听写
                getListenTextList(currentGroupPosition,
                        currentAssignModuleItem.getWordList(),
                        currentBookHomeworkListItem.getUnitMapListBean().getData().getChapterNo());
                break;
            case "25":
                //句子跟读
                if (assignItem.getResourceItem() != null) {
                    // Opens only when the child carries a resource item, which the module 25
                    // children from getAssignList do.
                    startActivity(PractiseActivity.newIntent(mActivity,
                            mBookId,
                            assignItem.getResourceItem().getId(),
                            assignItem.getResourceItem().getOssFilePath(),
                            assignItem.getResourceItem().getUpdateTime(),
                            false));
                }
                break;
            case "26":
                //同步练习
                startActivity(ListenExerciseActivity.newIntent(mActivity,
                        mBookId,
                        assignItem.getResourceId(),
                        assignItem.getQuestionItems(),
                        false,
                        null,
                        null,
                        null,
                        false,
                        false,
                        true));
                break;
            case "47":
                //课文跟读
                if (dubbingShowPresenter == null) {
                    dubbingShowPresenter = new DubbingShowPresenter(this);
                }
                showLoading();
                dubbingShowPresenter.getByResourceIdInfo(assignItem.getId(), new BaseHttpViewListener<DubbingDataBean>() {
                    @Override
                    public void setSuccess(@Nullable DubbingDataBean dataInfo, @Nullable List<DubbingDataBean> dataList, int totalRecord, Object... args) {
                        hideLoading();
                        if (dataInfo == null) {
                            showToast("数据异常！");
                            return;
                        }
                        DubbingResourceInfo mDubbingResourceInfo = dataInfo.getDubbingResoure();
                        // 跳转课文跟读
                        DivisionSourceBean divisionSourceBean = new DivisionSourceBean();
                        divisionSourceBean.setResourceId(mDubbingResourceInfo.getId());
                        divisionSourceBean.setResourceAddress(mDubbingResourceInfo.getResourceAddress());
                        divisionSourceBean.setUpdateTime(mDubbingResourceInfo.getUpdateTime());
                        divisionSourceBean.setResourceName(mDubbingResourceInfo.getVideoName());
                        divisionSourceBean.setResourceCover(mDubbingResourceInfo.getVideoCove());

                        startActivity(NewVideoDubbingActivity.newIntent(getActivity(),
                                divisionSourceBean,
                                mDubbingResourceInfo,
                                false,
                                new HomeworkSubmitItem(),
                                true));
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... args) {
                        hideLoading();
                        showToast(httpErrorItem.getMsg());
                    }
                });
                break;
            case "58":
            case "59":
            case "60":
            case "61":
            case "62":
            case "63":
            case "64":
            case "65":
            case "66":
                //拼接classid
                StringBuilder clazzId = new StringBuilder();
                for (String mId : clazzIds) {
                    if (clazzId.length() == 0) {
                        clazzId.append(mId);
                    } else {
                        clazzId.append(",");
                        clazzId.append(mId);
                    }
                }

                int totalCount = item.getUnitMapListBean().getData().getQuantity();
                int selectCount = currentAssignModuleItem.getSelectCount();
                // With a total of 10, a select count of 0 gives 0, 4 gives 2 and 10 gives 1. A
                // count above the total matches no case and stays 0.
                int allSelect = 0; //0 未选择 1 全选  2 部分选
                if (selectCount == 0) {
                    allSelect = 0;
                } else if (selectCount > 0 && selectCount < totalCount) {
                    allSelect = 2;
                } else if (selectCount == totalCount) {
                    allSelect = 1;
                }

                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>(7);
                map.put("moduleId", item.getModuleId());
                map.put("resourceId", assignItem.getResourceId());
                map.put("unitId", mUnitId);
                map.put("allSelect", "" + allSelect);
                map.put("type", type);
                map.put("clazzIds", clazzId.toString());
                map.put("hasSelect", "1");
                serializableMap.setMap(map);
                // Request 0. The page's result with code 1 is handled at the top of
                // onActivityResult, and the alias from dicModel becomes the page title.
                startActivityForResult(WebActivity.newIntent(getActivity(), dicModel.get(item.getModuleId()).getAliasName(), "38", false, true, true, false, false, serializableMap,"","queryExam.html"), 0);

                break;
            case "2000":
                //自由选择
                SerializableMap serializableMap2 = new SerializableMap();
                HashMap<String, String> map1 = new HashMap<>(7);
                map1.put("fromType", assignItem.getMdType());
                map1.put("ids", assignItem.getResourceId());
                map1.put("classHourId", mClassHourId);
                map1.put("unitId", item.getUnitId());
                map1.put("bookId", mBookId);
                map1.put("resourceId", assignItem.getResourceId());
                map1.put("moduleName", assignItem.getTitle());
                map1.put("unitName", item.getUnitName());
                serializableMap2.setMap(map1);
                // md type "1" or "3" opens the word page and any other value the sentence page.
                // The child's current chapter numbers go along through Utils.listToString so the
                // page can show the earlier picks.
                String jspage ="1".equals(assignItem.getMdType())  || "3".equals(assignItem.getMdType()) ? "previewSelectWordsEvaluation.html" : "previewSelectSentenceEvaluation.html";
                startActivityForResult(WebActivity.newIntent(getActivity(), "", "38", false, true, serializableMap2,"", jspage, Utils.listToString(assignItem.getChapterNo())), 0);
                break;

            case "71":
                //绘本朗读
                ModuleSubUnitItem unitItem = new ModuleSubUnitItem();
                unitItem.setName(assignItem.getTitle());
                unitItem.setLanguage("0");
                unitItem.setParentId(assignItem.getId());
                if (assignItem.getChapterNo() != null) {
                    unitItem.setChapterNo(assignItem.getChapterNo().get(0));
                }
                unitItem.setChapterPage(assignItem.getChapterPageStr());
                startActivity(RecitePrepareActivity.newIntent(getActivity(),
                        mBookId,
                        unitItem,
                        new HomeworkSubmitItem(),
                        false));
                break;
            case "20":
                //课文跟读(原语音评测)
                ModuleSubUnitItem subUnitItem = new ModuleSubUnitItem();
                subUnitItem.setParentId(assignItem.getId());
                subUnitItem.setName(assignItem.getTitle());
                if (assignItem.getChapterNo() != null) {
                    subUnitItem.setChapterNo(assignItem.getChapterNo().get(0));
                }
                subUnitItem.setChapterPage(assignItem.getChapterPageStr());
                startActivity(StuHomeworkSpeechActivity.newIntent(
                        getActivity(),
                        GloableParams.getCurrUserId(),
                        mBookId,
                        subUnitItem,
                        false,
                        false,
                        false,
                        new HomeworkSubmitItem()));
                break;
            case "1111":
            case "3333":
                //词汇识记   句型巩固
                String value  = "3333".equals(item.getModuleId()) ? "句型巩固" :"词汇识记";
                int num = 0;
                if ("3333".equals(item.getModuleId())) {
                    num = 1010;
                } else {
                    num = 1020;
                }
                List<VocabularyMemoryBean> list = JSON.parseArray(item.getUnitMapListBean().getData().getList(), VocabularyMemoryBean.class);
                List<VocabularyMemoryTypeBean> typeList = JSON.parseArray(item.getUnitMapListBean().getData().getTypes(), VocabularyMemoryTypeBean.class);

                // A checked child reopens the screen with its earlier main infos, count, answer
                // time and quantity map so the earlier picks show. An unchecked child opens fresh,
                // and only when both JSON lists parse. Both paths cast mActivity to
                // AssignDetailActivity, so the host must be that activity.
                if (currentAssignModuleItem.isChecked()) {
                    startActivityForResult(VocabularyMemoryActivity.newIntent(getActivity(),
                            value,
                            item.getModuleId(),
                            ((AssignDetailActivity) mActivity).getUnitNameOrClassHoursName(),
                            clazzIds,
                            item.getUnitMapListBean().getQnModuleUnitConfigId(),
                            list,
                            typeList,
                            currentBookHomeworkListItem.getVocabularyMemoryMainInfos(),
                            currentAssignModuleItem.getSelectCount(),
                            currentBookHomeworkListItem.getUnitMapListBean().getData().getAnswerTime(),
                            currentBookHomeworkListItem.getQuantityMap()), num);
                } else {
                    if (list != null && typeList != null) {
                        startActivityForResult(VocabularyMemoryActivity.newIntent(getActivity(),
                                value,
                                item.getModuleId(),
                                ((AssignDetailActivity) mActivity).getUnitNameOrClassHoursName(),
                                clazzIds,
                                item.getUnitMapListBean().getQnModuleUnitConfigId(),
                                list,
                                typeList,
                                null,
                                0,
                                0,
                                null), num);
                    }
                }
                break;
            case "2222":
            case "2223":
                //同步强化 口语习题
                //拼接classid
                StringBuilder clazzId2 = new StringBuilder();
                for (String mId : clazzIds) {
                    if (clazzId2.length() == 0) {
                        clazzId2.append(mId);
                    } else {
                        clazzId2.append(",");
                        clazzId2.append(mId);
                    }
                }
                UnitDataBean unitDataBean = item.getUnitMapListBean().getData();
                String questionIds = "";
                // The child's own chapter numbers, joined with commas (["q1","q2"] gives "q1,q2"),
                // take precedence over the row default.
                if (currentAssignModuleItem.getChapterNo() != null && currentAssignModuleItem.getChapterNo().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String str : currentAssignModuleItem.getChapterNo()) {
                        if (sb.length() == 0) {
                            sb.append(str);
                        } else {
                            sb.append(",");
                            sb.append(str);
                        }
                    }
                    questionIds = sb.toString();
                } else {
                    questionIds = unitDataBean.getChapterNo();
                }
                SerializableMap serializableMap3 = new SerializableMap();
                HashMap<String, String> map2 = new HashMap<>(8);
                map2.put("moduleId", item.getModuleId());
                map2.put("questionIds", questionIds);
                map2.put("moduleUnitConfigId", item.getUnitMapListBean().getQnModuleUnitConfigId());
                map2.put("mdType",unitDataBean.getMdType());
                // Unlike the module 58–66 pages, this page is always told that everything is
                // selected.
                map2.put("allSelect",  "1");
                map2.put("clazzIds", clazzId2.toString());
                map2.put("hasSelect", "1");
                map2.put("moduleName", unitDataBean.getModuleName());
                serializableMap3.setMap(map2);
                String pageName;
                // 2223 opens the spoken-exam preview and 2222 the sync-exam preview.
                if ("2223".equals(item.getModuleId())) {
                    pageName = "previewSpokenExam.html";
                } else {
                    pageName = "previewSyncExam.html";
                }
                startActivityForResult(WebActivity.newIntent(getActivity(), unitDataBean.getModuleName(), "38", false, true, true, false, false, serializableMap3,"",pageName), 0);

                break;
        }
    }

    /**
     * Applies results from the screens opened above to the child and row saved at tap time, then
     * recounts. Request 0 with result 1 comes from the web pages; request 10 from the tutoring
     * picker; 1010 and 1020 from the vocabulary screen. A result code of 68 from any request is
     * handled as a word selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 资源模块 选题 WebActivity

        super.onActivityResult(requestCode, resultCode, data);
        // The extra has the form "ids&time": "a,b,c&9" gives three ids, a select count of 3 and a
        // time of 9. Without "&" the whole string is taken as ids and the stored time is left as
        // it was.
        if (requestCode == 0 && resultCode == 1) {
            //资源模块
            if (data != null) {
                BookHomeworkListItem listItem = currentBookHomeworkListItem;
                String chapterNo = data.getStringExtra("chapterNo");

                if (!TextUtils.isEmpty(chapterNo)) {
                    String answerTime = "";
                    String answerTimes[] = chapterNo.split("&");
                    if (answerTimes.length > 1) {
                        chapterNo = answerTimes[0];
                        answerTime = answerTimes[1];
                    }
                    String ids[] = chapterNo.split(",");
                    if (currentAssignModuleItem != null) {
                        // A child that is already checked has its earlier count and time taken
                        // out first, so confirming again does not add them twice.
                        if (currentAssignModuleItem.isChecked()
                                && ("2222".equals(listItem.getModuleId()) || "2223".equals(listItem.getModuleId()))) {
                            currentAssignModuleItem.setChecked(false);
                            showMenuList(currentGroupPosition, currentAssignModuleItem);
                        }
                        currentAssignModuleItem.setSelectCount(ids.length);
                        currentAssignModuleItem.setChecked(true);
                        // Other modules keep the chosen ids and time on the row data, which their
                        // single child shares. 2222 and 2223 keep them on the child, which feeds
                        // the running tally in showMenuList.
                        if (!"2222".equals(listItem.getModuleId()) && !"2223".equals(listItem.getModuleId())) {
                            listItem.getUnitMapListBean().getData().setChapterNo(chapterNo);
                            if (!TextUtils.isEmpty(answerTime)) {
                                listItem.getUnitMapListBean().getData().setAnswerTime(Integer.parseInt(answerTime));
                            }
                        } else {
                            if (!TextUtils.isEmpty(answerTime)) {
                                currentAssignModuleItem.setAnswerTime(Integer.parseInt(answerTime));
                            }
                            currentAssignModuleItem.setChapterNo(Arrays.asList(ids));
                        }

                    }
                } else {
                    // An empty result unchecks the child. A 2222 or 2223 child that was not
                    // checked has no count to take out.
                    if (currentAssignModuleItem != null) {
                        if (!currentAssignModuleItem.isChecked()
                                && ("2222".equals(listItem.getModuleId()) || "2223".equals(listItem.getModuleId()))) {
                            return;
                        }
                        currentAssignModuleItem.setSelectCount(0);
                        currentAssignModuleItem.setChecked(false);
                    }
                }
                // For 2222 and 2223 this re-adds the new count and time after the removal above. A
                // full refresh follows because the row's title text can change as well.
                showMenuList(currentGroupPosition, currentAssignModuleItem);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            //辅导专区 选题
            HashMap<String, List<AssignModuleItem>> map = (HashMap<String, List<AssignModuleItem>>) data.getSerializableExtra("data");
            if (map != null) {
                assistSelectMap.put(assistantsBookId, map);
            }
            getMenuList(assistantsPoistion);
        } else if ((requestCode == 1010 || requestCode == 1020) && resultCode == Activity.RESULT_OK) {
            //句型巩固 词汇识记
            HashMap<String, VocabularyMemoryShowBean> item = (HashMap<String, VocabularyMemoryShowBean>) data.getSerializableExtra("resultMap");
            Bundle bundle = data.getExtras();
            ArrayList itemList = bundle.getParcelableArrayList("dataList");
            HashMap quantityMap = (HashMap) data.getSerializableExtra("quantityMap");
            if (currentBookHomeworkListItem != null) {
                if(itemList != null){
                    currentBookHomeworkListItem.setVocabularyMemoryMainInfos(itemList);
                }
                if(quantityMap != null){
                    currentBookHomeworkListItem.setQuantityMap(quantityMap);
                }
            }
            if (!TextTools.isEmpty(item)) {
                try {
                    String key = TextUtils.isEmpty(mClassHourId) ? mUnitId : mUnitId + "," + mClassHourId;
                    if (requestCode == 1010) {
                        //句型巩固
                        if (sentencePatternSelectMap == null) {
                            sentencePatternSelectMap = new LinkedHashMap<>();
                        }
                        sentencePatternSelectMap.put(key, item);

                    } else {
                        //词汇识记
                        if (vocabularySelectMap == null) {
                            vocabularySelectMap = new LinkedHashMap<>();
                        }
                        vocabularySelectMap.put(key, item);
                    }
                    currentAssignModuleItem.setChecked(true);
                    currentAssignModuleItem.setSelectCount(data.getIntExtra("quantity", 0));
                    currentBookHomeworkListItem.getUnitMapListBean().getData().setAnswerTime(data.getIntExtra("answerTimes", 0));


                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            showMenuList(currentGroupPosition, currentAssignModuleItem);
        } else if (resultCode == 68 && data != null ) {
            //作业选词
            data.getStringExtra("source");
            String num = data.getStringExtra("num");
            String answerTime = data.getStringExtra("time");
            String chapterNo = data.getStringExtra("ids");
            if (!TextUtils.isEmpty(chapterNo)) {
                if (currentAssignModuleItem != null) {
                    // If the ids match the child's current chapter numbers, nothing has changed
                    // and the method returns without recounting.
                    if (chapterNo.equals(Utils.listToString(currentAssignModuleItem.getChapterNo()))) {
                        return ;
                    }
                    String ids[] = chapterNo.split(",");
                    currentAssignModuleItem.setSelectCount(Integer.parseInt(num));
                    currentAssignModuleItem.setChecked(true);
                    // The count is parsed from "num". A missing time defaults to 5.
                    currentAssignModuleItem.setAnswerTime(!TextUtils.isEmpty(answerTime) ? Integer.parseInt(answerTime) : 5);
                    currentAssignModuleItem.setChapterNo(Arrays.asList(ids));
                }
            } else {
                // An empty id string unchecks the child and clears everything it carried.
                if (currentAssignModuleItem != null) {
                    currentAssignModuleItem.setSelectCount(0);
                    currentAssignModuleItem.setChecked(false);
                    currentAssignModuleItem.setChapterNo(null);
                    currentAssignModuleItem.setAnswerTime(0);
                }
            }
            showMenuList(currentGroupPosition, currentAssignModuleItem);
            mAdapter.notifyDataSetChanged();


        }
    }

    /**
     * 单词听写快捷栏点击事件
     */
    private void getListenTextList(final int groupPosition, List<ModuleItem> moduleItems, String chapterNo) {
        ArrayList<WordsReadUnitBean> list = new ArrayList<>();
        WordsReadUnitBean item;
        ModuleItem moduleItem;

        // With no saved ids the list stays null, and a checked child then starts with no word
        // selected.
        List<String> chapterNoList = null;
        if (!TextUtils.isEmpty(chapterNo)) {
            chapterNoList = Arrays.asList(chapterNo.split(","));
        }
        for (int i = 0; i < moduleItems.size(); i++) {
            moduleItem = moduleItems.get(i);
            item = new WordsReadUnitBean();
            item.setAnswerTime(moduleItem.getAnswerTime());
            item.setName(moduleItem.getName());
            item.setQuantity(1);
            item.setChapterNo(moduleItem.getId());
            if (currentAssignModuleItem.isChecked()) {
                if (chapterNoList != null) {
                    item.setSelected(chapterNoList.contains(moduleItem.getId()));
                } else {
                    item.setSelected(false);
                }
            } else {
                item.setSelected(true);
            }

            list.add(item);
        }

        WordSelectDialog.showDialog(getActivity(),
                "",
                "",
                "单词听写",
                list, new WordSelectDialog.OnWordSelectBtnClickListener() {
                    @Override
                    public boolean rightClick(int num, int answerTime, String chapterNo) {
                        // The row data, not the child, keeps the chosen ids and time; the default
                        // submit path falls back to them because dictation children carry no
                        // chapter numbers of their own.
                        currentAssignModuleItem.setSelectCount(num);
                        currentBookHomeworkListItem.getUnitMapListBean().getData().setChapterNo(chapterNo);
                        currentBookHomeworkListItem.getUnitMapListBean().getData().setAnswerTime(answerTime);
                        currentAssignModuleItem.setChecked(true);
                        showMenuList(groupPosition, currentAssignModuleItem);
                        mAdapter.notifyDataSetChanged();

                        return true;
                    }

                    @Override
                    public boolean leftClick() {
                        return true;
                    }
                });
    }

    /**
     * 点击提交时，获取要提交参数
     */
    public List<ZybSubmitDetailItem> getHomeworkSubmitItem(){
        List<ZybSubmitDetailItem> itemList = new ArrayList<>();
        List<AssignModuleItem> childList;

        if(mapUnitData != null){
            List<BookHomeworkListItem> itemList2;
            BookHomeworkListItem item;
            for(String key : mapUnitData.keySet()){
                itemList2 = mapUnitData.get(key);
                // These hold the position of the unit's first 2222 and first 2223 record. Later
                // rows append their ids to it, so "a,b" plus "c" becomes "a,b,c" named "共3题", with
                // the answer times summed.
                int index = -1; //同步强化 index
                int index2 = -1 ; // 口语习题 index
                for(int j = 0; j < itemList2.size(); j++){
                    item = itemList2.get(j);
                    if(item.getAssignModuleItems() == null || item.getItemViewType() != 1){
                        // 处理外层
                        continue;
                    }
                    childList = item.getAssignModuleItems();
                    List<String> chapterPage = new ArrayList<>();
                    List<String> chapterNo = new ArrayList<>();

                    String moduleId = "";
                    String resourceId = "";
                    List<Integer> selectList = new ArrayList<>();
                    //获取每个模块中选中的值
                    for(int i = 0; i < childList.size(); i++){
                        AssignModuleItem item1 = childList.get(i);
                        if(item1.isChecked()){
                            selectList.add(i);
                            switch (item.getModuleId()){
                                case "26":
                                    moduleId = item.getModuleId();
                                    // The merged record keeps the resource id of the first checked
                                    // child.
                                    if(TextUtils.isEmpty(resourceId)){
                                        resourceId = item1.getResourceId();
                                    }
                                    if(item1.getChapterPage() != null){
                                        chapterPage.addAll(item1.getChapterPage());
                                        chapterNo.addAll(item1.getChapterNo());
                                    }
                                    item.setAnswerTime(item1.getAnswerTime());
                                    break;
                                case "31":
                                    moduleId = item.getModuleId();
                                    if(TextUtils.isEmpty(resourceId)){
                                        resourceId = item1.getResourceId();
                                    }
                                    if(item1.getChapterNo() != null){
                                        chapterPage.addAll(item1.getChapterPage());
                                        chapterNo.addAll(item1.getChapterNo());
                                    }
                                    item.setAnswerTime(item1.getAnswerTime());
                                    break;

                                case "3131":
                                    moduleId = item.getModuleId();
                                    resourceId = item.getId();
                                    if(item1.getChapterNo() != null){
                                        chapterPage.addAll(item1.getChapterPage());
                                        chapterNo.addAll(item1.getChapterNo());
                                    }
                                    item.setAnswerTime(item1.getAnswerTime());
                                    break;
                                case "1111":
                                    //词汇识记
                                    if (vocabularySelectMap != null) {
                                        // One record per inner key of this unit's vocabulary
                                        // picks, with the key as the chapter page and the chapter
                                        // numbers and time taken from the stored pick.
                                        HashMap<String, VocabularyMemoryShowBean> subItem = vocabularySelectMap.get(key);
                                        if (subItem != null) {
                                            for (String itemKey : subItem.keySet()) {
                                                ZybSubmitDetailItem submitDetailItem = new ZybSubmitDetailItem();
                                                submitDetailItem.setModuleId(item.getModuleId());
                                                submitDetailItem.setClassHourId(item.getClassHourId());
                                                submitDetailItem.setClassHourName(item.getClassHourName());
                                                submitDetailItem.setPeriodSort(item.getUnitMapListBean() != null?item.getUnitMapListBean().getPeriodSort():0);
                                                submitDetailItem.setItemKey(item.getUnitId());
                                                submitDetailItem.setUnitName(item.getUnitName());
                                                submitDetailItem.setUnitId(item.getUnitId());
                                                submitDetailItem.setChapterPage(itemKey);
                                                submitDetailItem.setChapterNo(subItem.get(itemKey).getSelectChapterNo());
                                                submitDetailItem.setAnswerTime(subItem.get(itemKey).getSelectAnswerTimes());
                                                itemList.add(submitDetailItem);
                                            }

                                        }
                                    }
                                    break;
                                case "3333":
                                    //句型巩固
                                    if (sentencePatternSelectMap != null) {
                                        // Sentence picks are expanded per inner key, the same way
                                        // as vocabulary picks.
                                        HashMap<String, VocabularyMemoryShowBean> subItem = sentencePatternSelectMap.get(key);
                                        if (subItem != null) {
                                            for (String itemKey : subItem.keySet()) {
                                                ZybSubmitDetailItem submitDetailItem = new ZybSubmitDetailItem();
                                                submitDetailItem.setModuleId(item.getModuleId());
                                                submitDetailItem.setClassHourId(item.getClassHourId());
                                                submitDetailItem.setClassHourName(item.getClassHourName());
                                                submitDetailItem.setPeriodSort(item.getUnitMapListBean() != null?item.getUnitMapListBean().getPeriodSort():0);
                                                submitDetailItem.setItemKey(item.getUnitId());
                                                submitDetailItem.setUnitName(item.getUnitName());
                                                submitDetailItem.setUnitId(item.getUnitId());
                                                submitDetailItem.setChapterPage(itemKey);
                                                submitDetailItem.setChapterNo(subItem.get(itemKey).getSelectChapterNo());
                                                submitDetailItem.setAnswerTime(subItem.get(itemKey).getSelectAnswerTimes());
                                                itemList.add(submitDetailItem);
                                            }

                                        }
                                    }
                                    break;
                                default:
                                    ZybSubmitDetailItem submitDetailItem = new ZybSubmitDetailItem();
                                    submitDetailItem.setGroupCount(item1.getSelectCount());
                                    submitDetailItem.setModuleId(item.getModuleId());
                                    submitDetailItem.setResourceId(item1.getResourceId());
                                    submitDetailItem.setClassHourId(item.getClassHourId());
                                    submitDetailItem.setClassHourName(item.getClassHourName());
                                    submitDetailItem.setPeriodSort(item.getUnitMapListBean() != null?item.getUnitMapListBean().getPeriodSort():0);
                                    // For modules 8 and 32 the repetition count is read from the
                                    // row; every other module reads it from the child.
                                    if (TextUtils.equals(item.getModuleId(), "8") || TextUtils.equals(item.getModuleId(), "32")) {
                                        // 轮数在item 上
                                        submitDetailItem.setListenTimes(item.getDoHomeworkCount());
                                    } else {
                                        // 轮数在子item 上
                                        submitDetailItem.setListenTimes(item1.getDoHomeworkCount());
                                    }
                                    submitDetailItem.setItemKey(item.getUnitId());
                                    submitDetailItem.setUnitName(item.getUnitName());
                                    submitDetailItem.setUnitId(item.getUnitId());
                                    // A child time of 0 falls back to the row data's time, as set
                                    // by the dictation dialog or the web pages.
                                    if (item1.getAnswerTime() == 0) {
                                        submitDetailItem.setAnswerTime(item.getUnitMapListBean().getData().getAnswerTime());
                                    } else {
                                        submitDetailItem.setAnswerTime(item1.getAnswerTime());
                                    }
                                    // The child's own chapter numbers win; otherwise the row
                                    // default stored by the dialogs is used.
                                    if (item1.getChapterNo() != null) {
                                        submitDetailItem.setChapterNo(Utils.listToString(item1.getChapterNo()));
                                    } else {
                                        submitDetailItem.setChapterNo(item.getUnitMapListBean().getData().getChapterNo());
                                    }
                                    if (item1.getChapterPage() != null) {
                                        submitDetailItem.setChapterPage(Utils.listToString(item1.getChapterPage()));
                                    }
                                    // For 23 the name is built from the select count, so 7 gives
                                    // "共7题". Other modules use the child title.
                                    if ("23".equals(submitDetailItem.getModuleId())) {
                                        submitDetailItem.setResourceName("共" + item1.getSelectCount() + "题");
                                    } else {
                                        submitDetailItem.setResourceName(item1.getTitle());
                                    }
                                    // For 20 and 71 the child's chapter page string, when present,
                                    // replaces the chapter page.
                                    if (("71".equals(submitDetailItem.getModuleId()) || "20".equals(submitDetailItem.getModuleId()))
                                            && !TextUtils.isEmpty(item1.getChapterPageStr())) {
                                        submitDetailItem.setChapterPage(item1.getChapterPageStr());
                                    }

                                    //同步强化
                                    if ("2222".equals(submitDetailItem.getModuleId())) {
                                        if (index == -1) {
                                            index = itemList.size();
                                            itemList.add(submitDetailItem);
                                        } else {
                                            if (index < itemList.size()) {
                                                ZybSubmitDetailItem item2 = itemList.get(index);
                                                String chapterNo1 = item2.getChapterNo();
                                                chapterNo1 = chapterNo1 + "," + submitDetailItem.getChapterNo();
                                                item2.setChapterNo(chapterNo1);
                                                item2.setResourceName(MessageFormat.format("共{0}题", item2.getChapterNo().split(",").length));
                                                item2.setAnswerTime(item2.getAnswerTime() + submitDetailItem.getAnswerTime());
                                            }
                                        }
                                    } else if ("2223".equals(submitDetailItem.getModuleId())) {
                                        //口语习题
                                        if (index2 == -1) {
                                            index2 = itemList.size();
                                            // For oral practice the chapter page is the row title,
                                            // which comes from the element's module name.
                                            submitDetailItem.setChapterPage(item.getTitle()); //口语习题chapterPage参数值为一级模块名称
                                            itemList.add(submitDetailItem);
                                        } else {
                                            if (index2 < itemList.size()) {
                                                ZybSubmitDetailItem item2 = itemList.get(index2);
                                                String chapterNo1 = item2.getChapterNo();
                                                chapterNo1 = chapterNo1 + "," + submitDetailItem.getChapterNo();
                                                item2.setChapterNo(chapterNo1);
                                                item2.setChapterPage(item.getTitle());
                                                item2.setResourceName(MessageFormat.format("共{0}题", item2.getChapterNo().split(",").length));
                                                item2.setAnswerTime(item2.getAnswerTime() + submitDetailItem.getAnswerTime());

                                            }
                                        }
                                    } else {
                                        itemList.add(submitDetailItem);
                                    }
                                    break;
                            }

                        }
                    }

                    //同模块选中的练习合并为一条提交

                    if(!TextUtils.isEmpty(moduleId)){
                        ZybSubmitDetailItem item3 = new ZybSubmitDetailItem();
                        item3.setModuleId(item.getModuleId());
                        item3.setResourceId(resourceId);
                        item3.setListenTimes(1);
                        item3.setItemKey(item.getUnitId());
                        item3.setUnitName(item.getUnitName());
                        item3.setUnitId(item.getUnitId());
                        item3.setClassHourName(item.getClassHourName());
                        item3.setClassHourId(item.getClassHourId());
                        item3.setChapterNo(Utils.listToString(chapterNo));
                        // 3131 takes its time from the row and its name from the first chapter
                        // page. 31 and 26 use the row time set in the loop; other modules use the
                        // row data's time.
                        if ("3131".equals(moduleId)) {
                            item3.setAnswerTime(item.getAnswerTime());
                            item3.setChapterPage(item.getUnitMapListBean().getResourceTypeName());
                            if (chapterPage.size() > 0) {
                                item3.setResourceName(chapterPage.get(0));
                            }
                        } else {
                            if ("31".equals(moduleId) || "26".equals(moduleId)) {
                                item3.setAnswerTime(item.getAnswerTime());
                            } else {
                                item3.setAnswerTime(item.getUnitMapListBean().getData().getAnswerTime());
                            }
                            item3.setChapterPage(Utils.listToString(chapterPage));
                        }
                        itemList.add(item3);
                    }



                }

            }
        }

        // Each tutoring book gives one record per unit in its map, with the book id as resource id
        // and the unit as item key. Chapter numbers and pages are concatenated and times summed
        // over the unit's picks, and the title and unit name come from the first pick.
        if (assistSelectMap.size() > 0) {
            for (String key : assistSelectMap.keySet()) {
                HashMap<String, List<AssignModuleItem>> map1 = assistSelectMap.get(key);
                for (String key1 : map1.keySet()) {
                    List<AssignModuleItem> list = map1.get(key1);
                    if (list == null) {
                        break;
                    }
                    ZybSubmitDetailItem item3 = new ZybSubmitDetailItem();
                    List<String> chapterNo = new ArrayList<>();
                    List<String> chapterPage = new ArrayList<>();
                    item3.setModuleId("3131");
                    int answerTime = 0;
                    for(int i = 0; i < list.size(); i++){
                        if (list.get(i).getChapterNo() != null) {
                            chapterNo.addAll(list.get(i).getChapterNo());
                            chapterPage.addAll(list.get(i).getChapterPage());
                        }
                        answerTime = answerTime + list.get(i).getAnswerTime();
                    }
                    item3.setResourceId(key);
                    item3.setListenTimes(1);
                    item3.setItemKey(key1);
                    item3.setUnitName(list.get(0).getUnitName());
                    item3.setResourceName(chapterPage.get(0));
                    item3.setUnitId(key1);
                    item3.setChapterNo(Utils.listToString(chapterNo));
                    item3.setChapterPage(list.get(0).getTitle());
                    item3.setAnswerTime(answerTime);
                    itemList.add(item3);
                }
            }
        }
        return itemList;
    }


    /**
     * Recounts the checked children of the row at groupPosition. The count goes into
     * mapMenu[module][unitKey] and the time into answerTimes[module + unitKey], and both are
     * dropped when the count reaches zero. Modules in the first case group add each child's own
     * time; those in the second add the row data's time once per checked child; the rest count
     * without adding time.
     */
    private void getMenuList(int groupPosition) {
        // Without an adapter, or when the position has no row, only the host is told to redraw.
        if (mAdapter == null) {
            if (iAssignDetailView != null) {
                iAssignDetailView.setDetailBox();
            }
            return;
        }
        BookHomeworkListItem item = mAdapter.getItem(groupPosition);
        if (item == null) {
            if (iAssignDetailView != null) {
                iAssignDetailView.setDetailBox();
            }
            return;
        }
        if (mapMenu == null) {
            mapMenu = new LinkedHashMap<>();
        }

        if (answerTimes == null) {
            answerTimes = new LinkedHashMap<>();
        }
        Map<String, BookHomeworkMenuItem> mapSub;

        // Tutoring rows are keyed by module id plus position, so two books in the same unit get
        // separate menu entries.
        if ("3131".equals(item.getModuleId())) {
            if (mapMenu.containsKey(item.getModuleId()+groupPosition)) {
                mapSub = mapMenu.get(item.getModuleId()+groupPosition);
            } else {
                mapSub = new HashMap<>();
            }
        } else {
            if (mapMenu.containsKey(item.getModuleId())) {
                mapSub = mapMenu.get(item.getModuleId());
            } else {
                mapSub = new HashMap<>();
            }
        }


        int num = 0;
        int answerTime = 0;
        // The recount builds a new entry that replaces this unit's earlier one instead of adding
        // to it.
        BookHomeworkMenuItem menuItem = new BookHomeworkMenuItem();
        menuItem.setGroupPosition(groupPosition);
        menuItem.setName(item.getTitle());

        if (item.getAssignModuleItems() != null) {
            for (int i = 0; i < item.getAssignModuleItems().size(); i++) {
                if (item.getAssignModuleItems().get(i).isChecked()) {
                    switch (item.getModuleId()) {
                        case "20": //课文跟读（原语音评测)
                        case "25":
                        case "26":
                        case "31":
                        case "47":
                        case "71": //绘本朗读
                        case "2000":
                        case "3131":
                            answerTime += item.getAssignModuleItems().get(i).getAnswerTime(); //单独设置时间
                            break;
                        case "23":
                        case "58":
                        case "59":
                        case "60":
                        case "61":
                        case "62":
                        case "63":
                        case "64":
                        case "65":
                        case "66":
                        case "1111":
                        case "3333":
                            // For these modules the time is stored on the row data. With one child
                            // per row, the row's time is counted once.
                            answerTime += item.getUnitMapListBean().getData().getAnswerTime(); //批量设置时间
                            break;
                        default:
                            break;
                    }
                    num++;
                }
            }
        }

        menuItem.setNum(num);

        String key = mUnitId;
        if (!TextUtils.isEmpty(mClassHourId)) {
            key += "," + mClassHourId;
        }
        if (num > 0) {
            mapSub.put(key, menuItem);
            //动态作业 辅导专区 每一项显示出来
            if ("3131".equals(item.getModuleId())) {
                mapMenu.put(item.getModuleId()+groupPosition, mapSub);
            } else {
                mapMenu.put(item.getModuleId(), mapSub);
            }

            // Module 58 in unit U1 with hour H2 is stored under "58U1,H2".
            answerTimes.put(item.getModuleId() + key, answerTime);
            if (!"1111".equals(item.getModuleId())) {
                // 词汇识记单独不显示
                mAdapter.getItem(groupPosition).setRightStr("已选" + num + "项");
            }

        } else {
            // This unit's time goes with its entry; the module's menu entry goes only when this
            // unit's entry was its last one.
            if (mapSub.containsKey(key)) {
                mapSub.remove(key);
                answerTimes.remove(item.getModuleId() + key);
                if (mapSub.size() == 0) {
                    if ("3131".equals(item.getModuleId())) {
                        mapMenu.remove(item.getModuleId()+groupPosition);
                    } else {
                        mapMenu.remove(item.getModuleId());
                    }
                }
            }
             mAdapter.getItem(groupPosition).setRightStr("");
            //如果是选择全部, 重置选择状态， 如果是fromDialog 不用
            if (!isFromDialogDelete && !"3131".equals(item.getModuleId())) {
                if (currentAssignModuleItem != null) {
                    currentAssignModuleItem.setSelectCount(0);
                }
            }

        }
        //从dialog删除时刷新全部
        if (isFromDialogDelete) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemChanged(groupPosition);
        }
        if (iAssignDetailView != null) {
            iAssignDetailView.setDetailBox();
        }
        // The flag applies to one recount only.
        isFromDialogDelete = false;
    }


    /**
     * 移除某模块 所有选中数据
     *
     * @param moduleId 模块id
     */
    public void clearHomework(String moduleId) {
        if (mapUnitData == null) {
            return ;
        }
        for (String unitId : mapUnitData.keySet()) {
            List<BookHomeworkListItem> list = mapUnitData.get(unitId);
            for (int i = 0; i < list.size(); i++) {
                BookHomeworkListItem item = list.get(i);
                if (item.getAssignModuleItems() == null) {
                    continue;
                }
                if (item.getItemViewType() != 1) {
                    continue;
                }
                if (!TextUtils.isEmpty(moduleId) && !TextUtils.equals(item.getModuleId(), moduleId)) {
                    continue;
                }

                for (int j = 0; j < item.getAssignModuleItems().size(); j++) {
                    if (item.getAssignModuleItems().get(j).isChecked()) {
                        item.getAssignModuleItems().get(j).setChecked(false);
                        item.getAssignModuleItems().get(j).setSelectCount(0);
                        item.getAssignModuleItems().get(j).setDoHomeworkCount(0);
                    }
                }

                item.setRightStr("");
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(i);
                }
            }

            // Each unit's answer-time entry for this module is removed under the same module +
            // unit key getMenuList used.
            if (!TextUtils.isEmpty(moduleId)) {
                if (answerTimes != null) {
                    answerTimes.remove(moduleId + unitId);
                }
            }
        }

        // An empty id empties every tally, including tutoring, sync, oral and vocabulary picks.
        if (TextUtils.isEmpty(moduleId)) {
            //点击全部
            if (mapMenu != null) {
                mapMenu.clear();
            }
            if (answerTimes != null) {
                answerTimes.clear();
            }
            assistSelectMap.clear();

            if (sycnStrengMap != null) {
                sycnStrengMap.clear();
            }
            if (oralPracticeMap != null) {
                oralPracticeMap.clear();
            }
            if (vocabularySelectMap != null) {
                vocabularySelectMap.clear();
            }
            if (sentencePatternSelectMap != null) {
                sentencePatternSelectMap.clear();
            }


        } else {
            if (mapMenu != null) {
                mapMenu.remove(moduleId);
            }

            // Tutoring menu ids carry the book id after "3131", so "3131" followed by book id B
            // yields B, and that book's picks are dropped.
            if (moduleId.startsWith("3131")) {
                String id = moduleId.replace("3131", "");
                assistSelectMap.remove(id);
            } else if ("2222".equals(moduleId)) {
                // 2222 and 2223 tallies are cleared for every unit at once.
                if (sycnStrengMap != null) {
                    sycnStrengMap.clear();
                }
            } else if ("2223".equals(moduleId)) {
                if (oralPracticeMap != null) {
                    oralPracticeMap.clear();
                }
            } else if ("1111".equals(moduleId)) {
                // For each unit with vocabulary picks, the first 1111 row gets a time of 0 and its
                // single child is unchecked with a count of 0. All vocabulary picks are then
                // dropped.
                if (vocabularySelectMap != null) {
                    for (String key : vocabularySelectMap.keySet()) {
                        if (mapUnitData.get(key) != null) {
                            List<BookHomeworkListItem> list = mapUnitData.get(key);
                            for (int i = 0; i < list.size(); i++) {
                                if ("1111".equals(list.get(i).getModuleId())) {
                                    BookHomeworkListItem item = list.get(i);
                                    item.getUnitMapListBean().getData().setAnswerTime(0);
                                    item.getAssignModuleItems().get(0).setChecked(false);
                                    item.getAssignModuleItems().get(0).setSelectCount(0);
                                    break;
                                }
                            }

                        }
                    }
                    vocabularySelectMap.clear();
                }
            } else if ("3333".equals(moduleId)) {
                // Same reset as for vocabulary, applied to the 3333 rows and sentence picks.
                if (sentencePatternSelectMap != null) {
                    for (String key : sentencePatternSelectMap.keySet()) {
                        if (mapUnitData.get(key) != null) {
                            List<BookHomeworkListItem> list = mapUnitData.get(key);
                            for (int i = 0; i < list.size(); i++) {
                                if ("3333".equals(list.get(i).getModuleId())) {
                                    BookHomeworkListItem item = list.get(i);
                                    item.getUnitMapListBean().getData().setAnswerTime(0);
                                    item.getAssignModuleItems().get(0).setChecked(false);
                                    item.getAssignModuleItems().get(0).setSelectCount(0);
                                    break;
                                }
                            }

                        }
                    }
                    sentencePatternSelectMap.clear();
                }
            }

        }
        isFromDialogDelete = true;
        getMenuList(0);
    }

    /**
     * 获取右侧书签集合
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuList() {
        List<BookHomeworkMenuItem> itemList = new ArrayList<>();
        if (mapMenu != null) {
            BookHomeworkMenuItem item;
            int num;
            for (String key : mapMenu.keySet()) {
                item = new BookHomeworkMenuItem();
                num = 0;
                for (String keySub : mapMenu.get(key).keySet()) {

                    item.setName(mapMenu.get(key).get(keySub).getName());

                    num += mapMenu.get(key).get(keySub).getNum();

                }
                item.setModuleId(key);
                item.setNum(num);
                itemList.add(item);
            }
        }

        if (assistSelectMap != null && assistSelectMap.size() > 0) {
            BookHomeworkMenuItem item;
            for (String key : assistSelectMap.keySet()) {
                if(assistSelectMap.get(key) == null || assistSelectMap.get(key).size() == 0){
                    continue;
                }
                item = new BookHomeworkMenuItem();
                item.setNum(assistSelectMap.get(key).size());
                item.setModuleId("3131" + key);
                item.setName(assistNameMap.get(key));
                item.setId(key);
                itemList.add(item);
            }
        }

        if (sycnStrengMap != null && sycnStrengMap.size() > 0) {
            BookHomeworkMenuItem item = new BookHomeworkMenuItem();
            int num = 0;
            for (String key : sycnStrengMap.keySet()) {
                if (sycnStrengMap.get(key) != null) {
                    num++;
                }
            }
            if (num > 0) {
                item.setNum(num);
                item.setName("同步强化");
                item.setModuleId("2222");
                itemList.add(item);
            }
        }

        if (oralPracticeMap != null && oralPracticeMap.size() > 0) {
            BookHomeworkMenuItem item = new BookHomeworkMenuItem();
            int num = 0;
            for (String key : oralPracticeMap.keySet()) {
                if (oralPracticeMap.get(key) != null) {
                    num++;
                }
            }
            if (num > 0) {
                item.setNum(num);
                item.setName("口语习题");
                item.setModuleId("2223");
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * 获取作答时间
     */
    public int getBookHomeworkAnswerTimes() {
        // Adds the per-row times, every tutoring pick's time and the running sync and oral totals.
        // It reads assistSelectMap without a null check, so it needs initViewsAndEvents to have
        // run first.
        int answerTimesSum = 0;
        if (answerTimes != null) {
            for (String key : answerTimes.keySet()) {
                answerTimesSum += answerTimes.get(key);
            }
        }

        if (assistSelectMap.size() > 0) {
            for (String key : assistSelectMap.keySet()) {
                HashMap<String, List<AssignModuleItem>> map = assistSelectMap.get(key);
                if (map != null) {
                    for (String key1 : map.keySet()) {
                        List<AssignModuleItem> listItem = map.get(key1);
                        if (listItem != null) {
                            for (AssignModuleItem item : listItem) {
                                answerTimesSum += item.getAnswerTime();
                            }
                        }
                    }
                }
            }
        }

        if (sycnStrengMap != null && sycnStrengMap.size() > 0) {
            for (String key : sycnStrengMap.keySet()) {
                if (sycnStrengMap.get(key) != null) {
                    answerTimesSum += sycnStrengMap.get(key).getAnswerTime();
                }
            }
        }

        if (oralPracticeMap != null && oralPracticeMap.size() > 0) {
            for (String key : oralPracticeMap.keySet()) {
                if (oralPracticeMap.get(key) != null) {
                    answerTimesSum += oralPracticeMap.get(key).getAnswerTime();
                }
            }
        }

        return answerTimesSum;
    }

    /**
     * 获取选中模块 一二级
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuUnitList() {
        // One entry per module and unit pair, with the unit key placed in the module id field and
        // that unit's count. Sync and oral practice add one entry per unit, each with count 1.
        List<BookHomeworkMenuItem> itemList = new ArrayList<>();
        BookHomeworkMenuItem item;
        if (mapMenu != null) {
            for (String key : mapMenu.keySet()) {
                if(mapMenu.get(key) == null){
                    continue;
                }
                for (String keySub : mapMenu.get(key).keySet()) {
                    item = new BookHomeworkMenuItem();
                    item.setName(mapMenu.get(key).get(keySub).getName());
                    item.setModuleId(keySub);
                    item.setNum(mapMenu.get(key).get(keySub).getNum());
                    itemList.add(item);
                }
            }
        }

        if (sycnStrengMap != null) {
            for (String key : sycnStrengMap.keySet()) {
                item = new BookHomeworkMenuItem();
                item.setName("同步强化");
                item.setModuleId(key);
                item.setNum(1);
                itemList.add(item);
            }
        }

        if (oralPracticeMap != null) {
            for (String key : oralPracticeMap.keySet()) {
                item = new BookHomeworkMenuItem();
                item.setName("口语习题");
                item.setModuleId(key);
                item.setNum(1);
                itemList.add(item);
            }
        }

        return itemList;
    }
}
