/*
 * Lists the recitation parts of one chapter, merges each part with the user's scored result, and
 * lets the user open a part in a recitation dialog. initView reads the intent extras, styles the
 * toolbar, prepares a hidden score button and registers a local receiver for the finish action.
 * initData chains two presenter requests: the part list first, then the user results, which are
 * matched to parts by id and turned into coloured text and a score before loadData builds the
 * adapter. A broadcast re-runs initData, and when the activity was opened from a study plan it
 * also reports plan progress. onDestroy unregisters the receiver.
 */
package com.evrovo.book.recitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.bean.ReciteUserResultBean;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.recitation.adapter.ReadRecAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.HashMap;
import java.util.List;

/**
 * 读熟背会列表
 */

public class RecitationReadActivity extends BaseActivity<ModulePresenter> {
    private MRecyclerView mRecyclerView;

    /**
     * The chapter id from the "id" extra. It keys both list requests, the score page parameters
     * and the dialog.
     */
    private String id_2;

    /**
     * This value is copied onto every part returned by listRecitePart.
     */
    private String segmentType;
    private Button bottomBtn;
    private ReadRecAdapter mAdapter;
    /**
     * Filled by the first request and then enriched in place with results, coloured text and
     * scores before the adapter shows it.
     */
    private List<ReciteTextBean.ReciteContentBean> reciteContentBeans;
    private BroadcastReceiver refreshBookReceiver;

    /**
     * Passed through unchanged to ReadRecitationDialog.
     */
    private String mEntrance;

    /**
     * 创建Intent
     *
     * @param context 上下文
     * @param id      id
     * @param name    标题
     * @return Intent
     */
    public static Intent newIntent(Context context, String id, String name) {
        Intent intent = new Intent(context, RecitationReadActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * 创建Intent
     *
     * @param context      上下文
     * @param id           id
     * @param name         标题
     * @param studyPlanId  studyPlanId
     * @param isStudyPlan  计划
     * @param entrance     入口
     * @return Intent
     */
    public static Intent newIntent(Context context, String id, String name, String segmentType,
                                   String studyPlanId, String planModuleId, String reviewId, String resourceId, boolean isStudyPlan, String entrance) {
        // The plan-related extras are read only by the finish receiver, and only when isStudyPlan
        // is true.
        Intent intent = new Intent(context, RecitationReadActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("segmentType", segmentType);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("isStudyPlan", isStudyPlan);
        intent.putExtra("entrance", entrance);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recitation_read_recyclerview;
    }

    @Override
    protected void initView() {

        mEntrance = getIntent().getStringExtra("entrance");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);


        setStatusFontColorDark(true);
        setStatusBarColor(R.color.gray6);

        setToolbarCustomTheme();
        mToolbar.setBackgroundResource(R.color.gray6);
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textBlack));
        getLinearLayout(R.id.parent).setBackgroundResource(R.color.gray6);


        bottomBtn = getButton(R.id.bottom_btn);
        // The button starts hidden and becomes visible once every part has a matched result in the
        // second request.
        bottomBtn.setVisibility(View.GONE);
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener reads id_2 when the button is clicked, so it sees the value
                // assigned further down in initView.
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<String, String>(4);
                params.put("type", "1");
                params.put("chapterId", id_2);
                params.put("reciteType", "0");
                params.put("reciteState", "2");
                serializableMap.setMap(params);
                BroadcastUtils.openWebActivity(RecitationReadActivity.this, "经典诵读",
                        "24", false, true, serializableMap, "");
            }
        });

        bottomBtn.setText("查看成绩");
        bottomBtn.setBackgroundResource(R.drawable.btn_brown_round);


        // These extras are read after the button setup but before any request or click can use
        // them.
        id_2 = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("name");
        segmentType = getIntent().getStringExtra("segmentType");

        setToolBarTitle(title);


        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.evrovo.book.recitation.finish");
        // Each finish broadcast reloads both lists through initData, which also builds a fresh
        // presenter and adapter.
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
                // The two reporting calls are fired independently, and their listeners ignore
                // success, data and errors alike.
                if(getIntent().getBooleanExtra("isStudyPlan", false)) {
                    String studyPlanId = getIntent().getStringExtra("studyPlanId");
                    String planModuleId = getIntent().getStringExtra("planModuleId");
                    String resourceId = getIntent().getStringExtra("resourceId");

                    ModuleModel model2 = new ModuleModel();
                    model2.finishPlan(studyPlanId,planModuleId,resourceId,getIntent().getStringExtra("reviewId"),new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setItem(Boolean item) {

                        }

                        @Override
                        public void setListData(List<Boolean> list, int status) {

                        }

                        @Override
                        public void onError(HttpErrorItem errorItem) {

                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });

                    // The title is the local read from the "name" extra in initView and is
                    // captured by this inner class.
                    model2.saveuserrecord("13", "诵读文章", studyPlanId, planModuleId, resourceId, title, "", new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setItem(Boolean item) {

                        }

                        @Override
                        public void setListData(List<Boolean> list, int status) {

                        }

                        @Override
                        public void onError(HttpErrorItem errorItem) {

                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
                }
            }
        };
        // Registration through LocalBroadcastManager delivers only broadcasts sent through the
        // same in-process manager; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, myIntentFilter);
    }

    /**
     * 自定义标题栏的样式风格，子类可覆写此方法
     */
    @Override
    protected void setToolbarCustomTheme() {
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.read_back_icon);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected void initData() {
        // Each call replaces the presenter and shows the loading indicator before the part list is
        // requested.
        mPresenter = new ModulePresenter(this);
        showLoading();

        mPresenter.listRecitePart(id_2, new BaseHttpViewListener<ReciteTextBean.ReciteContentBean>() {
            @Override
            public void setSuccess(@Nullable ReciteTextBean.ReciteContentBean item, @Nullable List<ReciteTextBean.ReciteContentBean> list, int status, Object... objects) {

                // The list is stored even when null; segmentType is stamped on each part only when
                // the list has entries.
                reciteContentBeans = list;
                if (reciteContentBeans != null && reciteContentBeans.size() > 0) {
                    for (int i = 0; i < reciteContentBeans.size(); i++) {
                        reciteContentBeans.get(i).setSegmentType(segmentType);
                    }
                }
                // Results are requested only after parts arrive, so the matching below has parts
                // to compare against.
                mPresenter.listReciteUserResult2(id_2, "0", new BaseHttpViewListener<ReciteUserResultBean>() {
                    @Override
                    public void setSuccess(@Nullable ReciteUserResultBean item, @Nullable List<ReciteUserResultBean> list, int status, Object... objects) {

                        if (list != null && list.size() > 0) {
                            boolean[] hasResult = new boolean[reciteContentBeans.size()];
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < reciteContentBeans.size(); j++) {
                                    // A result attaches to every part whose id equals its partId.
                                    // A later result with the same partId overwrites an earlier
                                    // one on that part.
                                    if (list.get(i).getPartId()!=null && list.get(i).getPartId().equals(reciteContentBeans.get(j).getId())) {
                                        reciteContentBeans.get(j).setResultBean(list.get(i));
                                        hasResult[j] = true;
                                        // The stored result JSON is parsed into a speech result,
                                        // which colours the part's content and supplies the score.
                                        // The cast truncates, so an overall of 87.6 becomes 87.
                                        SpeechCnResult mResult = JSON.parseObject(list.get(i).getResultJson(), SpeechCnResult.class);
                                        reciteContentBeans.get(j).setResultContent(MySpeech.createColorText2(mResult, reciteContentBeans.get(j).getContent()));
                                        reciteContentBeans.get(j).setScore((int) mResult.getOverall());
                                    }
                                }
                            }
                            // Shown only when every part has a result. When the result list
                            // is empty, the visibility is left unchanged.
                            boolean allDone = hasResult.length > 0;
                            for (boolean done : hasResult) {
                                allDone &= done;
                            }
                            bottomBtn.setVisibility(allDone ? View.VISIBLE : View.GONE);
                        }
                        // The adapter is built whether or not any results matched.
                        loadData();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {
                        // Dismissing the error dialog with the confirm button closes the activity;
                        // the same applies to the first request's error below.
                        AlertDialog.showDialog(RecitationReadActivity.this, "", errorItem.getMsg(), new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }
                });

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                AlertDialog.showDialog(RecitationReadActivity.this, "", errorItem.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });

    }


    private void loadData() {
        // A new adapter wraps the current list on each load. Clicks inside the double-click window
        // are dropped, and the dialog gets the adapter's list and the tapped position.
        mAdapter = new ReadRecAdapter(RecitationReadActivity.this, reciteContentBeans, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int pos1) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                ReadRecitationDialog.showDialog(RecitationReadActivity.this, mAdapter.getListData(), position, id_2, false, mEntrance);

            }

        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
    }
}
