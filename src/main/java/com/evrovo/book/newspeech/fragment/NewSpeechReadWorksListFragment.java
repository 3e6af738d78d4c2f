/*
 * Shows a ranked list of read-aloud works for one chapter in one of three modes: latest, hot or
 * class. `initViewsAndEvents` reads the arguments and sets up the list. In class mode it first
 * asks the presenter for class info; the presenter's `onSuccess` callback sets the current class
 * and then calls `loadData` for the ranking. Every presenter response arrives in `onSuccess` or
 * `onFailure` with a flag naming the request, and ranking results are rendered by `onRefreshView`,
 * which builds a fresh adapter each time. Play and like taps go to
 * `NewSpeechReadWorksListActivity`, which pushes like counts, play state and like state back
 * through the public methods.
 */
package com.evrovo.book.newspeech.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.book.R;
import com.evrovo.book.newspeech.NewSpeechReadWorksListActivity;
import com.evrovo.book.newspeech.model.bean.NewSpeechRankingInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 朗读作品排行列表
 */
public class NewSpeechReadWorksListFragment extends BaseFragment<NewSpeechPresenter> implements NewSpeechView<NewSpeechViewBean> {

    /**
     * Decides which presenter call `loadData` makes and how rows are drawn; mode 2 also shows the
     * tips text and reports the user's own hot number, and any value outside 1–3 ends in an empty
     * list.
     */
    private int mType;//1——最新；2——最热；3——班级

    private MRecyclerView mRankingRV;
    private RankingAdapter mRankingAdapter;

    private String mChapterId;//章节id

    private ConstraintLayout mClassLayout;
    private TextView mClassNameTV;
    private ImageView mClassRightArrowIV;

    /**
     * Filled only from the `TEACHER_CLASS_INFO_LIST` response and sorted by grade order, then by
     * class name.
     */
    private List<ClazzInfoBean> mClazzInfoList;//教师班级数据集合
    /**
     * Built from `mClazzInfoList`, skipping null classes and classes with an empty id; each title
     * is grade name plus class name, and an empty list stops the dialog from opening.
     */
    private List<SpinnerItem> mSpinnerClazzInfoList;//班级选择弹框数据集合

    /**
     * Null until class info arrives; in class mode `reloadData` treats null as a sign that class
     * info must be fetched again. A dialog choice replaces it with a bean holding only an id and
     * the spinner title.
     */
    private ClazzInfoBean mCurrClazzInfo;//当前班级
    /**
     * Measured on the first dialog open and reused afterwards.
     */
    private int mClassLayoutWidth;//班级布局的宽度

    /**
     * Stores the type and chapter id in the arguments; `initViewsAndEvents` reads them back, and
     * type falls back to 1.
     */
    public static NewSpeechReadWorksListFragment newInstance(int type, String chapterId){
        NewSpeechReadWorksListFragment newSpeechReadWorksListFragment = new NewSpeechReadWorksListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("chapterId", chapterId);
        newSpeechReadWorksListFragment.setArguments(bundle);
        return newSpeechReadWorksListFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_newspeech_read_works_list;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Created before any load call; `loadData` and `reloadData` both guard against it being
        // null.
        mPresenter = new NewSpeechPresenter(this);

        mType = getArguments().getInt("type", 1);
        mChapterId = getArguments().getString("chapterId");

        mClassLayout = (ConstraintLayout) rootView.findViewById(R.id.class_layout);
        mClassNameTV = (TextView) rootView.findViewById(R.id.class_name_tv);
        mClassRightArrowIV = (ImageView) rootView.findViewById(R.id.class_right_arrow_iv);
        // Only the teacher app makes the class bar clickable and shows the arrow; students see the
        // class name but cannot switch.
        if(GloableParams.isIsTeacherApp()) {
            mClassLayout.setOnClickListener(v -> showClazzDialog());//更换班级
            mClassRightArrowIV.setVisibility(View.VISIBLE);
        }

        mRankingRV = (MRecyclerView) rootView.findViewById(R.id.ranking_rv);
        mRankingRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingRV.setTipsEmpty(GloableParams.isIsTeacherApp() ? "虚位以待" : "虚位以待，期待你的表现哦~");
        mRankingRV.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText(GloableParams.isIsTeacherApp() ? "虚位以待" : "虚位以待，期待你的表现哦~").setImageResourceId(R.drawable.ns_works_list_empty_icon).setImageWidth(FitUtils.getRealSize(98)).setImageHeight(FitUtils.getRealSize(80)));
        // With no chapter id the list shows empty and the method returns before the refresh
        // listener is set or any request is made, so refresh and tips taps do nothing.
        if(TextUtils.isEmpty(mChapterId)){
            mRankingRV.showEmpty();
            return;
        }

        mRankingRV.setPullRefreshEnabled(true);
        mRankingRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }

            // There is no paging; the whole ranking comes in one response.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem view) {
                reloadData();
            }
        });

        mRankingRV.showLoading();

        // Class mode needs a class id before it can ask for the ranking, so it loads class info
        // first and `onSuccess` then calls `loadData`.
        if(mType == 3){
            if(GloableParams.isIsTeacherApp()){
                mPresenter.loadMyClassByTeacher();
            } else {
                mPresenter.loadMyClassByStudent();
            }
        } else {
            if(mType == 2){//热度，显示顶部说明TextView
                rootView.findViewById(R.id.tips_tv).setVisibility(View.VISIBLE);
            }
            loadData();
        }
    }

    /**
     * 班级页未取得班级时先重新加载班级信息，否则加载列表
     */
    private void reloadData(){
        // In class mode with no class yet, for example after the class request failed, a refresh
        // or tips tap retries the class request instead of asking for a ranking with an empty
        // class id.
        if(mType == 3 && mCurrClazzInfo == null && mPresenter != null){
            if(GloableParams.isIsTeacherApp()){
                mPresenter.loadMyClassByTeacher();
            } else {
                mPresenter.loadMyClassByStudent();
            }
            return;
        }
        loadData();
    }

    /**
     * 加载作品排行榜列表数据
     */
    private void loadData(){
        if(mPresenter == null || mRankingRV == null){
            return;
        }

        if(mType == 1){//最新
            mPresenter.loadNewSpeechReadNewWorksList(mChapterId);
        } else if(mType == 2){//最热
            mPresenter.loadNewSpeechReadHotWorksList(mChapterId);
        } else if(mType == 3){//班级
            updateClassNameView();
            // Sends an empty id when no class is known, which happens when the teacher list is
            // empty or the student response has no class.
            mPresenter.loadNewSpeechReadClassWorksList(mChapterId, mCurrClazzInfo != null ? mCurrClazzInfo.getId() : "");
        } else {
            // An unknown type stops the refresh indicator and shows the empty tip.
            mRankingRV.refreshComplete();
            mRankingRV.showEmpty();
        }
    }

    @Override
    public void onSuccess(NewSpeechViewBean data, List<NewSpeechViewBean> mList, Object... obj) {
        // The first extra argument names the request that answered; a missing flag matches no
        // branch, so the response is ignored.
        String flag = null;
        if(obj != null && obj.length > 0){
            flag = TextTools.toString(obj[0]);
        }

        if("STUDENT_CLASS_INFO".equals(flag)){//学生班级信息
            // A null response still leads to `loadData`, so the class ranking is requested with an
            // empty class id.
            mCurrClazzInfo = data != null ? data.getClazzInfo() : null;
            loadData();
        } else if("TEACHER_CLASS_INFO_LIST".equals(flag)){//老师对应班级列表
            mClazzInfoList = data != null ? data.getClazzInfoList() : null;
            if(!TextTools.isEmpty(mClazzInfoList)){
                try {
                    // `indexOf` turns a grade key into its place in this order, for example
                    // "threeGrade" becomes 2; an unknown grade gives -1 and sorts ahead of all
                    // known grades.
                    List<String> gradeList = TextTools.arrayToList(new String[]{"oneGrade", "twoGrade", "threeGrade", "fourGrade", "fiveGrade", "sixGrade", "sevenGrade", "eightGrade", "nineGrade"});
                    for (ClazzInfoBean clazzInfoBean : mClazzInfoList) {
                        if(clazzInfoBean == null){
                            continue;
                        }
                        try {
                            clazzInfoBean.setSort(gradeList.indexOf(clazzInfoBean.getGrade()));
                        } catch (Throwable e){
                        }
                    }
                    // `Collections.sort` is stable, so sorting by name first and then by grade
                    // leaves classes of the same grade in name order. For example, (twoGrade B,
                    // oneGrade C, twoGrade A) becomes (oneGrade C, twoGrade A, twoGrade B). A null
                    // element or null name throws here, and the outer catch keeps the list in
                    // whatever order it has reached.
                    Collections.sort(mClazzInfoList, new Comparator<ClazzInfoBean>() {
                        @Override
                        public int compare(ClazzInfoBean o1, ClazzInfoBean o2) {
                            return o1.getClazzName().compareTo(o2.getClazzName());
                        }
                    });
                    Collections.sort(mClazzInfoList, new Comparator<ClazzInfoBean>() {
                        @Override
                        public int compare(ClazzInfoBean o1, ClazzInfoBean o2) {
                            // Sort values range from -1 to 8, so the subtraction cannot overflow.
                            return o1.getSort() - o2.getSort();
                        }
                    });
                } catch (Throwable e){
                }
            }
            // After sorting, the first class is the lowest grade, and it becomes the default
            // selection.
            mCurrClazzInfo = !TextTools.isEmpty(mClazzInfoList) ? mClazzInfoList.get(0) : null;//默认选中第一个
            // The spinner list is built right after this call in the same pass, so it is ready
            // before any click on the class bar can run.
            loadData();

            if(!TextTools.isEmpty(mClazzInfoList)){
                mSpinnerClazzInfoList = new ArrayList<>();
                for (ClazzInfoBean clazzInfo : mClazzInfoList) {
                    if(clazzInfo == null || TextUtils.isEmpty(clazzInfo.getId())){
                        continue;
                    }
                    mSpinnerClazzInfoList.add(new SpinnerItem()
                            .setId(clazzInfo.getId())
                            .setTitle(String.format("%s%s", clazzInfo.getGradeName(), clazzInfo.getClazzName())));
                }
            }
        } else if("READ_RANKING_NEW".equals(flag) || "READ_RANKING_HOT".equals(flag) || "READ_RANKING_CLASS".equals(flag)){
            // All three ranking flags render the same way; `mType` alone decides how the rows
            // look.
            onRefreshView(data != null ? data.getRankingInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        String flag = null;
        if(obj != null && obj.length > 0){
            flag = TextTools.toString(obj[0]);
        }

        // A class-info failure is shown as a list error. When no class had been set, a tips tap
        // then goes through `reloadData` and retries the class request.
        if("STUDENT_CLASS_INFO".equals(flag) || "TEACHER_CLASS_INFO_LIST".equals(flag)){//学生班级信息 或 老师对应班级列表
            onRefreshView(null, errorItem);
        } else if("READ_RANKING_NEW".equals(flag) || "READ_RANKING_HOT".equals(flag) || "READ_RANKING_CLASS".equals(flag)){
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新数据
     * @param list
     * @param errorItem
     */
    private void onRefreshView(List<NewSpeechRankingInfo> list, HttpErrorItem errorItem){
        if(mRankingRV == null){
            return;
        }
        // The refresh indicator is stopped in every outcome, including errors and empty results.
        mRankingRV.refreshComplete();

        // An empty result shows the error when one is given and the empty tip otherwise; a
        // non-empty list ignores `errorItem`.
        if(TextTools.isEmpty(list)){
            if(errorItem != null){
                mRankingRV.handleHttpError(errorItem);
            } else {
                mRankingRV.showEmpty();
            }
            return;
        }

        // In hot mode, finds the current user's row and hands its hot number to the activity; only
        // the first match is used.
        if(mType == 2){//热度
            String userId = GloableParams.getCurrUserId();
            if(!TextUtils.isEmpty(userId) && getActivity() instanceof NewSpeechReadWorksListActivity){
                for (NewSpeechRankingInfo rankingInfo : list) {
                    if(rankingInfo != null && userId.equals(rankingInfo.getUserId())){
                        ((NewSpeechReadWorksListActivity)getActivity()).setUserHotNum(rankingInfo.getHotNum());
                        break;
                    }
                }
            }
        }

        // Applies like counts the activity kept from an earlier `loadWorksLikeNum`, before the
        // adapter exists, so the first bind already shows them. Negative counts are skipped, and a
        // work the user liked ("1") shows at least 1; for example, a stored 0 on a liked work
        // becomes 1.
        Map<String, Integer> worksLikeNumMap = null;
        if(getActivity() instanceof NewSpeechReadWorksListActivity){
            worksLikeNumMap = ((NewSpeechReadWorksListActivity)getActivity()).getWorksLikeNumMap();
        }
        if(worksLikeNumMap != null && worksLikeNumMap.size() > 0){
            for (NewSpeechRankingInfo rankingInfo : list) {
                if(rankingInfo != null && worksLikeNumMap.containsKey(rankingInfo.getId())){
                    int totalLike = worksLikeNumMap.get(rankingInfo.getId());
                    if(totalLike >= 0){
                        if("1".equals(rankingInfo.getIsLike()) && totalLike < 1){
                            totalLike = 1;
                        }
                        rankingInfo.setLikeNum(totalLike);
                    }
                }
            }
        }

        // A new adapter is built on each refresh, so its playing position starts again at -1.
        mRankingAdapter = new RankingAdapter(getContext(), mType, list, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int action) {
                // `position` is the data position captured when the row was bound.
                NewSpeechRankingInfo rankingInfo = mRankingAdapter != null ? mRankingAdapter.getItem(position) : null;
                if(rankingInfo == null){
                    return;
                }
                if(action == 1){//播放
                    // `myVocalDTOList` is a JSON string of answers. Each answer with an mp3
                    // becomes an `AudioInfo` with id "<workId>_<n>", where n is the 1-based index
                    // in the parsed list and skipped entries still use up their number: entries 0
                    // and 2 of work w9 give w9_1 and w9_3. `onChangePlayState` relies on this
                    // prefix, and `audioList` may be passed as null.
                    List<NewSpeechReadAnswerInfo> readAnswerList = !TextUtils.isEmpty(rankingInfo.getMyVocalDTOList()) ? JSON.parseArray(rankingInfo.getMyVocalDTOList(), NewSpeechReadAnswerInfo.class) : null;
                    List<AudioInfo> audioList = null;
                    if(!TextTools.isEmpty(readAnswerList)){
                        audioList = new ArrayList<>();
                        for (int i = 0; i < readAnswerList.size(); i++) {
                            NewSpeechReadAnswerInfo readAnswerInfo = readAnswerList.get(i);
                            if(readAnswerInfo == null || TextUtils.isEmpty(readAnswerInfo.getUserMp3())){
                                continue;
                            }
                            audioList.add(new AudioInfo(
                                    String.format("%s_%d", rankingInfo.getId(), (i+1)),
                                    Common.getOssUrl(readAnswerInfo.getUserMp3())));
                        }
                    }
                    if(getActivity() instanceof NewSpeechReadWorksListActivity){
                        ((NewSpeechReadWorksListActivity)getActivity()).onPlayAudio(rankingInfo.getId(), audioList);
                    }
                } else if(action == 2){//点赞
                    // Passes the current liked state and count; the activity reports the outcome
                    // back through `onChangeLikeState`.
                    if(getActivity() instanceof NewSpeechReadWorksListActivity){
                        ((NewSpeechReadWorksListActivity)getActivity()).onAddWorkLike(rankingInfo.getId(), "1".equals(rankingInfo.getIsLike()), rankingInfo.getLikeNum());
                    }
                }
            }
        });
        mRankingRV.setAdapter(mRankingAdapter);

        // After the list is shown, asks the activity for fresh like counts tagged with `mType`;
        // they come back through `onRefreshLikeNum`, which checks that tag.
        if(getActivity() instanceof NewSpeechReadWorksListActivity){
            ((NewSpeechReadWorksListActivity)getActivity()).loadWorksLikeNum(list, mType);
        }
    }

    /**
     * 更新班级名称显示
     */
    private void updateClassNameView(){
        // Only class mode shows the bar, and it is made visible here, so it appears once
        // `loadData` runs in class mode.
        if(mType != 3 || mClassLayout == null){
            return;
        }
        if(mClassLayout.getVisibility() != View.VISIBLE){
            mClassLayout.setVisibility(View.VISIBLE);
        }

        if(mClassNameTV == null){
            return;
        }
        // Teachers see grade name plus class name, and students see the class name only. After a
        // dialog choice the class name already holds the full spinner title, grade included.
        mClassNameTV.setText(String.format("当前班级  %s", mCurrClazzInfo != null ? new StringBuilder().append(GloableParams.isIsTeacherApp() ? TextTools.toString(mCurrClazzInfo.getGradeName()) : "").append(TextTools.toString(mCurrClazzInfo.getClazzName())).toString() : ""));
    }

    /**
     * Draws rows for the mode it was built with and tracks which row's audio is playing.
     */
    private class RankingAdapter extends MRecyclerAdapter<NewSpeechRankingInfo>{

        private int mType;
        private OnBaseRecyclerViewChildClick mChildClick;

        /**
         * -1 means no row is playing; the value is compared with the position each row is bound
         * at.
         */
        private int mPlayingItemPos = -1;//播放项

        public RankingAdapter(Context context, int type, List<NewSpeechRankingInfo> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
            super(context, list);
            mType = type;
            mChildClick = onBaseRecyclerViewChildClick;
        }

        /**
         * Returns early when nothing changed. Otherwise it swaps the icons on the visible rows
         * through the position tag set in `bindData`, without rebinding; rows bound later read
         * `mPlayingItemPos` directly.
         */
        public void setPlayingItemPos(RecyclerView rv, int playingItemPos){
            if(rv == null || mPlayingItemPos == playingItemPos){
                return;
            }

            mPlayingItemPos = playingItemPos;

            // The icon is changed directly on the existing child views, matched by the data
            // position stored on each play icon at bind time.
            for (int i = 0; i < rv.getChildCount(); i++) {
                ImageView audioIV = rv.getChildAt(i).findViewById(R.id.audio_play_iv);
                Object tag = audioIV != null ? audioIV.getTag(R.id.audio_play_iv) : null;
                // Rows without a play icon or without a position tag are skipped.
                if(tag instanceof Integer){
                    audioIV.setImageResource((Integer) tag == mPlayingItemPos ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);
                }
            }
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, NewSpeechRankingInfo data) {
            ImageView avatarIV = holder.getImageView(R.id.avatar_iv);
            // With no photo, any pending Glide load on the recycled view is cleared so an old
            // image cannot land late, and the default avatar is shown.
            if(!TextUtils.isEmpty(data.getUserPhoto()) && avatarIV != null){
                Glide.with(NewSpeechReadWorksListFragment.this.getContext()).load(Common.getUserImgUrl(data.getUserPhoto())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(avatarIV);
            } else if(avatarIV != null){
                Glide.with(NewSpeechReadWorksListFragment.this.getContext()).clear(avatarIV);
                avatarIV.setImageResource(R.drawable.user_default);
            }

            holder.setText(R.id.nick_name_tv, TextTools.toString(data.getUserName()));
            holder.setText(R.id.time_tv, TextTools.toString(data.getUploadDate()));

            ImageView audioPlayIV = holder.getImageView(R.id.audio_play_iv);
            audioPlayIV.setImageResource(position == mPlayingItemPos ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);
            // The tag key is the view id itself; `setPlayingItemPos` reads it back to match icons
            // with data positions.
            audioPlayIV.setTag(R.id.audio_play_iv, position);
            // The listeners capture the bind position; `notifyItemChanged` and
            // `notifyDataSetChanged` rebind the rows, which keeps these positions current.
            audioPlayIV.setOnClickListener(view -> {
                if(mChildClick != null){
                    mChildClick.childClick(position, 1);
                }
            });

            //点赞
            holder.setClickListener(R.id.like_layout, view -> {
                if(mChildClick != null){
                    mChildClick.childClick(position, 2);
                }
            });
            ImageView likeIV = holder.getImageView(R.id.like_iv);
            // "1" means the current user has liked the work.
            likeIV.setImageResource("1".equals(data.getIsLike()) ? R.drawable.like_ok : R.drawable.like_unok);
            holder.setText(R.id.like_num_tv, String.valueOf(data.getLikeNum()));

            RatingBar ratingBar = holder.itemView.findViewById(R.id.scope_ratingbar);
            // The star value comes from the presenter's `getScopeStar` for every mode, but the bar
            // is only made visible for modes 1 and 3.
            ratingBar.setRating(NewSpeechPresenter.getScopeStar(data.getScore()));

            // Views are only ever made visible, never hidden, because each adapter's type is fixed
            // for its lifetime.
            switch (mType){
                case 1://最新
                case 3://班级
                    if(ratingBar.getVisibility() != View.VISIBLE){
                        ratingBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://热度
                    TextView rankingTV = holder.getTextView(R.id.ranking_tv);
                    ImageView medalIV = holder.getImageView(R.id.ranking_iv);
                    TextView heatTV = holder.getTextView(R.id.heat_tv);

                    if(rankingTV.getVisibility() != View.VISIBLE){
                        rankingTV.setVisibility(View.VISIBLE);
                    }
                    rankingTV.setText(String.valueOf(position + 1));
                    // Medals appear for the top three only: position 0 gets first, 1 gets second,
                    // 2 gets third.
                    medalIV.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
                    if(position == 0){
                        medalIV.setImageResource(R.drawable.medal_first_icon);
                    } else if(position == 1){
                        medalIV.setImageResource(R.drawable.medal_second_icon);
                    } else if(position == 2){
                        medalIV.setImageResource(R.drawable.medal_third_icon);
                    }

                    if(heatTV.getVisibility() != View.VISIBLE){
                        heatTV.setVisibility(View.VISIBLE);
                    }
                    heatTV.setText(String.format("热度 %d", data.getHotNum()));
                    break;
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_newspeech_read_works_list;
        }
    }

    /**
     * Counts tagged for another type are dropped. Negative counts are skipped, and liked works are
     * raised to at least 1, as in `onRefreshView`. A full rebind happens only when at least one
     * row changed.
     */
    public void onRefreshLikeNum(Map<String, Integer> likeNumMap, int type){
        if(type != mType || likeNumMap == null || likeNumMap.size() <= 0){
            return;
        }
        List<NewSpeechRankingInfo> list = mRankingAdapter != null ? mRankingAdapter.getListData() : null;
        if(TextTools.isEmpty(list)){
            return;
        }

        boolean isChange = false;
        for (NewSpeechRankingInfo data : list) {
            if(data == null || TextUtils.isEmpty(data.getId()) || !likeNumMap.containsKey(data.getId())){
                continue;
            }
            int totalLike = likeNumMap.get(data.getId());
            if(totalLike < 0){
                continue;
            }
            if("1".equals(data.getIsLike()) && totalLike < 1){
                totalLike = 1;
            }
            data.setLikeNum(totalLike);
            isChange = true;
        }

        if(isChange){
            mRankingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用于播放和暂停状态的改变
     * @param audioId
     * @Param isPlaying
     */
    public void onChangePlayState(String audioId, boolean isPlaying){
        // Stays -1, which clears the highlight, when playback stopped, the id is empty or no row
        // matches.
        int playingItemPos = -1;
        List<NewSpeechRankingInfo> list = mRankingAdapter != null ? mRankingAdapter.getListData() : null;
        if(isPlaying && !TextUtils.isEmpty(audioId)){
            // While playing with no list loaded, returns without touching the adapter.
            if(TextTools.isEmpty(list)){
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                NewSpeechRankingInfo data = list.get(i);
                // Matches the "<workId>_<n>" ids built on a play tap, so "w9_3" selects row w9;
                // the trailing underscore keeps row w9 from matching "w91_1".
                if(data == null || TextUtils.isEmpty(data.getId()) || !audioId.startsWith(String.format("%s_", data.getId()))){
                    continue;
                }
                playingItemPos = i;
                break;
            }
        }
        if(mRankingAdapter != null){
            mRankingAdapter.setPlayingItemPos(mRankingRV, playingItemPos);
        }
    }

    /**
     * 更改列表指定作品的点赞数和状态
     * @param homeworkId
     * @param isLike
     * @param likeNum
     */
    public void onChangeLikeState(String homeworkId, boolean isLike, int likeNum){
        // Updates only the first row with that id, and `notifyItemChanged` rebinds just that row.
        List<NewSpeechRankingInfo> list = mRankingAdapter != null ? mRankingAdapter.getListData() : null;
        if(TextUtils.isEmpty(homeworkId) || TextTools.isEmpty(list)){
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            NewSpeechRankingInfo data = list.get(i);
            if(data == null || !homeworkId.equals(data.getId())){
                continue;
            }

            // Stored as the strings "1" and "0", the form `bindData` and the like click read.
            data.setIsLike(isLike ? "1" : "0");
            data.setLikeNum(likeNum);
            mRankingAdapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * 展示班级选择弹框
     */
    private void showClazzDialog(){
        // Reached only from the teacher's class bar; with no other classes it shows a toast
        // instead of the dialog.
        if(TextTools.isEmpty(mSpinnerClazzInfoList)){
            showToast("暂无其它班级数据");
            return;
        }
        if(mClassLayout == null){
            return;
        }

        String currClazzId = mCurrClazzInfo != null ? mCurrClazzInfo.getId() : "";
        for (SpinnerItem spinnerItem : mSpinnerClazzInfoList) {
            if(spinnerItem == null){
                continue;
            }
            // Marks the current class as checked, comparing ids without regard to case.
            spinnerItem.setChecked(!TextUtils.isEmpty(spinnerItem.getId()) && spinnerItem.getId().equalsIgnoreCase(currClazzId));
        }

        // The width is measured on the first open and kept, so later layout changes do not move
        // the dialog.
        if(mClassLayoutWidth <= 0){
            mClassLayoutWidth = mClassLayout.getWidth();
        }

        // Builds an anchor rectangle in window coordinates, 10 scaled units below the bar's top
        // and as tall as the bar; the dialog itself is 150 scaled units wide.
        Rect rect = new Rect();
        int location[] = new int[2];
        mClassLayout.getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1] + FitUtils.getRealSize(10);
        rect.right = rect.left + mClassLayoutWidth;
        rect.bottom = rect.top + mClassLayout.getHeight();

        SpinnerDialog.showDialog(getActivity(), rect, FitUtils.getRealSize(150), 0, mSpinnerClazzInfoList, (position, o) -> {
            // `currClazzId` was captured when the dialog opened; picking that same class does
            // nothing.
            if(TextTools.toString(o.getId()).equals(currClazzId)){
                return;
            }

            //点击新班级，需要刷新重新加载数据
            ClazzInfoBean clazzInfo = new ClazzInfoBean();
            // The new bean carries only the id and the spinner title as its name; grade and sort
            // stay unset, which is why the name view shows the title as it is.
            clazzInfo.setId(o.getId());
            clazzInfo.setClazzName(o.getTitle());
            mCurrClazzInfo = clazzInfo;
            if(mRankingRV != null){
                // Shows loading first; `loadData` then updates the class name and requests the new
                // class ranking.
                mRankingRV.showLoading();
            }
            loadData();
        });
    }

    /**
     * Nothing happens on first visibility; all loading starts in `initViewsAndEvents`.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }
}
