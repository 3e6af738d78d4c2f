/*
 * Shows the result screen for one word checkpoint from the figures in a MyCheckpointListBean
 * passed through the intent. initView reads the extras written by newIntent, sizes the views and
 * registers click handlers. initData then picks the success or failure state from the progress
 * value, fills in the counters and adds one chip per distinct failed word to the FlexboxLayout.
 * onClick covers share, retry, next level and the wrong-words list. onDestroy releases the
 * animation and may post a refresh event, depending on the isNextLevel flag that only the
 * next-level button sets.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EasyWordsReportActivity extends BaseActivity {

    int mProgress = 0;

    FlexboxLayout flexboxLayout;
    LayoutInflater mFactory;

    FrameAnimation frameAnimation;

    MyCheckpointListBean mItem;

    private String mBookId;
    private String mCheckpointId;
    private String qiaoxueId;
    private boolean isBossLevel;

    List<String> words;

    /**
     * The bundle keys must match the ones initView reads back; the parcelable item holds every
     * figure that initData and the share text display.
     */
    public static Intent newIntent(Context context, String bookId,String qiaoxueId, String checkpointId, boolean isBossLevel, MyCheckpointListBean item) {
        Intent intent = new Intent(context, EasyWordsReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("qiaoxueId", qiaoxueId);
        bundle.putString("checkpointId", checkpointId);
        bundle.putBoolean("isBossLevel", isBossLevel);
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.easyword_report_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int setToolBarLeftButton() {
        return R.drawable.icon_back_black;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("");

        mBookId = getIntent().getStringExtra("bookId");
        qiaoxueId = getIntent().getStringExtra("qiaoxueId");
        mCheckpointId = getIntent().getStringExtra("checkpointId");
        mItem = getIntent().getParcelableExtra("item");
        isBossLevel = getIntent().getBooleanExtra("isBossLevel",false);

        FitUtils.setWidthAndHeight($(R.id.report_iv), 139, 114);

        $(R.id.report_btn).setOnClickListener(this);
        $(R.id.share_btn).setOnClickListener(this);
        $(R.id.bottom_btn).setOnClickListener(this);
        $(R.id.wrong_word_btn).setOnClickListener(this);

        FitUtils.setWidthAndHeight($(R.id.share_btn), 74, 26);
        FitUtils.setWidthAndHeight($(R.id.report_btn), 74, 26);
        FitUtils.setWidthAndHeight($(R.id.bottom_btn), 255, 44);

        flexboxLayout = (FlexboxLayout) $(R.id.flexboxlayout);

        getImageView(R.id.bottom_iv).getLayoutParams().height = Utils.scaling(Utils.getScreenWidth(this), 750, 193);

        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.bottom_iv), R.drawable.easyword_bottom_bg);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            //分享
            if(mItem!=null) {

                String textContent = "【巧记单词】成功斩获一关";
                // The percentage comes from getProgress(total, total - current); for example,
                // total 200 and current 50 pass 200 and 150.
                String textTips = "本次闯关我击败了全国" + (Utils.getProgress(mItem.getTotalNum(), mItem.getTotalNum() - mItem.getCurrentNum())) + "%的闯关小将！分分钟掌握" + mItem.getSuccessCount() + "个单词！等你来挑战我哦！";

                // The format placeholders are filled in order with the item id, the checkpoint id
                // and the current user id.
                String link_partner_url = String.format(Constants.EASYWORDS_SHARE_URL, mItem.getId(), mCheckpointId,GloableParams.getCurrUserId());


                ShareDialog.showDialog(this, textContent, textTips, link_partner_url, "", 1);
            }
        } else if (id == R.id.report_btn) {
            // Retry opens the question screen for the same book and checkpoint with false in the
            // fifth slot, keeping isBossLevel. finish drops this report so back does not return to
            // it.
            startActivity(EasyWordsQuestionActivity.newIntent(this, mBookId,qiaoxueId, mCheckpointId, false,isBossLevel));
            finish();
        } else if (id == R.id.bottom_btn) {
            // The flag is set before finish so that onDestroy skips its type 0 event; this path
            // posts type 3 instead.
            isNextLevel = true;
            finish();
            EventBus.getDefault().post(new Event.RefreshEasyWordEvent().setType(3));
        } else if (id == R.id.wrong_word_btn) {
            startActivity(ErrorWordsActivity.newIntent(this));
        }

    }

    @Override
    protected void initData() {
        // The result splits into three bands: at least 100, at least 80, or anything lower.
        mProgress = Utils.getProgress(mItem.getTotalQuesCount(),mItem.getSuccessQuesCount());
        getTextView(R.id.report_tips_tv).setText(mItem.getInfo());

        int id = R.drawable.question_success_anim;
        if (mProgress >= 100) {
            $(R.id.bottom_btn).setVisibility(View.VISIBLE);
            $(R.id.share_btn).setVisibility(View.VISIBLE);
            // At full progress the retry button appears only when spendSeconds is non-empty,
            // numeric and above 10, so "8" keeps it at its layout visibility and "12" shows it.
            if(!TextUtils.isEmpty(mItem.getSpendSeconds())&&Utils.isNumber(mItem.getSpendSeconds())&&Integer.parseInt(mItem.getSpendSeconds())>10) {
                $(R.id.report_btn).setVisibility(View.VISIBLE);
            }
            getTextView(R.id.report_title_tv).setText("闯关成功");

            if(!Common.isTeacherOrVip()) {
                // The point is recorded in both success bands, but only for users who are neither
                // teacher nor VIP.
                BroadcastUtils.addPoint(this, "qiaoxue_tas", "46", mCheckpointId);
            }
        }else if(mProgress>=80){
            if(!Common.isTeacherOrVip()) {
                BroadcastUtils.addPoint(this, "qiaoxue_tas", "46", mCheckpointId);
            }
            $(R.id.bottom_btn).setVisibility(View.VISIBLE);
            $(R.id.share_btn).setVisibility(View.VISIBLE);
            $(R.id.report_btn).setVisibility(View.VISIBLE);
            getTextView(R.id.report_title_tv).setText("闯关成功");
        }  else {
            $(R.id.report_btn).setVisibility(View.VISIBLE);
            getTextView(R.id.report_title_tv).setText("闯关失败");

            id = R.drawable.question_fail_anim;
        }

        // The animation is built once, after the drawable has been chosen, and onDestroy releases
        // it.
        frameAnimation = new FrameAnimation(this, getImageView(R.id.report_iv), id, false);

        getTextView(R.id.report_time_tv).setText("闯关耗时：" + mItem.getSpendSeconds() + "\'");
        getTextView(R.id.total_tv).setText(mItem.getTotalCount() + "");
        getTextView(R.id.fail_tv).setText(mItem.getFaildCount() + "");
        getTextView(R.id.success_tv).setText(mItem.getSuccessCount() + "");

        // Failed words are gathered only from detail entries whose status equals "faild" exactly.
        // The contains check keeps the first-seen order and drops repeats, so failures [a,b] and
        // then [b,c] give a, b, c.
        words = new ArrayList<>();

        for (int i = 0; i < mItem.getDetailList().size(); i++) {
            if ("faild".equals(mItem.getDetailList().get(i).getStatus())) {
                for (int j = 0; j < mItem.getDetailList().get(i).getWords().size(); j++) {
                    if (!words.contains(mItem.getDetailList().get(i).getWords().get(j))) {
                        words.add(mItem.getDetailList().get(i).getWords().get(j));
                    }
                }
            }
        }

        // The wrong-words button is hidden when nothing failed; otherwise one inflated chip is
        // added per word.
        $(R.id.wrong_word_btn).setVisibility(words.isEmpty()?View.GONE:View.VISIBLE);
        for (int i = 0; i < words.size(); i++) {
            View inflate = createViewById(R.layout.words_report_item);

            TextView view = inflate.findViewById(R.id.word_tv);
            view.setText(words.get(i));

            // WRAP_CONTENT sizes each chip to its text so the flexbox can wrap chips onto further
            // lines.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            flexboxLayout.addView(inflate, layoutParams);
        }

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "EasyWordsReport","EasyWordsReport","EasyWordsReport");
    }

    /**
     * The inflater is created on first use. Inflating with a null parent ignores the layout params
     * of the XML root, which is why initData supplies its own when adding each view.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(id, null);
    }

    /**
     * Only the bottom button sets this flag, and onDestroy uses it to choose whether to post the
     * type 0 refresh.
     */
    boolean isNextLevel = false;

    @Override
    protected void onDestroy() {
        // Nulling the field after release keeps a second pass through here from releasing the same
        // animation again.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
        // A type 0 refresh is posted only when the screen closes by any route other than next
        // level and the item's success flag is 0.
        if(!isNextLevel) {
            if (mItem != null && mItem.getSuccessFlag() == 0) {
                EventBus.getDefault().post(new Event.RefreshEasyWordEvent().setType(0));
            }
        }
        super.onDestroy();
    }
}
