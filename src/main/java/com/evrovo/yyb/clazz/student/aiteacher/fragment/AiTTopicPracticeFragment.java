/*
 * Shows a topic-practice screen with a flow of level tags above a paged two-column grid of topics.
 * Setup first queries the "ai_speak_topic_level" dictionary, and the first topic load starts
 * whether that query succeeds or fails, so the grid appears even without tags. loadData takes the
 * selected tag's value, falling back to "L1", and asks the presenter for a page; a refresh also
 * reloads the star map. onRefreshView creates, replaces or appends to the topic adapter, and
 * TopicAdapter reads each card's stars from the shared map.
 */
package com.evrovo.yyb.clazz.student.aiteacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTSubTopicDialog;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPersonalInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//话题练习
public class AiTTopicPracticeFragment extends BaseFragment<AiTeacherPresenter> {

    public static AiTTopicPracticeFragment newFragment() {
        return new AiTTopicPracticeFragment();
    }

    private RecyclerView mClassifyRV;
    private MRecyclerView mContentRV;

    /**
     * Stays null until the dictionary query returns a non-empty list, and loadData then falls back
     * to the "L1" classify id.
     */
    private ClassifyTagAdapter mTagAdapter;

    //话题学习星级的映射
    private Map<String,Integer> mTopicStudySpeedMap = new HashMap<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ait_topic_practice;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created before any listener or dictionary callback can run, because
        // loadData dereferences mPresenter without a null check.
        mPresenter = new AiTeacherPresenter(this);

        mClassifyRV = rootView.findViewById(R.id.classify_rv);
        mClassifyRV.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 5)));
        mClassifyRV.setLayoutManager(new FlowLayoutManager());

        mContentRV = rootView.findViewById(R.id.content_rv);
        mContentRV.setPullRefreshEnabled(true);
        mContentRV.setLoadingMoreEnabled(true);
        // Pull-to-refresh and a tap on the tips view both reload from the first page, while
        // load-more asks for the following page.
        mContentRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem recyclerItem) {
                loadData(true);
            }
        });
        // The loading view stays until the first onRefreshView call swaps in the grid, the empty
        // view or the error view.
        mContentRV.showLoading();


        //加载分类
        AppManager.getInstance().queryDic(new String[]{"ai_speak_topic_level"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(DicItem item, List<DicItem> list, int page, Object... args) {
                // With an empty dictionary no tag adapter is created, yet the topic load below
                // still runs.
                if(!TextTools.isEmpty(list)){
                    mTagAdapter = new ClassifyTagAdapter(getContext(),list);
                    mTagAdapter.setOnItemClickListener((view, position) -> {
                        // updateSelectedPos returns false when the already selected tag is tapped
                        // again, so repeated taps do not reload the grid.
                        if(!mTagAdapter.updateSelectedPos(position)){
                            return;
                        }

                        loadData(true);
                    });
                    mClassifyRV.setAdapter(mTagAdapter);
                }

                loadData(true);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // A failed dictionary query still loads topics, using the default classify id.
                loadData(true);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    private void loadData(boolean isRefresh){
        // The flag is handed to onRefreshView, which decides from it whether to replace the grid
        // or append to it.
        final boolean IS_REFRESH = isRefresh;

        DicItem selectedDic = null;
        if(mTagAdapter != null){
             selectedDic = mTagAdapter.getSelectedItem();
        }
        String classifyId = "L1";
        if(selectedDic != null && !TextUtils.isEmpty(selectedDic.getValue())){
            classifyId = selectedDic.getValue();
        }

        mPresenter.loadAiTTopicInfoList(classifyId, isRefresh, new BaseHttpViewListener<AiTTopicResp>() {
            @Override
            public void setSuccess(AiTTopicResp resp, List<AiTTopicResp> list, int page, Object... args) {
                // A null response gives hasMore false and a null list, which leads to the empty or
                // error view.
                onRefreshView(IS_REFRESH, (resp != null && resp.isHasNextPage()),
                        (resp != null ? resp.getList() : null),
                        null);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                onRefreshView(IS_REFRESH, false, null, httpErrorItem);
            }
        });

        //刷新的时候，需要刷新学习星级
        if(isRefresh) {
            // The star map is refreshed only together with a first-page load, not on every
            // load-more.
            loadTopicStudySpeed();
        }
    }

    //加载话题星级列表
    public void loadTopicStudySpeed(){
        if(mPresenter == null)
            return;

        AiTeacherPresenter aiTeacherPresenter = mPresenter;
        aiTeacherPresenter.loadAiTTopicStudySpeed(new BaseHttpViewListener<AiTTopicStudySpeedInfo>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void setSuccess(AiTTopicStudySpeedInfo respObj, List<AiTTopicStudySpeedInfo> list, int page, Object... args) {
                // An empty result leaves the current map as it is; entries are only added or
                // overwritten by id and never removed.
                if(TextTools.isEmpty(list)){
                    return;
                }

                if(mTopicStudySpeedMap == null){
                    mTopicStudySpeedMap = new HashMap<>();
                }

                for(AiTTopicStudySpeedInfo item : list){
                    if(item == null || TextUtils.isEmpty(item.getId()))
                        continue;

                    // bindData looks entries up with a "level_labelId" key, so only ids in that
                    // form ever affect a card.
                    mTopicStudySpeedMap.put(item.getId(), item.getStarNum());
                }

                //刷新 列表
                if(mTopicAdapter != null) {
                    // A full rebind lets every visible card pick up the new star counts.
                    mTopicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
            }
        });
    }

    /**
     * Three outcomes: an empty or failed result shows a toast or a status view, a load-more
     * appends, and a refresh replaces the data or builds the adapter.
     */
    private void onRefreshView(boolean IS_REFRESH, boolean hasMore, List<AiTTopicInfo> list, HttpErrorItem httpErrorItem){
        if(mContentRV == null)
            return;

        // The refresh or loading-more indicator is ended first, whatever the outcome.
        mContentRV.refreshComplete();
        // A failed load-more leaves paging on so the next page can be requested again.
        if(!IS_REFRESH && httpErrorItem != null){
            hasMore = true;
        }
        mContentRV.setShowNoMore(!hasMore);
        mContentRV.setHasMore(hasMore);

        // If a load-more returns nothing but rows are already shown, the rows stay and only the
        // error message, if any, is toasted.
        if(TextTools.isEmpty(list)){
            if(!IS_REFRESH && mTopicAdapter != null && !TextTools.isEmpty(mTopicAdapter.getListData())){
                if(httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())){
                    showToast(httpErrorItem.getMsg());
                }
                return;
            }

            // With no rows to keep, an error switches to the error view and an empty success
            // switches to the empty view.
            if(httpErrorItem != null){
                mContentRV.handleHttpError(httpErrorItem);
            }else{
                mContentRV.showEmpty();
            }

            return;
        }

        if(!IS_REFRESH && mTopicAdapter != null) {
            // New rows are inserted after the current last item, for example at index 20 when 20
            // rows are shown.
            mTopicAdapter.addList(mTopicAdapter.getItemCount(),list);
            return;
        }

        // The adapter and its click listener are created once; later refreshes only swap the list
        // data.
        if(mTopicAdapter == null){
            mTopicAdapter = new TopicAdapter(getContext(), list);
            mTopicAdapter.setOnItemClickListener((view, position) -> {
                AiTTopicInfo item = (mTopicAdapter != null ? mTopicAdapter.getItem(position): null);
                // Taps on a missing item or on one with label id 0 are ignored.
                if(item == null || item.getLabelId() == 0)
                    return;

                AiTPersonalInfo personalInfo = null;
                // Membership data comes only from AiTeacherMainActivity; under any other host the
                // dialog gets non-VIP, an empty expiry and a free count of 0.
                if(mActivity instanceof AiTeacherMainActivity){
                    personalInfo = ((AiTeacherMainActivity)mActivity).getPersonalInfo();
                }

                AiTSubTopicDialog.showDialog(getActivity(),
                        String.valueOf(item.getLabelId()),item.getLabelName(),String.valueOf(item.getTopicClassifyId()),
                        item.getLevel(),
                        (personalInfo != null && "1".equals(personalInfo.getIsVip())),
                        (personalInfo != null ? personalInfo.getExpireTime() : ""),
                        (personalInfo != null ? personalInfo.getFreeCount() : 0)
                        );

            });
        }else{
            mTopicAdapter.setListData(list);
        }
        // The layout manager and adapter are set again on every refresh, including when the
        // adapter object is reused.
        mContentRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mContentRV.setAdapter(mTopicAdapter);
    }

    private TopicAdapter mTopicAdapter;
    private class TopicAdapter extends MRecyclerAdapter<AiTTopicInfo> {
        public TopicAdapter(Context context, List<AiTTopicInfo> list) {
            super(context, list);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AiTTopicInfo item) {
            //封面
            ImageView coverImageView = holder.getImageView(R.id.cover_iv);
            Glide.with(mContext).load(Common.getOssUrl(item.getImageUrl())).into(coverImageView);

            //星级、题目数量
            int fullStar = item.getDialogCount();
            int star = 0;
            try{
                // The key is built from level and label id, for example level "L2" with label id
                // 15 gives "L2_15".
                String preKey = String.format("%s_%s", item.getLevel(), item.getLabelId());
                if(mTopicStudySpeedMap != null && mTopicStudySpeedMap.containsKey(preKey)){
                    star = mTopicStudySpeedMap.get(preKey);
                }
            }catch (Throwable e){
                // Any failure during the lookup is logged, and star keeps whatever value it held,
                // 0 if the lookup never got that far.
                LogUtils.e(e);
            }

            // The learned count is capped at the total, so 7 stars on a 5-dialog topic shows as
            // 5/5.
            if(star > item.getDialogCount())
                star = item.getDialogCount();

            // A negative count is shown as 0, so -1 stars on 5 dialogs shows "0/5", and 3 of 5
            // shows "3/5".
            TextViewUtils.setText(holder.getTextView(R.id.num_tv), String.format("%d/%d", (star >= 0 ? star : 0), fullStar));

            //星星图标
            ImageView starImageView = holder.getImageView(R.id.star_iv);
            // The bright icon needs a non-zero total that is fully reached; a topic with 0 dialogs
            // stays dark even at 0/0.
            if(fullStar > 0 && star == fullStar){ //全部学满才会显示
                starImageView.setImageResource(R.drawable.ait_star_bright_icon);
            }else{
                starImageView.setImageResource(R.drawable.ait_star_dark_icon);
            }

            //名称
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getLabelName());
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_topic;
        }
    }

    private class ClassifyTagAdapter extends MRecyclerAdapter<DicItem>{

        /**
         * Starts on the first tag, whose value loadData uses until another tag is picked.
         */
        private int mSelectedPos = 0;
        public ClassifyTagAdapter(Context context, List<DicItem> list) {
            super(context, list);
        }

        public boolean updateSelectedPos(int position){
            // An out-of-range position falls back to the first tag, which may then count as no
            // change.
            if(position < 0 || position >= getItemCount()){
                position = 0;
            }

            if(position == mSelectedPos)
                return false;

            int oldPos = mSelectedPos;
            mSelectedPos = position;
            // Both the old and the new position are rebound so that exactly one tag looks
            // selected.
            notifyItemChanged(oldPos);
            notifyItemChanged(mSelectedPos);

            return true;
        }

        public DicItem getSelectedItem(){
            DicItem item = getItem(mSelectedPos);
            // If the stored position yields no item, the first tag is returned instead, which is
            // still null for an empty list.
            return (item == null ? getItem(0) : item);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, DicItem item) {
            // Both text views get the label; only the normal one is toggled, and it is hidden at
            // the selected position.
            TextViewUtils.setText(holder.getTextView(R.id.s_text_tv), item.getLabel());

            TextView normalTV = holder.getTextView(R.id.text_tv);
            TextViewUtils.setText(normalTV, item.getLabel());
            ViewUtils.setVisibility(normalTV, (mSelectedPos == position ? View.GONE : View.VISIBLE));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_classify_tag;
        }
    }
}
