/*
 * Shows one study-star record received as a parcelable fragment argument: its title, an example
 * image or video thumbnail, the membership duration, and last month's study minutes and read-along
 * count, with the numbers highlighted. Below that, a horizontal list of recommendations is filled
 * from ClazzManagerViewModel's LiveData. initViewsAndEvents renders the record first, then
 * registers the observer, then triggers the request. Tapping a recommendation opens either a web
 * page or an in-app page, with book parameters chosen by the item's subject. share() builds a
 * share dialog from the same record.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoFullScreenPlayActivity;
import com.evrovo.yyb.clazz.student.clazz.adapter.StudyGoodAdapter;
import com.evrovo.yyb.clazz.student.clazz.model.ClazzManagerViewModel;
import com.evrovo.yyb.clazz.student.clazz.model.StudyGoodBean;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.news.model.BannerPageUtils;

/**
 * 描述：学习之星展示界面
 */
public class StudyGoodFragment extends BaseFragment {

    /**
     * Read back from the fragment arguments; when it is null, share() does nothing and showInfo
     * shows a fixed membership line.
     */
    private StudyGoodBean studyGoodBean;
    private ClazzManagerViewModel clazzManagerViewModel;
    private MRecyclerView mRecyclerView;
    private StudyGoodAdapter studyGoodAdapter;

    private MyVideoThumbLoader myVideoThumbLoader;

    /**
     * Stores the bean in the arguments Bundle under the key that initViewsAndEvents reads, so the
     * fragment is restored with it.
     */
    public static StudyGoodFragment newInstance(StudyGoodBean studyGoodBean) {
        StudyGoodFragment studyGoodFragment = new StudyGoodFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("studyGoodBean", studyGoodBean);
        studyGoodFragment.setArguments(bundle);
        return studyGoodFragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.study_good_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Assumes getArguments() is non-null, which holds when the fragment was created through
        // newInstance.
        studyGoodBean = getArguments().getParcelable("studyGoodBean");

        // Created before showInfo, which uses it to load a video thumbnail.
        myVideoThumbLoader = new MyVideoThumbLoader(mActivity);
        showInfo(studyGoodBean);

        clazzManagerViewModel = new ViewModelProvider(this).get(ClazzManagerViewModel.class);

        mRecyclerView = getMRecyclerView(R.id.recommend_recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // The observer is registered before the request is sent, so the list the ViewModel emits
        // reaches this fragment.
        addDataObserve();
        loadRecommendInfo();
    }

    private void showInfo(StudyGoodBean studyGoodBean) {
        if (studyGoodBean != null) {
            StudyGoodBean.DateJsonBean dateJsonBean = studyGoodBean.getDateJson();

            getTextView(R.id.tv_title).setText(studyGoodBean.getTitle());

            ImageView iv_image = getImageView(R.id.iv_image);
            ImageView iv_play = getImageView(R.id.iv_play);
            // An image takes precedence over a video. With an image, the play button is hidden.
            // With only a video, the play button opens a full-screen player and the image view
            // gets a thumbnail of the video. With neither, both views stay as laid out.
            if (!TextUtils.isEmpty(studyGoodBean.getExampleImg())) {
                ImageLoaderUtil.getBitmap(mActivity, iv_image, studyGoodBean.getExampleImg());
                iv_play.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(studyGoodBean.getExampleVideo())) {
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setOnClickListener(view->startActivity(VideoFullScreenPlayActivity.newIntent(mActivity, "" ,studyGoodBean.getExampleVideo())));
                myVideoThumbLoader.showThumbByAsynctack(studyGoodBean.getExampleVideo(), iv_image);
            }

            // vipDuration must be a decimal string of days, otherwise parseInt throws. It is split
            // into 365-day years and 30-day months: 500 gives year 1, month (500-365)/30 = 4 and
            // day 135-120 = 15, which renders as 1年4个月15日.
            int vip =Integer.parseInt(dateJsonBean.getVipDuration()) ;

            int year  = vip / 365 ;
            int month = (vip - year * 365)/30;
            int day = (vip - year * 365) - month*30;

            String text1 = String.format("开通【%s】会员\n",GloableParams.getShowName(false));
            String year2 = year > 0 ? year + "年" : "";
            String mothn3 = month > 0 ? month + "个月" : "";
            String day4 = day > 0 ? day + "日" : "";

            String vipData = text1 + year2 + mothn3 + day4;
            SpannableString spanVipData = new SpannableString(vipData);
            ForegroundColorSpan yearSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            ForegroundColorSpan monthSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            ForegroundColorSpan dayspan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            // Each span colors only the digits of its own part, starting where that part begins
            // after text1 and any earlier non-empty parts; a part equal to zero is left out of
            // both the text and the coloring.
            if (year > 0)
                spanVipData.setSpan(yearSpan, text1.length(), text1.length() + String.valueOf(year).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (month > 0)
                spanVipData.setSpan(monthSpan, text1.length()+ year2.length(), text1.length() + year2.length() + String.valueOf(month).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (day > 0)
                spanVipData.setSpan(dayspan, text1.length()+ year2.length()+ mothn3.length(), text1.length() + year2.length() + mothn3.length() + String.valueOf(day).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            getTextView(R.id.tv_vip).setText(spanVipData);

            String stydyTimeVal = dateJsonBean.getStudyDuration();
            String stydyTimeText = "上月学习时长\n" + stydyTimeVal + "分钟";
            SpannableString spanStydyTime = new SpannableString(stydyTimeText);
            // Offset 7 is the length of 上月学习时长 plus the newline, so the span covers exactly the
            // minute value; the same offset fits 上月跟读次数 below.
            spanStydyTime.setSpan(yearSpan, 7, stydyTimeVal.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getTextView(R.id.tv_study_time).setText(spanStydyTime);

            String readTimesVal = dateJsonBean.getHearNum();
            String readTimesText = "上月跟读次数\n" + readTimesVal + "次";
            SpannableString spanReadTime = new SpannableString(readTimesText);
            spanReadTime.setSpan(yearSpan, 7, readTimesVal.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getTextView(R.id.tv_read_count).setText(spanReadTime);
        } else {
            getTextView(R.id.tv_vip).setText(String.format("开通【%s】会员\n4年 3个月",GloableParams.getShowName(false)));
        }
    }

    /**
     * Takes the current global book. Its id is sent as isbn, and its grade is sent only when the
     * id is empty; with no book, both values stay empty. The subject english and the tag xxzx are
     * fixed.
     */
    private void loadRecommendInfo() {
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        String gradeId = "", isbn = "";
        if (bookInfoItem != null && !TextUtils.isEmpty(bookInfoItem.getId())) {
            isbn = bookInfoItem.getId();
        } else if (bookInfoItem != null && !TextUtils.isEmpty(bookInfoItem.getGrade())) {
            gradeId = bookInfoItem.getGrade();
        }

        clazzManagerViewModel.queryrecommendList("english", isbn, gradeId, "xxzx");
    }

    private void addDataObserve() {
        // Observed with this fragment as lifecycle owner; each non-empty emission replaces the
        // adapter entirely, and a null or empty list hides the row.
        clazzManagerViewModel.getStuRecList().observe(this, value -> {
            if (value != null && value.size() != 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                studyGoodAdapter = new StudyGoodAdapter(mActivity, value);
                studyGoodAdapter.setOnItemClickListener((view, position) -> {
                    StuHomeworkRecBean item = studyGoodAdapter.getItem(position);
                    String bookId = "", version = "", grade = "", fascicule = "", bookName = "";
                    // Book parameters depend on the subject. Math and chinese use the matching
                    // global book if one is set, else the recommendation's own fields. Any other
                    // subject uses the global book if set, otherwise all five values stay empty.
                    if ("math".equals(item.getSubject())) {
                        if (GloableParams.getMathBookInfoItem() != null) {
                            BookInfoItem bookInfoItem = GloableParams.getMathBookInfoItem();
                            bookId = bookInfoItem.getId();
                            version = bookInfoItem.getVersion();
                            grade = bookInfoItem.getGrade();
                            fascicule = bookInfoItem.getFascicule();
                            bookName = bookInfoItem.getName();
                        } else {
                            bookId = item.getBookId();
                            version = item.getVersion();
                            grade = item.getGrade();
                            fascicule = item.getFascicule();
                            bookName = item.getName();
                        }
                    } else if ("chinese".equals(item.getSubject())) {
                        if (GloableParams.getCnBookInfoItem() != null) {
                            BookInfoItem bookInfoItem = GloableParams.getCnBookInfoItem();
                            bookId = bookInfoItem.getId();
                            version = bookInfoItem.getVersion();
                            grade = bookInfoItem.getGrade();
                            fascicule = bookInfoItem.getFascicule();
                            bookName = bookInfoItem.getName();
                        } else {
                            bookId = item.getBookId();
                            version = item.getVersion();
                            grade = item.getGrade();
                            fascicule = item.getFascicule();
                            bookName = item.getName();
                        }
                    } else {
                        if (GloableParams.getBookInfoItem() != null) {
                            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                            bookId = bookInfoItem.getId();
                            version = bookInfoItem.getVersion();
                            grade = bookInfoItem.getGrade();
                            fascicule = bookInfoItem.getFascicule();
                            bookName = bookInfoItem.getName();
                        }
                    }
                    // A non-empty H5 link takes priority and opens a web page with the book
                    // parameters. Otherwise the Android link is resolved, and a null intent shows
                    // an error toast instead of navigating.
                    if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                        Intent intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), mActivity, bookId, version, grade, fascicule);
                        if (intent != null) startActivity(intent);
                    } else {
                        Intent intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), mActivity, bookId, bookName);
                        if (intent != null)
                            startActivity(intent);
                        else
                            showToast("错误的类型跳转！");
                    }
                });
                mRecyclerView.setAdapter(studyGoodAdapter);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    //分享学习之星
    public void share() {
        // Without a bean there is no user id for the share URL, so no dialog is shown.
        if (studyGoodBean == null) return;

        //跳转分享地址
        String url = String.format(Constants.STUDY_GOOD_SHARE_URL, studyGoodBean.getUserId());

        // The share title is the bean's title after a fixed prefix, and the image URL comes from
        // the global constants.
        BaseDialogFragment shareDialog = ShareDialog.newDialog("【学习之星】" + studyGoodBean.getTitle()
                , String.format("快来欣赏%s学习之星风采展示吧~",GloableParams.getShowName(true))
                , url, GloableParams.getBaseConstants().getQQShareImageUrl());
        shareDialog.showDialog(mActivity, shareDialog);
    }
}
