/*
 * Shows a collapsible list of answer units for one answer video and opens a chosen question's
 * explanation in a web page. initData reads the intent extras, restores the last opened unit and
 * asks BTAnswersPresenter for the unit list. The result comes back through onSuccess or onFailure,
 * and onRefreshView turns it into adapter rows, with each unit locked or unlocked by membership
 * and free count. Clicking an unlocked unit row calls collapsingClick, which inserts that unit's
 * question rows beneath it and collapses any other open unit. Clicking a question row records its
 * unit as the last visited one and opens the answer page.
 */
package com.evrovo.book.btanswers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.btanswers.adapter.BTAnswersAdapter;
import com.evrovo.book.btanswers.dialog.BTAnswersSetPwdDialog;
import com.evrovo.book.btanswers.dialog.BTAnswersUnlockPwdDialog;
import com.evrovo.book.btanswers.model.bean.BTAnswersAdapterItem;
import com.evrovo.book.btanswers.model.bean.BTAnswersTopicInfo;
import com.evrovo.book.btanswers.model.bean.BTAnswersUnitInfo;
import com.evrovo.book.btanswers.model.bean.BTAnswersViewBean;
import com.evrovo.book.btanswers.presenter.BTAnswersPresenter;
import com.evrovo.book.btanswers.view.BTAnswersView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

/**
 * 基础训练答案详情
 */
public class BTAnswersMainActivity extends BaseActivity<BTAnswersPresenter> implements BTAnswersView<BTAnswersViewBean> {

    private MRecyclerView mRecyclerView;

    /**
     * Identifies the answer set: it is passed to the presenter when loading units, is the key for
     * the stored last-visited unit, and is sent to the answer page.
     */
    private String mBookAnswerVideoId;

    /**
     * Number of leading units open to non-members; zero or a negative value unlocks every unit.
     */
    private int mFreeCount;

    private String mModuleId;

    /**
     * Unit id whose row shows the last-visited marker; it is restored in initData and replaced in
     * onJumpAnswersPage.
     */
    private String mLastRecordUnitId;

    private BTAnswersAdapter mBTAnswersAdapter;

    /**
     * Set or cleared only in onActivityResult, from the password screen's result.
     */
    private String mManagerPwd;

    private BTAnswersUnlockPwdDialog mUnlockPwdDialog;

    private BTAnswersSetPwdDialog mSetPwdDialog;

    /**
     * One click throttle shared by the password button and the list rows, so a quick tap on one
     * can swallow a tap on the other.
     */
    private long mLastClickTime;

    private Button mGuardianshipPwdBtn;

    /**
     * Builds the launch intent; the extra keys here must match the ones read in initData, and
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static Intent newIntent(Context context, String moduleId, String videoId, int freeCount) {
        Intent intent = new Intent(context, BTAnswersMainActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("answerVideoId", videoId);
        intent.putExtra("freeCount", freeCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("基础训练答案解析");

        // The password button is shown and wired only in the student app; in the teacher app it
        // keeps its layout visibility and has no listener.
        mGuardianshipPwdBtn = (Button) findViewById(R.id.guardianship_pwd_btn);
        if (!GloableParams.isIsTeacherApp()) {
            mGuardianshipPwdBtn.setVisibility(View.VISIBLE);
            mGuardianshipPwdBtn.setOnClickListener(v -> {
                // Ignores the tap when TimeUtils.isTimeOut(mLastClickTime, 500) is false, which
                // throttles repeated taps.
                if (!TimeUtils.isTimeOut(mLastClickTime, 500)) {
                    return;
                }
                mLastClickTime = TimeUtils.currentTimeMillis();
                Bundle bundle = new Bundle();
                // Request code 1001 is the one onActivityResult checks for the password result.
                bundle.putInt("requestCode", 1001);
                BroadcastUtils.openActivity(this, 132, bundle);
            });
        }

        mRecyclerView = (MRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Pull to refresh and tapping the retry tip both reload the full unit list; load-more is
        // disabled, so onLoadMore is never expected to do anything.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadBTAnswersUnitInfo();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadBTAnswersUnitInfo();
            }
        });
        // Loading is shown here, before initData starts the request; onRefreshView replaces it
        // with the list or a tip view.
        mRecyclerView.showLoading();

        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);

        // The guide overlay for the password button appears only in the student app and only until
        // the BT_ANSWERS_GUIDE flag has been saved.
        if (mGuardianshipPwdBtn != null && !GloableParams.isIsTeacherApp() && !Utils.getBooleanValue(getApplicationContext(), "BT_ANSWERS_GUIDE")) {
            // Runs 500 ms later, after the current layout pass has had a chance to place the
            // button that is being highlighted.
            mGuardianshipPwdBtn.postDelayed(() -> {
                try {
                    View tipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_bt_answers_pwd, null);
                    Lighter lighter = Lighter.with(BTAnswersMainActivity.this);
                    lighter.setBackgroundColor(0xb3000000);
                    lighter.addHighlight(new LighterParameter.Builder()
                    .setHighlightedView(mGuardianshipPwdBtn)
                    .setTipView(tipView)
                    .setLighterShape(new RectShape(30, 30, 10))
                    .setTipViewRelativeDirection(3)
                    .setTipViewRelativeOffset(new MarginOffset(0, 0, 20, 0))
                    .build())
                    .setOnLighterListener(new OnLighterListener() {
                        @Override
                        public void onShow(int id) {

                        }

                        @Override
                        public void onDismiss() {
                            // The flag is saved only on dismiss, so if the guide never shows, or
                            // an error is swallowed below, it is tried again on the next visit.
                            Utils.putBooleanValue(getApplicationContext(), "BT_ANSWERS_GUIDE", true);
                        }
                    }).show();
                } catch (Throwable e) {
                }
            }, 500);
        }
    }

    /**
     * Runs after initView, which already set mRecyclerView; the null check below is only a guard.
     */
    @Override
    protected void initData() {
        mBookAnswerVideoId = getIntent().getStringExtra("answerVideoId");
        // Without an answer video id nothing can be loaded, so the empty view is shown and no
        // presenter is created; refreshes then do nothing because mPresenter stays null.
        if (TextUtils.isEmpty(mBookAnswerVideoId)) {
            if (mRecyclerView != null) {
                mRecyclerView.showEmpty();
            }
            return;
        }
        mModuleId = getIntent().getStringExtra("moduleId");
        // A missing freeCount extra defaults to 1, leaving only the first unit free for
        // non-members.
        mFreeCount = getIntent().getIntExtra("freeCount", 1);

        mLastRecordUnitId = BTAnswersPresenter.getLastRecordUnitId(getApplicationContext(), mBookAnswerVideoId);

        mPresenter = new BTAnswersPresenter(this);
        loadBTAnswersUnitInfo();
    }

    /**
     * Every load path (first load, pull to refresh, retry tip) goes through here; the null check
     * covers refreshes before initData has created the presenter.
     */
    private void loadBTAnswersUnitInfo() {
        if (mPresenter != null) {
            mPresenter.loadBTAnswersUnitInfo(mBookAnswerVideoId);
        }
    }

    @Override
    public void onSuccess(BTAnswersViewBean dataBean, List<BTAnswersViewBean> listData, Object... params) {
        // The presenter tags each result with a request name in params[0]; only the "UNIT_LIST"
        // result is handled, and other tags are ignored.
        String requestState = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIT_LIST".equals(requestState)) {
            onRefreshView(dataBean != null ? dataBean.getUnitInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... params) {
        String requestState = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIT_LIST".equals(requestState)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    /**
     * Receives either the unit list or an HTTP error, never both from the shown callers; it ends
     * the refresh state first so the pull indicator always stops.
     */
    private void onRefreshView(List<BTAnswersUnitInfo> listData, HttpErrorItem httpErrorItem) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.refreshComplete();
        if (!TextTools.isEmpty(listData)) {
            boolean isMember;
            // Works out whether this user sees every unit: students depend on their membership
            // flags (junior high needs the Pt flag, other levels accept Pt or Glod), and teachers
            // count as members unless TchConfirmDialog.needShow(mModuleId) reports a confirmation
            // is still pending.
            if (GloableParams.isJuniorHighSchool()) {
                if (!GloableParams.isIsTeacherApp()) {
                    isMember = GloableParams.isIsPtMember();
                } else if (TchConfirmDialog.needShow(mModuleId)) {
                    isMember = false;
                } else {
                    isMember = true;
                }
            } else {
                if (GloableParams.isIsTeacherApp()) {
                    if (TchConfirmDialog.needShow(mModuleId)) {
                        isMember = false;
                    } else {
                        isMember = true;
                    }
                } else {
                    isMember = GloableParams.isIsPtMember() || GloableParams.isIsGlodMember();
                }
            }

            List<BTAnswersAdapterItem> newListData = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                BTAnswersUnitInfo item = listData.get(i);
                // For example, with mFreeCount 2 a non-member gets units 0 and 1 unlocked and
                // units 2 and later locked; with mFreeCount 0 all units are unlocked.
                boolean unlock = isMember || mFreeCount <= 0 || i < mFreeCount;

                // Each unit yields four rows of view types 1, 2, 4 and 5 in that order; only the
                // type 2 row carries the unit data and is clickable, and question rows of type 3
                // are later inserted right after it.
                newListData.add(new BTAnswersAdapterItem(1));

                newListData.add(new BTAnswersAdapterItem(2)
                        .setUnlock(unlock)
                        .setRecordLocation(!TextUtils.isEmpty(mLastRecordUnitId) && mLastRecordUnitId.equals(item.getUnitId()))
                        .setIndex(i)
                        .setLeftIconResId(R.drawable.newlisten_icon)
                        .setTitle(item.getUnitName())
                        .setRightIconResId(unlock ? R.drawable.newlisten_icon_right : R.drawable.newlisten_clock)
                        .setUnitInfo(item));

                newListData.add(new BTAnswersAdapterItem(4));

                newListData.add(new BTAnswersAdapterItem(5));
            }

            // A fresh adapter is built on every successful load, which also drops any expanded
            // unit and its question rows.
            mBTAnswersAdapter = new BTAnswersAdapter(getApplicationContext(), newListData);
            mBTAnswersAdapter.setOnItemClickListener(mOnItemClickListener);

            mRecyclerView.setAdapter(mBTAnswersAdapter);
        } else {
            // If a list is already showing, a failed refresh keeps it and only shows a toast; the
            // message text picks the toast (timeout text, no-connection text, or the raw message).
            if (mBTAnswersAdapter != null && !TextTools.isEmpty(mBTAnswersAdapter.getListData())) {
                String errorCode = httpErrorItem != null ? httpErrorItem.getMsg() : null;
                if (!TextUtils.isEmpty(errorCode) && errorCode.contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (!TextUtils.isEmpty(errorCode) && errorCode.contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else if (!TextUtils.isEmpty(errorCode)) {
                    showToast(errorCode);
                }
            } else {
                // With nothing on screen, the error is shown in place of the list: a no-network
                // tip with retry text for timeout or missing connection, the raw message for other
                // errors, and the empty view when there is no message.
                String errorCode = httpErrorItem != null ? httpErrorItem.getMsg() : null;
                if (!TextUtils.isEmpty(errorCode) && errorCode.contains("连接超时")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(getApplicationContext(), 118))
                            .setImageHeight(Utils.dip2px(getApplicationContext(), 98))
                            .setTipsText("网络不给力点击重试"));
                    mRecyclerView.showNoNetwork();
                } else if (!TextUtils.isEmpty(errorCode) && errorCode.contains("请连接网络")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(getApplicationContext(), 118))
                            .setImageHeight(Utils.dip2px(getApplicationContext(), 98))
                            .setTipsText("没有连接到网络"));
                    mRecyclerView.showNoNetwork();
                } else if (!TextUtils.isEmpty(errorCode)) {
                    mRecyclerView.setTipsError(httpErrorItem.getMsg());
                    mRecyclerView.showError();
                } else {
                    mRecyclerView.showEmpty();
                }
            }
        }
    }

    /**
     * Row clicks are dispatched by view type: type 2 opens or closes a unit, type 3 opens a
     * question's answer page, and other types are ignored.
     */
    private MRecyclerAdapter.OnItemClickListener mOnItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            BTAnswersAdapterItem btAnswersAdapterItem = mBTAnswersAdapter != null ? mBTAnswersAdapter.getItem(position) : null;
            if (btAnswersAdapterItem == null) {
                return;
            }
            // Uses the same throttle as the password button, so the two share one click window.
            if (!TimeUtils.isTimeOut(mLastClickTime, 500)) {
                return;
            }
            mLastClickTime = TimeUtils.currentTimeMillis();

            switch (mBTAnswersAdapter.getItemViewType(position)) {
                case 2:
                    // A locked unit opens the teacher confirmation dialog in the teacher app or
                    // the VIP recharge dialog otherwise, and does not expand.
                    if (!btAnswersAdapterItem.isUnlock()) {
                        if (GloableParams.isIsTeacherApp()) {
                            TchConfirmDialog.showDialog(BTAnswersMainActivity.this, mModuleId);
                        } else {
                            RechargeVipDialog.showDialog(BTAnswersMainActivity.this, "english", "",
                                    vipModuleId -> BroadcastUtils.openMemberActivity(BTAnswersMainActivity.this, mModuleId, vipModuleId));
                        }
                        return;
                    }
                    collapsingClick(position);
                    break;
                case 3:
                    BTAnswersTopicInfo topicInfo = mBTAnswersAdapter.getItem(position) != null ? mBTAnswersAdapter.getItem(position).getTopicInfo() : null;
                    if (topicInfo == null) {
                        return;
                    }
                    onJumpAnswersPage(topicInfo);
                    break;
            }
        }
    };

    /**
     * Keeps at most one unit expanded: it removes the open unit's question rows, then inserts the
     * clicked unit's questions below it unless the same unit was clicked again, which simply
     * closes it.
     */
    private void collapsingClick(int position) {
        BTAnswersAdapterItem btAnswersAdapterItem = mBTAnswersAdapter != null ? mBTAnswersAdapter.getItem(position) : null;
        List<BTAnswersTopicInfo> questionList = btAnswersAdapterItem != null && btAnswersAdapterItem.getUnitInfo() != null ? btAnswersAdapterItem.getUnitInfo().getQuestionList() : null;
        // A unit without questions only shows a notice, and the open unit stays expanded.
        if (TextTools.isEmpty(questionList)) {
            showToast("内容正在建设中，敬请期待");
            return;
        }

        int expandedPositon = mBTAnswersAdapter.getExpandedPostion();
        int expandedCount = 0;
        if (expandedPositon >= 0) {
            BTAnswersAdapterItem expandedItem = mBTAnswersAdapter.getItem(expandedPositon);
            if (expandedItem == null) {
                return;
            }
            expandedItem.setExpanded(false);
            mBTAnswersAdapter.notifyItemChanged(expandedPositon);

            // The number of rows to remove is taken from the open unit's question list size, which
            // must match the number of rows inserted for it.
            expandedCount = expandedItem.getUnitInfo() != null && !TextTools.isEmpty(expandedItem.getUnitInfo().getQuestionList()) ? expandedItem.getUnitInfo().getQuestionList().size() : expandedCount;
            if (expandedCount > 0) {
                // Deletes from the last question row back to the first so earlier indexes do not
                // shift during deletion; with the open unit at 1 and 3 questions it deletes rows
                // 4, 3 and 2.
                for (int count = expandedPositon + expandedCount; count > expandedPositon; count--) {
                    mBTAnswersAdapter.delete(count);
                }
            }

            if (expandedPositon == position) {
                mBTAnswersAdapter.setExpandedPostion(-1);
                return;
            }

            // Removing rows above the clicked unit shifts it up; for example a unit clicked at
            // position 8 with 3 rows removed above it is now at position 5.
            if (expandedPositon < position && expandedCount > 0) {
                position = position - expandedCount;
            }
        }

        mBTAnswersAdapter.setExpandedPostion(position);

        if (mBTAnswersAdapter.getItem(position) == null) {
            return;
        }
        mBTAnswersAdapter.getItem(position).setExpanded(true);
        mBTAnswersAdapter.notifyItemChanged(position);

        // The unit id and name are copied onto each question so onJumpAnswersPage can record the
        // unit and title the page from the question alone.
        String unitId = btAnswersAdapterItem.getUnitInfo().getUnitId();
        String unitName = btAnswersAdapterItem.getUnitInfo().getUnitName();

        // Questions go directly after the unit row, at position + i + 1, ahead of that unit's
        // trailing rows; null questions are skipped.
        for (int i = 0; i < questionList.size(); i++) {
            BTAnswersTopicInfo item = questionList.get(i);
            if (item == null) {
                continue;
            }
            item.setUnitId(unitId);
            item.setUnitName(unitName);

            mBTAnswersAdapter.add(position + i + 1, new BTAnswersAdapterItem(3)
                    .setId(item.getId())
                    .setTitle(item.getWholeName())
                    .setRightIconResId(!TextUtils.isEmpty(item.getVideoPath()) ? R.drawable.video_icon : R.drawable.doc_icon)
                    .setTopicInfo(item)
                    .setCollapsing(true));
        }

        try {
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
            // Targets the row just above the unit so the unit header ends up near the top; for
            // position 0 it targets 0.
            smoothScroller.setTargetPosition(position > 0 ? position - 1 : 0);
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the last-visited marker only when the question belongs to a different unit than the
     * one recorded, then always opens the answer page.
     */
    private void onJumpAnswersPage(BTAnswersTopicInfo item) {
        if (item == null) {
            return;
        }

        // Only type 2 rows carry unit info, so the scan touches just the old marked unit (cleared)
        // and the new one (set), redrawing each changed row.
        if (TextUtils.isEmpty(mLastRecordUnitId) || !mLastRecordUnitId.equals(item.getUnitId())) {
            try {
                List<BTAnswersAdapterItem> listData = mBTAnswersAdapter != null ? mBTAnswersAdapter.getListData() : null;
                if (!TextTools.isEmpty(listData)) {
                    for (int i = 0; i < listData.size(); i++) {
                        BTAnswersAdapterItem mItem = listData.get(i);
                        String unitId = mItem != null && mItem.getUnitInfo() != null ? mItem.getUnitInfo().getUnitId() : null;
                        if (TextUtils.isEmpty(unitId)) {
                            continue;
                        }
                        if (unitId.equals(mLastRecordUnitId)) {
                            mItem.setRecordLocation(false);
                            mBTAnswersAdapter.notifyItemChanged(i);
                            continue;
                        }

                        if (unitId.equals(item.getUnitId())) {
                            mItem.setRecordLocation(true);
                            mBTAnswersAdapter.notifyItemChanged(i);
                            continue;
                        }
                    }
                }
            } catch (Throwable e) {
            }
            // The new unit is stored in memory and persisted through the presenter under the
            // answer video id, which initData reads back on the next launch.
            mLastRecordUnitId = item.getUnitId();
            BTAnswersPresenter.addLastRecordUnitId(getApplicationContext(), mBookAnswerVideoId, mLastRecordUnitId);
        }

        try {
            SerializableMap serializableMap = new SerializableMap();
            // The page receives the answer video id, unit id, unit name as title and the question
            // id; the question id is also passed as the last argument.
            HashMap<String, String> map = new HashMap<>();
            map.put("bookAnswerVideoId", mBookAnswerVideoId);
            map.put("unitId", item.getUnitId());
            map.put("titleName", item.getUnitName());
            map.put("questionId", item.getId());

            serializableMap.setMap(map);

            BroadcastUtils.openWebActivity(this,
                    item.getUnitName(),
                    "51",
                    false,
                    true,
                    serializableMap,
                    item.getId());
        } catch (Throwable e) {
        }
    }

    /**
     * Handles the result of the password screen opened with request code 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A null result intent gives an empty type, so neither branch runs and data is never
            // dereferenced.
            String type = data != null ? data.getStringExtra("type") : "";
            // Setting a new password stores it and clears the saved BTA_UNLOCK_PWD_TIME value;
            // turning the password off clears both.
            if ("SET_PWD".equals(type)) {
                mManagerPwd = data.getStringExtra("PWD");
                Utils.putValue(getApplicationContext(), "BTA_UNLOCK_PWD_TIME", "");
            } else if ("CLOSE_PWD".equals(type)) {
                mManagerPwd = null;
                Utils.putValue(getApplicationContext(), "BTA_UNLOCK_PWD_TIME", "");
            }
        }
    }

    /**
     * Layout must contain the guardianship_pwd_btn and recyclerview views that initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_answers_main;
    }
}
