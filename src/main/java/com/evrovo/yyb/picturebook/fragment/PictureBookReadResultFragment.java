/*
 * Displays the result screen after a picture book has been read: cover, names, category tag and
 * today's reading statistics, with buttons to close, share and go on to recording. The layout
 * comes from the is_landscape argument. initViewsAndEvents copies the arguments into fields and
 * binds the views, and onFirstUserVisible creates the presenter and asks it to add a read record
 * for the book. The presenter answers through onSuccess or onFailure, tagged with the action code
 * "PB_READ_RECORD". Both feed onRefreshView, which fills the statistics, decides whether the
 * record button shows, shows a completion toast and posts a PictureBookOperateEvent.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookClassifyAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureBookReadResultFragment extends BaseFragment<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {
    /**
     * These fields are copied from the arguments in initViewsAndEvents and used later by
     * onFirstUserVisible, onRefreshView and onClick.
     */
    private String mPictureBookId;

    private String mPictureBookName;
    private String mTranslateName;
    private String mCover;
    private String mSecondCategory;
    private boolean isLandscape;
    private String mFromType;

    private TextView mVocabularyNumTextView;
    private TextView mReadTodayTextView;
    private TextView mReadingVolumeTextView;

    private Button mRecordBtn;

    /**
     * This overload leaves from_type unset, so mFromType ends up null. Null matches neither
     * "activity_ydhdj" nor "study_plan", so both the record-button logic and the completion toast
     * run.
     */
    public static PictureBookReadResultFragment newInstance(String pictureBookId, String pictureBookName, String translateName, String cover, String secondCategory, boolean isLandscape) {
        PictureBookReadResultFragment fragment = new PictureBookReadResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pb_id", pictureBookId);
        bundle.putString("pb_name", pictureBookName);
        bundle.putString("pb_translate_name", translateName);
        bundle.putString("pb_cover", cover);
        bundle.putString("pb_second_category", secondCategory);
        bundle.putBoolean("is_landscape", isLandscape);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PictureBookReadResultFragment newInstance(String pictureBookId, String pictureBookName, String translateName, String cover, String secondCategory, boolean isLandscape, String fromType) {
        PictureBookReadResultFragment fragment = new PictureBookReadResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pb_id", pictureBookId);
        bundle.putString("pb_name", pictureBookName);
        bundle.putString("pb_translate_name", translateName);
        bundle.putString("pb_cover", cover);
        bundle.putString("pb_second_category", secondCategory);
        bundle.putBoolean("is_landscape", isLandscape);
        bundle.putString("from_type", fromType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        // The flag is read straight from the arguments, so the result does not depend on the
        // isLandscape field having been filled.
        if (getArguments() != null && getArguments().getBoolean("is_landscape")) {
            return R.layout.fragment_picturebook_read_result_h;
        } else {
            return R.layout.fragment_picturebook_read_result_v;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // With no book id, nothing is requested, so no statistics, toast or event follow.
        // Otherwise the presenter is created here, and a clock-in record with module "521" and
        // action "read" is added in the same step.
        if (!TextUtils.isEmpty(mPictureBookId)) {
            //添加阅读记录
            mPresenter = new PictureBookPresenter(this);
            mPresenter.addPictureBookReadRecord(mPictureBookId);
            // 添加司语打卡任务
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("521", "read");
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getArguments() != null) {
            mPictureBookId = getArguments().getString("pb_id");
            mPictureBookName = getArguments().getString("pb_name");
            mTranslateName = getArguments().getString("pb_translate_name");
            mCover = getArguments().getString("pb_cover");
            mSecondCategory = getArguments().getString("pb_second_category");
            isLandscape = getArguments().getBoolean("is_landscape");
            mFromType = getArguments().getString("from_type");
        }

        view.findViewById(R.id.close_btn).setOnClickListener(this);

        ImageView cover_imageview = (ImageView) view.findViewById(R.id.cover_imageview);
        Glide.with(requireContext()).load(Common.getUserImgUrl(mCover)).into(cover_imageview);

        TextView nameTextView = (TextView) view.findViewById(R.id.name_textview);
        nameTextView.setText(mPictureBookName);

        TextView translateTextView = (TextView) view.findViewById(R.id.translate_textview);
        translateTextView.setText(mTranslateName);//绘本翻译名称

        //分类标签
        if (!TextUtils.isEmpty(mSecondCategory)) {


            MRecyclerView mMRecyclerView = (MRecyclerView) view.findViewById(R.id.classify_recyclerview);
            mMRecyclerView.setVisibility(View.VISIBLE);
            // The grid has one column in portrait and two otherwise; the adapter receives a
            // one-element list holding mSecondCategory.
            mMRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2, GridLayoutManager.VERTICAL, false));
            PictureBookClassifyAdapter mPBClassifyAdapter = new PictureBookClassifyAdapter(getContext(), Arrays.asList(mSecondCategory)); //分类标签
            mMRecyclerView.setAdapter(mPBClassifyAdapter);
        }
        mVocabularyNumTextView = (TextView) view.findViewById(R.id.vocabulary_num_textview);//当日词汇总量
        mReadTodayTextView = (TextView) view.findViewById(R.id.read_today_textview);
        mReadingVolumeTextView = (TextView) view.findViewById(R.id.reading_volume_textview);

        // The share button is made visible and clickable only outside the teacher app, so
        // share_btn clicks can only come from there.
        if (!GloableParams.isIsTeacherApp()) {
            //分享
            Button mShareBtn = (Button) view.findViewById(R.id.share_btn);
            mShareBtn.setVisibility(View.VISIBLE);
            mShareBtn.setOnClickListener(this);
        }

        //去录制
        mRecordBtn = (Button) view.findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(this);
    }

    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> dataList, Object... values) {
        // The first extra value carries the action code; responses with any other code are ignored
        // here.
        String actionCode = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ("PB_READ_RECORD".equals(actionCode)) {
            onRefreshView(data != null ? data.getResultArray() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... values) {
        String actionCode = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ("PB_READ_RECORD".equals(actionCode)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * The array holds values by position: [0] words read today, [1] books read today, [2] total
     * books, [3] points for the toast and [4] a record-button flag. Example:
     * {"120","3","45","10","0"} shows 120 words, 3 books today and 45 in total, a toast with 10
     * points, and a visible record button.
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshView(String[] array, HttpErrorItem errorItem) {
        // Only an error item with a non-empty message takes the error branch. One with an empty
        // message is handled like success with a null array: the labels stay unchanged, the record
        // button is shown and the event is posted.
        if (errorItem == null || TextUtils.isEmpty(errorItem.getMsg())) {

            int vocabularyNum = array != null && array.length > 0 ? TextTools.toInteger(array[0]) : 0;

            if (mVocabularyNumTextView != null && array != null && array.length > 0) {
                mVocabularyNumTextView.setText(String.format("今日阅读词汇量：%d", vocabularyNum));
            }
            // Each label is set only when the array is long enough. A three-element array
            // therefore updates all three text views, but leaves the toast points at 0 and the
            // flag at its default.
            if (mReadTodayTextView != null && array != null && array.length > 1) {
                mReadTodayTextView.setText(String.format("今日阅读：%d本", TextTools.toInteger(array[1])));
            }
            if (mReadingVolumeTextView != null && array != null && array.length > 2) {
                mReadingVolumeTextView.setVisibility(View.VISIBLE);
                mReadingVolumeTextView.setText(String.format("累计阅读：%d本", TextTools.toInteger(array[2])));
            }

            // When opened from "activity_ydhdj", the record button keeps its layout visibility. A
            // missing flag defaults to "0", which shows the button; any other value hides it.
            if (mRecordBtn != null && !"activity_ydhdj".equals(mFromType)) {
                String isShowStr = array != null && array.length > 4 ? array[4] : "0";

                if ("0".equalsIgnoreCase(isShowStr)) {
                    if (mRecordBtn.getVisibility() != View.VISIBLE) {
                        mRecordBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRecordBtn.getVisibility() != View.GONE) {
                        mRecordBtn.setVisibility(View.GONE);
                    }
                }
            }

            //提示完成任务
            if (!"study_plan".equals(mFromType)) {
                Utils.showPointToast2("阅读完成", array != null && array.length > 3 ? TextTools.toInteger(array[3]) : 0);
            }

            EventBus.getDefault().post(new Event.PictureBookOperateEvent(mPictureBookId, 1));


        } else {
            // Timeout and no-network messages are matched by substring and replaced with shorter
            // network toasts; other messages are shown unchanged.
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_btn:
                //关闭
                try {
                    getActivity().finish();
                } catch (Throwable ex) {
                }
                break;
            case R.id.share_btn:
                // The share text uses the current user's nickname, or an empty name when there is
                // no current user. The link is built from PICTURE_BOOK_SHARE with the book id,
                // "reading" and the user id.
                ShareDialog.showDialog(requireActivity(),
                        String.format("%s完成了《%s》绘本阅读，内容很精彩，推荐给你读一读。", GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getNickName() : "", mPictureBookName),
                        String.format("一书一世界。在%s绘本馆畅读经典绘本，提升英语力！", GloableParams.getShowName(false)),
                        String.format(Constants.PICTURE_BOOK_SHARE, mPictureBookId, "reading", GloableParams.getCurrUserId()),
                        null, 0);
                StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆", mPictureBookId, "读完绘本的分享图标", "100050", "读完绘本后分享的次数");
                break;
            case R.id.record_btn:
                //去录制
                try {
                    // The recording screen receives this screen's book details plus the landscape
                    // flag and source type. This activity finishes once that screen has started,
                    // and if either call throws, the click is ignored.
                    startActivity(PictureBookRecordActivity.newIntent(requireActivity(), mPictureBookId, mPictureBookName, mTranslateName, mCover, mSecondCategory, true, 0, isLandscape, mFromType));
                    requireActivity().finish();
                } catch (Throwable ex) {

                }
                break;
        }
    }


    @Override
    protected void detoryViewAndThing() {

    }


}
