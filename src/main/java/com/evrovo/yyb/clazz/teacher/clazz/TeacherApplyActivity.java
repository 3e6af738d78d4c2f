/*
 * Shows the teachers who have applied to teach in a class, lets the user pick some of them, and
 * sends their approval. initView reads the class id from the intent built by newIntent and creates
 * the presenter. initData queries the applicant list for that class and shows the pass area only
 * when the list has entries. On failure, a dialog offers to exit or to load again. onClick turns
 * the adapter's selection map into one request bean per entry, and on success returns
 * APPLY_TEACHER as the result code and closes the screen.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.TeacherApplyListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyTeacherListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherApplyListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任教申请：展示申请加入班级的老师列表，选择后同意其加入
 */
public class TeacherApplyActivity extends BaseActivity<ClassPresenter> {

    /**
     * Result code set just before finishing after a successful approval, so the caller can tell
     * the applicant list has changed.
     */
    public static final int APPLY_TEACHER = 112;
    private MRecyclerView recyclerView;

    /**
     * Assigned only when the loaded list has at least one applicant; onClick reads the user's
     * selection from it.
     */
    private TeacherApplyListAdapter adapter;

    private String clazzId;
    private LinearLayout llPassBg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_apply;
    }

    /**
     * The "clazzId" extra key written here must match the key read in initView.
     */
    public static Intent newIntent(Context context,String clazzId){
        Intent intent = new Intent(context, TeacherApplyActivity.class);
        intent.putExtra("clazzId",clazzId);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("任教申请");

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The whole list comes back from one request, so pull-to-refresh and load-more paging are
        // both switched off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        getButton(R.id.btn_pass).setOnClickListener(this);

        clazzId = getIntent().getStringExtra("clazzId");

        llPassBg = getLinearLayout(R.id.ll_pass_bg);

        // initData and onClick both call mPresenter, so it is created together with the views.
        mPresenter = new ClassPresenter(this);
    }

    @Override
    protected void initData() {
        // With a missing or empty class id no request is sent, and the screen shows neither a list
        // nor a loading indicator.
        if(!TextUtils.isEmpty(clazzId)){
            showLoading();
            mPresenter.queryApplyTeacherList(clazzId, new BaseHttpViewListener<TeacherApplyListBean>() {
                @Override
                public void setSuccess(@Nullable TeacherApplyListBean tBean, @Nullable List<TeacherApplyListBean> tlist, int totalPageSize, Object... paramas) {
                    hideLoading();
                    // The pass area becomes visible only when there is at least one applicant;
                    // with zero applicants the list shows its empty tip instead.
                    if(tlist.size()>0){
                        llPassBg.setVisibility(View.VISIBLE);
                        adapter = new TeacherApplyListAdapter(TeacherApplyActivity.this,tlist);
                        recyclerView.setAdapter(adapter);
                    }else{
                        recyclerView.setTipsEmpty("没有老师申请加入班级");
                        recyclerView.showEmpty();
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... paramas) {
                    hideLoading();

                    // The left button closes the screen. The right button runs initData again,
                    // which shows loading and repeats the same query.
                    ConfirmDialog.showDialog(TeacherApplyActivity.this, "获取教师申请列表失败", errorItem.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Each map key becomes the subject and its value the user id, so {"math":"u1","art":"u2"}
        // yields two beans for this class. Because map keys are unique, at most one user is sent
        // per subject.
        final HashMap<String,String> map = adapter.getSelectMap();
        final List<ApplyTeacherListBean> applyList = new ArrayList<>();

        if(map.size()>0){
            for (String key : map.keySet()){
                ApplyTeacherListBean applyBean = new ApplyTeacherListBean();
                applyBean.setSubject(key);
                applyBean.setUserId(map.get(key));
                applyBean.setClazzId(clazzId);
                applyList.add(applyBean);
            }

            if(applyList.size()>0){
                showLoading();
                mPresenter.agreeTeacherApply(applyList, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean tBean, @Nullable List<Boolean> tlist, int totalPageSize, Object... paramas) {
                        hideLoading();
                        showToast("操作成功");
                        // The result code is set before finish so that it reaches the calling
                        // screen.
                        setResult(APPLY_TEACHER);
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... paramas) {
                        // On failure the screen stays open with the selection intact, so the user
                        // can press pass again.
                        showToast(errorItem.getMsg());
                        hideLoading();
                    }
                });
            }

        }else{
            // An empty selection sends no request.
            showToast("请选择加入班级的老师");
        }

    }
}
