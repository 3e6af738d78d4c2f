/*
 * Shows a package of exercises as a list of header and exercise rows, opens the matching exercise
 * screen on a tap, and sends results back to the server. initData asks the presenter for the
 * package, and showPackage turns it into rows and then requests progress. updateFinishStatus
 * merges the finish records into those rows by detail id. Tapping an unfinished row prepares
 * submitItem. When the practice screen returns, onActivityResult passes its extras to
 * fillSubmitFromIntent, which fills submitItem and calls submitHomework. After a submission or a
 * return, RESULT_OK is set for the caller and the data is reloaded.
 */
package com.evrovo.yyb.main.holidayhomework.zzy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovo.book.clickread.ClickActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKnItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.adapter.ZzyDetailAdapter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.HomeworkSubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyDetailPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.ZzyDetailView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZzyDetailActivity extends BaseActivity<ZzyDetailPresenter> implements ZzyDetailView {

    /**
     * This comes from the "item" extra. Its id drives the detail request, the progress request and
     * the homework id on each submission.
     */
    HomeworkListItem homeworkItem;

    MRecyclerView recyclerView;

    /**
     * This stays null until showPackage runs, and showError relies on that to tell a failed
     * package load from a later failure.
     */
    ZzyDetailAdapter adapter;


    /**
     * 当前要提交的作业内容（moduleId、detailId等）
     */
    private HomeworkSubmitItem submitItem;

    /**
     * 当前所在的书籍
     */
    BookInfoItem bookInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        homeworkItem = getIntent().getParcelableExtra("item");

        // initView assumes the "item" extra is present, since its name is read straight away.
        setToolBarTitle(homeworkItem.getName());

        mPresenter = new ZzyDetailPresenter(this);

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // The list shows its loading state until showPackage replaces it with rows or showError
        // replaces it with a tip.
        recyclerView.showLoading();
    }

    @Override
    protected void initData() {
        // This is used for the first load and for every reload after a return or a successful
        // submit. Success arrives in showPackage and failure in showError.
        mPresenter.loadDetail(homeworkItem.getId(), UserManager.getUserId());
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void showError(HttpErrorItem error) {
        // With no adapter yet, the package itself failed to load, so the message goes into the
        // list's tip view. Once the adapter exists, the failure came from progress loading or a
        // detail reload: confirm reloads the page and cancel closes the screen.
        if(adapter == null){
            recyclerView.showTips(recyclerView.getErrorTip().setTipsText(error.getMsg()));
        }else{
            ConfirmDialog.showDialog(this, "", "获取练习进度失败，是否重新加载？", "取消", "重新加载", new ConfirmDialog.ConfirmCallback() {
                @Override
                public boolean onLeftClick() {
                    finish();
                    return true;
                }

                @Override
                public boolean onRightClick() {
                    initData();
                    return true;
                }
            });
        }
    }

    @Override
    public void showHomeworkPage(List<HomeworkListItem> list, int pageNum, int totalPage) {

    }

    @Override
    public void showHomeworkList(List<HomeworkListItem> list) {

    }

    @Override
    public void showHomeworkItem(HomeworkListItem homeworkItem) {

    }

    @Override
    public void showHomeworkDetail(HomeworkListItem homeworkDetail) {

    }

    @Override
    public void showClazzInfo(ClazzInfoBean clazzInfo) {

    }

    @Override
    public void showPackage(ZybPackageItem zybPackageItem) {
        // Rows use view type 0 for headers, 1 for the in-class list and 3 for the extra list. For
        // example, 2 kn items and 1 kw item give header, 1, 1, header, 3, which is five rows. The
        // first header is always added, but the second only when the kw list is non-null.
        List<BzzyDetailItem> list = new ArrayList<>();
        list.add(new BzzyDetailItem().setItemViewType(0).setTitle("课内练习"));
        if(zybPackageItem.getKnHomeworkList() != null) {
            for(int i = 0; i < zybPackageItem.getKnHomeworkList().size(); i ++) {
                list.add(new BzzyDetailItem().setItemViewType(1).setZybDetailItem(zybPackageItem.getKnHomeworkList().get(i)));
            }
        }
        if(zybPackageItem.getKwHomeworkList() != null) {
            list.add(new BzzyDetailItem().setItemViewType(0).setTitle("课外练习"));
            for(int i = 0; i < zybPackageItem.getKwHomeworkList().size(); i ++) {
                list.add(new BzzyDetailItem().setItemViewType(3).setZybDetailItem(zybPackageItem.getKwHomeworkList().get(i)));
            }
        }
        // Each call builds a new adapter, so a reload resets every row's status until the progress
        // request answers.
        adapter = new ZzyDetailAdapter(this, list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BzzyDetailItem bzzyDetailItem = adapter.getItem(position);
                if(bzzyDetailItem == null) {
                    return;
                }
                // Header rows (type 0) match no case, so tapping them does nothing.
                switch(adapter.getItemViewType(position)) {
                    case 1:
                        ZybDetailItem zybDetailItem = bzzyDetailItem.getZybDetailItem();
                        if(zybDetailItem == null) {
                            return;
                        }
                        ZybKnItem uploadResource = zybDetailItem.getUploadResource();
                        if(uploadResource == null){
                            return;
                        }

                        // bookInfo and submitItem are overwritten on every tap, so
                        // onActivityResult always works on the row tapped last.
                        bookInfo = new BookInfoItem();
                        bookInfo.setId(uploadResource.getBookId());
                        submitItem = null;
                        // A finished row leaves submitItem null, so a result coming back from it
                        // submits nothing.
                        if (!bzzyDetailItem.isStatus()) {
                            submitItem = new HomeworkSubmitItem();

                            //设置默认信息
                            submitItem.setUserId(UserManager.getUserId());
                            //开始做作业时间
                            submitItem.setDoHomworkStartTime(Calendar.getInstance().getTimeInMillis());
                            submitItem.setHomeworkId(homeworkItem.getId());
                            submitItem.setModuleId(zybDetailItem.getModuleId());
                            submitItem.setType("3");
                            submitItem.addDetailId(zybDetailItem.getId());
                        }
                        // For module "25", a finished row opens the practice screen with false and
                        // expects no result. An unfinished row opens it with true under request
                        // 0x01 so that its result comes back. Module "8" opens the click screen
                        // without a result, and any other module id does nothing.
                        if(zybDetailItem.getModuleId().equals("25")) {
                            if(bzzyDetailItem.isStatus()) {
                                startActivity(PractiseActivity.newIntent(ZzyDetailActivity.this, uploadResource.getBookId(), uploadResource.getId(),
                                        uploadResource.getOssFilePath(), uploadResource.getUpdateDate(),false));
                            } else {
                                startActivityForResult(PractiseActivity.newIntent(ZzyDetailActivity.this,uploadResource.getBookId(), uploadResource.getId(), uploadResource.getOssFilePath(),
                                        uploadResource.getUpdateDate(),true), 0x01);
                            }
                        } else if(zybDetailItem.getModuleId().equals("8")) {
                            startActivity(ClickActivity.newIntent(ZzyDetailActivity.this, uploadResource.getBookId(), uploadResource.getId(), uploadResource.getOssFilePath(),
                                    uploadResource.getUpdateDate(), null, false, null, null, zybDetailItem.getModuleId(), null, null, false));
                        }

                        break;
                    case 3:
                        // Type 3 rows are only checked here for questions: an empty or null list
                        // shows an alert, and a non-empty list leads to no further action in this
                        // handler.
                        if(bzzyDetailItem.getZybDetailItem().getBkVedio().getQuestionList() == null
                                || bzzyDetailItem.getZybDetailItem().getBkVedio().getQuestionList().size() == 0) {
                            AlertDialog.showDialog(ZzyDetailActivity.this, "", "没找到题目，请重试");
                            return;
                        }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Progress is requested only after the adapter is set, so updateFinishStatus has rows to
        // update.
        mPresenter.loadProgress(homeworkItem.getId(), UserManager.getUserId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return goes through here. With the
        // "needSubmitHomework" flag the result is submitted; otherwise the caller is flagged with
        // RESULT_OK and the package is reloaded.
        if(resultCode == RESULT_OK){
            //需要提交作业时读取返回的数据
            if(data != null && data.getBooleanExtra("needSubmitHomework", false)){
                fillSubmitFromIntent(data);
            }else{
                setResult(Activity.RESULT_OK);
                showLoading();
                initData();
            }
        }
    }

    /**
     * 封装数据，提交到服务器
     */
    private void submitHomework(final HomeworkSubmitItem submit){
        // submit is null when the tapped row was already finished, and then nothing is sent.
        if(submit != null){

            showLoading();

            HomeworkSubmitter.submit(submit, new HomeworkSubmitter.SubmitCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    //标记返回的父界面需要刷新数据
                    setResult(Activity.RESULT_OK);

                    // The loading state is shown again for the reload that initData starts, which
                    // ends in showPackage.
                    showLoading();
                    initData();

                }

                @Override
                public void onFailure(HttpErrorItem error) {
                    hideLoading();

                    ConfirmDialog.showDialog(ZzyDetailActivity.this, getResources().getString(R.string.homework_submit_fail_msg), error.getMsg(), "取消",
                            getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public boolean onLeftClick() {
                                    return true;
                                }

                                @Override
                                public boolean onRightClick() {
                                    // A retry sends the same object again, with the start time
                                    // recorded when the row was tapped.
                                    submitHomework(submit);
                                    return true;
                                }
                            });
                }
            });

        }
    }

    /**
     * 从返回的Intent中提取结果数据，填入提交项并提交
     */
    private void fillSubmitFromIntent(Intent data){
        if(data == null || submitItem == null){
            return;
        }

        // This repeats the flag check from onActivityResult, so any other caller must also set the
        // flag for anything to be sent.
        if(!data.getBooleanExtra("needSubmitHomework", false)){
            return;
        }

        //提取模块标识
        String moduleId = submitItem.getModuleId();
        int moduleType  = -1;
        //填入提交项目
        switch(moduleId){
            case "29":
                moduleType = 4;
                break;

            case "32":
                moduleType = 1;
                break;

            case "8":
                moduleType = 0;
                break;

            case "26":
                moduleType = 7;
                break;

            case "13":
                moduleType = 2;
                break;

            case "41":
                moduleType = 9;
                break;

            case "20":
                moduleType = 5;
                break;

            case "25":
                moduleType = 6;
                break;

            case "23":
                moduleType = 3;
                break;

            case "31":
                moduleType = 8;
                break;

            case "42":
                moduleType = 10;
                break;

        }

        // Only types 5 to 8 copy extras from the Intent. For example, "20" maps to 5 and copies
        // the audio and result lists, while "25" maps to 6 and stores the audio list as tfs. Other
        // types are sent with only the fields set at tap time.
        switch(moduleType){
            case 5:
                ArrayList<String> audios5 = data.getStringArrayListExtra("homeworkAudios");
                ArrayList<String> results5 = data.getStringArrayListExtra("homeworkResults");
                submitItem.setAudios(audios5);
                submitItem.setResults(results5);
                break;

            case 6:
                ArrayList<String> audios6 = data.getStringArrayListExtra("homeworkAudios");
                submitItem.setTfs(audios6);
                break;

            case 7:
                ArrayList<String> results = data.getStringArrayListExtra("homeworkResults");
                ArrayList<String> audios = data.getStringArrayListExtra("homeworkAudios");
                ArrayList<String> rightResults = data.getStringArrayListExtra("homeworkRightResults");

                submitItem.setResults(results);
                submitItem.setTfs(audios);
                submitItem.setRightResults(rightResults);
                break;

            case 8:
                ArrayList<String> images = data.getStringArrayListExtra("homeworkImages");
                submitItem.setImages(images);
                break;
        }

        // The submission is sent even when no case above copied any extras.
        submitHomework(submitItem);
    }

    @Override
    public void updateFinishStatus(List<HomeworkDetailFinishItem> finishList) {
        // Finish records are indexed by detail id. The first record for an id is kept and later
        // duplicates are ignored.
        Map<String, HomeworkDetailFinishItem> map = new HashMap<>(finishList.size());
        for(int i = 0; i < finishList.size(); i++) {
            if(!map.containsKey(finishList.get(i).getDetailId())) {
                map.put(finishList.get(i).getDetailId(), finishList.get(i));
            }
        }

        if(adapter!=null){
            for(int i = 0; i < adapter.getItemCount(); i++) {
                // Header rows return a null detail item here, and it is only used inside cases 1
                // and 3.
                ZybDetailItem zybDetailItem = adapter.getItem(i).getZybDetailItem();
                switch(adapter.getItemViewType(i)) {
                    case 1:
                        if(map.containsKey(zybDetailItem.getId())) {
                            // A status of 0 marks the row unfinished and any other value marks it
                            // finished. Type 1 rows keep their existing counts when the server
                            // sends null ones.
                            adapter.getItem(i).setStatus(map.get(zybDetailItem.getId()).getStatus() == 0 ? false:true);
                            adapter.getItem(i).setFinishItem(map.get(zybDetailItem.getId()));
                            if(map.get( zybDetailItem.getId() ).getTrueCount() != null){
                                adapter.getItem(i).setTrueCount(map.get(zybDetailItem.getId()).getTrueCount());
                            }

                            if(map.get( zybDetailItem.getId() ).getFalseCount() != null){
                                adapter.getItem(i).setFalseCount(map.get(zybDetailItem.getId()).getFalseCount());
                            }
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    case 3:
                        if(map.containsKey(zybDetailItem.getId())) {
                            adapter.getItem(i).setStatus(map.get(zybDetailItem.getId()).getStatus() == 0 ? false:true);
                            // Unlike type 1, type 3 rows take the server counts as they are, even
                            // when they are null.
                            adapter.getItem(i).setTrueCount(map.get(zybDetailItem.getId()).getTrueCount());
                            adapter.getItem(i).setFalseCount(map.get(zybDetailItem.getId()).getFalseCount());
                            adapter.getItem(i).setFinishItem(map.get(zybDetailItem.getId()));
                            // Only rows with a matching record are redrawn, so rows without
                            // progress keep their status from showPackage.
                            adapter.notifyItemChanged(i);
                        }
                        break;
                }
            }
        }
    }
}
