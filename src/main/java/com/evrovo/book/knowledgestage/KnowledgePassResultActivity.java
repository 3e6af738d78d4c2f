/*
 * Shows the outcome of a knowledge-stage pass and offers follow-up actions. initView reads the
 * answer summary, share id, resource ids and public params from the launching Intent and decides
 * whether the strengthening row appears. For type "chdy" that depends on a word lookup by resource
 * ids; for other types it depends on whether grammar can be opened. initData then fills the score
 * text, progress bar, pass/fail images and the list of unmastered points. onClick routes to word
 * strengthening, grammar modules (openGrammar then getListData), a fresh question set, or the
 * share dialog.
 */
package com.evrovo.book.knowledgestage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.ExplanationGrammarActivity;
import com.evrovo.book.grammar.bean.PublicParamsBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeAnswerBean;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class KnowledgePassResultActivity extends BaseActivity<KnowledgeThroughPresenter> {

    /**
     * Answer summary from the "data" extra; stays null when the Intent carries no extras, and
     * initData then renders nothing.
     */
    private KnowledgeAnswerBean data;

    /**
     * Carries unit name, project id, type and grammar settings; the "chdy" type switches
     * word-based handling on in initView, initData and onClick.
     */
    private PublicParamsBean publicParamsBean;

    /*是否通过*/
    private ImageView ivSuccess, ivfaild, ivShare;
    private ProgressBar progressBar;

    /*同步复习强化或者薄弱*/
    private LinearLayout llStrengthenWeak;
    private Button btnRestart;
    private TextView tvPassHint, tvRightNumber, tvLeftNumber, tvPrecentAndTime, tvDetails;
    /**
     * Created lazily by createViewById and reused for every unmastered-point item.
     */
    LayoutInflater mFactory;

    /*未掌握知识点*/
    private FlexboxLayout flexboxLayout;
    /**
     * Set only when the word lookup in initView returns at least one word; onClick checks it again
     * before launching word strengthening.
     */
    private ArrayList<WordDetailBean> wordDetailBeans;
    /**
     * Inserted as the first value of the share URL built in onClick.
     */
    private String shareId;

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_pass_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    /**
     * The extra keys here must match those read in initView: "shareId" and "resourceIds" are plain
     * extras, while "data" and "publicParams" travel as parcelables in one Bundle.
     */
    public static Intent newIntent(Context context, KnowledgeAnswerBean data, String shareId, ArrayList<String> resourceIds, PublicParamsBean publicParamsBean) {
        Intent intent = new Intent(context, KnowledgePassResultActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putStringArrayListExtra("resourceIds", resourceIds);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putParcelable("publicParams", publicParamsBean);
        intent.putExtras(bundle);
        return intent;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        shareId = getIntent().getStringExtra("shareId");
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getParcelable("data");
            publicParamsBean = getIntent().getExtras().getParcelable("publicParams");
        }
        // A null or empty list hides the strengthening row whatever the type.
        ArrayList<String> resourceIds = getIntent().getStringArrayListExtra("resourceIds");

        setToolBarTitle(publicParamsBean.getUnitName());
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

        // Created before the lookup below and kept for the restart and grammar requests issued
        // from onClick.
        mPresenter = new KnowledgeThroughPresenter(this);

        if (resourceIds != null && resourceIds.size() > 0) {
            // The label is set at once, but the row stays hidden until findByIds returns a
            // non-empty list; on error it simply stays hidden.
            if ("chdy".equals(publicParamsBean != null ? publicParamsBean.getType() : null)) {
                tvStrengthenWeak.setText("薄弱词汇强化");
                mPresenter.findByIds(resourceIds, publicParamsBean.getProjectId(), new BaseHttpViewListener<WordDetailBean>() {
                    @Override
                    public void setSuccess(@Nullable WordDetailBean t, @Nullable List<WordDetailBean> data, int page, Object... objects) {
                        if (data.size() > 0) {
                            // Stored as an ArrayList because WordStrengthenWeakActivity.newIntent
                            // takes that type.
                            wordDetailBeans = (ArrayList<WordDetailBean>) data;
                            llStrengthenWeak.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {

                    }
                });
            } else {
                // Non-word types show the row only when the params allow grammar to open.
                if (publicParamsBean != null && publicParamsBean.isCanOpenGrammar()) {
                    llStrengthenWeak.setVisibility(View.VISIBLE);
                    tvStrengthenWeak.setText("语法知识强化");
                } else {
                    llStrengthenWeak.setVisibility(View.GONE);
                }
            }
        } else {
            llStrengthenWeak.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        if (data == null) {
            return;
        }

        // Three tiers by rate: exactly 100 gets the full-marks message, 80 to 99 the good message,
        // and anything below 80 the encouragement. For example, a rate of 85 gives the second
        // message.
        tvPassHint.setText(
                data.getTfRate() == 100 ? "太棒了！全对啦，继续保持！" :
                        (data.getTfRate() >= 80 ? "哇，表现的不错哦~继续加油！" : "发挥失常了哦，加油！")
        );

        // The same 80 threshold decides the success image, share button, button label and
        // animation. The animation exists only on a pass and is released in onDestroy.
        if (data.getTfRate() >= 80) {
            ivSuccess.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            ivfaild.setVisibility(View.GONE);
            btnRestart.setText("再来一次");
            frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_pass_result_success), R.drawable.knowledge_pass_success_anim, false);
        } else {
            ivfaild.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.GONE);
            btnRestart.setText("重新过关");
        }

        tvRightNumber.setText(data.getTrueCount() + "");
        //TODO 区分半对错 暂时半对记为错
        tvLeftNumber.setText(MessageFormat.format("{0}", data.getFalseCount() + data.getHalfCount()));
        // With a maximum of 100, the rate is used directly as the fill percentage.
        progressBar.setMax(100);
        progressBar.setProgress(data.getTfRate());
        // Apostrophes in the formatted time are replaced with colons before display.
        tvPrecentAndTime.setText(MessageFormat.format("正确率：{0}%  用时：{1}", data.getTfRate(), Utils.getTimeStr(data.getCostSecond()).replaceAll("'", ":")));
        // In MessageFormat a doubled single quote yields one literal quote, so the attribute
        // renders as color='#F96712'. A single quote would instead open a quoted section and
        // swallow the placeholders.
        tvDetails.setText(Html.fromHtml(MessageFormat.format("练习共<font color=''#F96712''>{0}</font>个知识点 未掌握<font color=''#F96712''>{1}</font>个",
                data.getMasterSize(),
                data.getNoMasterList() == null ? 0 : data.getNoMasterList().size()))
        );

        // Word items are wrap-content so they flow inline like a sentence, while other items take
        // full width, one per row.
        if (data.getNoMasterList() != null && data.getNoMasterList().size() > 0) {
            for (int i = 0; i < data.getNoMasterList().size(); i++) {
                View itemView;
                if ("chdy".equals(publicParamsBean != null ? publicParamsBean.getType() : null)) {
                    itemView = createViewById(R.layout.knowledge_report_item_chdy);
                    TextView tvName = itemView.findViewById(R.id.word_tv);
                    // Every word but the last gets a trailing "、"; for example ["a","b","c"]
                    // renders as "a、", "b、", "c".
                    tvName.setText(i == data.getNoMasterList().size() - 1 ? data.getNoMasterList().get(i) : data.getNoMasterList().get(i) + "、");
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    flexboxLayout.addView(itemView, params);
                } else {
                    itemView = createViewById(R.layout.knowledge_report_item_other);
                    TextView textView = itemView.findViewById(R.id.tv_content);
                    textView.setText(data.getNoMasterList().get(i));
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    flexboxLayout.addView(itemView, params);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For word type, nothing happens until words have loaded; every other type goes to the
        // grammar flow.
        if (id == R.id.tv_strengthen_weak) {
            if ("chdy".equals(publicParamsBean != null ? publicParamsBean.getType() : null)) {
                if (wordDetailBeans != null && wordDetailBeans.size() > 0) {
                    startActivity(WordStrengthenWeakActivity.newIntent(this, wordDetailBeans));
                }
            } else {
                openGrammar();
            }
        } else if (id == R.id.btn_restart) {
            // Fetches the project's questions. With at least one question it registers the user
            // for the project, opens the answer screen with those questions and finishes this
            // result screen. An empty list only shows a toast.
            showLoading();
            mPresenter.queryappprojectquestion(publicParamsBean.getProjectId(),
                    new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(@Nullable QuestionItem t, @Nullable List<QuestionItem> data, int page, Object... objects) {
                            hideLoading();
                            if (data.size() > 0) {
                                mPresenter.addknowledgeprojectuser(publicParamsBean != null ? publicParamsBean.getProjectId() : null);
                                startActivity(KnowledgeAnswerActivity.newIntent(KnowledgePassResultActivity.this, publicParamsBean, (ArrayList<QuestionItem>) data));
                                finish();
                            } else {
                                showToast("关卡暂无题目");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... objects) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
        } else if (id == R.id.iv_share_result) {
            // The template's placeholders are filled in order with the share id, the current user
            // id, 1 and "373".
            String url = String.format(Constants.KNOWLEDGE_OR_GRAMMAR_SHARE, shareId, GloableParams.getCurrUserId(), 1, "373");
            ShareDialog.showDialog(this, "同步复习", "\"" + publicParamsBean.getUnitName() + "\"单元知识斩获一关", url, null, 0);
        }
    }

    //打开语法知识强化
    private void openGrammar() {
        // On the teacher app the resource check is skipped and modules open without locking.
        // Otherwise the user's resources for the current book decide the lock flag: an empty
        // result passes false and a non-empty one passes true.
        showLoading();
        if (GloableParams.isIsTeacherApp()) {
            getListData(false);
        } else {
            showLoading();
            AppManager.getInstance().getMyResouce(new String[0], new String[]{GloableParams.getBookInfoItem().getId()}, new String[]{"0", "112"}, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
                @Override
                public void setSuccess(@Nullable MyResourceItem t, @Nullable List<MyResourceItem> data, int page, Object... objects) {
                    hideLoading();
                    if (data == null || data.isEmpty()) {
                        getListData(false);
                    } else {
                        getListData(true);
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    hideLoading();
                    showToast(errorItem.getMsg());
                }
            });
        }
    }

    /**
     * Fetches the module list for the current book. When isLock is true, every module from index 2
     * on is marked locked, so of 5 modules the last three are locked. On success it records the
     * click, opens the grammar explanation for this unit and finishes this screen; an empty list
     * only shows a toast.
     */
    private void getListData(boolean isLock) {
        showLoading();
        mPresenter.findAppModuleUnitList(GloableParams.getBookInfoItem().getId(), "0", "112", new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem t, @Nullable List<ModuleItem> data, int page, Object... objects) {
                hideLoading();
                if (data != null && data.size() > 0) {
                    if (isLock) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i >= 2) {
                                data.get(i).setLock(true);
                            }
                        }
                    }
                    mPresenter.addmoduleclicknum("111112");
                    startActivity(ExplanationGrammarActivity.newIntent(
                            KnowledgePassResultActivity.this,
                            publicParamsBean.getGrammarModuleConfigId(),
                            publicParamsBean.getUnitId(),
                            publicParamsBean.getUnitName(),
                            (ArrayList<ModuleItem>) data, "111"));
                    finish();
                } else {
                    showToast("暂无数据");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not applied; callers pass
     * FlexboxLayout params to addView instead.
     */
    protected View createViewById(int layoutId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(layoutId, null);
    }

    /**
     * Non-null only after a passing result; onDestroy releases it and sets it back to null.
     */
    private FrameAnimation frameAnimation;
}
