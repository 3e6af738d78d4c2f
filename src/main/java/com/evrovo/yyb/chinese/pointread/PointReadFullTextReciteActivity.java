/*
 * Shows one full-text passage in a PointReadReciteView, either for reading aloud or for reciting,
 * as chosen by the "isRead" extra. The content comes straight from a parcelable
 * PointReadFullContentInfo in the launching intent. When that is absent and a unit config id is
 * present, it comes from PointReadPresenter's dynamics request instead, whose success or failure
 * callback tagged "DYNAMICS_INFO" feeds onRefreshView. onRefreshView wraps the content in a
 * one-element PointReadParagraphInfo list for the recite view, or shows a toast and closes the
 * page when there is nothing to show. The back button, system back and the home menu item all go
 * through a confirmation dialog before finishing.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadMessageDialog;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadFullContentInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.evrovo.yyb.chinese.pointread.widget.PointReadReciteView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文朗读/背诵页面
 *
 */
public class PointReadFullTextReciteActivity extends BaseActivity<PointReadPresenter> implements PointReadView<PointReadViewBean>, View.OnClickListener {
    private TextView mTitleTV;

    private PointReadReciteView mReciteView;

    /**
     * Also serves as the paragraph id when none is supplied, and an empty value means no request
     * can be made.
     */
    private String mUnitConfigId;

    /**
     * Compared only against "1" and "2": it picks the request segment type in initData and the
     * text alignment in onRefreshView.
     */
    private String mSegmentType;

    private String mParagraphId;

    // 是否为朗读；true-朗读；false-背诵；
    private boolean isRead;

    private String mTextName;

    /**
     * Set either from the intent or from the presenter result; onRefreshView overwrites it with
     * whatever it renders.
     */
    private PointReadFullContentInfo mFullContentInfo;

    /**
     * Passes null content, so initData fetches the passage through the presenter.
     */
    public static Intent newIntent(Context context, String unitConfigId, String paragraphId, String name, String segmentType, boolean isRead, int textSize) {
        return newIntent(context, unitConfigId, paragraphId, null, name, segmentType, isRead, textSize);
    }

    /**
     * Passes null ids, so initData renders the given content without any request.
     */
    public static Intent newIntent(Context context, PointReadFullContentInfo fullContentInfo, String name, String segmentType, boolean isRead, int textSize) {
        return newIntent(context, null, null, fullContentInfo, name, segmentType, isRead, textSize);
    }

    /**
     * The extra keys written here must match the ones read back in initView and initData.
     */
    public static Intent newIntent(Context context, String unitConfigId, String paragraphId, PointReadFullContentInfo fullContentInfo, String name, String segmentType, boolean isRead, int textSize) {
        Intent intent = new Intent(context, PointReadFullTextReciteActivity.class);
        intent.putExtra("unitConfigId", unitConfigId);
        intent.putExtra("paragraphId", paragraphId);
        intent.putExtra("fullContentInfo", fullContentInfo);
        intent.putExtra("name", name);
        intent.putExtra("segmentType", segmentType);
        intent.putExtra("isRead", isRead);
        intent.putExtra("textSize", textSize);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_full_text_recite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        // A missing extra defaults to false, which means the page opens in recite mode.
        isRead = getIntent().getBooleanExtra("isRead", false);
        mSegmentType = getIntent().getStringExtra("segmentType");

        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTV = (TextView) findViewById(R.id.name_tv);
        mTitleTV.setText(isRead ? "全文朗读" : "全文背诵");

        mReciteView = (PointReadReciteView) findViewById(R.id.recite_view);
        // The text size falls back to 0 when the extra is missing.
        mReciteView.initData(this, getIntent().getIntExtra("textSize", 0), isRead, mSegmentType);
        mReciteView.setReciteListener(new PointReadReciteView.OnReciteListener() {
            @Override
            public void onClosePage() {
                finish();
            }

            @Override
            public void onSpeechStatus(int status, int score, float wholeScore) {

            }
        });
    }

    @Override
    protected void initData() {
        mUnitConfigId = getIntent().getStringExtra("unitConfigId");
        mParagraphId = getIntent().getStringExtra("paragraphId");
        // Example: paragraphId "" with unitConfigId "u1" sends "u1" as both ids.
        if (TextUtils.isEmpty(mParagraphId)) {
            mParagraphId = mUnitConfigId;
        }
        mFullContentInfo = getIntent().getParcelableExtra("fullContentInfo");
        mTextName = TextTools.toString(getIntent().getStringExtra("name"));
        // Content from the intent takes priority. With no content and no unit id there is nothing
        // to fetch, so onRefreshView(null) shows the toast and finishes.
        if (mFullContentInfo != null || TextUtils.isEmpty(mUnitConfigId)) {
            onRefreshView(mFullContentInfo);
            return;
        }

        // The presenter is created only on the network path.
        mPresenter = new PointReadPresenter(this);

        // Maps the page's segment type to the request value: "1" sends "0", "2" sends "2", and
        // anything else (including null) sends "1".
        String segmentType = "1";
        if ("1".equals(mSegmentType)) {
            segmentType = "0";
        } else if ("2".equals(mSegmentType)) {
            segmentType = "2";
        }
        mPresenter.loadChinesePointDynamicsInfo(mUnitConfigId, mParagraphId, mTextName, segmentType);
    }

    @Override
    public void onSuccess(PointReadViewBean data, List<PointReadViewBean> listData, Object... objs) {
        // The first extra argument is the request tag, and callbacks with any other tag are
        // ignored.
        String key = (objs != null && objs.length > 0) ? TextTools.toString(objs[0]) : null;
        if ("DYNAMICS_INFO".equals(key)) {   // 获取动态信息
            // A null bean is treated like empty content, which closes the page.
            onRefreshView(data != null ? data.getFullContentInfo() : null);
        }

    }

    @Override
    public void onFailure(HttpErrorItem err, Object... objs) {
        String key = (objs != null && objs.length > 0) ? TextTools.toString(objs[0]) : null;
        if ("DYNAMICS_INFO".equals(key)) {   // 获取动态信息
            // A failed request also ends in the "empty content" toast and closes the page.
            onRefreshView(null);
        }
    }

    /**
     * 刷新页面UI
     *
     * @param fullContentInfo 全文朗读背诵信息
     */
    private void onRefreshView(PointReadFullContentInfo fullContentInfo) {
        // This relies on initView having set mReciteView; if it is still null, the page is treated
        // as empty.
        if (mReciteView == null || fullContentInfo == null) {
            showToast("内容为空");
            finish();
            return;
        }

        mFullContentInfo = fullContentInfo;

        List<PointReadParagraphInfo> listData = new ArrayList<>();
        PointReadParagraphInfo paragraphInfo = new PointReadParagraphInfo();
        paragraphInfo.setId(mFullContentInfo.getId());
        paragraphInfo.setModuleUnitConfigId(mFullContentInfo.getModuleUnitConfigId());
        paragraphInfo.setContent(mFullContentInfo.getContent());
        paragraphInfo.setMp3Url(mFullContentInfo.getMp3Url());
        paragraphInfo.setMp3Time(mFullContentInfo.getMp3Time());
        paragraphInfo.setReciteTime(mFullContentInfo.getReciteTime());
        paragraphInfo.setUserMp3Url(mFullContentInfo.getUserMp3Url());
        paragraphInfo.setUserScore(mFullContentInfo.getUserScore());
        // Falls back to "cn.pred.score" when the content carries no type.
        paragraphInfo.setType(!TextUtils.isEmpty(mFullContentInfo.getType()) ? mFullContentInfo.getType() : "cn.pred.score");
        // Segment type "2" gives alignment 2; any other value gives 1.
        paragraphInfo.setTextAlign("2".equals(mSegmentType) ? 2 : 1);
        listData.add(paragraphInfo);
        // The start index is 0 because the list holds exactly one paragraph.
        mReciteView.setParagraphInfoList(fullContentInfo.getModuleUnitConfigId(), mTextName, listData, 0);
    }

    @Override
    public void onClick(View v) {
        // The base class still sees every click before the back button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.back_btn) { // 返回
            exitReminder();
        }
    }

    @Override
    public void onBackPressed() {
        exitReminder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitReminder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出提醒
     */
    private void exitReminder() {
        // Only dialog result type 1 finishes the page; any other result leaves it open.
        PointReadMessageDialog.showDialog(PointReadFullTextReciteActivity.this,
                "温馨提示",
                String.format("中途退出音频将会清空，不保留%s录音。", isRead ? "朗读" : "背诵"),
                "去意已决", "容我三思",
                new PointReadMessageDialog.OnMessageDialogListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == 1) {
                            finish();
                        }
                    }
                });
    }
}
