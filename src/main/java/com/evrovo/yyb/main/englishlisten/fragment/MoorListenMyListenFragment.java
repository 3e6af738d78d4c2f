/*
 * Shows one "my listen" card and opens the chapter detail screen when it is tapped. Morning-listen
 * info takes priority: the card shows its first two chapter titles and its release date, and a tap
 * opens those chapters directly. Otherwise the last listening record is shown, and a tap uses the
 * cached chapter list or loads it through the presenter first. mChapterId, taken from the first
 * morning chapter or from the record, is passed as the chapter to start on.
 */
package com.evrovo.yyb.main.englishlisten.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.MoorListenChapterDetailsActivity;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenListeningRecordInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenMorningListenInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;

import java.util.List;

/**
 * 我的听
 *
 */

public class MoorListenMyListenFragment extends BaseFragment<MoorListenPresenter> {

    private String mModuleId;
    // 晨听
    private MoorListenMorningListenInfo mMorningListenInfo;
    // 用户播放历史
    private MoorListenListeningRecordInfo mListeningRecordInfo;
    // 章节列表
    private List<MoorListenChapterInfo> mChapterInfoList;

    // 章节id
    private String mChapterId;


    /**
     * The argument keys must match the ones read in initViewsAndEvents; either info may be null.
     */
    public static MoorListenMyListenFragment newFragment(String moduleId,
                                                         MoorListenMorningListenInfo morningListenInfo,
                                                         MoorListenListeningRecordInfo listeningRecordInfo) {
        MoorListenMyListenFragment fragment = new MoorListenMyListenFragment();
        Bundle args = new Bundle();
        args.putString("MODULE_ID", moduleId);
        args.putParcelable("MORNING_LISTEN_INFO", morningListenInfo);
        args.putParcelable("LISTENING_RECORD_INFO", listeningRecordInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_moor_listen_my_listen;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Created here because the tap handler below may call it.
        mPresenter = new MoorListenPresenter(this);

        mModuleId = getArguments() != null ? getArguments().getString("MODULE_ID") : "";
        mMorningListenInfo = getArguments() != null ? getArguments().getParcelable("MORNING_LISTEN_INFO") : null;
        mListeningRecordInfo = getArguments() != null ? getArguments().getParcelable("LISTENING_RECORD_INFO") : null;

        // 数据处理
        if (mMorningListenInfo != null) {
            // 展示晨听数据
            List<MoorListenChapterInfo> chapterInfoList = mMorningListenInfo.getResourceList();
            // The titles are joined as HTML with two line breaks. For example, "A" and "B" become
            // "A<br /><br />B", and only a second title "B" gives "B" with no leading breaks.
            StringBuilder sb = new StringBuilder();

            // 第一章
            MoorListenChapterInfo firstChapterInfo = !TextTools.isEmpty(chapterInfoList) ?
                    chapterInfoList.get(0) : null;
            if (firstChapterInfo != null && !TextUtils.isEmpty(firstChapterInfo.getTitle())) {
                sb.append(firstChapterInfo.getTitle());
            }
            // 赋值章节id
            mChapterId = firstChapterInfo != null ? firstChapterInfo.getId() : "";

            // The second title is used only when the list has more than one entry.
            MoorListenChapterInfo secondChapterInfo = !TextTools.isEmpty(chapterInfoList) &&
                    chapterInfoList.size() > 1 ? chapterInfoList.get(1) : null;
            if (secondChapterInfo != null && !TextUtils.isEmpty(secondChapterInfo.getTitle())) {
                if (sb.length() > 0) {
                    sb.append("<br />");
                    sb.append("<br />");
                }
                sb.append(secondChapterInfo.getTitle());
            }
            TextViewUtils.setTextFromHtml((TextView) rootView.findViewById(R.id.name_tv),
                    TextTools.toString(sb));
            // 设置发布日期
            TextView timeTV = (TextView) rootView.findViewById(R.id.time_tv);
            ViewUtils.setVisibility(timeTV, View.VISIBLE);
            // The release time is formatted as year-month-day. The date line is shown only in the
            // morning-listen branch.
            TextViewUtils.setText(timeTV, TimeUtils.formatTime(mMorningListenInfo.
                    getReleaseTime(), "yyyy-MM-dd"));

        } else if (mListeningRecordInfo != null) {
            // 播放历史
            ViewUtils.setVisibility(rootView.findViewById(R.id.name_icon_tv), View.VISIBLE);
            // This branch runs only without morning info. When neither info is present, mChapterId
            // stays null and the card keeps its layout defaults.
            TextViewUtils.setText((TextView) rootView.findViewById(R.id.name_tv),
                    String.format("继续听：%s", TextTools.toString(mListeningRecordInfo.getTitle())));
            // 播客名称
            TextView podcastNameTV =  (TextView) rootView.findViewById(R.id.podcast_name_tv);
            ViewUtils.setVisibility(podcastNameTV, View.VISIBLE);
            TextViewUtils.setText(podcastNameTV, String.format("来自播客《%s》",
                    TextTools.toString(mListeningRecordInfo.getPodcastTitle())));

            // 章节id
            mChapterId = mListeningRecordInfo.getId();
        }

        // 点击事件
        rootView.findViewById(R.id.play_layout).setOnClickListener(v -> {
            // 晨听
            if (mMorningListenInfo != null) {
                // Morning chapters open with an empty podcast id and a fixed title, using the
                // resource list from the arguments.
                startActivity(MoorListenChapterDetailsActivity.newIntent(getActivity(),
                        mModuleId, "", "每日晨听",
                        mMorningListenInfo.getResourceList(),
                        mChapterId));

                return;
            }

            // 章节列表不为空
            if (!TextTools.isEmpty(mChapterInfoList)) {
                // 跳转到 展示章节详情界面
                startActivity(MoorListenChapterDetailsActivity.newIntent(getActivity(), mModuleId,
                        mListeningRecordInfo != null ? mListeningRecordInfo.getPodcastId() : "",
                        mListeningRecordInfo != null ? mListeningRecordInfo.getPodcastTitle() : "",
                        mChapterInfoList, mChapterId));
                // Returning here skips the request, because the cached list is already enough.
                return;
            }

            // 拿播放历史, 加载章节列表
            mPresenter.loadChapterInfoList(mListeningRecordInfo != null ?
                    mListeningRecordInfo.getPodcastId() : null, new BaseHttpViewListener<MoorListenChapterInfo>() {
                // The loaded list is kept only on success. An empty result shows a toast and
                // leaves the cache empty, so the next tap sends the request again. Without a
                // record, the podcast id passed to the request is null.
                @Override
                public void setSuccess(MoorListenChapterInfo data,
                                       List<MoorListenChapterInfo> arrays,
                                       int nextpage, Object... obj) {
                    mChapterInfoList = arrays;
                    if (TextTools.isEmpty(mChapterInfoList)) {
                        showToast("未查询到相关数据, 请稍后重试");
                        return;
                    }

                    // 跳转到 展示章节详情界面
                    startActivity(MoorListenChapterDetailsActivity.newIntent(getActivity(), mModuleId,
                            mListeningRecordInfo != null ? mListeningRecordInfo.getPodcastId() : "",
                            mListeningRecordInfo != null ? mListeningRecordInfo.getPodcastTitle() : "",
                            mChapterInfoList, mChapterId));
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... obj) {
                    // Shows the server message, or a fixed fallback text when there is no error
                    // item.
                    showToast(errorItem != null ? errorItem.getMsg() : "未知错误");
                }
            });
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

}
