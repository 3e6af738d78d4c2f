/*
 * Loads the current teacher's holiday homework packages, one row per class, from the server in one
 * request and shows them in a pull-down list. getData2 parses the response into listData and
 * builds a new adapter each time. Each row has two share buttons, which join the row's homework
 * ids into a link chosen by whether GloableParams reports holiday-homework mode, and a row tap
 * that opens that class's homework history. When a result comes back, a RESULT_OK reloads the
 * whole list, and every result is passed on to the progress share dialog kept in shareDialog.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HolidayHomeworkListItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidayHomeworkListAdapter;

import java.util.List;

public class CheckHolidayHomeworkListActivity extends BaseActivity<BzzyPresenter> implements IBzzyView, ShareDialog.OnShareListener{

    private MRecyclerView mMRecyclerView;
    /**
     * Replaced on each successful load. Row taps index into it by adapter position, so it must be
     * the same list the adapter was built with.
     */
    private List<HolidayHomeworkListItem> listData;
    /**
     * Rebuilt on each successful load. The child-click callback reads rows through it.
     */
    private CheckHolidayHomeworkListAdapter adapter2;

    /**
     * Holds only dialogs opened by the progress share (viewId 0). The honor-board dialogs are not
     * stored, so onActivityResult forwards results only to the latest progress dialog.
     */
    private ShareDialog shareDialog;
    /**
     * Row position recorded just before the history screen is opened.
     */
    private int mLastClickPosition;

    /**
     * Carries no extras: the screen works from the current user id held in GloableParams.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckHolidayHomeworkListActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        // Reports a click event under the teacher-class module each time the view is built.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "checkHolidayHomeworkList", "checkHolidayHomeworkList", "checkHolidayHomeworkList");
        setToolBarTitle("检查假期作业");
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // Pull-to-refresh and load-more have empty bodies. The list is reloaded only by tapping
        // the tip view, or by a RESULT_OK in onActivityResult.
        mMRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Shows loading so the error tip is replaced while the retry request runs.
                mMRecyclerView.showLoading();
                getData2();
            }
        });

    }

    @Override
    protected void initData() {
        // initData also runs again from onActivityResult, so each reload shows loading and creates
        // a fresh presenter before requesting.
        mMRecyclerView.showLoading();
        mPresenter = new BzzyPresenter(this);
        getData2();
    }
    private void getData2(){
        // Sends the holiday-homework type constant and the current user id. The success body's obj
        // is parsed as a JSON array of list items.
        HttpUtil.createV2Req().queryPackageFinishByTeacher2(ZybConstants.TYPE_HOLIDAYHOMEWORK, GloableParams.getCurrUserId()).enqueue(new HttpCallback<org.json.JSONObject>(){
            @Override
            public void onMySuccess(BaseCallModelItem callModelItem) {
                // When obj is null, the list, adapter and loading state are left as they were and
                // no tip is shown.
                if(callModelItem.obj!=null){
                    listData = JSON.parseArray(callModelItem.obj, HolidayHomeworkListItem.class);
                    adapter2 = new CheckHolidayHomeworkListAdapter(CheckHolidayHomeworkListActivity.this, listData, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int viewId) {
                            HolidayHomeworkListItem item = adapter2.getItem(position);
                            // Joins the ids with commas and no leading comma. For ids 7, 8, 9 the
                            // loop builds "7", then "7,8", then "7,8,9". With no homeworks the
                            // string stays "".
                            String homeworkIds = "";
                            if (item.getHomeworks() != null) {
                                for (int i = 0; i < item.getHomeworks().size(); i++) {
                                    if (!TextUtils.isEmpty(homeworkIds))
                                        homeworkIds += ",";
                                    homeworkIds += item.getHomeworks().get(i).getId();
                                }
                            }
                            // viewId 0 shares the class's completion progress. Any other value
                            // shares the class honor board.
                            if (viewId == 0) {
                                // 分享完成进度
                                if (item.getHomeworks() == null || item.getHomeworks().isEmpty()) {
                                    showToast("此次练习不支持分享！");
                                    return;
                                }
                                // In holiday mode the link template gets the homework type parsed
                                // from GloableParams with Integer.parseInt, which throws
                                // NumberFormatException if that string is not an integer.
                                // Otherwise the fixed type constant is used.
                                if (GloableParams.isHolidayHomework()) {
                                    // Format arguments are, in order: joined ids, current user id,
                                    // class id, type. The returned dialog is kept so that later
                                    // activity results reach it.
                                    shareDialog = ShareDialog.showDialog(
                                            CheckHolidayHomeworkListActivity.this,
                                            item.getClassName(),
                                            "2020假期练习单如下，请家长查收",
                                            String.format(Constants.BZZY_HOLIDAY_SUCCESS_SHARE_URL2, homeworkIds, GloableParams.getCurrUserId(), item.getClazzId(), Integer.parseInt(GloableParams.getHolidayHomeworkType())),
                                            null,
                                            0);
                                } else {
                                    shareDialog = ShareDialog.showDialog(
                                            CheckHolidayHomeworkListActivity.this,
                                            item.getClassName(),
                                            "2020假期练习单如下，请家长查收",
                                            String.format(Constants.BZZY_HOLIDAY_SUCCESS_SHARE_URL, homeworkIds, GloableParams.getCurrUserId(), item.getClazzId(), ZybConstants.TYPE_HOLIDAYHOMEWORK),
                                            null,
                                            0);
                                }
                            } else {
                                // The honor-board templates take class id first, then joined ids,
                                // then type. The title appends a suffix to the class name. These
                                // dialogs are not kept in shareDialog.
                                if (GloableParams.isHolidayHomework()) {
                                    ShareDialog.showDialog(
                                            CheckHolidayHomeworkListActivity.this,
                                            item.getClassName() + "假期练习荣誉榜",
                                            "加油哦！好好学习，天天向上",
                                            String.format(Constants.PACKAGE_HOMEWORK_HONOR_SHARE2, item.getClazzId(), homeworkIds, Integer.parseInt(GloableParams.getHolidayHomeworkType())),
                                            "",
                                            1);
                                } else {
                                    ShareDialog.showDialog(
                                            CheckHolidayHomeworkListActivity.this,
                                            item.getClassName() + "假期练习荣誉榜",
                                            "加油哦！好好学习，天天向上",
                                            String.format(Constants.PACKAGE_HOMEWORK_HONOR_SHARE, item.getClazzId(), homeworkIds, ZybConstants.TYPE_HOLIDAYHOMEWORK),
                                            "",
                                            1);
                                }
                            }

                        }

                    });
                    mMRecyclerView.setAdapter(adapter2);
                    // The row tap listener is attached after the adapter is set on the list. Each
                    // reload attaches it again to the new adapter.
                    adapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            mLastClickPosition = position;
                            // Reads from listData instead of the adapter. This holds because both
                            // refer to the list parsed in the same response.
                            HolidayHomeworkListItem item = listData.get(position);
                            // Request code 0. A RESULT_OK from the history screen reloads this
                            // list in onActivityResult.
                            startActivityForResult(HomeworkHistoryActivity.newIntent(CheckHolidayHomeworkListActivity.this, item.getClazzId(), item.getClassName(),
                                    item.getRemarks(),item.getStartTime(),item.getEndTime(),"","1"), 0);
                        }
                    });
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem callModelItem) {
                // Shows the server message as an error tip. Tapping the tip runs getData2 again
                // through tipsClick.
                mMRecyclerView.showTips(mMRecyclerView.getErrorTip().setTipsText(callModelItem.msg));
            }

            @Override
            public void onMyError(String errorMessage) {
                // Transport or parse errors take the same path as failures: an error tip with a
                // retry on tap.
                mMRecyclerView.showTips(mMRecyclerView.getErrorTip().setTipsText(errorMessage));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK triggers a full reload, before the result is also handed
        // to the share dialog.
        if (resultCode == RESULT_OK) {
            initData();
        }
        // Forwarded whatever the result code, so the progress share dialog receives results from
        // the screens it opened.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These view callbacks have empty bodies. The list is filled only through getData2.
     */
    @Override
    public void setError(HttpErrorItem errorItem) {

    }

    @Override
    public void setBzzyList(List<ZybItem> items) {

    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean item) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> items) {

    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> items) {

    }

    @Override
    public void setQuestionList(List<ZybKwItem> items) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem item) {

    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> items) {

    }

    /**
     * The share listener callbacks have empty bodies, so share cancel, complete and error cause no
     * change here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(String s) {

    }
}
