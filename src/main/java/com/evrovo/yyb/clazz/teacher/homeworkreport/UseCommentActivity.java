/*
 * Lets a teacher edit five reusable comments and save them to the server through ClassPresenter.
 * initView seeds five local slots with sort numbers 1 to 5. initData creates the presenter, loads
 * the teacher's saved comments and copies content and id into the slot with the same sort value,
 * then attaches the adapter. The save button reads text back from the on-screen EditTexts into the
 * beans and sends the whole list, while a row's delete action sends just that one bean with empty
 * content. Both actions need mAdapter, which exists only after the load in initData has succeeded.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UseCommentBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.UseCommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用评语设置
 *
 */
public class UseCommentActivity extends BaseActivity<ClassPresenter> {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UseCommentActivity.class);
        return intent;
    }

    /**
     * A fixed list of five slots. Its sort values are what server results are matched against, and
     * the adapter displays this same list.
     */
    private List<UseCommentBean> commentBeanList;
    private UseCommentAdapter mAdapter;
    private MRecyclerView mRecyclerView;

    @Override
    protected void initView() {
        setToolBarTitle("常用评语");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        commentBeanList = new ArrayList<>();
        // Sort values 1 to 5 are the merge keys, so a server comment whose sort falls outside this
        // range is never shown.
        commentBeanList.add(new UseCommentBean().setTitle("评语1").setSort(1));
        commentBeanList.add(new UseCommentBean().setTitle("评语2").setSort(2));
        commentBeanList.add(new UseCommentBean().setTitle("评语3").setSort(3));
        commentBeanList.add(new UseCommentBean().setTitle("评语4").setSort(4));
        commentBeanList.add(new UseCommentBean().setTitle("评语5").setSort(5));

        getButton(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mAdapter stays null until the load succeeds, so tapping save before then, or
                // after a failed load, does nothing.
                if (mAdapter != null) {
                    for (int i2 = 0; i2 < mAdapter.getListData().size(); i2++) {
                        // Text is read from the views rather than from the beans. This relies on
                        // layout child i2 being the row for data position i2, which holds only
                        // while every row is laid out in order; a missing child makes getChildAt
                        // return null.
                        EditText et_comment = (EditText) mRecyclerView.getLayoutManager().getChildAt(i2).findViewById(R.id.et_comment);
                        String comment = et_comment.getText().toString().trim();
                        // The trimmed text goes through emoji2String before it is stored on the
                        // bean that will be sent.
                        mAdapter.getListData().get(i2).setContent(Utils.emoji2String(comment));
                    }
                    // All five beans are sent, including empty ones. The screen closes only on
                    // success; on error the message is shown and the edits stay on screen.
                    mPresenter.saveTeacherCommentsList(mAdapter.getListData(), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                            showToast("保存成功");
                            UseCommentActivity.this.finish();
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // mPresenter is created here, so it is null during initView; the save listener reads it
        // only when clicked.
        mPresenter = new ClassPresenter(UseCommentActivity.this);
        mPresenter.getTeacherComments(new BaseHttpViewListener<UseCommentBean>() {
            @Override
            public void setSuccess(UseCommentBean useCommentBean, @Nullable List<UseCommentBean> list, int i, Object... objects) {
                // Merge by sort: each server item whose sort matches a local slot copies its
                // content and id into that slot, so when two server items share a sort the later
                // one wins. A null or empty list leaves all five slots blank.
                if (list != null && list.size() > 0) {
                    for (int i1 = 0; i1 < commentBeanList.size(); i1++) {
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            if (commentBeanList.get(i1).getSort() == list.get(i2).getSort()) {
                                commentBeanList.get(i1).setContent(list.get(i2).getContent());
                                commentBeanList.get(i1).setId(list.get(i2).getId());
                            }
                        }
                    }
                }
                // The adapter is created only on the success path, after the merge, so it always
                // starts out showing the merged values.
                mAdapter = new UseCommentAdapter(UseCommentActivity.this, commentBeanList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(final int position, int viewId) {
                        ConfirmDialog.showDialog(UseCommentActivity.this, "", "您确定需要删除这条常用评语的内容吗", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                // Deletion sends a one-element list holding this row's bean with
                                // its content set to empty. The bean is blanked before the
                                // request, so it stays blank even if the request fails, while the
                                // text field is cleared only on success.
                                List<UseCommentBean> list = new ArrayList<>();
                                UseCommentBean itemT = mAdapter.getItem(position);
                                itemT.setContent("");
                                list.add(itemT);
                                mPresenter.saveTeacherCommentsList(list, new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                                        showToast("删除成功");
                                        // Relies on the same match between layout child index and
                                        // data position as the save button.
                                        EditText et_comment = (EditText) mRecyclerView.getLayoutManager().getChildAt(position).findViewById(R.id.et_comment);
                                        et_comment.setText("");
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                        showToast(httpErrorItem.getMsg());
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
                });
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.use_comment_activity;
    }
}
