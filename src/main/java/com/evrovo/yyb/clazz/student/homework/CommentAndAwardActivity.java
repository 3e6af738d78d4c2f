/*
 * Shows a homework item's comment and award as rows of a recycler list. newIntent puts the
 * HomeworkListItem, and optionally a flag, into the extras. initView reads them and sets up the
 * list view, initData turns them into typed rows for CommentAndAwardAdapter, and onDestroy stops
 * the adapter's audio.
 */
package com.evrovo.yyb.clazz.student.homework;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkPresenter;

/**
 * 评语和奖励
 */

public class CommentAndAwardActivity extends com.evrovo.framework.ui.BaseActivity<StuHomeworkPresenter> {

    MRecyclerView mRecyclerView;
    com.evrovo.yyb.clazz.student.homework.CommentAndAwardAdapter mAdapter;
    com.evrovo.homework.bean.HomeworkListItem mHomeworkListItem;
    private boolean isFromUnitMessage;

    public static android.content.Intent newIntent(android.content.Context context, com.evrovo.homework.bean.HomeworkListItem listItem) {
        android.content.Intent intent = new android.content.Intent(context, CommentAndAwardActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("listItem", listItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Variant that also passes isFromUnitMessage; the one-argument form leaves it out, which
     * initView reads as false.
     */
    public static android.content.Intent newIntent(android.content.Context context, com.evrovo.homework.bean.HomeworkListItem listItem,boolean isFromUnitMessage) {
        android.content.Intent intent = new android.content.Intent(context, CommentAndAwardActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("listItem", listItem);
        bundle.putBoolean("isFromUnitMessage", isFromUnitMessage);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("评语奖励");
        // Reports a click event through Umeng each time the screen is set up.
        Umeng.reportUmengOnClick(this , Umeng.UmengEventModule.studentClass,"commentAndAward","commentAndAward","commentAndAward");
        mPresenter = new StuHomeworkPresenter(this);

        mHomeworkListItem = this.getIntent().getParcelableExtra("listItem");
        isFromUnitMessage = this.getIntent().getBooleanExtra("isFromUnitMessage", false);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Adds 10 dp of top padding, converted to pixels for the screen density, above the first
        // row.
        mRecyclerView.setPadding(0, com.evrovo.framework.utils.Utils.dip2px(this, 10),0,0);
    }

    @Override
    protected void initData() {
        java.util.List<com.evrovo.yyb.clazz.student.homework.model.CommentAndAwardItem> commentAndAwardItemList = new java.util.ArrayList<>();
        // Rows are added only for a non-null homework item; without one, the adapter gets an empty
        // list.
        if (mHomeworkListItem != null) {
            // Row type 2, which carries the whole item, is left out when the screen is opened from
            // a unit message. Type 7 is always added and carries the comment text.
            if (!isFromUnitMessage){
                commentAndAwardItemList.add(new com.evrovo.yyb.clazz.student.homework.model.CommentAndAwardItem().setItemViewType(2).setHomeworkListItem(mHomeworkListItem));
            }
            commentAndAwardItemList.add(new com.evrovo.yyb.clazz.student.homework.model.CommentAndAwardItem().setItemViewType(7).setMessage(mHomeworkListItem.getComment()).setHomeworkListItem(mHomeworkListItem));
            // Type 8 is added only when the item has a positive point count; zero or negative
            // points add no such row.
            if (mHomeworkListItem.getPoint() > 0) {
                commentAndAwardItemList.add(new com.evrovo.yyb.clazz.student.homework.model.CommentAndAwardItem().setItemViewType(8).setHomeworkListItem(mHomeworkListItem));
            }
        }
        mRecyclerView.setLayoutManager(new com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager(this));
        mAdapter = new com.evrovo.yyb.clazz.student.homework.CommentAndAwardAdapter(this, commentAndAwardItemList);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if initData never ran, so audio is cancelled only when the adapter
        // exists.
        if (mAdapter!=null)
            mAdapter.cancelAudio();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }
}
