/*
 * Shows one study example. It reads a ClazzStudyExampleInfo from the arguments Bundle that
 * newInstance sets, so create it through newInstance. It then fills a cover with an optional play
 * button, a VIP length split into years, months and days, a listen count, study minutes and a
 * title, and asks Clazz2Presenter for recommendations. Replies come back through onSuccess or
 * onFailure with a type tag, and only RECOMMEND_LIST reaches onRefreshView. That method builds a
 * horizontal list whose taps open a web page or an in-app page. onShare reuses the stored info and
 * does nothing until initViewsAndEvents has stored it.
 */
package com.evrovo.yyb.clazz.student.clazz2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoFullScreenPlayActivity;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzStudyExampleInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.util.List;

/**
 * 学习之星示例页面
 */
public class ClassStudyExampleFragment extends BaseFragment<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    /**
     * Set in initViewsAndEvents and read again by onShare, which returns early while it is null.
     */
    private ClazzStudyExampleInfo mStudyExampleInfo;
    /**
     * Made visible only in onRefreshView, and only when a non-empty recommendation list arrives.
     */
    private MRecyclerView mRecommendRV;
    /**
     * Replaced on each successful refresh; the item click handler reads the tapped item back
     * through this field.
     */
    private RecommendAdapter mRecommendAdapter;

    /**
     * Stores the info under the key studyExampleInfo, the same key initViewsAndEvents reads back.
     */
    public static ClassStudyExampleFragment newInstance(ClazzStudyExampleInfo studyExampleInfo) {

        Bundle args = new Bundle();
        args.putParcelable("studyExampleInfo",studyExampleInfo);

        ClassStudyExampleFragment fragment = new ClassStudyExampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_study_good;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // The presenter is built before the early return below, so mPresenter is set even when the
        // arguments carry no info.
        mPresenter=new Clazz2Presenter(this);

        mStudyExampleInfo = getArguments().getParcelable("studyExampleInfo");
        // Without the info nothing below runs: the views keep their layout defaults and no
        // recommendations are requested.
        if(mStudyExampleInfo == null){ return;}

        ImageView coverIv = view.findViewById(R.id.cover_iv);
        ImageView playIv = view.findViewById(R.id.play_iv);

        // The cover is chosen in this order: the example image, then the video's cover image, then
        // a thumbnail taken from the video itself. When all three are empty, the cover is left
        // unset.
        if(!TextUtils.isEmpty(mStudyExampleInfo.getExampleImg())){
            ImageLoaderUtil.getBitmap(mActivity,coverIv,Common.getOssUrl(mStudyExampleInfo.getExampleImg()));
        }else {
            if(!TextUtils.isEmpty(mStudyExampleInfo.getExampleVideoImage())){
                ImageLoaderUtil.getBitmap(mActivity,coverIv,Common.getOssUrl(mStudyExampleInfo.getExampleVideoImage()));
            }else {
                if(!TextUtils.isEmpty(mStudyExampleInfo.getExampleVideo())) {
                    MyVideoThumbLoader videoThumbLoader = new MyVideoThumbLoader(mActivity);
                    videoThumbLoader.showThumbByAsynctack(Common.getOssUrl(mStudyExampleInfo.getExampleVideo()),coverIv);
                }
            }
            // The play button is handled only inside this else branch. It is shown only when the
            // example image is empty and a video exists. When an example image is set, the button
            // keeps its layout visibility and gets no listener.
            if(!TextUtils.isEmpty(mStudyExampleInfo.getExampleVideo())){
                playIv.setVisibility(View.VISIBLE);
                playIv.setOnClickListener(v -> startActivity(VideoFullScreenPlayActivity.newIntent(mActivity,"",Common.getOssUrl(mStudyExampleInfo.getExampleVideo()))));
            }
        }

        TextView activateVipLabelTv = view.findViewById(R.id.activate_vip_label_tv);
        activateVipLabelTv.setText(String.format("开通【%s】会员",GloableParams.getShowName(false)));

        TextView activateVipTimeTv = view.findViewById(R.id.activate_vip_time_tv);

        // Splits the VIP length in days using 365-day years and 30-day months. For example, 400
        // gives 1 year with 35 days left, then 1 month and 5 days, shown as 1年 1个月 5日. Parts equal
        // to zero are left out, so 0 days gives an empty label.
        int day = TextTools.toInteger(mStudyExampleInfo.getVipDuration());
        int year = day / 365;
        day = day - year * 365;
        int month = day / 30;
        day = day  - month * 30;
        StringBuilder stringBuilder = new StringBuilder();
        if(year > 0){
            stringBuilder.append("<font color='#FE6D50'>").append(year).append("</font>").append("年 ");
        }
        if(month > 0){
            stringBuilder.append("<font color='#FE6D50'>").append(month).append("</font>").append("个月 ");
        }
        if(day > 0){
            stringBuilder.append("<font color='#FE6D50'>").append(day).append("</font>").append("日");
        }

        // The numbers are wrapped in font tags so that Utils.fromHtml colours them, while the unit
        // text stays plain.
        activateVipTimeTv.setText(Utils.fromHtml(stringBuilder.toString()));

        TextView readNumTv = view.findViewById(R.id.read_num_tv);
        // An empty or null listen count is shown as 0; the study duration below uses the same
        // default.
        String readNumText = "<font color='#FE6D50'>" + (!TextUtils.isEmpty(mStudyExampleInfo.getHearNum()) ? mStudyExampleInfo.getHearNum() : "0") + "</font>次";
        readNumTv.setText(Utils.fromHtml(readNumText));

        TextView studyDurationTv = view.findViewById(R.id.study_duration_tv);
        String studyDurationText = "<font color='#FE6D50'>" + (!TextUtils.isEmpty(mStudyExampleInfo.getStudyDuration()) ? mStudyExampleInfo.getStudyDuration() : "0") + "</font>分钟";
        studyDurationTv.setText(Utils.fromHtml(studyDurationText));

        TextView activityTitleTv = view.findViewById(R.id.activity_title_tv);
        // The title also goes through fromHtml, so any markup in it is rendered rather than shown
        // as text.
        activityTitleTv.setText(Utils.fromHtml(mStudyExampleInfo.getTitle()));

        mRecommendRV = getMRecyclerView(R.id.recommend_rv);
        mRecommendRV.setLayoutManager(new MyLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        // The book id and grade come from the globally selected book; when none is selected, both
        // are passed to the presenter as null.
        BookInfoItem bookInfo = GloableParams.getBookInfoItem();
        String bookId = null;
        String grade = null;
        if (bookInfo != null) {
            bookId = bookInfo.getId();
            grade = bookInfo.getGrade();
        }

        // 加载推荐数据
        mPresenter.loadClazzStudyStarRecommendInfo("english",bookId, grade, "xxzx");

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onSuccess(Clazz2ViewBean returnData, List<Clazz2ViewBean> datas, Object... args) {
        // args[0] carries the request tag; replies with another tag or with no args are ignored by
        // this page.
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("RECOMMEND_LIST".equals(type)) {
            onRefreshView(returnData != null ? returnData.getRecommendInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("RECOMMEND_LIST".equals(type)) {
            onRefreshView(null, errorItem);
        }
    }

    // 推荐数据
    private void onRefreshView(List<StuHomeworkRecBean> recBeans, HttpErrorItem errorItem) {

        // A null or empty list returns here, and so does every failure, since onFailure passes
        // null. The list view is left as it was.
        if (TextTools.isEmpty(recBeans)) {
            return;
        }

        if (mRecommendRV != null) {
            mRecommendRV.setVisibility(View.VISIBLE);
            // A new adapter is created on each refresh, replacing the previous adapter and its
            // listener.
            mRecommendAdapter = new RecommendAdapter(mActivity, recBeans);
            mRecommendAdapter.setOnItemClickListener((view, position) -> {
                StuHomeworkRecBean recBean = mRecommendAdapter != null ? mRecommendAdapter.getItem(position) : null;
                if (recBean == null) {
                    return;
                }

                // The subject picks which globally selected book supplies the navigation details:
                // math and chinese have their own, and any other subject uses the default book.
                BookInfoItem bookInfoItem;
                if ("math".equals(recBean.getSubject())) {
                    bookInfoItem = GloableParams.getMathBookInfoItem();
                } else if ("chinese".equals(recBean.getSubject())) {
                    bookInfoItem = GloableParams.getCnBookInfoItem();
                } else {
                    bookInfoItem = GloableParams.getBookInfoItem();
                }

                // These values fall back to the recommendation's own fields only when no global
                // book exists for that subject. The fallback applies to all five values together,
                // not to each field separately.
                String bookId = bookInfoItem != null ? bookInfoItem.getId() : recBean.getBookId();
                String bookName = bookInfoItem != null ? bookInfoItem.getName() : recBean.getName();
                String bookVersion = bookInfoItem != null ? bookInfoItem.getVersion() : recBean.getVersion();
                String bookGrade = bookInfoItem != null ? bookInfoItem.getGrade() : recBean.getGrade();
                String bookFascicule = bookInfoItem != null ? bookInfoItem.getFascicule() : recBean.getFascicule();

                // A non-empty H5 link wins and opens a web page with the book details and the
                // parameter set. If that intent is null, nothing happens and no toast is shown.
                if(!TextUtils.isEmpty(recBean.getH5LinkUrl())){
                    Intent intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(),recBean.getParamSet(),mActivity,
                            bookId,bookVersion,bookGrade,bookFascicule);
                    if(intent != null){
                        startActivity(intent);
                    }
                }else {
                    // In-app navigation passes only the book id and name. When BannerPageUtils
                    // returns no intent for the Android link, a toast reports the wrong jump type.
                    Intent intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(),mActivity, bookId,bookName);
                    if(intent != null){
                        startActivity(intent);
                    }else {
                        showToast("错误的类型跳转");
                    }
                }

            });
            mRecommendRV.setAdapter(mRecommendAdapter);

        }

    }

    /**
     * 分享内容
     */
    public void onShare() {
        // Called by the star page's share button for the current tab; it does nothing before the
        // info has been read.
        if (mStudyExampleInfo == null) {
            return;
        }
        // The dialog gets a title prefixed with 【学习之星】, a description with the shown name, a link
        // formatted with the example's user id, and the shared QQ image URL.
        BaseDialogFragment dialog = ShareDialog.newDialog("【学习之星】" + mStudyExampleInfo.getTitle(),
                String.format("快来欣赏%s学习之星风采展示吧~", GloableParams.getShowName(true)),
                String.format(Constants.STUDY_GOOD_SHARE_URL, mStudyExampleInfo.getUserId()),
                GloableParams.getBaseConstants().getQQShareImageUrl());
        dialog.showDialog(mActivity, dialog);
    }

    /**
     * An inner class so that bindData can use the fragment's resources; each cell shows one
     * recommendation's image and name.
     */
    private class RecommendAdapter extends MRecyclerAdapter<StuHomeworkRecBean> {

        public RecommendAdapter(Context context, List<StuHomeworkRecBean> items) {
            super(context, items);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_study_example_recommend;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, StuHomeworkRecBean item) {
            // The image is loaded only when a path is set, and the path is turned into a full URL
            // with Common.getOssUrl.
            if (!TextUtils.isEmpty(item.getImage())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_iv), Common.getOssUrl(item.getImage()));
            }

            holder.setText(R.id.module_tv, TextTools.toString(item.getName()));
        }
    }

}
