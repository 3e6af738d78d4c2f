/*
 * Teacher-side screen that shows one practice sheet and lets the teacher act on it. initView reads
 * the sheet from the intent and creates the presenters. initData asks for the sheet's details, and
 * getDetailByTeacher turns the reply into a flat list of typed rows for TchHomeworkDetailAdapter.
 * Row clicks open the speech, web, picture-book or exam-paper screens; the header row opens one of
 * two end-time editors, and both write the new time back into the header row. Share, reassign and
 * delete all read the shared mHomeworkListItem, and mZybPackageItem and endDate carry state
 * between the callbacks.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.speechhomework.NewHomeworkSpeechActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.BzzyPictureBookDetailsActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.ChangeHomeworkTimeDialog;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.CheckPracticeModel;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.TchHomeworkDetailAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.NewHomeworkReportPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.clazz.teacher.mgr.ShareMgr;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 练习单详情
 */
public class HomeworkDetailActivity2 extends BaseActivity<NewHomeworkReportPresenter> implements NewHomeworkReportView, HomeworkHistoryView {

    private MRecyclerView mRecyclerView;

    /**
     * Read from the intent in initView and used by almost every handler; the time editors
     * overwrite its publish and end times after a successful update.
     */
    private HomeworkListItem mHomeworkListItem;

    /**
     * Stays null until getDetailByTeacher runs; the reassign button passes it as-is, so it may
     * still be null if the details have not arrived.
     */
    private ZybPackageItem mZybPackageItem;

    private String title = GloableParams.getBaseConstants().getAppName();

    private ModulePresenter modulePresenter;

    private HomeworkHistoryPresenter homeworkHistoryPresenter;

    private ShareDialog mShareDialog;

    private TchHomeworkDetailAdapter mAdapter;

    private String homeworkType;

    private boolean isClazzGroup;

    /**
     * Starts three days after the screen opens and is replaced by each date accepted in the date
     * picker; changeEndTime uses it as the picker's second bound and updateTimeSuccess applies it.
     */
    private Calendar endDate;

    /**
     * Lazily filled cache of module id to permission item, loaded once by getNameByModelId.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Same as the six-argument overload with isFromH5 set to false.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromCourse, String homeworkType, boolean isClazzGroup) {
        return newIntent(context, item, isFromCourse, homeworkType, isClazzGroup, false);
    }

    /**
     * The extra keys written here are read back in initView, except "isFromH5", which is read only
     * after a successful delete.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromCourse, String homeworkType, boolean isClazzGroup, boolean isFromH5) {
        Intent intent = new Intent(context, HomeworkDetailActivity2.class);
        intent.putExtra("homeworkListItem", item);
        intent.putExtra("isFromCourse", isFromCourse);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("isClazzGroup", isClazzGroup);
        intent.putExtra("isFromH5", isFromH5);
        return intent;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_share).setOnClickListener(this);
        getButton(R.id.btn_bzzy).setOnClickListener(this);
        // May be null; initData checks for this and closes the screen after an alert.
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        homeworkType = getIntent().getStringExtra("homeworkType");
        isClazzGroup = getIntent().getBooleanExtra("isClazzGroup", false);
        // The toolbar title depends only on the isFromCourse extra, which defaults to false.
        setToolBarTitle(getIntent().getBooleanExtra("isFromCourse", false) ? "视频详情" : "练习单");

        TextView tipTextview = getTextView(R.id.share_tips_textview);
        String text = TextTools.toString(tipTextview.getText());
        // Falls back to built-in tip text when the layout's TextView is empty, so the span below
        // always has text to work on.
        if (TextUtils.isEmpty(text)) {
            text = "该清单首次分享 +5 积分，布置学生需达10人及以上。（每天最多获2次积分）\n分组练习建议仅分享给布置范围内学生的家长";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Colours red the two characters that start at the first "+5" in the tip text.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff0000), text.indexOf("+5"), text.indexOf("+5") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextview.setText(spannableStringBuilder);

        // initData calls mPresenter, so mPresenter has to be set before it; the other two
        // presenters serve exam-paper lookups and end-time updates.
        mPresenter = new NewHomeworkReportPresenter(this);
        modulePresenter = new ModulePresenter(this);
        homeworkHistoryPresenter = new HomeworkHistoryPresenter(this);

        // Default upper bound for the end-date picker: now plus three days.
        endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_detail_activity;
    }

    @Override
    protected void initData() {
        // The result comes back through getDetailByTeacher; without an item there is no id to ask
        // for, so the alert's confirm button finishes the activity.
        if (mHomeworkListItem != null) {
            mPresenter.getDetailByTeacher(mHomeworkListItem.getId());
        } else {
            AlertDialog.showDialog(HomeworkDetailActivity2.this, "", "练习不存在，请刷新后重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Not used by this screen; the interface requires it, and it does nothing.
     */
    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> honorListDetailItemList) {

    }

    /**
     * Not used by this screen; the interface requires it, and it does nothing.
     */
    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> map) {

    }

    /**
     * Builds a fresh row list on every call and a new adapter for it. Rows are typed by
     * itemViewType: a type 2 header, then one section per content group, each made of a type 9
     * title row, type 6 item rows, then type 10 and -1 rows. If indata is null, the adapter gets
     * an empty list.
     */
    @Override
    public void getDetailByTeacher(ZybPackageItem indata) {
        mZybPackageItem = indata;
        List<StuHomeworkItem> dataLists = new ArrayList<>();
        if (mZybPackageItem != null) {
            // Putting this row first places the type 2 header at index 1, the fixed index that
            // both end-time editors and updateTimeSuccess update in place.
            dataLists.add(new StuHomeworkItem().setItemViewType(-1));
            // The header mixes fields of the list item with the package's finish time; both time
            // editors change its start and end times later.
            dataLists.add(new StuHomeworkItem()
                    .setItemViewType(2)
                    .setTitle("[" + mHomeworkListItem.getClazzName() + "]" + mHomeworkListItem.getName())
                    .setMessage(mHomeworkListItem.getLeaveMessage())
                    .setEndTime(mHomeworkListItem.getEndTime())
                    .setNowTime(mHomeworkListItem.getNowTime())
                    .setFinishTime(mZybPackageItem.getFinishTime())
                    .setSubjectType(mHomeworkListItem.getSubjectType())
                    .setStartTime(mHomeworkListItem.getPublishTime())
                    .setAvgTime(mHomeworkListItem.getLeaveMessage()));

            // 添加重点考查的相关内容
            if (mZybPackageItem.getKnHomeworkList() != null) {

                // A LinkedHashMap keeps the groups in the order their first item appears in the
                // server list, so sections show in that order.
                Map<String, List<ZybDetailItem>> resourcesListHashMap = new LinkedHashMap<>();

                // First pass: items whose moduleId is "24", "52", "521", "2224" or "2225" get
                // newModuleId "4321" and so land in one shared group. For example, items with ids
                // "24" and "2225" both end up under key "4321".
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    String moduleId = mZybPackageItem.getKnHomeworkList().get(i).getModuleId();
                    if ("24".equals(moduleId) || "52".equals(moduleId) || "521".equals(moduleId) || "2224".equals(moduleId) || "2225".equals(moduleId)) {
                        mZybPackageItem.getKnHomeworkList().get(i).setNewModuleId("4321");
                    }
                }

                // Second pass: groups each item by newModuleId when set, else by moduleId, and
                // appends to the group's list if one exists already.
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    ZybDetailItem resourcesItem = mZybPackageItem.getKnHomeworkList().get(i);
                    List<ZybDetailItem> resourcesItemList = new ArrayList<>();
                    String moduleId = resourcesItem.getModuleId();
                    if (!TextUtils.isEmpty(resourcesItem.getNewModuleId())) {
                        moduleId = resourcesItem.getNewModuleId();
                    }
                    if (resourcesListHashMap.containsKey(moduleId)) {
                        resourcesItemList = resourcesListHashMap.get(moduleId);
                    }
                    resourcesItemList.add(resourcesItem);
                    resourcesListHashMap.put(moduleId, resourcesItemList);
                }
                // Each group key produces one section, in insertion order.
                for (String name : resourcesListHashMap.keySet()) {


                    // The title comes from substring tests tried in this order, and the first
                    // match wins; a key that matches none uses the dictionary alias, or "" if the
                    // dictionary lacks the key. For example, key "4321" passes the first six tests
                    // and gets "阅读专项".
                    if (name.contains("3131")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("教辅专区"));
                    } else if (name.contains("1111")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("词汇识记"));
                    } else if (name.contains("2222")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("同步强化"));
                    } else if (name.contains("2223")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("口语习题"));
                    } else if (name.contains("3333")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("句型巩固"));
                    } else if (name.contains("7011")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("视频学习"));
                    } else if (name.contains("2000")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("语音评测"));
                    }else if (name.contains("4321")) {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle("阅读专项"));
                    }else {
                        dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId(name)));
                    }

                    List<ZybDetailItem> ZybDetailItems1 = resourcesListHashMap.get(name);
                    // Hold the previous item's raw names within the current group, so a name that
                    // repeats the one before it is blanked; both start empty for each group.
                    String unitName = "", moduleName = "";
                    for (int i = 0; i < ZybDetailItems1.size(); i++) {
                        // In group "3131", a module name equal to the previous one is cleared:
                        // names A, A, B become A, "", B. unitDesc1 keeps the raw value because
                        // unitDesc may have just been cleared.
                        if ("3131".equals(name)) {
                            String unitDesc = TextTools.toString(ZybDetailItems1.get(i).getModuleName());

                            String unitDesc1 = TextTools.toString(ZybDetailItems1.get(i).getModuleName());
                            if (moduleName.equals(unitDesc)) {
                                unitDesc = "";
                            }
                            moduleName = unitDesc1;
                            // Changes the ZybDetailItem inside mZybPackageItem itself, so the
                            // package later handed to CreateHomeworkActivity carries the blanked
                            // names.
                            ZybDetailItems1.get(i).setModuleName(unitDesc);
                            dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(ZybDetailItems1.get(i)));
                        } else if ("4321".equals(name)) {
                            String unitDesc = TextTools.toString(ZybDetailItems1.get(i).getModuleName());

                            String unitDesc1 = TextTools.toString(ZybDetailItems1.get(i).getModuleName());
                            if (moduleName.equals(unitDesc)) {
                                unitDesc = "";
                            }
                            moduleName = unitDesc1;
                            ZybDetailItems1.get(i).setModuleName(unitDesc);

                            String unitChapterDesc = TextTools.toString(ZybDetailItems1.get(i).getUnitName());
                            String unitChapterDesc1 = TextTools.toString(ZybDetailItems1.get(i).getUnitName());

                            if (unitName.equals(unitChapterDesc)) {
                                unitChapterDesc = "";
                            }
                            unitName = unitChapterDesc1;
                            ZybDetailItems1.get(i).setUnitName(unitChapterDesc);
                            dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(ZybDetailItems1.get(i)));

                        } else {
                            // Every other group blanks only repeated unit names.
                            String unitChapterDesc = TextTools.toString(ZybDetailItems1.get(i).getUnitName());
                            String unitChapterDesc1 = TextTools.toString(ZybDetailItems1.get(i).getUnitName());

                            if (unitName.equals(unitChapterDesc)) {
                                unitChapterDesc = "";
                            }
                            unitName = unitChapterDesc1;
                            ZybDetailItems1.get(i).setUnitName(unitChapterDesc);
                            dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(ZybDetailItems1.get(i)));

                        }
                    }
                    dataLists.add(new StuHomeworkItem().setItemViewType(10));
                    dataLists.add(new StuHomeworkItem().setItemViewType(-1));

                }
            }

            // The next three lists each become one section only when non-empty, titled by the
            // dictionary alias of "41", "42" and "40" in turn; their items are shown without any
            // name blanking.
            if (mZybPackageItem.getKfHomeworkList() != null && mZybPackageItem.getKfHomeworkList().size() > 0) {
                dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("41")));
                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    ZybDetailItem zybDetailItem = mZybPackageItem.getKfHomeworkList().get(i);
                    dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                }
                dataLists.add(new StuHomeworkItem().setItemViewType(10));
                dataLists.add(new StuHomeworkItem().setItemViewType(-1));
            }


            if (mZybPackageItem.getTpHomeworkList() != null && mZybPackageItem.getTpHomeworkList().size() > 0) {
                dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("42")));
                for (ZybDetailItem zybDetailItem : mZybPackageItem.getTpHomeworkList()) {
                    dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                }
                dataLists.add(new StuHomeworkItem().setItemViewType(10));
                dataLists.add(new StuHomeworkItem().setItemViewType(-1));
            }


            if (mZybPackageItem.getKwHomeworkList() != null && mZybPackageItem.getKwHomeworkList().size() > 0) {
                dataLists.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("40")));
                for (int i = 0; i < mZybPackageItem.getKwHomeworkList().size(); i++) {
                    ZybDetailItem zybDetailItem = mZybPackageItem.getKwHomeworkList().get(i);
                    dataLists.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                }
                dataLists.add(new StuHomeworkItem().setItemViewType(10));
                dataLists.add(new StuHomeworkItem().setItemViewType(-1));
            }
        }
        // The child-click callback handles two codes: 0 for a header or item row, and 1 for an
        // exam-paper lookup on an item row. Any other code is ignored.
        mAdapter = new TchHomeworkDetailAdapter(this, dataLists, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int view) {
                if (view == 0) {
                    // For the header, homework type "1" opens the start-and-end editor; every
                    // other type opens the end-date picker.
                    if (mAdapter.getItem(position).getItemViewType() == 2) {
                        if ("1".equals(mHomeworkListItem.getType())) {
                            changeNewEndTime();
                        } else {
                            changeEndTime();
                        }
                    } else if (mAdapter.getItem(position).getItemViewType() == 6) {
                        // Routing uses the item's original moduleId, not the merged newModuleId,
                        // so the items of the "4321" section can open different screens.
                        ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                        if (zybDetailItem == null) {
                            return;
                        }
                        // Builds a sub-unit description from the item's fields and opens the
                        // speech homework screen for the sheet's book.
                        if ("2000".equals(zybDetailItem.getModuleId())) {
                            ModuleSubUnitItem moduleSubUnitItem = new ModuleSubUnitItem();
                            moduleSubUnitItem.setName(zybDetailItem.getModuleName());
                            moduleSubUnitItem.setTypeStr(zybDetailItem.getTypeStr());
                            moduleSubUnitItem.setParentId(zybDetailItem.getResourceId());
                            moduleSubUnitItem.setChapterNo(zybDetailItem.getChapterNo());
                            moduleSubUnitItem.setOralunitId(zybDetailItem.getUnitId());
                            startActivity(NewHomeworkSpeechActivity.newIntent(HomeworkDetailActivity2.this, mHomeworkListItem.getBookId(), moduleSubUnitItem, null, zybDetailItem.getResourceName(), false));
                        }else if ("2225".equals(zybDetailItem.getModuleId())) {
                            SerializableMap indata = new SerializableMap();
                            HashMap<String, String> inmap = new HashMap<>(4);
                            inmap.put("moduleId", zybDetailItem.getModuleId());
                            inmap.put("discourseId", zybDetailItem.getResourceId());
                            inmap.put("pageType", "1");
                            inmap.put("id", zybDetailItem.getId());
                            indata.setMap(inmap);
                            startActivity(WebActivity.newIntent(HomeworkDetailActivity2.this, zybDetailItem.getResourceName(), "38", false, true, true, false, false, indata, "", "queryExtensiveReadingExam.html"));
                        } else if ("521".equals(zybDetailItem.getModuleId())) {
                            // Falls back to an empty book id if the list item is null.
                            startActivity(BzzyPictureBookDetailsActivity.newIntent(HomeworkDetailActivity2.this, mHomeworkListItem != null ? TextTools.toString(mHomeworkListItem.getBookId()) : "", mAdapter.getItem(position).getZybDetailItem()));
                        } else {
                            // Every other module opens a web exam page keyed by detailsId with
                            // hasSelect "0"; module "51" gets the unit-exam page instead of the
                            // general one.
                            SerializableMap indata = new SerializableMap();
                            HashMap<String, String> inmap = new HashMap<>(4);
                            inmap.put("moduleName", zybDetailItem.getModuleName());
                            inmap.put("moduleId", zybDetailItem.getModuleId());
                            inmap.put("hasSelect", "0");
                            inmap.put("detailsId", zybDetailItem.getId());
                            indata.setMap(inmap);
                            if ("51".equals(zybDetailItem.getModuleId())) {
                                startActivity(WebActivity.newIntent(HomeworkDetailActivity2.this, zybDetailItem.getModuleName(), "38", false, true, true, false, false, indata, "", "queryUnitExam.html"));
                            } else {
                                startActivity(WebActivity.newIntent(HomeworkDetailActivity2.this, zybDetailItem.getModuleName(), "38", false, true, true, false, false, indata, "", "queryExam.html"));
                            }
                        }
                    }
                } else if(view ==1){
                    // Looks up the exam paper by the row's resourceId. A volumeStructure of 0 only
                    // shows a toast; any other value needs non-empty paper data before
                    // StageTestActivity opens.
                    String zybDetailItemId = mAdapter.getItem(position).getZybDetailItem().getResourceId();
                    modulePresenter.queryappexamPaper(zybDetailItemId, new BaseHttpViewListener<AppExamPaperBean>() {
                        @Override
                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable AppExamPaperBean appExamPaperBean, @Nullable @org.jetbrains.annotations.Nullable List<AppExamPaperBean> list, int total, Object... objects) {
                            if (appExamPaperBean != null) {
                                if (appExamPaperBean.getVolumeStructure() == 0) {
                                    showToast("普通题型");
                                } else {
                                    if (appExamPaperBean.getData() == null || appExamPaperBean.getData().size() == 0) {
                                        showToast("试卷数据缺失！");
                                        return;
                                    }
                                    startActivity(StageTestActivity.newIntent(HomeworkDetailActivity2.this, appExamPaperBean, true));
                                }
                            } else {
                                showToast("数据异常！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objects) {
                            showToast(item.getMsg());
                        }
                    });
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData homeworkListData, int total, int updateIndext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on only after doShare has created the dialog.
        if (mShareDialog != null) {
            mShareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Stops any playback the adapter started when the screen goes away.
            mAdapter.cancelPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // The reassign button sends CreateHomeworkActivity the class, subject and loaded package,
        // so a new sheet can be built from this one.
        if (v.getId() == R.id.btn_share) {
            doShare();
        } else if (v.getId() == R.id.btn_bzzy) {
            startActivity(CreateHomeworkActivity.newIntent(this, mHomeworkListItem.getClazzId(),
                    homeworkType, mHomeworkListItem.getSubjectType(), mZybPackageItem,
                    mHomeworkListItem.getId(), mHomeworkListItem.getClazzName(), mHomeworkListItem.getName(), isClazzGroup));
        }
    }

    /**
     * 分享
     */
    private void doShare() {
        // Picks a share title by subject; a subject other than the three listed leaves the title
        // empty.
        String subjectType = mHomeworkListItem.getSubjectType();
        String shareTitle = "";
        switch (subjectType) {
            case "english":
                shareTitle = "今天的英语练习单如下，请家长查收";
                break;
            case "math":
                shareTitle = "今天的数学练习单如下，请家长查收";
                break;
            case "chinese":
                shareTitle = "今天的语文练习单如下，请家长查收";
                break;
        }
        String shareUrl = "";
        // Homework type "4" fills the teacher-details template with user, homework, class and app
        // ids; every other type uses the general template with a trailing 0 argument.
        if ("4".equals(homeworkType)) {
            shareUrl = String.format(Constants.TCH_HOMEWORK_DETAILS_SHARE, GloableParams.getCurrUserId(), mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getAppId());
        } else {
            shareUrl = String.format(Constants.HOMEWORK_DETAILS_SHARE, GloableParams.getCurrUserId(), mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getAppId(), 0);
        }
        mShareDialog = ShareDialog.newDialog(mHomeworkListItem.getName(), shareTitle, shareUrl, "", new ShareDialog.Click() {
            @Override
            public void Click(boolean shareSuccess) {
                // Only a successful share reports the share to the server and records the stats
                // event; a failure does nothing.
                if (shareSuccess) {
                    // 发送练习单分享
                    ShareMgr.getInstance().sendPracticeShare(GloableParams.getCurrUserId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getId());
                    StatsMgr.shareExerciseSheetSuccEvent(mHomeworkListItem.getSubjectType());
                }
            }
        });
        mShareDialog.showDialog(this, mShareDialog);
    }

    /**
     * 修改时间
     */
    private void changeNewEndTime() {
        // Editor for both start and end dates, used for homework type "1"; it opens with the
        // sheet's current publish and end times.
        ChangeHomeworkTimeDialog.showDialog(this, mHomeworkListItem.getPublishTime(), mHomeworkListItem.getEndTime(), new ChangeHomeworkTimeDialog.OnChangeDialogListener() {
            @Override
            public boolean doRightBtn(Date startDate, Date endDate) {
                CheckPracticeModel checkPracticeModel = new CheckPracticeModel();
                // Both dates are formatted with Utils.dateToString2 and sent with class and
                // homework ids. On success the local item and the header row take the new times,
                // and RESULT_OK is set for the caller.
                checkPracticeModel.updatstartendtime(Utils.dateToString2(startDate), Utils.dateToString2(endDate), mHomeworkListItem.getClazzId(), mHomeworkListItem.getId(), new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean indata) {
                        showToast("时间修改成功");
                        setResult(RESULT_OK);
                        mHomeworkListItem.setPublishTime(startDate.getTime());
                        mHomeworkListItem.setEndTime(endDate.getTime());
                        if (mAdapter != null) {
                            // The header sits at index 1 only when the details loaded; checking
                            // the view type avoids changing some other row.
                            if (mAdapter.getItemViewType(1) == 2) {
                                mAdapter.getItem(1).setEndTime(endDate.getTime());
                                mAdapter.getItem(1).setStartTime(startDate.getTime());
                                mAdapter.notifyItemChanged(1);
                            }
                        }

                    }

                    @Override
                    public void setListData(List<Boolean> list, int indexer) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        showToast(errorItem.getMsg());
                    }

                    @Override
                    public void setMsg(String errorCode) {

                    }
                });
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * The picker runs from the sheet's publish time up to endDate, which is three days after
     * opening or the last accepted date; if endDate is null it falls back to the publish time. The
     * answer arrives in callback.
     */
    private void changeEndTime() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(mHomeworkListItem.getEndTime());
        long newStartDate = mHomeworkListItem.getPublishTime();
        BaseDialogFragment messageDialog = HomeworkDatePickerDialog.newDialog(newStartDate,
                endDate == null ? mHomeworkListItem.getPublishTime() : endDate.getTimeInMillis(), 1, "设置截止时间", callBack);
        messageDialog.showDialog(this, messageDialog);
    }

    /**
     * Dates before the publish time are refused with an alert. Otherwise endDate is set before the
     * request is sent, so the next picker uses the new bound whether or not the update succeeds.
     */
    HomeworkDatePickerDialog.HomeworkDatePickerCallBack callBack = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void setData(Calendar indate, int homeworkType) {
            if (indate.getTimeInMillis() < mHomeworkListItem.getPublishTime()) {
                AlertDialog.showDialog(HomeworkDetailActivity2.this, "", "结束时间不能小于开始时间");
            } else {
                endDate = indate;
                List<String> list = new ArrayList<>();
                list.add(mHomeworkListItem.getId());
                // Sends a one-element id list with the chosen date and class id; on success only
                // the header row's end time is updated, not mHomeworkListItem.
                homeworkHistoryPresenter.updateVacationEndTime(list, indate, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int total, Object... objects) {
                        showToast("修改成功");
                        setResult(RESULT_OK);
                        long date = indate.getTimeInMillis();
                        if (mAdapter != null) {
                            if (mAdapter.getItemViewType(1) == 2) {
                                mAdapter.getItem(1).setEndTime(date);
                                mAdapter.notifyItemChanged(1);
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objects) {
                        AlertDialog.showDialog(HomeworkDetailActivity2.this, "操作失败", item.getMsg());
                    }
                });
            }
        }

        @Override
        public void btnSureClick() {

        }
    };

    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> arrayList, int total, int updateIndext) {

    }

    /**
     * Writes endDate into the list item and the header row; returns early if no end date is set.
     */
    @Override
    public void updateTimeSuccess() {
        if (endDate == null) return;
        showToast("修改成功");
        setResult(RESULT_OK);
        long date = endDate.getTimeInMillis();
        mHomeworkListItem.setEndTime(date);
        if (mAdapter != null) {
            if (mAdapter.getItemViewType(1) == 2) {
                mAdapter.getItem(1).setEndTime(endDate.getTimeInMillis());
                mAdapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单资源
        getMenuInflater().inflate(R.menu.menu_del_share, menu);
        // Shows the menu's first item and hides its second, by position in menu_del_share.
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_del) {
            deleteHomework();
        }
        // The delete item only opens a confirmation; every selection still goes on to the base
        // class.
        return super.onOptionsItemSelected(item);
    }


    /**
     * 删除练习单
     */
    private void deleteHomework() {
        // Deletion starts only after the right-hand confirm button; the left button just closes
        // the dialog.
        ConfirmDialog.showDialog(this, "", "确认删除当前练习吗？\n(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {
                showLoading();
                // fastjson turns the map into a JSON body; homeworkIds is an array holding this
                // one sheet's id.
                Map<String, Object> map = new HashMap<>();
                map.put("clazzId", mHomeworkListItem.getClazzId());
                map.put("homeworkIds", new String[]{mHomeworkListItem.getId()});
                map.put("userId", GloableParams.getCurrUserId());
                HttpUtil.createV2Req().deleteHomeworkById2(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map))).enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem jsonObjectBaseCallModelItem) {
                        hideLoading();
                        showToast("删除成功！");
                        try {
                            // Removes every WebActivity, matched by simple class name. Stepping
                            // the index back after each kill means that, if the kill takes the
                            // entry out of the list, the activity moved into that slot is still
                            // checked.
                            if (getIntent().getBooleanExtra("isFromH5", false)) {//从H5跳转过来的需要一并销毁H5
                                for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                                    Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                                    if (activity.getClass().getSimpleName().equals(WebActivity.class.getSimpleName())) {
                                        ActivityCollector.INSTANCE.killActivity(activity);
                                        i--;
                                    }
                                }
                            }
                            // Tells EventBus subscribers that a practice report changed, with
                            // funcType 1 and actionType 4. Any throwable in this block is
                            // swallowed, so the result and finish below still run.
                            EventBus.getDefault().post(new Event.PracticeReportEvent().setFuncType(1).setActionType(4));
                        } catch (Throwable e) {

                        }
                        // RESULT_OK lets the caller know the sheet is gone before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem jsonObjectBaseCallModelItem) {
                        // On a failure or an error, the message is shown and the loading state
                        // cleared; the screen stays open.
                        showToast(jsonObjectBaseCallModelItem.msg);
                        hideLoading();
                    }

                    @Override
                    public void onMyError(String s) {
                        showToast(s);
                        hideLoading();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Returns the alias name for a module id from the BookPresenter dictionary, loaded on first
     * use, or "" if the id is absent.
     */
    private String getNameByModelId(String modelId) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(modelId)) {
            return dicModels.get(modelId).getAliasName();
        } else {
            return "";
        }
    }

}
