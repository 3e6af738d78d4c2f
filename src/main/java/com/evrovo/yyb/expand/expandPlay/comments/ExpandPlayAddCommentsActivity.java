/*
 * Screen for writing a comment: it gives BaseActivity its layout and toolbar title, and shows the
 * save menu in the toolbar. initView routes clicks on the picture and face views to this
 * activity's onClick, and newIntent builds the explicit intent that starts it.
 */
package com.evrovo.yyb.expand.expandPlay.comments;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 扩展视听 添加评论
 *
 */
public class ExpandPlayAddCommentsActivity extends BaseActivity {

    private EditText add_comment_et;

    @Override
    protected int getLayoutId() {
        return R.layout.expand_play_add_comments_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getToolBarTitle() {
        return R.string.pinglun;
    }

    /**
     * The intent carries no extras, so the screen opens without any comment target attached.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ExpandPlayAddCommentsActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch matches no item id, so every menu click, save included, falls through to
        // BaseActivity's handling.
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Both views take this activity as their listener, so their clicks arrive in onClick
        // below.
        $(R.id.add_comment_pic).setOnClickListener(this);
        $(R.id.add_comment_face).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

}
