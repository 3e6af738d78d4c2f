/*
 * Shows the exercises of one holiday homework package as a flat list and opens the matching
 * practice screen when an exercise row is tapped. initView reads the launch extras and binds the
 * recycler view, then initData calls loadData2. loadData2 fetches the package details by id and
 * flattens each module into a title row, one row per homework entry and empty type-8 rows. It then
 * installs a new BzzyDetailAdapter2 whose click handler dispatches on the row's module id to a
 * video, bilingual, dubbing or question screen. For one module the handler first fetches the
 * dubbing resource details. setzybPackageItem, an IBzzyView callback, merges a package's homework
 * lists into the item passed at launch.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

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
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybknData;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyDetailAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyDetailAdapter2;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.evrovo.yyb.news.BilingualActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the IBzzyView to the BzzyPresenter it creates in initView.
 */
public class BzzyDetailActivity extends BaseActivity<BzzyPresenter> implements IBzzyView {

    /**
     * Launch intent carrying a Parcelable ZybItem under "item" and the bookId string; isPreview
     * then defaults to false in initView.
     */
    public static Intent newIntent(Context context, ZybItem item, String bookId) {
        Intent intent = new Intent(context, BzzyDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("item", item);
        b.putString("bookId", bookId);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Same extras as the two-argument form, plus the isPreview flag that initView reads back.
     */
    public static Intent newIntent(Context context, ZybItem item, boolean isPreview, String bookId) {
        Intent intent = new Intent(context, BzzyDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("item", item);
        b.putBoolean("isPreview", isPreview);
        b.putString("bookId", bookId);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Carries the package id that loadData2 queries, plus packageType and the toolbar title under
     * "name"; of the three overloads only this one puts "id" into the extras.
     */
    public static Intent newIntent(Context context, String id, int packageType, String name) {
        Intent intent = new Intent(context, BzzyDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt("packageType", packageType);
        b.putString("name", name);
        intent.putExtras(b);
        return intent;
    }

    MRecyclerView mRecyclerView;

    BzzyDetailAdapter mAdapter;

    /**
     * Comes from the "item" extra; setzybPackageItem replaces or fills its homework lists in
     * place.
     */
    ZybItem mItem;

    private String mBookId;

    boolean isPreview = false;

    /**
     * Created on the first tap of a module "4711" entry and reused for later taps.
     */
    private DubbingShowPresenter dubbingShowPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "bzzyDetail", "bzzyDetail", "bzzyDetail");
        mPresenter = new BzzyPresenter(this);
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        mBookId = getIntent().getStringExtra("bookId");
        // Extras the starting overload did not set come back as defaults: isPreview false, and
        // bookId, item and id null.
        mItem = getIntent().getParcelableExtra("item");
        id = getIntent().getStringExtra("id");
        setToolBarTitle(getIntent().getStringExtra("name"));
        // Must be bound here because loadData2's success callback sets this view's layout manager
        // and adapter.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    private String id;

    /**
     * Fetches the package details for id and rebuilds the whole list. It expects item.obj to be a
     * JSON array of PackageDetailsBean. A null body or a failed request shows a dialog that closes
     * the screen.
     */
    private void loadData2() {
        // Each of the three callbacks calls hideLoading first, so the spinner closes on success,
        // failure and error alike.
        showLoading();
        HttpUtil.createV2Req().queryPackageDetailsById(id)
                .enqueue(new HttpCallback<org.json.JSONObject>() {

                    @Override
                    public void onMySuccess(BaseCallModelItem item) {
                        hideLoading();
                        String body = item.obj;
                        if (body != null) {
                            // An empty or unparsable-to-empty array yields no rows, but an empty
                            // list is still installed below.
                            List<PackageDetailsBean> packageDetailsBeanList = JSON.parseArray(item.obj, PackageDetailsBean.class);
                            List<ZybHWData> resultList = new ArrayList<>();
                            if (packageDetailsBeanList != null && packageDetailsBeanList.size() > 0) {
                                for (int i = 0; i < packageDetailsBeanList.size(); i++) {
                                    PackageDetailsBean bean = packageDetailsBeanList.get(i);
                                    // Each module starts with a type-0 title row carrying its
                                    // module name.
                                    resultList.add(new ZybHWData().setItemViewType(0).setTitle(bean.getModuleName()));
                                    for (int j = 0; j < bean.getList().size(); j++) {
                                        PackageDetailsBean.ListBean listBean = bean.getList().get(j);
                                        // Both trackers restart as empty for every listBean. Its
                                        // first entry therefore shows the unit name when one is
                                        // set, and in the multi-entry case gets no type-8 row when
                                        // the module id is non-empty.
                                        String unitName2 = "";
                                        String moduleId2 = "";
                                        // A listBean with an empty knHomeworkList adds no rows at
                                        // all.
                                        for (int k = 0; k < listBean.getKnHomeworkList().size(); k++) {
                                            String unitname = listBean.getUnitName();
                                            // The unit name alternates between shown and cleared on consecutive entries
                                            if (!TextUtils.isEmpty(unitname)) {
                                                if (unitName2.equals(unitname)) {
                                                    unitName2 = "";
                                                } else {
                                                    unitName2 = unitname;
                                                }
                                                // Type-1 rows carry the homework entry plus the
                                                // module id and name that the click handler needs;
                                                // the unit name is set only when the listBean has
                                                // one.
                                                resultList.add(new ZybHWData().setItemViewType(1).setZybknData(listBean.getKnHomeworkList().get(k)).setModuleId(bean.getModuleId()).setMainTitle(bean.getModuleName()).setUnitName(unitName2));
                                            } else {
                                                resultList.add(new ZybHWData().setItemViewType(1).setZybknData(listBean.getKnHomeworkList().get(k)).setMainTitle(bean.getModuleName()).setModuleId(bean.getModuleId()));
                                            }
                                            // With several entries, moduleId2 flips the same way
                                            // the unit name does, so a type-8 row follows every
                                            // second entry. For three entries with a module id
                                            // set: k=0 sets moduleId2 (no row), k=1 clears it
                                            // (row), and k=2 sets it again (no row).
                                            if (listBean.getKnHomeworkList().size() > 1) {
                                                String moduleId = bean.getModuleId();
                                                if (moduleId2.equals(moduleId)) {
                                                    moduleId2 = "";
                                                } else {
                                                    moduleId2 = moduleId;
                                                }
                                                if (TextUtils.isEmpty(moduleId2)) {
                                                    resultList.add(new ZybHWData().setItemViewType(8));
                                                }
                                            } else {
                                                // A single-entry listBean gets a type-8 row only
                                                // after the module's last listBean, or after itself
                                                // when it is the module's only listBean.
                                                if (bean.getList().size() > 1) {
                                                    if (j == bean.getList().size() - 1) {
                                                        resultList.add(new ZybHWData().setItemViewType(8));
                                                    }
                                                } else {
                                                    resultList.add(new ZybHWData().setItemViewType(8));
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // Ends the pull-down refresh state; a new layout manager and adapter
                            // replace the previous ones on every successful load.
                            mRecyclerView.refreshComplete();
                            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(BzzyDetailActivity.this);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            BzzyDetailAdapter2 adapter2 = new BzzyDetailAdapter2(BzzyDetailActivity.this, resultList, true);
                            adapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only type-1 entry rows react to taps; title rows and type-8
                                    // rows fall through the switch.
                                    int itemViewType = adapter2.getItemViewType(position);
                                    switch (itemViewType) {
                                        case 1:
                                            ZybHWData zybHWData = adapter2.getItem(position);
                                            String moduleId = zybHWData.getModuleId();
                                            String mainTitle = zybHWData.getMainTitle();
                                            ZybknData.KnHomeworkListBean zybknData = zybHWData.getZybknData();
                                            List<QuestionItem> questionItems = zybknData.getQuestionList();
                                            // Open the practice screen matching the module
                                            switch (moduleId) {
                                                // Plays the uploaded resource, passing its id, name
                                                // and ossFilePath.
                                                case "1311":
                                                    ZybHWData.UploadResourceBean uploadResourceBean = zybknData.getUploadResource();
                                                    startActivity(VideoPlayActivity.newIntent(BzzyDetailActivity.this, uploadResourceBean.getId(), uploadResourceBean.getName(), uploadResourceBean.getOssFilePath(), false));
                                                    break;
                                                case "2411":
                                                    // Passes the resource id, the question list and the
                                                    // bkVedio name; the cast requires the question list
                                                    // to be an ArrayList instance.
                                                    startActivity(BilingualActivity.newIntent(BzzyDetailActivity.this, zybknData.getResourceId(), false, (ArrayList<QuestionItem>) questionItems, true, zybknData.getBkVedio().getName()));
                                                    break;
                                                case "4711":
                                                    ZybknData.KnHomeworkListBean.BaseDubbingResourceBean baseDubbingResourceBean = zybknData.getBaseDubbingResource();
                                                    // Without a base dubbing resource the tap only shows
                                                    // a toast; otherwise the resource details are
                                                    // fetched before the dubbing screen opens.
                                                    if (baseDubbingResourceBean != null) {
                                                        if(dubbingShowPresenter == null) {
                                                            dubbingShowPresenter = new DubbingShowPresenter(BzzyDetailActivity.this);
                                                        }
                                                        showLoading();
                                                        dubbingShowPresenter.getByResourceIdInfo(baseDubbingResourceBean.getId(), new BaseHttpViewListener<DubbingDataBean>() {
                                                            @Override
                                                            public void setSuccess(@Nullable DubbingDataBean data, @Nullable List<DubbingDataBean> datas, int totalCount, Object... typeFlag) {
                                                                hideLoading();
                                                                // A null result ends here with a toast. Otherwise
                                                                // the fetched resource's id, address, update time,
                                                                // video name and cover are copied into a
                                                                // DivisionSourceBean for NewVideoDubbingActivity.
                                                                if (data == null) {
                                                                    showToast("数据异常！");
                                                                    return;
                                                                }

                                                                DubbingResourceInfo dubbingResoure = data.getDubbingResoure();

                                                                DivisionSourceBean divisionSourceBean = new DivisionSourceBean();
                                                                divisionSourceBean.setResourceId(dubbingResoure.getId());
                                                                divisionSourceBean.setResourceAddress(dubbingResoure.getResourceAddress());
                                                                divisionSourceBean.setUpdateTime(dubbingResoure.getUpdateTime());
                                                                divisionSourceBean.setResourceName(dubbingResoure.getVideoName());
                                                                divisionSourceBean.setResourceCover(dubbingResoure.getVideoCove());


                                                                startActivity(NewVideoDubbingActivity.newIntent(BzzyDetailActivity.this, divisionSourceBean, dubbingResoure, false, null, "", true));
                                                            }

                                                            @Override
                                                            public void setError(HttpErrorItem errorItem, Object... typeFlag) {
                                                                // A failed lookup shows the returned message and
                                                                // stays on this screen.
                                                                hideLoading();
                                                                showToast(errorItem.getMsg());
                                                            }
                                                        });
                                                    } else {
                                                        showToast("练习资源不存在");
                                                    }

                                                    break;
                                                case "5211":
                                                    // Only the resource id is set on the
                                                    // KanTuPeiYinListItem; the question list is passed
                                                    // separately.
                                                    KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                                                    kanTuPeiYinListItem.setId(zybknData.getResourceId());
                                                    startActivity(DubbingDetailsActivity.newInstance(BzzyDetailActivity.this, true, true, kanTuPeiYinListItem, null, questionItems, null, false, true));
                                                    break;
                                                case "5411":
                                                    // Passes mBookId, the entry's resource id, its
                                                    // questions and the bkVedio video and image urls,
                                                    // titled with the module name.
                                                    startActivity(BaseQuestionActivity.newIntent(BzzyDetailActivity.this, mBookId, zybknData.getResourceId(), questionItems, false, null, null, null, false, false, mainTitle, zybknData.getBkVedio().getVedioUrl(), true, zybknData.getBkVedio().getImageUrl()));
                                                    break;
                                                case "5611":
                                                    // Opens the same question screen, but with an empty
                                                    // resource id and no video urls.
                                                    startActivity(BaseQuestionActivity.newIntent(BzzyDetailActivity.this, mBookId, "", questionItems, false, null, null, null, false, false, mainTitle, false, true));
                                                    break;
                                                case "7011":
                                                    // Opens the question screen when the entry has
                                                    // questions; otherwise it only plays the bkVedio
                                                    // video under the module name.
                                                    if (questionItems != null && questionItems.size() > 0) {
                                                        startActivity(BaseQuestionActivity.newIntent(BzzyDetailActivity.this, mBookId, zybknData.getResourceId(), questionItems, false, null, null, null, false, false, mainTitle, zybknData.getBkVedio().getVedioUrl(), true, zybknData.getBkVedio().getImageUrl()));
                                                    } else {
                                                        // Uses the VideoPlayActivity from
                                                        // com.evrovo.yyb.base, not the imported one that
                                                        // module "1311" uses.
                                                        startActivity(com.evrovo.yyb.base.VideoPlayActivity.newIntent(BzzyDetailActivity.this, mainTitle, zybknData.getBkVedio().getVedioUrl(), zybknData.getBkVedio().getImageUrl()));
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(adapter2);
                        } else {
                            // A null body counts as missing details, and the dialog's confirm
                            // button closes the screen.
                            AlertDialog.showDialog(BzzyDetailActivity.this, "", "未找到练习详情", new AlertDialog.OnAlertListener() {
                                @Override
                                public boolean doSureBtn() {
                                    finish();
                                    return true;
                                }
                            });
                        }

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        hideLoading();
                        // A failed request is treated like missing details and closes the screen
                        // on confirm.
                        AlertDialog.showDialog(BzzyDetailActivity.this, "", "未找到练习详情", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }

                    // Unlike onMyFailure, an error here only shows a toast and leaves the screen
                    // open.
                    @Override
                    public void onMyError(String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }

    @Override
    protected void initData() {
        // Relies on initView having already read id and bound mRecyclerView.
        loadData2();
    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean temp) {

    }

    @Override
    public void setBzzyList(List<ZybItem> list) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem item) {
        if (item != null) {
            // The kn homework list is always replaced; the kf list only when the package has one.
            mItem.setZybKnItems(item.getKnHomeworkList());
            if (item.getKfHomeworkList() != null) {
                mItem.setZybKfItems(item.getKfHomeworkList());
            }
            if (item.getKwHomeworkList() != null) {
                // The kw list is taken from the package only when mItem has none yet, or when its
                // first entry lacks a bkVedio; a filled list is kept.
                if (mItem.getZybKwItems() == null || mItem.getZybKwItems().size() == 0 || mItem.getZybKwItems().get(0).getBkVedio() == null) {
                    mItem.setZybKwItems(item.getKwHomeworkList());
                }
            }
        } else {
            // A null package shows the same dialog as loadData2 and closes the screen on confirm.
            AlertDialog.showDialog(BzzyDetailActivity.this, "", "未找到练习详情", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    @Override
    public void setError(HttpErrorItem errorItem) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> list) {

    }

    @Override
    public void setQuestionList(List<ZybKwItem> list) {

    }
}
