/*
 * Shows a book's checkpoints as a list. initView takes the book id from the Intent extra that
 * newIntent sets and builds the presenter. initData fetches the user's own checkpoint progress,
 * and only after that succeeds does loadLevels fetch the book's checkpoints. loadLevels then
 * merges the progress into them, attaches level visuals, pads the list to fill the screen and
 * hands it to the adapter. checkpointMap is the state shared between the two requests; if either
 * request fails, a dialog offers a retry that restarts from initData.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.adapter.EasyWordsAdapter;
import com.evrovo.yyb.book.easywords.presenter.EasyWordsPresenter;
import com.evrovo.yyb.book.easywords.bean.CheckpointListBean;
import com.evrovo.yyb.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.yyb.book.easywords.dialog.EasyWordsDialog;
import com.evrovo.yyb.book.easywords.model.EasyWordsLevelConfig;
import com.evrovo.yyb.book.easywords.model.EasyWordsLevelItem;
import com.evrovo.yyb.framework.utils.CommonUtils;
import com.evrovo.yyb.main.find.LookUpWordActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyWordsMainActivity extends BaseActivity<EasyWordsPresenter>{

    private MRecyclerView recyclerView;
    private EasyWordsAdapter adapter;
    private String bookId;
    /**
     * Progress records keyed by checkpoint parent id. The map is rebuilt on each successful
     * progress load and matched against each checkpoint's id in loadLevels.
     */
    private Map<String, MyCheckpointListBean> checkpointMap;

    /**
     * The extra key "bookId" must match the one initView reads back.
     */
    public static Intent newIntent(Context context, String bookId){
        Intent intent = new Intent(context, EasyWordsMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_words_main;
    }

    @Override
    protected boolean isCustomTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra("bookId");
        presenter = new EasyWordsPresenter(this, UserSession.getCurrent());
        findImageView(R.id.iv_back).setOnClickListener(this);
        findLayout(R.id.search_box).setOnClickListener(this);
        findLayout(R.id.error_words).setOnClickListener(this);
        recyclerView = findRecyclerView(R.id.recyclerview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:{
                finish();
                break;
            }
            case R.id.search_box:{
                startActivity(LookUpWordActivity.newIntent(this));
                break;
            }
            case R.id.error_words:{
                startActivity(ErrorWordsActivity.newIntent(this));
                break;
            }
        }
    }

    @Override
    protected void initData() {
        // The progress request runs first, so checkpointMap is filled before loadLevels merges it
        // into the checkpoints.
        presenter.loadMyCheckpoints(new String[]{bookId}, UserSession.getCurrent(), new String[]{}, "0", new HttpCallback<MyCheckpointListBean>() {
            @Override
            public void onSuccess(MyCheckpointListBean result, List<MyCheckpointListBean> results, int code, Object... objects) {
                checkpointMap = new HashMap<>();
                // A null or empty list still gives an empty map and still continues to loadLevels,
                // so levels show with no progress attached. A repeated parent id keeps the last
                // record.
                if (results != null && results.size() > 0) {
                    for (int i = 0;i< results.size();i ++) {
                        checkpointMap.put(results.get(i).getCheckpointparentId(), results.get(i));
                    }
                }
                loadLevels();
            }

            @Override
            public void onFailure(HttpErrorItem errorItem) {
                ConfirmDialog.show(EasyWordsMainActivity.this, "获取关卡失败!", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public boolean onLeftClick() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onRightClick() {
                        // Retry restarts the whole sequence from the progress request.
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    private void loadLevels() {
        presenter.loadCheckpoints(new String[]{bookId}, "0", new HttpCallback<CheckpointListBean>() {
            @Override
            public void onSuccess(CheckpointListBean result, List<CheckpointListBean> results, int code, Object... objects) {
                // Level visuals are looked up by list position, using keys 0 to size-1.
                Map<Integer, EasyWordsLevelItem> levelItemMap = EasyWordsLevelConfig.getLevelItems();
                for (int i = 0;i< results.size();i ++) {
                    results.get(i).setPosition(i);
                    // Positions beyond the configured items reuse the last entry. With 10
                    // configured items, position 12 gets item 9.
                    if (results.get(i).getPosition() < levelItemMap.size()) {
                        results.get(i).setLevelItem(levelItemMap.get(results.get(i).getPosition()));
                    } else {
                        results.get(i).setLevelItem(levelItemMap.get(levelItemMap.size() - 1));
                    }
                    // A checkpoint with no matching progress record is left without one.
                    if (checkpointMap != null && checkpointMap.containsKey(results.get(i).getId())) {
                        results.get(i).setMyCheckpointListBean(checkpointMap.get(results.get(i).getId()));
                    }
                }
                // The two 0.1 factors cancel, and the division runs in doubles so that ceil rounds
                // a partial level up. A screen height of 1920 and a background height of 500 give
                // 3.84, so screenCount is 4.
                int screenCount = (int) Math.ceil(CommonUtils.getScreenHeight(EasyWordsMainActivity.this)*0.1 / (levelItemMap.get(0).getBgHeight()*0.1));
                // When fewer checkpoints than screenCount are loaded, the loop runs to screenCount
                // inclusive, leaving screenCount + 1 entries. For example, 2 loaded checkpoints
                // and a screenCount of 4 add positions 2, 3 and 4.
                if (screenCount > results.size()) {
                    // pad with placeholder levels so the list fills the screen
                    for (int i = results.size();i <= screenCount;i ++) {
                        // Padding entries carry only a position and level visuals, with no id and
                        // no progress record.
                        CheckpointListBean checkpointListBean = new CheckpointListBean();
                        checkpointListBean.setPosition(i);
                        EasyWordsLevelItem levelItem;
                        if (i < levelItemMap.size()) {
                            levelItem = levelItemMap.get(i);
                        } else {
                            levelItem = levelItemMap.get(levelItemMap.size() - 1);
                        }
                        levelItem.setLevelTop(0)
                                .setLevelLeft(0)
                                .setLevelHeight(0)
                                .setLevelWidth(0);
                        checkpointListBean.setLevelItem(levelItem);
                        results.add(checkpointListBean);
                    }
                }

                MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(EasyWordsMainActivity.this, MyLinearLayoutManager.VERTICAL, true);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new EasyWordsAdapter(EasyWordsMainActivity.this, results, new OnItemActionListener() {
                    @Override
                    public void onItemClick(int position, int action) {
                        // Only a non-null item at the tapped position opens the dialog, which
                        // receives the book id and that checkpoint.
                        if(adapter.getItem(position) != null){
                            EasyWordsDialog.show(EasyWordsMainActivity.this, bookId, adapter.getItem(position));
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(HttpErrorItem errorItem) {
                ConfirmDialog.show(EasyWordsMainActivity.this, "获取关卡失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public boolean onLeftClick() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onRightClick() {
                        // Retry here also restarts from initData, so progress is reloaded before
                        // the checkpoints are fetched again.
                        initData();
                        return true;
                    }
                });
            }
        });
    }
}
