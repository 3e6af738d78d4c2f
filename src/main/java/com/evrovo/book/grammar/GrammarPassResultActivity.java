/*
 * Shows the outcome of a grammar level round from a KnowledgeAnswerBean: the rate picks a success
 * or failure layout, the counts, rate and time fill the summary, and each unmastered point becomes
 * a chip in a flex layout. Restart fetches the level's questions again through the presenter and
 * replaces this screen with the answer screen. Share builds a link from the share id and user id.
 * Prize grants a random point amount within the level's reward range, then hides the button and
 * broadcasts that the reward is used. Every action reads publicParamsBean, which is only set when
 * the intent carries extras.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.bean.PublicParamsBean;
import com.evrovo.book.knowledgestage.KnowledgeAnswerActivity;
import com.evrovo.book.knowledgestage.KnowledgePrizeDialog;
import com.evrovo.book.knowledgestage.bean.KnowledgeAnswerBean;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class GrammarPassResultActivity extends BaseActivity<KnowledgeThroughPresenter> {
    private ImageView ivSuccess, ivfaild;
    private TextView tvPassHint;
    private TextView tvRightNumber;
    private TextView tvLeftNumber;
    private TextView tvPrecentAndTime;
    private TextView tvDetails;
    private ProgressBar progressBar;
    private FlexboxLayout flexboxLayout;
    private KnowledgeAnswerBean data;
    private Button btnRestart;
    private String shareId;
    private LinearLayout llStrengthenWeak;
    LayoutInflater mFactory;
    private FrameAnimation frameAnimation;
    private ImageView ivShare;
    private PublicParamsBean publicParamsBean;

    /**
     * The answer bean and the public params are Parcelable and go in one bundle; the share id and
     * the id list are plain extras.
     */
    public static Intent newIntent(Context context, KnowledgeAnswerBean data, String shareId, ArrayList<String> allBrushIdList, PublicParamsBean publicParamsBean) {
        Intent intent = new Intent(context, GrammarPassResultActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putStringArrayListExtra("resourceIds",allBrushIdList);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("publicParams", publicParamsBean);
        mBundle.putParcelable("data",data);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grammar_pass_result;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        shareId = getIntent().getStringExtra("shareId");
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getParcelable("data");
            publicParamsBean = getIntent().getExtras().getParcelable("publicParams");
            // The title, the restart and share actions and the prize logic all read
            // publicParamsBean, so a missing "publicParams" entry fails here first.
            setToolBarTitle(publicParamsBean.getUnitName());
        }
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        ivSuccess = getImageView(R.id.iv_pass_result_success);
        ivfaild = getImageView(R.id.iv_pass_result_faild);
        ivShare = getImageView(R.id.iv_share_result);
        tvPassHint = getTextView(R.id.tv_pass_hint);
        tvRightNumber = getTextView(R.id.tv_right_number);
        tvLeftNumber = getTextView(R.id.tv_left_number);
        tvPrecentAndTime = getTextView(R.id.tv_precent_and_time);
        tvDetails = getTextView(R.id.tv_details);
        progressBar = $(R.id.right_pb);

        flexboxLayout = $(R.id.flexboxlayout);

        llStrengthenWeak = getLinearLayout(R.id.ll_strengthen_weak);
        TextView tvStrengthenWeak = getTextView(R.id.tv_strengthen_weak);
        btnRestart = getButton(R.id.btn_restart);
        btnRestart.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvStrengthenWeak.setOnClickListener(this);
        $(R.id.btn_prize).setOnClickListener(this);
        // The presenter is created at the end of initView, so it exists before any click can reach
        // onClick.
        mPresenter = new KnowledgeThroughPresenter(this);
    }

    @Override
    protected void initData() {
        if (data != null) {
            // tfRate is treated as a percent: 100 gets the top message, 80 to 99 the middle one,
            // and anything lower the failure message.
            tvPassHint.setText(data.getTfRate() == 100 ? "太棒了！全对啦，继续保持！" :
                    data.getTfRate() >= 80 ? "哇，表现的不错哦~继续加油！" : "发挥失常了哦，加油！");

            // At 80 or above the success view, share icon and prize button, if the params allow a
            // prize, are shown; below 80 only the failure image shows and the button reads as a
            // retry.
            if (data.getTfRate() >= 80) {
                    ivSuccess.setVisibility(View.VISIBLE);
                    ivShare.setVisibility(View.VISIBLE);
                    ivfaild.setVisibility(View.GONE);
                    btnRestart.setText("再来一次");
                    if(publicParamsBean != null && publicParamsBean.isCanPrize()) {
                        $(R.id.btn_prize).setVisibility(View.VISIBLE);
                    }
                // The success animation is only created on this branch, which is why onDestroy
                // checks it for null.
                frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_pass_result_success),
                        R.drawable.knowledge_pass_success_anim, false);
            } else {
                ivfaild.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.GONE);
                ivSuccess.setVisibility(View.GONE);
                btnRestart.setText("重新过关");
            }

            tvRightNumber.setText(data.getTrueCount() + "");
            // Half-right answers count as wrong: 3 false plus 1 half shows 4.
            tvLeftNumber.setText(MessageFormat.format("{0}", data.getFalseCount() + data.getHalfCount()));

            progressBar.setMax(100);
            progressBar.setProgress(data.getTfRate());

            // Apostrophes in the time text from getTimeStr are turned into colons before display.
            tvPrecentAndTime.setText(MessageFormat.format("正确率：{0}%  用时：{1}", data.getTfRate(), Utils.getTimeStr(data.getCostSecond()).replaceAll("'",":")));
            // In MessageFormat a doubled quote prints one literal quote, so the HTML becomes
            // color='#F96712'; a null unmastered list counts as 0.
            tvDetails.setText(Html.fromHtml(MessageFormat.format(
                    "练习共<font color=''#F96712''>{0}</font>个知识点 未掌握<font color=''#F96712''>{1}</font>个",
                    data.getMasterSize(), data.getNoMasterList() == null ? 0 : data.getNoMasterList().size())));


            if(data.getNoMasterList() != null && data.getNoMasterList().size() > 0) {
                llStrengthenWeak.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.getNoMasterList().size(); i++) {
                    View childAt = createViewById(R.layout.knowledge_report_item_other);
                    TextView textView = childAt.findViewById(R.id.tv_content);
                    textView.setText(data.getNoMasterList().get(i));
                    // The chip view is inflated without a parent, so its XML layout params are
                    // dropped and these explicit ones set full width and wrap height.
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    flexboxLayout.addView(childAt, layoutParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_strengthen_weak) {
            finish();
        } else if (v.getId() == R.id.btn_restart) {
            showLoading();
            // A successful fetch with questions opens the answer screen and finishes this one, so
            // back does not return here; an empty list only shows a toast and stays.
            mPresenter.queryappgrammarrequestion(publicParamsBean.getModuleConfigId(), new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(@Nullable QuestionItem data, @Nullable List<QuestionItem> questionItems, int resultCode, Object... args) {
                    hideLoading();
                    if (questionItems.size() > 0) {
                        startActivity(KnowledgeAnswerActivity.newIntent(GrammarPassResultActivity.this, publicParamsBean, (ArrayList<QuestionItem>) questionItems));
                        finish();
                    } else {
                        showToast("关卡暂无题目");
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        } else if(v.getId() == R.id.iv_share_result) {
            // Arguments go into the format constant in this order: share id, current user id, 2
            // and "372".
            String shareUrl = String.format(Constants.KNOWLEDGE_OR_GRAMMAR_SHARE,
                    shareId, GloableParams.getCurrUserId(), 2, "372");
            ShareDialog.showDialog(this, "语法讲解", "\""+ publicParamsBean.getUnitName() +"\"单元语法知识点过关", shareUrl, null, 0);
        } else if (v.getId() == R.id.btn_prize) {
            showLoading();
            // The amount is drawn before the request and reused in the success dialog, so the
            // shown points match the points sent.
            int point = getRandom(publicParamsBean.getLeftReward(), publicParamsBean.getRightReward());
            mPresenter.addUserPoint(point, publicParamsBean.getModuleConfigId(), "2",
                    new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int resultCode, Object... args) {
                    hideLoading();
                    // Hiding the button and clearing canPrize stops a second grant from this
                    // screen; the posted event carries the same false flag to any subscribers.
                    $(R.id.btn_prize).setVisibility(View.GONE);
                    publicParamsBean.setCanPrize(false);
                    KnowledgePrizeDialog.showDialog(GrammarPassResultActivity.this, point);
                    EventBus.getDefault().post(new Event.KnowledgeReciveRewardEvent().setCanPrize(false));
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        }
    }

    /**
     * Returns a value from start to itemRandom inclusive: start 5 and itemRandom 10 give
     * nextInt(6) + 5, so 5 to 10. If itemRandom is below start, the bound is not positive and
     * nextInt throws.
     */
    public int getRandom(int start,int itemRandom){
        return  new Random().nextInt(itemRandom-start+1)+start;
    }

    protected View createViewById(int layoutResId) {
        // The inflater is created on first use and reused for every chip.
        if (this.mFactory == null) {
            this.mFactory = LayoutInflater.from(this);
        }
        return this.mFactory.inflate(layoutResId, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the animation and nulling the field frees its frames once the screen is gone.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
