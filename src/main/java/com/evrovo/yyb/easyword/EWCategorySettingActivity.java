/*
 * Shows and edits the dictation settings held in one EasyWordSettingInfo loaded from
 * EasyWordPresenter. initData reads that object and fills three checkboxes and the play-count
 * label. Every checkbox change or play-count pick then changes the same object and saves it whole
 * through addWordSettingInfo. initData uses the views without checks, so initView must have run
 * first.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordSettingInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 听写设置
 */
public class EWCategorySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carries no extras, because the screen reads its whole state from EasyWordPresenter rather
     * than from the intent.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EWCategorySettingActivity.class);
        return intent;
    }

    private EasyWordSettingInfo mSettingInfo; // 听写设置信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_category_setting;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        // 返回按钮
        findViewById(R.id.back_btn).setOnClickListener(this);
        // 循环次数
        findViewById(R.id.cycle_num_layout).setOnClickListener(this);
        // 显示释义
        mShowParaphraseCheckBox = findViewById(R.id.show_paraphrase_checkbox);
        // Each checkbox listener ignores changes while mSettingInfo is still null, that is, before
        // initData has loaded it. After that it flips one flag on the shared object and saves the
        // whole object again.
        mShowParaphraseCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mSettingInfo != null) {
                mSettingInfo.setShowTranslation(isChecked);
                EasyWordPresenter.addWordSettingInfo(mSettingInfo);
            }
        });
        // 播放遍数
        mPlayCountTextView = findViewById(R.id.play_count_textview);
        // 听释义
        mListenParaphraseCheckBox = findViewById(R.id.listen_paraphrase_checkbox);
        mListenParaphraseCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mSettingInfo != null) {
                mSettingInfo.setPlayTranslation(isChecked);
                EasyWordPresenter.addWordSettingInfo(mSettingInfo);
            }
        });
        // 循环播放
        mLoopPlaybackCheckBox = findViewById(R.id.loop_playback_checkbox);
        mLoopPlaybackCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mSettingInfo != null) {
                mSettingInfo.setLoopPlay(isChecked);
                EasyWordPresenter.addWordSettingInfo(mSettingInfo);
            }
        });
    }

    private CheckBox mShowParaphraseCheckBox; // 显示释义
    private TextView mPlayCountTextView; // 播放遍数
    private CheckBox mListenParaphraseCheckBox; // 听释义
    private CheckBox mLoopPlaybackCheckBox; // 循环播放

    @Override
    protected void initData() {
        // The lines below read this object without a null check, so getWordSettingInfo must return
        // an object here.
        mSettingInfo = EasyWordPresenter.getWordSettingInfo();

        mShowParaphraseCheckBox.setChecked(mSettingInfo.isShowTranslation());
        // Uses the same "N遍" form as the dialog titles, so the label looks the same after a pick
        // replaces it with item.getTitle().
        mPlayCountTextView.setText(String.format("%d遍", mSettingInfo.getPlayCount()));
        mListenParaphraseCheckBox.setChecked(mSettingInfo.isPlayTranslation());
        mLoopPlaybackCheckBox.setChecked(mSettingInfo.isLoopPlay());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.cycle_num_layout) { // 循环次数
            List<ListItem> cycleList = getCycleNumList();
            // The preselected value is the current play count as a string, so it matches an item
            // id from getCycleNumList. With no settings loaded it falls back to "2".
            BottomListDialog.showDialog(this, "每个单词播放", cycleList, mSettingInfo != null ? String.valueOf(mSettingInfo.getPlayCount()) : "2", false, R.color.blue_3dade4, item -> {
                if (mSettingInfo != null && item != null) {
                    // Item ids are the strings "1" to "3". Picking "3遍" gives id "3", which sets
                    // play count 3 and shows "3遍" in the label.
                    int addPlayCount = TextTools.toInteger(item.getId()); // 循环次数
                    mSettingInfo.setPlayCount(addPlayCount);
                    EasyWordPresenter.addWordSettingInfo(mSettingInfo);

                    if (mPlayCountTextView != null) {
                        mPlayCountTextView.setText(item.getTitle());
                    }
                }
            });
        }
    }

    /**
     * 获取单个单词播放遍数的选项
     */
    private List<ListItem> getCycleNumList() {
        // Each id doubles as the stored play count, so any new option needs a numeric id.
        List<ListItem> cycleList = new ArrayList<>();
        ListItem item1 = new ListItem("1", 0, "1遍");
        cycleList.add(item1);
        ListItem item2 = new ListItem("2", 0, "2遍");
        cycleList.add(item2);
        ListItem item3 = new ListItem("3", 0, "3遍");
        cycleList.add(item3);
        return cycleList;
    }
}
