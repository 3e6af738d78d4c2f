/*
 * Shows a lesson's recitation screen: it loads the text details through PointReadPresenter, then
 * fills a full-text block and a list of the paragraphs or poems chosen for recitation. Load
 * results reach onSuccess or onFailure, which pass them to onRefreshView. That method stores
 * mTextDetailsInfo, which the click handlers, the adapters and the event handler all read
 * afterwards. If nothing is chosen on the first load, the selection screen opens, and its result
 * either updates the visible parts or closes the page. Recitation results come back over EventBus
 * and either update rows in place or trigger a reload flagged as a refresh.
 */
package com.evrovo.yyb.chinese.pointread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.chinese.pointread.adapter.PointReadReciteAdapter;
import com.evrovo.yyb.chinese.pointread.adapter.PointReadUserProfileAdapter;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadParagraphReciteDialog;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadFullContentInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadRankingInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextDetailsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @name 点读-背诵
 */
public class PointReadReciteActivity extends BaseActivity<PointReadPresenter> implements View.OnClickListener, PointReadView<PointReadViewBean> {

    private String mUnitConfigId; // 课文单元id

    private String mTextName; // 课文名称

    private int mTextSize; // 文字大小

    private PointReadTextDetailsInfo mTextDetailsInfo; // 课文信息

    private TextView mNameTV; // 课文名称

    private ConstraintLayout mFullTextLayout; // 全文布局

    private TextView mFullTextContentTV; // 全文内容

    private ConstraintLayout mScoreLayout; // 得分布局

    private TextView mScoreTV; // 成绩

    private Button mReciteBtn; // 背诵按钮

    private TextView mFullTextNumberTV; // 共x人完成课文背诵

    private RecyclerView mUserRV; // 用户头像列表

    private PointReadUserProfileAdapter mUserProfileAdapter; // 用户头像适配器

    private TextView mFullTextMoreTV; // 更多

    private TextView mContentNameTV; // 分段/首背诵

    private RecyclerView mContentRV; // 内容列表

    private PointReadReciteAdapter mReciteAdapter; // 点读背诵适配器

    /**
     * Ids of the chosen items; this list is sent to the selection screen and replaced by its
     * result, and the id "QuanWen" in it decides whether the full-text block is shown.
     */
    private ArrayList<String> mSelectedIdList = new ArrayList<>();

    /**
     * The extra keys here must match the ones read in initData; a missing textSize reads back as
     * 0.
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String textName, int textSize) {
        Intent intent = new Intent(context, PointReadReciteActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("textName", textName);
        intent.putExtra("textSize", textSize);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();

        EventBus.getDefault().register(PointReadReciteActivity.this);
        // AndroidX requires the launcher to be registered before the activity is started, so it is
        // created here; goSelected relies on it and does nothing while it is null.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
            Intent data = activityResult.getData();
            if (Activity.RESULT_OK == activityResult.getResultCode() && data != null) {
                // 回调更新
                mSelectedIdList = data.getStringArrayListExtra("selectedIdList");

                // The selection only controls the full-text block when the full text's reciteState
                // is not "1"; when it is "1", onRefreshView has already made the block visible and
                // it stays visible.
                if (mFullTextLayout != null
                    && mTextDetailsInfo != null && mTextDetailsInfo.getReciteVo() != null && !"1".equals(mTextDetailsInfo.getReciteVo().getReciteState())) {
                    mFullTextLayout.setVisibility(!TextTools.isEmpty(mSelectedIdList) && mSelectedIdList.contains("QuanWen") ? View.VISIBLE : View.GONE);

                    // With a reciteCount of 8, the count text, the avatars and the "more" link all
                    // show; with 4, "more" is hidden; with 0, only the block itself remains.
                    if (mFullTextLayout.getVisibility() == View.VISIBLE) {
                        int finishCount = mTextDetailsInfo != null ? mTextDetailsInfo.getReciteCount() : 0;
                        if (mFullTextNumberTV != null) mFullTextNumberTV.setVisibility(finishCount > 0 ? View.VISIBLE : View.GONE);
                        if (mUserRV != null) mUserRV.setVisibility(finishCount > 0 ? View.VISIBLE : View.GONE);
                        if (mFullTextMoreTV != null) mFullTextMoreTV.setVisibility(finishCount > 6 ? View.VISIBLE : View.GONE);
                    }
                }

                // The filter keeps the order of reciteVoList, not the order of the selected ids,
                // and skips null entries.
                List<PointReadParagraphInfo> reciteVoList = mTextDetailsInfo == null ? null : mTextDetailsInfo.getReciteVoList();

                List<PointReadParagraphInfo> selectedList = null;
                if (!TextTools.isEmpty(reciteVoList) && !TextTools.isEmpty(mSelectedIdList)) {
                    selectedList = new ArrayList<>();

                    for (PointReadParagraphInfo vo : reciteVoList) {
                        if (vo == null) continue;
                        if (mSelectedIdList.contains(vo.getId())) selectedList.add(vo);
                    }
                }

                // 分段/首背诵
                if (mContentNameTV != null) mContentNameTV.setVisibility(!TextTools.isEmpty(selectedList) ? View.VISIBLE : View.GONE);

                // An empty selection clears the existing adapter's data so that no stale rows
                // remain.
                if (TextTools.isEmpty(selectedList)) {
                    if (mReciteAdapter != null) mReciteAdapter.setListData(null);

                } else {
                    // The adapter is still null when the first load found no checked items,
                    // because onRefreshView returned before creating it, so it is built here with
                    // the same listeners.
                    if (mReciteAdapter == null) {
                        mReciteAdapter = new PointReadReciteAdapter(getApplicationContext(), selectedList, 1, mTextDetailsInfo == null ? "" : mTextDetailsInfo.getSegmentType(), (position, type) -> {
                            // The adapter's callback type 2 opens the recitation for that row;
                            // other types are ignored here.
                            if (type == 2) {
                                List<PointReadParagraphInfo> list = mReciteAdapter == null ? null : mReciteAdapter.getListData();

                                openRecitePage(list, mTextDetailsInfo == null ? "" : mTextDetailsInfo.getSegmentType(), position);
                            }
                        });
                        mReciteAdapter.setOnItemClickListener((v, position) -> {
                            PointReadParagraphInfo paragraphInfo = mReciteAdapter == null ? null : mReciteAdapter.getItem(position);
                            if (paragraphInfo == null) {
                                return;
                            }

                            // For segment type "2", a row that already has recorded audio opens
                            // its result page instead of starting a new recitation.
                            if (!TextUtils.isEmpty(paragraphInfo.getUserMp3Url()) && "2".equals(mTextDetailsInfo.getSegmentType())) {
                                PointReadPresenter.openResultPage(PointReadReciteActivity.this, paragraphInfo.getModuleUnitConfigId(), paragraphInfo.getId(), String.valueOf(paragraphInfo.getUserScore()), paragraphInfo.getResultJson(), paragraphInfo.getUserMp3Url(), mTextDetailsInfo.getSegmentType(), false);
                                return;
                            }

                            List<PointReadParagraphInfo> list = mReciteAdapter == null ? null : mReciteAdapter.getListData();
                            openRecitePage(list, mTextDetailsInfo == null ? "" : mTextDetailsInfo.getSegmentType(), position);
                        });
                        mContentRV.setAdapter(mReciteAdapter);
                    } else {
                        mReciteAdapter.setListData(selectedList);
                    }
                }

            } else {
                // 未选择任何内容时关闭页面
                if (TextTools.isEmpty(mSelectedIdList) && (mFullTextLayout == null || mFullTextLayout.getVisibility() != View.VISIBLE)) finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.evrovo.yyb.R.layout.activity_chinese_pr_recite;
    }

    @Override
    protected void initView() {
        // The background resource comes from the presenter rather than from the layout.
        findViewById(com.evrovo.yyb.R.id.root_layout).setBackgroundResource(PointReadPresenter.getReciteBgResId());

        findViewById(com.evrovo.yyb.R.id.back_btn).setOnClickListener(this);

        mNameTV = findViewById(com.evrovo.yyb.R.id.name_tv);

        findViewById(com.evrovo.yyb.R.id.reselect_tv).setOnClickListener(this);

        // 全文内容
        mFullTextLayout = findViewById(com.evrovo.yyb.R.id.full_text_layout);
        mFullTextContentTV = findViewById(com.evrovo.yyb.R.id.full_text_content_tv);
        mFullTextContentTV.setOnClickListener(this);
        mScoreLayout = findViewById(com.evrovo.yyb.R.id.score_layout);
        mScoreTV = findViewById(com.evrovo.yyb.R.id.score_tv);
        mReciteBtn = findViewById(com.evrovo.yyb.R.id.full_text_recite_btn);
        mReciteBtn.setOnClickListener(this);
        mFullTextNumberTV = findViewById(com.evrovo.yyb.R.id.full_text_number_tv);
        mUserRV = findViewById(com.evrovo.yyb.R.id.user_rv);
        // Six columns match the six-avatar cap applied in onRefreshView, so the avatars fill at
        // most one row.
        mUserRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
        mUserRV.setNestedScrollingEnabled(false);

        mFullTextMoreTV = findViewById(com.evrovo.yyb.R.id.full_text_more_tv);
        mFullTextMoreTV.setOnClickListener(this);

        // 分段/首内容
        mContentNameTV = findViewById(com.evrovo.yyb.R.id.content_name_tv);
        mContentRV = findViewById(com.evrovo.yyb.R.id.content_rv);
        mContentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mContentRV.setNestedScrollingEnabled(false);

    }

    @Override
    protected void initData() {
        // The presenter is created before the load call, and its results return through onSuccess
        // or onFailure.
        mPresenter = new PointReadPresenter(this);

        mUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        mTextName = TextTools.toString(getIntent().getStringExtra("textName"));
        mNameTV.setText(mTextName);
        mTextSize = getIntent().getIntExtra("textSize", 0);

        // The last argument false marks this as the first load, so an empty selection opens the
        // selection screen; the event handler reloads with true.
        mPresenter.loadChinesePointReadTextDetailsInfo(mUnitConfigId, "1", false);
    }

    @Override
    public void onSuccess(PointReadViewBean viewBean, List<PointReadViewBean> list, Object... exts) {
        // exts[0] names the request; only "TEXT_DETAILS_INFO" is handled, and exts[1], when
        // present, carries the refresh flag, which defaults to false.
        String flag = exts != null && exts.length > 0 ? TextTools.toString(exts[0]) : null;

        if ("TEXT_DETAILS_INFO".equals(flag)) {
            onRefreshView(viewBean == null ? null : viewBean.getTextDetailsInfo(), null, exts.length > 1 ? TextTools.toBoolean(exts[1]) : false);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... exts) {
        String flag = exts != null && exts.length > 0 ? TextTools.toString(exts[0]) : null;

        if ("TEXT_DETAILS_INFO".equals(flag)) {
            onRefreshView(null, item, exts.length > 1 ? TextTools.toBoolean(exts[1]) : false);
        }
    }

    /**
     * When info is null, a toast shows the server message or a fallback text, and the earlier
     * mTextDetailsInfo and views are left unchanged.
     */
    private void onRefreshView(PointReadTextDetailsInfo info, HttpErrorItem item, boolean refresh) {
        if (info == null) {
            if (item != null) showToast(item.getMsg());
            else showToast("未找到数据");
            return;
        }

        mTextDetailsInfo = info;

        // 全文
        PointReadFullContentInfo fullTextVo = info.getReciteVo();

        if (fullTextVo != null && mFullTextLayout != null) {

            // The block is only made visible here, never hidden, so visibility set by an earlier
            // selection result survives a refresh.
            if ("1".equals(fullTextVo.getUserChecked()) || "1".equals(fullTextVo.getReciteState())) {
                mFullTextLayout.setVisibility(View.VISIBLE);
            }

            if (mFullTextContentTV != null) {
                mFullTextContentTV.setText(Utils.fromHtml(TextTools.toString(fullTextVo.getContent())));
            }
            // Recorded audio means an attempt exists, so the score is shown and the button label
            // switches to the retry text.
            if (!TextUtils.isEmpty(fullTextVo.getUserMp3Url())) {
                if (mScoreLayout != null) mScoreLayout.setVisibility(View.VISIBLE);
                if (mScoreTV != null) mScoreTV.setText(String.valueOf(fullTextVo.getUserScore()));
                if (mReciteBtn != null) mReciteBtn.setText("再来一次");
            }

            // 完成课文背诵数量
            if (mFullTextNumberTV != null) mFullTextNumberTV.setText(Utils.fromHtml(String.format("共<font color='#FE3B14'>%d</font>人完成课文背诵", mTextDetailsInfo.getReciteCount())));

            List<PointReadRankingInfo> rankingInfoList = mTextDetailsInfo.getReciteList();
            if (!TextTools.isEmpty(rankingInfoList) && mUserRV != null) {
                // At most six avatars are kept: with 10 entries subList(0, 6) keeps the first 6,
                // and with 3 entries all 3 are kept.
                mUserProfileAdapter = new PointReadUserProfileAdapter(getApplicationContext(), rankingInfoList.subList(0, rankingInfoList.size() > 6 ? 6 : rankingInfoList.size()));
                mUserProfileAdapter.setOnItemClickListener((v, position) -> {
                    PointReadRankingInfo rankingInfo = mUserProfileAdapter == null ? null : mUserProfileAdapter.getItem(position);

                    if (rankingInfo == null) return;

                    // The work details page uses the ids of the fullTextVo captured in this
                    // refresh and the clicked user's data.
                    PointReadPresenter.openWorkDetailsPage(PointReadReciteActivity.this, fullTextVo.getModuleUnitConfigId(), fullTextVo.getId(), mTextName, rankingInfo.getUserId(), rankingInfo.getUserName(),rankingInfo.getUserPhoto(), rankingInfo.getMp3Url(), rankingInfo.getScore(), rankingInfo.getResultJson(), false);
                });
                mUserRV.setAdapter(mUserProfileAdapter);
            }

            // Same thresholds as in the selection callback: above 0 the count text and avatars
            // appear, and above 6 the "more" link appears.
            if (mFullTextLayout.getVisibility() == View.VISIBLE) {
                int finishCount = mTextDetailsInfo != null ? mTextDetailsInfo.getReciteCount() : 0;
                if (mFullTextNumberTV != null) mFullTextNumberTV.setVisibility(finishCount > 0 ? View.VISIBLE : View.GONE);
                if (mUserRV != null) mUserRV.setVisibility(finishCount > 0 ? View.VISIBLE : View.GONE);
                if (mFullTextMoreTV != null) mFullTextMoreTV.setVisibility(finishCount > 6 ? View.VISIBLE : View.GONE);
            }
        }

        // 分段/首背诵
        if (mContentNameTV != null) mContentNameTV.setText(String.format("分%s背诵", "1".equals(mTextDetailsInfo.getSegmentType()) ? "段" : "首"));

        List<PointReadParagraphInfo> sentenceInfoList = mTextDetailsInfo.getReciteVoList();
        if (mContentRV != null && !TextTools.isEmpty(sentenceInfoList)) {

            List<PointReadParagraphInfo> list = new ArrayList<>();

            PointReadParagraphInfo sentenceInfo;
            for (int i = 0; i < sentenceInfoList.size(); i++) {
                sentenceInfo = sentenceInfoList.get(i);
                if (sentenceInfo == null) continue;

                // A row is listed when its reciteState or userChecked is "1", and its id is added
                // to mSelectedIdList.
                if ("1".equals(sentenceInfo.getReciteState()) || "1".equals(sentenceInfo.getUserChecked())) {
                    mSelectedIdList.add(sentenceInfo.getId());
                    list.add(sentenceInfo);
                }
            }

            // With nothing checked, the first load opens the selection screen; a refresh returns
            // without building a list, so the earlier adapter stays in place.
            if (TextTools.isEmpty(list)) {
                // 未筛选
                if (!refresh) goSelected();
                return;
            }

            if (!TextTools.isEmpty(list)) {
                if (mContentNameTV != null) mContentNameTV.setVisibility(View.VISIBLE);
            }

            // The adapter receives only the checked rows and the segment type, which decides how
            // each row is opened.
            mReciteAdapter = new PointReadReciteAdapter(getApplicationContext(), list, 1, mTextDetailsInfo.getSegmentType(), (position, type) -> {
                if (type == 2) {
                    List<PointReadParagraphInfo> list1 = mReciteAdapter == null ? null : mReciteAdapter.getListData();

                    openRecitePage(list1, mTextDetailsInfo == null ? "" : mTextDetailsInfo.getSegmentType(), position);
                }
            });
            mReciteAdapter.setOnItemClickListener((v, position) -> {
                PointReadParagraphInfo paragraphInfo = mReciteAdapter == null ? null : mReciteAdapter.getItem(position);
                if (paragraphInfo == null) {
                    return;
                }

                if (!TextUtils.isEmpty(paragraphInfo.getUserMp3Url()) && "2".equals(mTextDetailsInfo.getSegmentType())) {
                    PointReadPresenter.openResultPage(PointReadReciteActivity.this, paragraphInfo.getModuleUnitConfigId(), paragraphInfo.getId(), String.valueOf(paragraphInfo.getUserScore()), paragraphInfo.getResultJson(), paragraphInfo.getUserMp3Url(), mTextDetailsInfo.getSegmentType(), false);
                    return;
                }

                // This uses the segment type from the info of this refresh, not the type read from
                // mTextDetailsInfo later.
                openRecitePage(mReciteAdapter.getListData(), info != null ? info.getSegmentType() : "", position);
            });
            mContentRV.setAdapter(mReciteAdapter);
        }
    }

    /**
     * Passes the current ids and segment type; the result comes back to the callback registered in
     * onCreate.
     */
    private void goSelected() {
        if (mActivityLauncher != null) {
            mActivityLauncher.launch(PointReadReciteSelectedActivity.newIntent(this, mUnitConfigId, mTextName, mTextDetailsInfo == null ? "" : mTextDetailsInfo.getSegmentType(), mSelectedIdList));
        }
    }

    // 背诵页面
    private void openRecitePage(List<PointReadParagraphInfo> list, String segmentType, int position) {
        // Segment type "2" opens the full-text recitation for a single row: position 1 in a list
        // of 3 uses that row's name as the title, while an out-of-range position passes null and
        // falls back to mTextName.
        if ("2".equals(segmentType)) {
            PointReadParagraphInfo paragraphInfo = position >= 0 && list != null && list.size() > position ? list.get(position) : null;
            startActivity(PointReadFullTextReciteActivity.newIntent(PointReadReciteActivity.this, PointReadPresenter.onParagraphToFullContentInfo(paragraphInfo), paragraphInfo != null && !TextUtils.isEmpty(paragraphInfo.getName()) ? paragraphInfo.getName() : mTextName, segmentType, false, mTextSize));
        } else {
            // Other segment types hand the whole list and the position to a dialog.
            PointReadParagraphReciteDialog.showDialog(PointReadReciteActivity.this, mUnitConfigId, mTextName, mTextSize, false, segmentType, position, list);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case com.evrovo.yyb.R.id.back_btn: // 返回
                finish();
                break;

            case com.evrovo.yyb.R.id.reselect_tv: // 重新筛选
                goSelected();
                break;

            // A full text that already has recorded audio opens its result page; otherwise
            // recitation starts. Both paths use mode "3" for full text.
            case com.evrovo.yyb.R.id.full_text_content_tv: { // 全文 内容
                PointReadFullContentInfo fullTextVo = mTextDetailsInfo == null ? null : mTextDetailsInfo.getReciteVo();

                if (fullTextVo == null) {
                    showToast("全文内容为空");
                    return;
                }

                if (!TextUtils.isEmpty(fullTextVo.getUserMp3Url())) {
                    PointReadPresenter.openResultPage(PointReadReciteActivity.this, fullTextVo.getModuleUnitConfigId(), fullTextVo.getId(), String.valueOf(fullTextVo.getUserScore()), fullTextVo.getResultJson(), fullTextVo.getUserMp3Url(), "3", false);
                } else {
                    startActivity(PointReadFullTextReciteActivity.newIntent(PointReadReciteActivity.this, fullTextVo, mTextName, "3", false, mTextSize));
                }
                break;
            }

            // Unlike a tap on the content, this button always starts a new recitation, even when a
            // result already exists.
            case com.evrovo.yyb.R.id.full_text_recite_btn: { // 再来一次
                PointReadFullContentInfo fullTextVo = mTextDetailsInfo == null ? null : mTextDetailsInfo.getReciteVo();

                if (fullTextVo == null) {
                    showToast("全文内容为空");
                    return;
                }

                startActivity(PointReadFullTextReciteActivity.newIntent(PointReadReciteActivity.this, fullTextVo, mTextName, "3", false, mTextSize));
                break;
            }

            // The honor list receives both the read list and the recite list from the loaded
            // details.
            case com.evrovo.yyb.R.id.full_text_more_tv: // 更多
                if (mTextDetailsInfo != null) {
                    startActivity(PointReadHonorListActivity.newIntent(PointReadReciteActivity.this, mUnitConfigId, "", mTextName, mTextDetailsInfo.getReadList(), mTextDetailsInfo.getReciteList()));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ChinesePointReadEvent event) {
        // Only events of type 2 with a non-empty id are handled; all other events are ignored.
        if (event != null && event.getEventType() == 2 && !TextUtils.isEmpty(event.getId())) {
            Map<String, String> paramMap = event.getParamMap();

            PointReadFullContentInfo fullTextVo = mTextDetailsInfo == null ? null : mTextDetailsInfo.getReciteVo();

            List<PointReadParagraphInfo> list = mReciteAdapter == null ? null : mReciteAdapter.getListData();

            // 全文
            if (fullTextVo != null && event.getId().equals(fullTextVo.getId())) {
                fullTextVo.setUserMp3Url(paramMap.get("mp3Url"));
                fullTextVo.setUserScore(TextTools.toInteger(paramMap.get("userScore")));
                fullTextVo.setResultJson(TextTools.toString(paramMap.get("resultJson")));

                // 重刷接口
                if (mPresenter != null) mPresenter.loadChinesePointReadTextDetailsInfo(mUnitConfigId, "1", true);
                return;
            }

            // Only the first row whose id matches is updated, and notifyItemChanged redraws just
            // that row.
            if (!TextTools.isEmpty(list) && paramMap != null && !paramMap.isEmpty()) {

                PointReadParagraphInfo paragraphInfo;
                for (int i = 0; i < list.size(); i++) {
                    paragraphInfo = list.get(i);
                    if (paragraphInfo == null) continue;

                    if (event.getId().equals(paragraphInfo.getId())) {
                        paragraphInfo.setUserMp3Url(paramMap.get("mp3Url"));
                        paragraphInfo.setUserScore(TextTools.toInteger(paramMap.get("userScore")));
                        paragraphInfo.setResultJson(TextTools.toString(paramMap.get("resultJson")));

                        if (mReciteAdapter != null) mReciteAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so EventBus holds no reference
        // to a destroyed activity.
        EventBus.getDefault().unregister(PointReadReciteActivity.this);
    }
}
