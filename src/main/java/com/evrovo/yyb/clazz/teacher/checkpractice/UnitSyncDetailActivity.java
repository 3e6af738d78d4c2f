/*
 * Shows the items of one homework package as a list and opens the matching practice screen when an
 * entry is tapped. The package id and title arrive as intent extras written by newIntent, and
 * initView reads them and creates the presenter. initData fills the set of module ids whose items
 * need questions fetched first, then calls loadData2. loadData2 turns each detail item of the
 * response into three adapter rows and installs a click handler. A tap either goes straight to
 * openHomeworkActivity or first through getQuestionList, which stores the fetched questions on the
 * same detail item and then calls openHomeworkActivity.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbing.NewVideoDubbingActivity;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.UnitSyncDetailAdapter;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.news.BilingualActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is assigned in initView, and both loadData2 and getQuestionList send their requests
 * through it.
 */
public class UnitSyncDetailActivity extends BaseActivity<BzzyModulePresenter> {

    /**
     * Found in initView; loadData2 replaces its layout manager and adapter on every successful
     * load.
     */
    MRecyclerView mRecyclerView;
    /**
     * Package id taken from the "id" extra and passed unchanged as the query key in loadData2.
     */
    private String id;

    /**
     * Filled in initData and read by the click handler at tap time, so it must be built before any
     * row can be tapped.
     */
    private List<String> homeworkModuleList;

    /**
     * Created only on the first tap of a "4711" item with a dubbing resource, then reused for
     * later taps.
     */
    private DubbingShowPresenter dubbingShowPresenter;

    @Override
    protected int getLayoutId() {
        // The layout must contain the view with id recyclerview that initView looks up.
        return R.layout.simple_pulldown_recyclerview;
    }

    /**
     * 传入作业包id
     *
     * @param context
     * @param id
     * @param subjectName
     * @return
     */
    public static Intent newIntent(Context context, String id, String subjectName) {
        // The "id" and "name" keys written here are the ones initView reads back, so renaming one
        // side alone leaves the id or the title null.
        Intent intent = new Intent(context, UnitSyncDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", subjectName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        mPresenter = new BzzyModulePresenter(this);
        // If the activity is started without these extras, getStringExtra returns null and
        // loadData2 sends a null id.
        id = getIntent().getStringExtra("id");
        setToolBarTitle(getIntent().getStringExtra("name"));
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    private void loadData2() {
        // On success the whole list is rebuilt from the response; on error only a toast shows and
        // any adapter already set stays in place.
        mPresenter.querysemesterhkdetail(id, new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable ZybPackageItem item, @Nullable List<ZybPackageItem> list, int i, Object... objects) {
                // Each detail item adds three rows in order: a type 0 header with the module name,
                // a type 1 row holding the item itself, and a type 8 row with no data. Two detail
                // items give six rows, with the clickable rows at positions 1 and 4. A null
                // response leaves the list empty, so an empty adapter is still installed.
                List<ZybHWData> dataList = new ArrayList<>();
                if (item != null) {
                    List<ZybDetailItem> itemList = item.getHomeworkdetailList();
                    for (int i1 = 0; i1 < itemList.size(); i1++) {
                        ZybDetailItem zybDetailItem = itemList.get(i1);
                        dataList.add(new ZybHWData().setItemViewType(0).setTitle(zybDetailItem.getModuleName()));//模版名称
                        String unitName = zybDetailItem.getUnitName();
                        // The unit name is set only when non-empty; otherwise the type 1 row
                        // carries just the module name and id.
                        if (!TextUtils.isEmpty(unitName)) {
                            dataList.add(new ZybHWData().setItemViewType(1).setZybDetailItem(zybDetailItem)
                                    .setModuleId(zybDetailItem.getModuleId())
                                    .setMainTitle(zybDetailItem.getModuleName())
                                    .setUnitName(unitName));
                        } else {
                            dataList.add(new ZybHWData().setItemViewType(1).setZybDetailItem(zybDetailItem)
                                    .setMainTitle(zybDetailItem.getModuleName())
                                    .setModuleId(zybDetailItem.getModuleId()));
                        }
                        dataList.add(new ZybHWData().setItemViewType(8));
                    }
                }
                // The layout manager and adapter are created anew on each load instead of updating
                // an existing adapter.
                mRecyclerView.refreshComplete();
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(UnitSyncDetailActivity.this));
                UnitSyncDetailAdapter adapter = new UnitSyncDetailAdapter(UnitSyncDetailActivity.this, dataList, true);
                adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only type 1 rows react; header and type 8 rows do nothing.
                        int itemViewType = adapter.getItemViewType(position);
                        if (itemViewType == 1) {
                            ZybHWData hwItem = adapter.getItem(position);
                            String moduleId = hwItem.getModuleId();
                            hwItem.getMainTitle();
                            ZybDetailItem zybDetailItem = hwItem.getZybDetailItem();
                            int questionCount = zybDetailItem.getSubjectCount();
                            // contains compares whole strings, so "24" matches module id "24" but
                            // never "2411". A listed module with a subject count of 0 skips the
                            // fetch and opens with whatever questions the item already holds.
                            // Example: "5411" with a count of 5 fetches first, while "1311" opens
                            // directly.
                            if (homeworkModuleList.contains(moduleId) && questionCount > 0) {
                                getQuestionList(zybDetailItem);
                            } else {
                                openHomeworkActivity(zybDetailItem);
                            }
                        }

                    }
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // Only the server message is shown; the list is left as it was.
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    /**
     * 按模块打开对应的练习页面
     */
    private void openHomeworkActivity(ZybDetailItem zybDetailItem) {
        String moduleId = zybDetailItem.getModuleId();
        // The module id picks the screen. Ids without a case, such as the two-digit entries and
        // "1111" or "2222" in homeworkModuleList, make the tap do nothing.
        switch (moduleId) {
            case "1311":
                // The id, name and file path all come from the upload resource.
                startActivity(VideoPlayActivity.newIntent(UnitSyncDetailActivity.this, zybDetailItem.getUploadResource().getId(), zybDetailItem.getUploadResource().getName(), zybDetailItem.getUploadResource().getOssFilePath(), false));
                break;
            case "2411"://精彩课
                // The question list is cast to ArrayList, so the list stored on the item must be
                // an ArrayList at runtime.
                startActivity(BilingualActivity.newIntent(this, zybDetailItem.getResourceId(), false, (ArrayList<QuestionItem>) zybDetailItem.getQuestionList(), true, zybDetailItem.getResourceName()));
                break;
            case "3211"://倾听篇
                // A missing upload resource ends the tap silently, while a resource with no file
                // path shows a dialog instead.
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                if (TextUtils.isEmpty(zybDetailItem.getUploadResource().getOssFilePath())) {
                    AlertDialog.showDialog(this, "", "下载地址不存在");
                    return;
                }
                startActivity(ListenTextActivity.newIntent(UnitSyncDetailActivity.this, ""
                        , zybDetailItem.getUploadResource().getId()
                        , zybDetailItem.getUploadResource().getName()
                        , zybDetailItem.getUploadResource().getOssFilePath()
                        , zybDetailItem.getUploadResource().getUpdateDate()
                        , zybDetailItem.getChapterNos()
                        , zybDetailItem.getListenTimes()
                        , false));
                break;
            case "4711":
                DubbingResourceInfo dubbingResourceInfo = zybDetailItem.getBaseDubbingResource();
                if (dubbingResourceInfo != null) {
                    if (dubbingShowPresenter == null) {
                        dubbingShowPresenter = new DubbingShowPresenter(this);
                    }
                    // The loading indicator shown here is hidden in both callbacks.
                    showLoading();
                    dubbingShowPresenter.getByResourceIdInfo(dubbingResourceInfo.getId(), new BaseHttpViewListener<DubbingDataBean>() {
                        @Override
                        public void setSuccess(@Nullable DubbingDataBean dataBean, @Nullable List<DubbingDataBean> list, int i, Object... objects) {
                            hideLoading();
                            if (dataBean == null) {
                                showToast("数据异常！");
                            } else {
                                DubbingResourceInfo info = dataBean.getDubbingResoure();
                                // Copies id, address, update time, video name and cover from the
                                // returned resource into the bean the dubbing screen takes, and
                                // passes the resource itself alongside.
                                DivisionSourceBean bean = new DivisionSourceBean();
                                bean.setResourceId(info.getId());
                                bean.setResourceAddress(info.getResourceAddress());
                                bean.setUpdateTime(info.getUpdateTime());
                                bean.setResourceName(info.getVideoName());
                                bean.setResourceCover(info.getVideoCove());
                                startActivity(NewVideoDubbingActivity.newIntent(UnitSyncDetailActivity.this, bean, info, false, null, "", true));
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            hideLoading();
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                } else {
                    showToast("练习资源不存在");
                }
                break;
            case "5211"://看图配音
                // Only the resource id is set on the list item; the questions are passed
                // separately.
                KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                kanTuPeiYinListItem.setId(zybDetailItem.getResourceId());
                startActivity(DubbingDetailsActivity.newInstance(this, true, true, kanTuPeiYinListItem, null, zybDetailItem.getQuestionList(), null, false, true));
                break;
            case "5411":
                // "5411" passes the resource id and the upload file path, while "5611" below
                // passes neither.
                startActivity(BaseQuestionActivity.newIntent(this, "", zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(),
                        false, null, null, null, false, false, zybDetailItem.getModuleName(),
                        zybDetailItem.getUploadResource().getOssFilePath(), true, ""));
                break;
            case "5611":
                startActivity(BaseQuestionActivity.newIntent(this, "", "", zybDetailItem.getQuestionList(), false, null, null,
                        null, false, false, zybDetailItem.getModuleName(), false, true));
                break;
            case "7011"://教刷题
                List<QuestionItem> questionItems = zybDetailItem.getQuestionList();
                // With questions, the video url goes to the question screen. With none, a video
                // screen from com.evrovo.yyb.base plays the same url under the module name. After
                // getQuestionList stores a plain question list, this takes the first branch.
                if (questionItems != null && questionItems.size() > 0) {
                    startActivity(BaseQuestionActivity.newIntent(this, "", zybDetailItem.getResourceId(), questionItems,
                            false, null, null, null, false, false, zybDetailItem.getModuleName(),
                            zybDetailItem.getBkVedio().getVedioUrl(), true, ""));
                } else {
                    startActivity(com.evrovo.yyb.base.VideoPlayActivity.newIntent(this, zybDetailItem.getModuleName(),
                            zybDetailItem.getBkVedio().getVedioUrl(), ""));
                }
                break;
            case "7111"://看视频写话
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                // Unlike "1311", an empty string is passed as the id.
                startActivity(VideoPlayActivity.newIntent(this, "", zybDetailItem.getUploadResource().getName(), zybDetailItem.getUploadResource().getOssFilePath(), false));
                break;
            default:
                break;
        }
    }

    /**
     * 获取题目
     */
    private void getQuestionList(ZybDetailItem zybDetailItem) {
        // Hidden again in both the success and the error callback.
        showLoading("加载题目...");
        mPresenter.getsemesterhkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpViewListener<HomeworkQuestionBean>() {
            @Override
            public void setSuccess(@Nullable HomeworkQuestionBean data, @Nullable List<HomeworkQuestionBean> list, int i, Object... objects) {
                hideLoading();
                // Success needs a non-null response with at least one non-empty list. Example: an
                // empty exam list and a question list of three store the three questions and open
                // the item. If both lists are empty or null, only the retry toast shows and
                // nothing opens.
                if (data != null && ((data.getExamQuestionList() != null && data.getExamQuestionList().size() > 0) ||
                        (data.getQuestionList() != null && data.getQuestionList().size() > 0))) {
                    // Exam questions take precedence. When the exam list is non-empty it alone is
                    // stored on the item, and the item's question list is left as it was.
                    if (data.getExamQuestionList() != null && data.getExamQuestionList().size() > 0) {
                        zybDetailItem.setExamQuestionList(data.getExamQuestionList());
                    } else {
                        zybDetailItem.setQuestionList(data.getQuestionList());
                    }
                    // Reopens the same item, now carrying the fetched list; the switch cases in
                    // openHomeworkActivity read getQuestionList.
                    openHomeworkActivity(zybDetailItem);
                } else {
                    showToast("加载失败请重试");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {

        // A new list is built on each call, so repeated calls do not add duplicate ids.
        homeworkModuleList = new ArrayList<>();
        // 这些模块在打开前需先加载题目
        homeworkModuleList.add("24");
        homeworkModuleList.add("2411");
        homeworkModuleList.add("26");
        homeworkModuleList.add("51");
        homeworkModuleList.add("52");
        homeworkModuleList.add("5211");
        homeworkModuleList.add("54");
        homeworkModuleList.add("5411");
        homeworkModuleList.add("55");
        homeworkModuleList.add("56");
        homeworkModuleList.add("5611");
        homeworkModuleList.add("57");
        homeworkModuleList.add("58");
        homeworkModuleList.add("59");
        homeworkModuleList.add("60");
        homeworkModuleList.add("61");
        homeworkModuleList.add("62");
        homeworkModuleList.add("63");
        homeworkModuleList.add("64");
        homeworkModuleList.add("65");
        homeworkModuleList.add("66");
        homeworkModuleList.add("70");
        homeworkModuleList.add("7011");
        homeworkModuleList.add("1111");
        homeworkModuleList.add("2222");

        // Loading starts only after the list is filled, so no row can be tapped while
        // homeworkModuleList is still null.
        loadData2();

    }
}
