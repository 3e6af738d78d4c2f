/*
 * Shows a course's spelling groups as a swipeable card carousel and opens the question screen for
 * the group on the selected card. Control runs from the intent extras read in initData, to a
 * presenter request for the group list, to onRefreshView, which fills the carousel and then
 * requests study progress to mark finished groups. The page listener, the click handler and the
 * EventBus subscriber all share mSpellLevelInfoList and mCurrLevelInfo. The subscriber marks a
 * group completed and posts a follow-up event once every group is done, and the EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsSpellLevelInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TCPhonicsSpellHomeActivity extends BaseActivity<TCPhonicsPresenter> {

    private String mTrainingCampId;
    private String mCampId;
    private String mCourseId;
    private boolean isEndCamp; // 是否是训练营最后一个小节
    private boolean isNextSteps; // 是否是训练营下一步骤

    private Banner mGroupCardBanner;  // 卡片轮播
    private List<TCPhonicsSpellLevelInfo> mSpellLevelInfoList;
    /**
     * Group under the visible card. It is set to the first group after loading and updated on each
     * page change, and it becomes null for an out-of-range position, in which case the study
     * button does nothing.
     */
    private TCPhonicsSpellLevelInfo mCurrLevelInfo;

    /**
     * The extra keys must match the ones read back in initData; isNextSteps decides whether the
     * question screen may be told it is the final step.
     */
    public static Intent newIntent(Context context, String trainingCampId,String campId,String courseId, boolean isEndCamp, boolean isNextSteps) {
        Intent intent = new Intent(context, TCPhonicsSpellHomeActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("campId", campId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isEndCamp", isEndCamp);
        intent.putExtra("isNextSteps", isNextSteps);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tc_phonics_spell_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();

        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mGroupCardBanner = findViewById(R.id.group_card_banner);
        mGroupCardBanner.setAutoPlay(false);
        mGroupCardBanner.setOffscreenPageLimit(3);
        mGroupCardBanner.setDelayTime(3000);
        mGroupCardBanner.setBannerAnimation(Transformer.Scale);
        mGroupCardBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
        mGroupCardBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used directly as the list index, and an empty list or a
                // position past the end yields null.
                mCurrLevelInfo = TextTools.isEmpty(mSpellLevelInfoList) || mSpellLevelInfoList.size()<=position ? null : mSpellLevelInfoList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.study_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, before both requests; loadStudyProgress returns early
        // when it is still null.
        mPresenter = new TCPhonicsPresenter(this);

        mTrainingCampId = getIntent().getStringExtra("trainingCampId");
        mCampId = getIntent().getStringExtra("campId");
        mCourseId = getIntent().getStringExtra("courseId");
        isEndCamp = getIntent().getBooleanExtra("isEndCamp", false);
        isNextSteps = getIntent().getBooleanExtra("isNextSteps", false);

        // Both outcomes go through onRefreshView; the success path ignores the single item and
        // uses only the list.
        mPresenter.loadTCPhonicsSpellLevelInfo(mCourseId, new BaseHttpViewListener<TCPhonicsSpellLevelInfo>() {
            @Override
            public void setSuccess(TCPhonicsSpellLevelInfo item, List<TCPhonicsSpellLevelInfo> listData, int totalCount, Object... parameter) {
                onRefreshView(listData,null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... parameter) {
                onRefreshView(null,errorItem);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void onRefreshView(List<TCPhonicsSpellLevelInfo> listData,HttpErrorItem errorItem) {
        // The result is stored even when it is empty, so later handlers see it. An empty result
        // shows the server message, or the fallback text when there is none, and stops before the
        // carousel is touched.
        mSpellLevelInfoList = listData;
        if(TextTools.isEmpty(mSpellLevelInfoList)) {
            showToast(errorItem==null || TextUtils.isEmpty(errorItem.getMsg()) ? "未查询到数据" : errorItem.getMsg());
            return;
        }

        if(mGroupCardBanner == null) {
            return;
        }

        // Pre-selects the first group so the study button works before any swipe.
        mCurrLevelInfo = mSpellLevelInfoList.get(0);
        // Each card shows its 1-based position over the total (position 0 of 5 groups reads 1/5),
        // the title, an optional image and a completed or pending state.
        mGroupCardBanner.setPages(mSpellLevelInfoList, (BannerViewHolder<TCPhonicsSpellLevelInfo>) (context, position, data) -> {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tc_phonics_watch_spell_group, null);
            try {
                TextViewUtils.setText((TextView) view.findViewById(R.id.group_pos_tv), String.format("第 %d/%d 组", (position+1),mSpellLevelInfoList.size()));
                TextViewUtils.setText((TextView) view.findViewById(R.id.group_name_tv), data.getTitle());

                if(!TextUtils.isEmpty(data.getImageUrl())){
                    Glide.with(getApplicationContext()).load(Common.getImgUrl(data.getImageUrl())).into((ImageView)view.findViewById(R.id.group_pic_iv));
                }

                ((ImageView)view.findViewById(R.id.stydy_state_iv)).setImageResource(data.isCompleted() ? R.mipmap.zpy_m_checked : R.mipmap.zpy_m_unchecked);
                TextViewUtils.setText((TextView) view.findViewById(R.id.stydy_state_tv), data.isCompleted() ? "已学习" : "待学习");
            }catch (Throwable e) {
                LogUtils.e(e);
            }
            return view;
        });
        mGroupCardBanner.start();

        // Progress is requested only after the carousel is filled, because its result changes
        // entries of mSpellLevelInfoList and redraws the banner.
        loadStudyProgress();
    }

    private void loadStudyProgress() {
        if(mPresenter == null) {
            return;
        }
        // The response lists the ids of completed groups; each group whose id appears is marked
        // completed in place. A failure is ignored, which leaves every group as loaded.
        mPresenter.loadTCPhonicsSpellLevelStudyProgress(mCampId, mCourseId, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String item, List<String> listData, int totalCount, Object... parameter) {
                if(TextTools.isEmpty(listData)) {
                    return;
                }
                try {
                    for (TCPhonicsSpellLevelInfo info : mSpellLevelInfoList) {
                        if (info == null) {
                            continue;
                        }
                        if (listData.contains(info.getId())) {
                            info.setCompleted(true);
                        }
                    }
                    mGroupCardBanner.update(mSpellLevelInfoList);
                }catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... parameter) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.back_iv){
            finish();
        } else if(id == R.id.study_tv){
            if(mCurrLevelInfo == null){
                return;
            }
            // Collects the ids of every group that is not yet completed.
            List<String> spellLevelIdList = new ArrayList<>();
            for (TCPhonicsSpellLevelInfo item : mSpellLevelInfoList) {
                if(item == null){
                    continue;
                }
                if (!item.isCompleted()) {
                    spellLevelIdList.add(item.getId());
                }
            }
            // Pending [g3] with current g3 gives true, pending [g2, g3] gives false, and an empty
            // pending list gives true.
            boolean isFinalStep = TextTools.isEmpty(spellLevelIdList) || (spellLevelIdList.size()<=1 && spellLevelIdList.contains(mCurrLevelInfo.getId())); // 除当前组外是否已无待学习的组
            // The final-step flag can only be true when the screen was launched with isNextSteps
            // set.
            isFinalStep = isFinalStep && isNextSteps;
            startActivity(TCPhonicsQuestionActivity.newIntent(this, mTrainingCampId, mCampId, mCourseId, mCurrLevelInfo.getId(), "spell", isEndCamp, isFinalStep, mCurrLevelInfo.getQusInfoList()));
        }
    }

    /**
     * 学习事件，标记对应组为已学习
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.TCPhonicsEvent event){
        // Only event type 4 is handled, and its id names the group that was just studied.
        if(event == null || event.getEventType() != 4){
            return;
        }
        String id = event.getId();
        if(TextUtils.isEmpty(id) || TextTools.isEmpty(mSpellLevelInfoList)){
            return;
        }

        // The flag latches false at the first incomplete group, and entries that are null or have
        // no id are skipped. The matching group is marked before its own check, so finishing the
        // last pending group leaves the flag true.
        boolean isAllCompleted = true; //是否全部完成
        for (TCPhonicsSpellLevelInfo info : mSpellLevelInfoList) {
            if(info == null || TextUtils.isEmpty(info.getId())){
                continue;
            }
            if(TextTools.toString(id).equals(info.getId())){
                info.setCompleted(true);
            }
            if(isAllCompleted){
                isAllCompleted = info.isCompleted();
            }
        }

        // 更新列表数据和当前组数据
        if(mCurrLevelInfo != null && TextTools.toString(id).equals(mCurrLevelInfo.getId())){
            // Marks the current group as well, which covers the case where it is not one of the
            // list entries.
            mCurrLevelInfo.setCompleted(true);
        }
        if(mGroupCardBanner != null){
            mGroupCardBanner.update(mSpellLevelInfoList);
        }

        // Fires on every handled type-4 event while all groups are complete, not only on the first
        // one.
        if(isAllCompleted){
            EventBus.getDefault().post(new Event.TCPhonicsEvent(1).setStudyType("spell"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化评测引擎
        EvalEngineMgr.getInstance().onResume("english", "ziPin",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded in the same way as the registration in onCreate.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
           LogUtils.e(e);
        }
    }
}
