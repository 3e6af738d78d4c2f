/*
 * Shows a lesson text's reading page: a full-text read-aloud section with the user's score, a
 * reader count and up to six reader avatars, followed by a list of paragraphs or poems to read one
 * by one. initView binds the views, and initData reads the intent extras and asks the presenter to
 * load the text details. onSuccess and onFailure pass results tagged "TEXT_DETAILS_INFO" to
 * onRefreshView, which renders them and stores them in mTextDetailsInfo for the click handlers and
 * the event handler. Score events arriving through EventBus between the registration in onCreate
 * and the unregistration in onDestroy update the stored data in place.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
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

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description    课文朗读页面
 */

public class PointReadReadAloudActivity extends BaseActivity<PointReadPresenter> implements View.OnClickListener, PointReadView<PointReadViewBean> {

    /**
     * View references set in initView; onRefreshView still null-checks each one before use, so a
     * view missing from the layout just skips its part of the rendering.
     */
    private ConstraintLayout mFullTextLayout;
    private TextView mNameTV;
    private TextView mFullTextShareTV;
    private TextView mFullTextContentTV;
    private ConstraintLayout mScoreLayout;
    private TextView mScoreTV;
    private Button mReadAloudBtn;
    private TextView mFullTextNumberTV;
    private RecyclerView mUserRV;
    private TextView mFullTextMoreTV;
    private TextView mContentNameTV;
    private RecyclerView mContentRV;


    /**
     * 页面跳转
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String textName, int textSize) {
        // The extra keys written here must match the ones initData reads; textSize is read back
        // with a default of 0 if absent.
        Intent intent = new Intent(context, PointReadReadAloudActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("textName", textName);
        intent.putExtra("textSize", textSize);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_read_aloud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Registration lets onMessage receive score events from the reading screens this page
        // opens; onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // 背景
        findViewById(R.id.root_layout).setBackgroundResource(PointReadPresenter.getReadAloudBgResId());
        // 主干
        findViewById(R.id.back_btn).setOnClickListener(this);
        mNameTV = findViewById(R.id.name_tv);
        // 全文朗读
        mFullTextLayout = findViewById(R.id.full_text_layout);
        mFullTextShareTV = findViewById(R.id.full_text_share_tv);
        // The share link starts visible only when the global flag allows it, but onRefreshView
        // sets it visible whenever the user already has a full-text recording, whatever the flag.
        ViewUtils.setVisibility(mFullTextShareTV, GloableParams.isShowChineseShare() ? View.VISIBLE : View.GONE);
        mFullTextShareTV.setOnClickListener(this);
        mFullTextContentTV = findViewById(R.id.full_text_content_tv);
        mFullTextContentTV.setOnClickListener(this);
        mScoreLayout = findViewById(R.id.score_layout);
        mScoreTV = findViewById(R.id.score_tv);
        mReadAloudBtn = findViewById(R.id.full_text_read_aloud_btn);
        mReadAloudBtn.setOnClickListener(this);
        mFullTextNumberTV = findViewById(R.id.full_text_number_tv);
        mUserRV = findViewById(R.id.user_rv);
        // Six columns fit the avatar list, which onRefreshView caps at six entries.
        mUserRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
        mUserRV.setNestedScrollingEnabled(false);
        mFullTextMoreTV = findViewById(R.id.full_text_more_tv);
        mFullTextMoreTV.setOnClickListener(this);
        // 全文背诵
        mContentNameTV = findViewById(R.id.content_name_tv);
        mContentRV = findViewById(R.id.content_rv);
        mContentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mContentRV.setNestedScrollingEnabled(false);
    }

    // 逻辑层 ---------------------------------------------------------------------------------------
    // 课程id
    private String moduleUnitConfigId;
    // 课文名称
    private String mTextName;
    // 字数
    private int mTextSize;

    @Override
    protected void initData() {
        // The presenter is created here, and initData starts the first load through it below.
        mPresenter = new PointReadPresenter(this);
        // 获取次单元课程id
        moduleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        // 标题
        mTextName = TextTools.toString(getIntent().getStringExtra("textName"));
        mNameTV.setText(mTextName);
        // 字数
        mTextSize = getIntent().getIntExtra("textSize", 0);
        // 加载页面数据
        mPresenter.loadChinesePointReadTextDetailsInfo(moduleUnitConfigId, "2", false);
    }

    @Override
    public void onSuccess(PointReadViewBean pointReadViewBean, List<PointReadViewBean> list, Object... paras) {
        // The first extra parameter acts as a request tag; results with any other tag, or none,
        // are ignored.
        String params = paras != null && paras.length > 0 ? TextTools.toString(paras[0]) : null;
        if ("TEXT_DETAILS_INFO".equals(params)) {
            PointReadTextDetailsInfo textDetailsInfo = null;
            if (pointReadViewBean != null) {
                textDetailsInfo = pointReadViewBean.getTextDetailsInfo();
            }
            // A null bean becomes null details, which onRefreshView reports with the "未找到数据"
            // toast.
            onRefreshView(textDetailsInfo, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... paras) {
        String params = paras != null && paras.length > 0 ? TextTools.toString(paras[0]) : null;
        if ("TEXT_DETAILS_INFO".equals(params)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    /**
     * 刷新页面
     */
    private void onRefreshView(PointReadTextDetailsInfo textDetailsInfo, HttpErrorItem httpErrorItem) {
        // On failure the server message is shown, or a fixed one if there is no error item; views
        // and mTextDetailsInfo keep whatever an earlier refresh set.
        if (textDetailsInfo == null) {
            if (httpErrorItem != null) {
                showToast(httpErrorItem.getMsg());
            } else {
                showToast("未找到数据");
            }
            return;
        }

        // Kept so onClick and onMessage can read the full-text entry, the reader lists and the
        // segment type later.
        mTextDetailsInfo = textDetailsInfo;

        //////////////////////////////////////////////////////////
        // 全文朗读

        // 绑定
        PointReadFullContentInfo fullContentInfo = textDetailsInfo.getReciteVo();
        if (fullContentInfo != null) {

            // 布局显示
            if (mFullTextLayout != null) {
                mFullTextLayout.setVisibility(View.VISIBLE);
                // 全文
                if (mFullTextContentTV != null) {
                    mFullTextContentTV.setText(Utils.fromHtml(TextTools.toString(fullContentInfo.getContent())));
                }
                // A non-empty user mp3 URL means the user has already recorded the full text: the
                // score is shown, the button changes to "再来一次" and sharing is offered.
                if (!TextUtils.isEmpty(fullContentInfo.getUserMp3Url())) {
                    // 分数
                    if (mScoreLayout != null) {
                        mScoreLayout.setVisibility(View.VISIBLE);
                    }
                    // 分数
                    if (mScoreTV != null) {
                        mScoreTV.setText(String.valueOf(fullContentInfo.getUserScore()));
                    }
                    // 按钮，再来一次
                    if (mReadAloudBtn != null) {
                        mReadAloudBtn.setText("再来一次");
                    }
                    // 分享
                    if (mFullTextShareTV != null) {
                        mFullTextShareTV.setVisibility(View.VISIBLE);
                    }
                }
                // 完成朗读人数
                if (mFullTextNumberTV != null && mTextDetailsInfo.getReadCount() > 0) {
                    mFullTextNumberTV.setVisibility(View.VISIBLE);
                    mFullTextNumberTV.setText(Utils.fromHtml(String.format("共<font color='#FE3B14'>%d</font>人完成课文朗读", mTextDetailsInfo.getReadCount())));
                }
                List<PointReadRankingInfo> readRankingInfoList = mTextDetailsInfo.getReadList();
                if (mTextDetailsInfo.getReadCount() > 0 && !TextTools.isEmpty(readRankingInfoList)) {
                    if (mUserRV != null) {
                        mUserRV.setVisibility(View.VISIBLE);
                        // The avatars are capped at six: a list of 9 readers shows the first 6, a
                        // list of 4 shows all 4. subList returns a view backed by the original
                        // list.
                        mUserProfileAdapter = new PointReadUserProfileAdapter(getApplicationContext(), readRankingInfoList.subList(0, readRankingInfoList.size() > 6 ? 6 : readRankingInfoList.size()));
                        // Tapping an avatar opens that reader's recording of this full text, using
                        // the full-text entry's ids and the reader's stored mp3, score and result
                        // JSON.
                        mUserProfileAdapter.setOnItemClickListener((view, position) -> {
                            PointReadRankingInfo readRankingInfo = null;
                            if (mUserProfileAdapter != null) {
                                readRankingInfo = mUserProfileAdapter.getItem(position);
                            }
                            if (readRankingInfo == null) {
                                return;
                            }
                            PointReadPresenter.openWorkDetailsPage(this, fullContentInfo.getModuleUnitConfigId(), fullContentInfo.getId(),
                                    mTextName, readRankingInfo.getUserId(), readRankingInfo.getUserName(), readRankingInfo.getUserPhoto(),
                                    readRankingInfo.getMp3Url(), readRankingInfo.getScore(), readRankingInfo.getResultJson(), true);
                        });
                        mUserRV.setAdapter(mUserProfileAdapter);
                    }
                }
                // 更多
                if (mTextDetailsInfo.getReadCount() > 6) {
                    if (mFullTextMoreTV != null) {
                        mFullTextMoreTV.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        //////////////////////////////////////////////////////////
        // 分段朗读

        // 内容名称
        if (mContentNameTV != null) {
            // Segment type "2" gives the heading "分首朗读"; any other value gives "分段朗读". The heading
            // text is set even with an empty list, but it is only made visible below when the list
            // has items.
            mContentNameTV.setText(String.format("分%s朗读", "2".equals(mTextDetailsInfo.getSegmentType()) ? "首" : "段"));
        }
        List<PointReadParagraphInfo> recitationList = textDetailsInfo.getReciteVoList();
        if (mContentRV != null && !TextTools.isEmpty(recitationList)) {
            if (mContentNameTV != null) {
                mContentNameTV.setVisibility(View.VISIBLE);
            }
            // A new adapter replaces the previous one on every refresh, so a reload after a score
            // event rebuilds the whole list.
            mRecitationAdapter = new PointReadReciteAdapter(getApplicationContext(),
                    recitationList, 0, mTextDetailsInfo.getSegmentType(), new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int id) {
                    if (mRecitationAdapter == null) {
                        return;
                    }
                    // Child id 1 is the share control and id 2 the read control; other ids do
                    // nothing.
                    if (id == 1) {
                        // 分享
                        PointReadParagraphInfo item = mRecitationAdapter.getItem(position);
                        if (item == null || TextUtils.isEmpty(item.getId())) {
                            return;
                        }
                        PointReadPresenter.openReadAloudSharePage(PointReadReadAloudActivity.this, moduleUnitConfigId, item.getId(),
                                mTextDetailsInfo.getSegmentType(), item.getResultJson(), item.getUserMp3Url());
                    }
                    if (id == 2) {
                        // 朗读
                        openRecitePage(mRecitationAdapter.getListData(), textDetailsInfo != null ? textDetailsInfo.getSegmentType() : "", position);
                    }
                }
            });
            // A row tap opens the result page only when segment type is "2" and the item already
            // has a recording; otherwise it opens reading at that position.
            mRecitationAdapter.setOnItemClickListener((view, position) -> {
               PointReadParagraphInfo item = null;
               if (mRecitationAdapter != null) {
                   item = mRecitationAdapter.getItem(position);
               }
               if (item == null) {
                   return;
               }
               if (!TextUtils.isEmpty(item.getUserMp3Url()) && "2".equals(mTextDetailsInfo.getSegmentType())) {
                   PointReadPresenter.openResultPage(PointReadReadAloudActivity.this, item.getModuleUnitConfigId(), item.getId(),
                           String.valueOf(item.getUserScore()), item.getResultJson(), item.getUserMp3Url(), mTextDetailsInfo.getSegmentType(), true);
               } else {
                   openRecitePage(mRecitationAdapter.getListData(), textDetailsInfo != null ? textDetailsInfo.getSegmentType() : "", position);
               }
            });
            mContentRV.setAdapter(mRecitationAdapter);
        }
    }

    /**
     * 跳转页面
     */
    private void openRecitePage(List<PointReadParagraphInfo> list, String segmentType, int position) {
        // For segment type "2" a single item is converted to a full-content entry and opened in
        // the full-text reading screen, titled with the item's name or, if that is empty, the text
        // name. Any other type opens the paragraph dialog with the whole list and the tapped
        // position. An out-of-range position leaves paragraphInfo null, and null is then passed to
        // the converter.
        if ("2".equals(segmentType)) {
            PointReadParagraphInfo paragraphInfo = null;
            if (position >= 0 && list != null && list.size() > position) {
                paragraphInfo = list.get(position);
            }
            startActivity(PointReadFullTextReciteActivity.newIntent(this, PointReadPresenter.onParagraphToFullContentInfo(paragraphInfo),
                    paragraphInfo != null && !TextUtils.isEmpty(paragraphInfo.getName()) ? paragraphInfo.getName() : mTextName,
                    segmentType, true, mTextSize));
        } else {
            PointReadParagraphReciteDialog.showDialog(PointReadReadAloudActivity.this, moduleUnitConfigId, mTextName, mTextSize, true,
                    segmentType, position, list);
        }
    }

    /**
     * 课文背诵/朗读列表
     */
    private PointReadReciteAdapter mRecitationAdapter;

    /**
     * 用户头像
     */
    private PointReadUserProfileAdapter mUserProfileAdapter;

    /**
     * 课文详情
     */
    private PointReadTextDetailsInfo mTextDetailsInfo;

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch routes by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.full_text_share_tv:
                // 分享全文
                PointReadFullContentInfo fullContentInfo = null;
                if (mTextDetailsInfo != null) {
                    fullContentInfo = mTextDetailsInfo.getReciteVo();
                }
                if (fullContentInfo == null) {
                    showToast("全文内容为空");
                    return;
                }
                // Full-text sharing passes "0" as the segment type, while full-text reading below
                // passes "3".
                PointReadPresenter.openReadAloudSharePage(PointReadReadAloudActivity.this, moduleUnitConfigId, fullContentInfo.getId(),
                        "0", fullContentInfo.getResultJson(), fullContentInfo.getUserMp3Url());
                break;
            case R.id.full_text_more_tv:
                // 查看更多
                if (mTextDetailsInfo != null) {
                    // The honor list receives both the read and recite lists of the current
                    // details, with an empty second argument; nothing happens before the details
                    // have loaded.
                    startActivity(PointReadHonorListActivity.newIntent(PointReadReadAloudActivity.this,
                            moduleUnitConfigId, "", mTextName, mTextDetailsInfo.getReadList(), mTextDetailsInfo.getReciteList()));
                }
                break;
            case R.id.full_text_read_aloud_btn:
            case R.id.full_text_content_tv:
                // 全文朗读/查看结果
                PointReadFullContentInfo fullContentInfo1 = null;
                if (mTextDetailsInfo != null) {
                    fullContentInfo1 = mTextDetailsInfo.getReciteVo();
                }
                if (fullContentInfo1 == null) {
                    showToast("全文内容为空");
                    return;
                }
                // 点击全文且已经朗读过，则直接显示结果页面
                if (v.getId() == R.id.full_text_content_tv && !TextUtils.isEmpty(fullContentInfo1.getUserMp3Url())) {
                    PointReadPresenter.openResultPage(PointReadReadAloudActivity.this, fullContentInfo1.getModuleUnitConfigId(), fullContentInfo1.getId(),
                            String.valueOf(fullContentInfo1.getUserScore()), fullContentInfo1.getResultJson(), fullContentInfo1.getUserMp3Url(), "3",
                            true);
                } else {
                    startActivity(PointReadFullTextReciteActivity.newIntent(this, fullContentInfo1, mTextName, "3", true, mTextSize));
                }
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接收消息
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so events stop reaching a
        // destroyed page.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can change entries and notify the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ChinesePointReadEvent message) {
        // Only events of type 1 that carry a non-empty id are handled.
        if (message == null ||
                message.getEventType() != 1 ||
                TextUtils.isEmpty(message.getId())) {
            return;
        }
        Map<String, String> map = message.getParamMap();
        // 全文朗读成绩
        PointReadFullContentInfo fullContentInfo = null;
        if (mTextDetailsInfo != null) {
            fullContentInfo = mTextDetailsInfo.getReciteVo();
        }
        // When the id matches the full-text entry, its recording fields are updated in place and
        // the details are reloaded, and the handler returns without searching the paragraph list.
        if (fullContentInfo != null && message.getId().equals(fullContentInfo.getId())) {
            // With a null map the fields stay as they were, but the reload below still runs.
            if (map != null) {
                fullContentInfo.setUserMp3Url(map.get("mp3Url"));
                fullContentInfo.setUserScore(TextTools.toInteger(map.get("userScore")));
                fullContentInfo.setResultJson(TextTools.toString(map.get("resultJson")));
            }
            if (mPresenter != null) {
                mPresenter.loadChinesePointReadTextDetailsInfo(moduleUnitConfigId, "2", true);
            }
            return;
        }
        // 段落成绩
        List<PointReadParagraphInfo> paragraphInfoList = null;
        if (mRecitationAdapter != null) {
            paragraphInfoList = mRecitationAdapter.getListData();
        }
        if (TextTools.isEmpty(paragraphInfoList)) {
            return;
        }
        // A paragraph update needs a non-empty map; without one the event is dropped.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (int i = 0; i < paragraphInfoList.size(); i++) {
            PointReadParagraphInfo paragraphInfo = paragraphInfoList.get(i);
            if (paragraphInfo == null) {
                continue;
            }
            // Only the first item whose id matches is updated, and only that row is rebound
            // through notifyItemChanged, so the rest of the list keeps its state.
            if (message.getId().equals(paragraphInfo.getId())) {
                // 设置分数
                paragraphInfo.setUserMp3Url(map.get("mp3Url"));
                paragraphInfo.setUserScore(TextTools.toInteger(map.get("userScore")));
                paragraphInfo.setResultJson(TextTools.toString(map.get("resultJson")));
                mRecitationAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

}
