/*
 * Dialog that lists a period's core knowledge points and the estimated total study time.
 * showDialog puts the course id, period id and title into the fragment arguments.
 * initViewsAndEvents reads them back, sets the title and asks WordCoursePresenter for the list.
 * The success callback then fills the count and time headers and sets the RecyclerView adapter.
 */
package com.evrovo.yyb.main.wordcourse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.adapter.KnowledgeListAdapter;
import com.evrovo.yyb.main.wordcourse.model.PeriodKnowledgeListBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

public class KnowledgeListDialog extends BaseDialogFragment<WordCoursePresenter> {
    /**
     * The dialog is shown here and the same instance is returned to the caller.
     */
    public static KnowledgeListDialog showDialog(Activity mActivity, String courseId, String periodId, String name) {
        KnowledgeListDialog bookListDialog = new KnowledgeListDialog();
        Bundle mBundle = new Bundle();
        mBundle.putString("courseId", courseId);
        mBundle.putString("periodId", periodId);
        mBundle.putString("name", name);
        bookListDialog.setArguments(mBundle);
        bookListDialog.showDialog(mActivity, bookListDialog);
        return bookListDialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void setDialogWidth() {
        Dialog mDialog = getDialog();
        if (mDialog.getWindow() != null) {
            // The dialog fills the screen less 80dp in width and 60dp in height. If there is no
            // window yet, sizing is skipped.
            mDialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(80), Utils.getScreenHeight(mActivity) - Utils.dp2px(60));
        }
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        setBackgroundTranslucent();

        mPresenter = new WordCoursePresenter(this);

        String periodId = getArguments().getString("periodId");
        String courseId = getArguments().getString("courseId");
        String name = getArguments().getString("name");

        getTextView(R.id.tv_title).setText(name);

        loadListData(periodId, courseId);

        // The close icon closes the dialog; since isCancelable returns true, the dialog can also
        // be cancelled.
        getImageView(R.id.iv_close).setOnClickListener(v -> {
            closeDialog();
        });
    }

    private void loadListData(String periodId, String courseId) {
        mPresenter.queryPeriodKnowledgeList(periodId, courseId, new BaseHttpViewListener<PeriodKnowledgeListBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PeriodKnowledgeListBean bean, @Nullable @org.jetbrains.annotations.Nullable List<PeriodKnowledgeListBean> list, int flag, Object... objects) {
                // The headers are filled only for a non-empty list, but the adapter is set in
                // every case, including with a null list.
                if (list != null && list.size() > 0) {
                    int count = list.size();
                    getTextView(R.id.tv_count).setText("核心知识点 (" + count + " 个)");

                    //需要学习用时
                    int time = 0;
                    for (int i = 0; i < list.size(); i++) {
                        PeriodKnowledgeListBean periodKnowledgeListBean = list.get(i);
                        // preLearnTime is summed and then treated as seconds: integer division by
                        // 60 truncates, so 170 seconds shows as 2 minutes.
                        time += periodKnowledgeListBean.getPreLearnTime();
                    }

                    //预计学习用时（分钟）
                    getTextView(R.id.tv_time).setText("所有知识点学习预计用时" + time / 60 + "分钟" + ", 建议每次学习3~5个知识点");
                }

                //设置列表
                getMRecyclerView(R.id.recyclerView).setAdapter(new KnowledgeListAdapter(getActivity(), list));
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showToast(item.getMsg());
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.knowledge_list_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
