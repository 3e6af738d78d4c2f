/*
 * Shows a bottom-anchored dialog that lists the sub-topics of one topic at one level, with
 * pull-to-refresh and paged loading through AiTeacherPresenter. initData reads the launch
 * arguments, creates the presenter and starts the first load. loadData fetches a page and, on a
 * refresh while no progress is cached, also fetches per-sub-topic star progress into
 * mStudySpeedMap. SubTopicAdapter reads that map when binding rows. Tapping a row starts study
 * through AiTeacherPresenter.startStudy and closes the dialog. Tapping the rating area opens the
 * report screen when an answer id exists.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.AiTDialogueReportActivity;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSubTopicInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSubTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子话题
 *
 */
public class AiTSubTopicDialog extends BaseDialogFragment<AiTeacherPresenter> {

    private String mTopicId;//话题id
    private String mTopicName;//话题名称
    private String mClassifyId;//切换分类id
    private String mLevel;//切换学段
    private boolean isVip;//是否开通特权
    private String mExpireTime;//特权有效期
    private int mFreeCount;//会话次数

    /**
     * Star progress keyed by sub-topic id as a string. Both lookups convert the numeric item id
     * with String.valueOf to match these keys.
     */
    private Map<String, AiTTopicStudySpeedInfo> mStudySpeedMap = new HashMap<>();
    private MRecyclerView mTopicRV;
    private SubTopicAdapter mTopicAdapter;

    public AiTSubTopicDialog() {

    }

    /**
     * The argument keys written here must match the ones read back in initData.
     */
    public static void showDialog(Activity activity, String topicId, String topicName, String classifyId, String level, boolean isVip, String expireTime, int freeCount) {
        AiTSubTopicDialog baseDialogFragment = new AiTSubTopicDialog();
        Bundle args = new Bundle();
        args.putString("TOPIC_ID", topicId);
        args.putString("TOPIC_NAME", topicName);
        args.putString("CLASSIFY_ID", classifyId);
        args.putString("LEVEL", level);
        args.putBoolean("IS_VIP", isVip);
        args.putString("EXPIRE_TIME", expireTime);
        args.putInt("FREE_COUNT", freeCount);
        baseDialogFragment.setArguments(args);
        baseDialogFragment.showDialog(activity, baseDialogFragment);
        baseDialogFragment.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog bottomDialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = bottomDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return bottomDialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog!=null) {
            Window window = dialog.getWindow();
            if(window!=null) {
                int screenWidth = Utils.getScreenWidth(getContext());
                int screenHeight = Utils.getScreenHeight(getContext());
                int size = Math.min(screenWidth,screenHeight);
                window.setLayout(size,(int)(size*1.3f));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_sub_topic;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mTopicRV = view.findViewById(R.id.topic_rv);
        mTopicRV.setPullRefreshEnabled(true);
        // Refresh and tapping the tips item both reload from the first page, while load-more
        // appends the next page.
        mTopicRV.setLoadingMoreEnabled(true);
        mTopicRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopicRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                loadData(true);
            }
        });
        // The loading view stays up until onRefreshView replaces it. initData may instead close
        // the dialog when arguments are missing.
        mTopicRV.showLoading();
        initData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    private void initData() {
        mTopicId = getArguments() != null ? getArguments().getString("TOPIC_ID") : "";
        mTopicName = getArguments() != null ? getArguments().getString("TOPIC_NAME") : "";
        mClassifyId = getArguments() != null ? getArguments().getString("CLASSIFY_ID") : "";
        mLevel = getArguments() != null ? getArguments().getString("LEVEL") : "";

        // Topic id and level are required for every request. If either is null or empty, the
        // dialog shows a toast and closes before the presenter is created, so no load starts.
        if(TextUtils.isEmpty(mTopicId) || TextUtils.isEmpty(mLevel)){
            showToast("参数错误:" + mTopicId + ", " + mLevel);
            closeDialog();
            return;
        }

        // The optional values fall back to false, an empty string and 0 when there are no
        // arguments. They are only passed on to study and report screens.
        isVip = getArguments() != null && getArguments().getBoolean("IS_VIP");
        mExpireTime = getArguments() != null ? getArguments().getString("EXPIRE_TIME") : "";
        mFreeCount = getArguments() != null ? getArguments().getInt("FREE_COUNT",0) : 0;

        //presenter
        mPresenter = new AiTeacherPresenter(this);
        // The presenter is created just above, and loadData depends on it being set.
        loadData(true);
    }

    /**
     * isRefresh goes both to the presenter and to onRefreshView, where it decides between
     * replacing and appending rows. A null result counts as an empty page with no next page.
     */
    private void loadData(boolean isRefresh) {
        mPresenter.loadAiTSubTopicInfoList(mTopicId, mLevel, isRefresh, new BaseHttpViewListener<AiTSubTopicResp>() {
            @Override
            public void setSuccess(AiTSubTopicResp result, List<AiTSubTopicResp> list, int http_id , Object... objects) {
                onRefreshView(isRefresh, result!=null && result.isHasNextPage(), result!=null?result.getList():null, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                onRefreshView(isRefresh, false,null,errorItem);
            }
        });
        // Progress is requested only on a refresh while the map is still empty. Once filled, later
        // refreshes reuse it. A failed request is ignored, so rows show zero stars and the next
        // refresh retries.
        if(isRefresh && mStudySpeedMap.isEmpty()){
            mPresenter.loadAiTSubTopicStudySpeed(mTopicId, mLevel, new BaseHttpViewListener<AiTTopicStudySpeedInfo>() {
                @Override
                @SuppressLint("NotifyDataSetChanged")
                public void setSuccess(AiTTopicStudySpeedInfo result, List<AiTTopicStudySpeedInfo> aiTTopicStudySpeedInfoList, int http_id, Object... objects) {
                    // An empty reply leaves the map empty, so the next refresh asks again.
                    if(TextTools.isEmpty(aiTTopicStudySpeedInfoList)){
                        return;
                    }
                    if(mStudySpeedMap==null){
                        mStudySpeedMap = new HashMap<>();
                    }
                    for (AiTTopicStudySpeedInfo aiTTopicStudySpeedInfo : aiTTopicStudySpeedInfoList) {
                        // Entries without an id are skipped, and a repeated id keeps the last
                        // entry.
                        if(aiTTopicStudySpeedInfo!=null && !TextUtils.isEmpty(aiTTopicStudySpeedInfo.getId())){
                            mStudySpeedMap.put(aiTTopicStudySpeedInfo.getId(),aiTTopicStudySpeedInfo);
                        }
                    }
                    // The page list may arrive before the progress does. This redraws rows that
                    // are already bound so they pick up their stars.
                    if(mTopicAdapter!=null && !TextTools.isEmpty(mTopicAdapter.getListData())){
                        mTopicAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {

                }
            });
        }
    }

    //刷新界面
    private void onRefreshView(boolean isRefresh , boolean hasNextPage, @Nullable List<AiTSubTopicInfo> list, HttpErrorItem errorItem){
        // The dialog can close before a request returns, so a missing list view ends the update.
        if(mTopicRV==null){
            return;
        }
        mTopicRV.refreshComplete();
        // Shows the no-more footer exactly when there is no next page, and disables further
        // load-more in the same case.
        mTopicRV.setShowNoMore(!hasNextPage);
        mTopicRV.setHasMore(hasNextPage);
        if(TextTools.isEmpty(list)){
            // A load-more that returns nothing while rows are already shown falls to the else
            // branch, so the list is not replaced by an empty or error view.
            if(isRefresh || mTopicAdapter==null || TextTools.isEmpty(mTopicAdapter.getListData())) {
                if (errorItem != null) {
                    mTopicRV.handleHttpError(errorItem);
                } else {
                    mTopicRV.showEmpty();
                }
            }else{
                if (errorItem!=null && !TextUtils.isEmpty(errorItem.getMsg())){
                    showToast(errorItem.getMsg());
                }
            }
            return;
        }
        if(isRefresh || mTopicAdapter==null){
            if(mTopicAdapter==null){
                // The adapter is built only once. Its click listener reads mTopicAdapter and
                // mStudySpeedMap at click time, so it sees later pages and progress.
                mTopicAdapter = new SubTopicAdapter(getContext(), list);
                mTopicAdapter.setOnItemClickListener((view, position) -> {
                    AiTSubTopicInfo subTopicInfo = mTopicAdapter!=null?mTopicAdapter.getItem(position):null;
                    // An id of 0 is treated as invalid and the tap is ignored.
                    if(subTopicInfo!=null && subTopicInfo.getId()!=0){
                        int starNum = 0;
                        try{
                            // A sub-topic without progress starts with 0 stars.
                            AiTTopicStudySpeedInfo studySpeedInfo = mStudySpeedMap!=null?mStudySpeedMap.get(String.valueOf(subTopicInfo.getId())):null;
                            starNum = studySpeedInfo!=null?studySpeedInfo.getStarNum():0;
                        }catch (Throwable e){
                            LogUtils.e(e);
                        }
                        // Both outcomes of the study flow, starting or closing, dismiss this
                        // dialog.
                        AiTeacherPresenter.startStudy(mActivity, mPresenter, mTopicName, isVip, mExpireTime, mFreeCount, starNum,
                                subTopicInfo.getTopicId(),  mClassifyId, mLevel, String.valueOf(subTopicInfo.getId()), subTopicInfo.getArticleUid(), "", "htlx", new AiTeacherPresenter.OnStartStudyListener() {
                                    @Override
                                    public void onStudy() {
                                        closeDialog();
                                    }

                                    @Override
                                    public void onClose() {
                                        closeDialog();
                                    }
                                });
                    }
                });
            }else{
                mTopicAdapter.setListData(list);
            }
        }else{
            // Appends after the current last row. For example, with 20 rows shown, the new page is
            // inserted from position 20. The early return skips reattaching the adapter, which
            // would reset the scroll position.
            mTopicAdapter.addList(mTopicAdapter.getItemCount(), list);
            return;
        }
        // Reached only on a refresh or the first load, after the adapter has been created or given
        // new data.
        mTopicRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopicRV.setAdapter(mTopicAdapter);
    }

    /**
     * Binds each sub-topic row: cover image, translated scene name and a star rating taken from
     * mStudySpeedMap.
     */
    private class SubTopicAdapter extends MRecyclerAdapter<AiTSubTopicInfo> {

        public SubTopicAdapter(Context context, List<AiTSubTopicInfo> list) {
            super(context, list);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AiTSubTopicInfo item) {
            ImageView coverIv = holder.getImageView(R.id.cover_iv);
            // A non-empty image path is turned into a full URL by Common.getOssUrl. An empty one
            // shows the default picture, which also replaces any image left over from a recycled
            // row.
            if(!TextUtils.isEmpty(item.getImageUrl())) {
                Glide.with(mContext).load(Common.getOssUrl(item.getImageUrl())).into(coverIv);
            }else{
                coverIv.setImageResource(R.drawable.pic_default);
            }

            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getSceneTrans());

            RatingBar ratingBar = holder.itemView.findViewById(R.id.score_ratingbar);
            AiTTopicStudySpeedInfo aiTTopicStudySpeedInfo = null;
            try{
                aiTTopicStudySpeedInfo = mStudySpeedMap!=null?mStudySpeedMap.get(String.valueOf(item.getId())):null;
            }catch (Throwable e) {
                LogUtils.e(e);
            }
            ratingBar.setRating(aiTTopicStudySpeedInfo!=null?aiTTopicStudySpeedInfo.getStarNum():0);
            String answerId = (aiTTopicStudySpeedInfo!=null?aiTTopicStudySpeedInfo.getAnswerId():"");
            // The listener is null when there is no answer id, so the rating area only opens the
            // report for sub-topics that already have an answer.
            holder.setClickListener(R.id.score_rb_layout, TextUtils.isEmpty(answerId)?null:v ->
                    //跳转到报告界面
                    startActivity(AiTDialogueReportActivity.newIntent(mActivity, isVip, mExpireTime, mFreeCount, mTopicId, mClassifyId, mLevel, String.valueOf(item.getId()), item.getArticleUid(), answerId, "htlx", false)));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_sub_topic;
        }
    }

}
