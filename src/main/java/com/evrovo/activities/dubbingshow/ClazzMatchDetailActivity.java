/*
 * Loads a class's registered students for an activity and splits them into those who have entered
 * and those who have not, judged by whether a student's city is filled in. It shows them as four
 * fixed rows: a count header and a student list for each group. initView reads the extras that
 * initData's request depends on, and the request's success callback builds the adapter and its
 * click handling. Clicking a student in the entered list opens that student's dubbing, and
 * clicking the not-entered header opens a share dialog.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.ClazzMatchDetailAdapter;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.ClazzMatchDetailItem;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级参赛详情
 */
public class ClazzMatchDetailActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    private MRecyclerView mRecyclerView;
    private String clazzId;//班级ID
    private String activityId;//活动ID
    /**
     * Created inside the success callback; the click handler reads it back to find the row type
     * and item.
     */
    private ClazzMatchDetailAdapter mAdapter;
    private ShareDialog shareDialog;
    /**
     * initData calls getId on it without a null check, so callers must always pass this extra.
     */
    private ActivityInfoItemBean mActivityInfoItemBean;

    public static Intent newIntent(
            Context context,
            String clazzId,
            String activityId,
            ActivityInfoItemBean activityInfoItemBean
    ) {
        Intent intent = new Intent(context, ClazzMatchDetailActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityInfoItemBean", activityInfoItemBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_match_detail;
    }

    @Override
    protected void initView() {
        setToolBarTitle("班级参赛详情");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "clazzMatchDetail", "clazzMatchDetail", "clazzMatchDetail");
        // Read here rather than in initData, which uses these fields to build its request.
        clazzId = getIntent().getStringExtra("clazzId");
        activityId = getIntent().getStringExtra("activityId");
        mActivityInfoItemBean = getIntent().getParcelableExtra("activityInfoItemBean");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        mPresenter = new NationwideDubbingShowPresenter(this);
        // The second argument is the id from the parcelled info bean, separate from the activityId
        // extra.
        mPresenter.queryClazzRegisteredList(clazzId, mActivityInfoItemBean.getId(), activityId, new BaseHttpViewListener<ClazzRegisteredListBean>() {
            @Override
            public void setSuccess(@Nullable ClazzRegisteredListBean data, @Nullable List<ClazzRegisteredListBean> list, int index, Object... extra) {
                List<ClazzRegisteredListBean> alreadyMatchStudentList = new ArrayList<>();
                List<ClazzRegisteredListBean> noMatchStudentList = new ArrayList<>();
                List<ClazzMatchDetailItem> details = new ArrayList<>();
                // A student counts as entered when getCity is non-empty. For example, cities "A",
                // "" and null give 1 entered and 2 not entered. A null or empty list leaves both
                // groups empty.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getCity())) {
                            //已参赛
                            alreadyMatchStudentList.add(list.get(i));
                        } else {
                            //未参赛
                            noMatchStudentList.add(list.get(i));
                        }
                    }
                }
                // All four rows are always added, even when both groups are empty. Ids 0 to 3
                // match view types 0 to 3, which the click switch relies on.
                details.add(new ClazzMatchDetailItem()
                        .setId(0)
                        .setStudentCount(alreadyMatchStudentList.size())
                        .setItemViewType(0)
                );
                details.add(new ClazzMatchDetailItem()
                        .setId(1)
                        .setItemViewType(1)
                        .setAlreadyMatchStudentList(alreadyMatchStudentList)
                );
                details.add(new ClazzMatchDetailItem()
                        .setId(2)
                        .setStudentCount(noMatchStudentList.size())
                        .setItemViewType(2)
                );
                details.add(new ClazzMatchDetailItem()
                        .setId(3)
                        .setItemViewType(3)
                        .setNoMatchStudentList(noMatchStudentList)
                );
                mAdapter = new ClazzMatchDetailAdapter(
                        ClazzMatchDetailActivity.this,
                        details,
                        new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int parentPosition, int childPosition) {
                                // Row types 0 and 3 fall through and do nothing. For type 1,
                                // childPosition indexes into that row's entered-student list.
                                switch (mAdapter.getItemViewType(parentPosition)) {
                                    case 1:
                                        // 已参赛学生：查看其配音
                                        startActivity(LookStudentDubbingActivity.newIntent(
                                                ClazzMatchDetailActivity.this,
                                                activityId,
                                                mAdapter.getItem(parentPosition).getAlreadyMatchStudentList().get(childPosition)
                                        ));
                                        break;
                                    // Type 2 is the not-entered count header. The share link fills
                                    // DUBBING_ACTIVITY_SHARE_URL with the info bean id and the
                                    // current user id, and uses getActivityUrl as the image.
                                    case 2:
                                        // 未参赛标题：分享活动
                                        shareDialog = ShareDialog.newDialog(
                                                "2018首届“《学英语》报杯”中小学生英语配音秀大赛",
                                                "英语配音秀，秀出你精彩！",
                                                String.format(
                                                        Constants.DUBBING_ACTIVITY_SHARE_URL,
                                                        mActivityInfoItemBean.getId(),
                                                        GloableParams.getCurrUserId()
                                                ),
                                                mActivityInfoItemBean.getActivityUrl()
                                        );
                                        shareDialog.showDialog(ClazzMatchDetailActivity.this, shareDialog);
                                        break;
                                }
                            }
                        });
                mRecyclerView.setAdapter(mAdapter);
            }

            // Errors are ignored, so the list simply stays without an adapter.
            @Override
            public void setError(HttpErrorItem item, Object... extra) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwarded once a share dialog has been created from the header click.
        if (shareDialog != null)
            shareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
