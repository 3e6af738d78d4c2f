/*
 * Shows one entry of a list of listening items: how many people take part, how many questions and
 * words it has, and two entry points, word study and exercise. The whole list and a start position
 * travel in the fragment arguments. initViewsAndEvents reads them, and onFirstUserVisible wires
 * the two clicks and calls loadData to fill the counters. An exercise click first asks the
 * presenter for the user's earlier answer record, then fetches the question list once and keeps it
 * in questionItems. The question screen then opens either with the earlier results or with the
 * questions alone. If the question fetch fails, a dialog offers to retry the same click path.
 */
package com.evrovo.yyb.main.englishlisten;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.refinement.MoorQuestionActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;
import com.evrovo.yyb.main.englishlisten.model.RefinementListBean;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefinementFragment extends BaseFragment<RefinementPresenter> {

    private List<WordDetailBean> wordDetailBeans;
    /**
     * Null until the first successful question fetch. From then on, every exercise click reuses
     * this list and skips the earfetch request.
     */
    private List<QuestionItem> questionItems;
    /**
     * Filled from the arguments in initViewsAndEvents; loadData indexes into it.
     */
    private ArrayList<RefinementListBean> listData;
    /**
     * The item at the current position, set by loadData. onClick dereferences it, so it must be
     * set before any click; this holds because listeners are registered in onFirstUserVisible
     * right before loadData runs.
     */
    private RefinementListBean refinementListBean;
    private int position;


    /**
     * The list is cast to ArrayList for the bundle, so the caller must pass an actual ArrayList of
     * Parcelable items, or the cast throws ClassCastException.
     */
    public static RefinementFragment newFragment(List<RefinementListBean> listData,int position) {
        RefinementFragment contentFragment = new RefinementFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("listBeans", (ArrayList<? extends Parcelable>) listData);
        args.putInt("position", position);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.refinement_fragment;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // Clears the participant text until loadData supplies the real count.
        getTextView(R.id.tv_count).setText("");
        mPresenter = new RefinementPresenter(this);
        listData = getArguments().getParcelableArrayList("listBeans");
        position = getArguments().getInt("position");
    }

    @Override
    protected void onFirstUserVisible() {
        // Listeners are attached only on first visibility, together with the first loadData, so no
        // click can arrive while refinementListBean is still null.
        getLinearLayout(R.id.ll_word_model).setOnClickListener(this);
        getLinearLayout(R.id.ll_exercise_model).setOnClickListener(this);
        loadData(position);
    }

    /**
     * position must be a valid index into listData, or get throws.
     */
    public void loadData(int position){
        // The counters are plain concatenation: a question count of 5 shows as "5道" and a word
        // count of 12 as "12个".
        this.position = position;
        refinementListBean = listData.get(position);
        getTextView(R.id.tv_count).setText(refinementListBean.getPlayCount()+"人正在参与，练习听力口语");
        getTextView(R.id.tv_question_count).setText(refinementListBean.getQuestionCount()+"道");
        getTextView(R.id.tv_word_count).setText(refinementListBean.getWordCount()+"个");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_word_model:
                // A count of zero shows a toast and opens nothing. Otherwise playing audio is
                // paused before leaving this screen.
                if(refinementListBean.getWordCount()==0){
                    showToast("没有配置单词！");
                }else{
                    AudioPlayerMgr.getInstance().pause();
                    startActivity(MoorWordStudyActivity.newIntent(mActivity,refinementListBean.getList()));
                }
                break;
            case R.id.ll_exercise_model:
                if(refinementListBean.getQuestionCount()==0){
                    showToast("没有配置题目！");
                }else{
                    AudioPlayerMgr.getInstance().pause();
                    // Fetches the user's earlier record for this ear id and resource id. A
                    // non-null item means earlier results exist and should be passed on.
                    mPresenter.getQuestionUser(refinementListBean.getEarId(), refinementListBean.getResourceId(), new BaseHttpViewListener<EarQuestionUserBean>() {
                        @Override
                        public void setSuccess(@Nullable EarQuestionUserBean item, @Nullable List<EarQuestionUserBean> mList, int listCount, Object... args) {
                            if(item!=null){
                                // Requests the questions only when none are cached. Either branch
                                // ends in openQuestionActivity with the same record.
                                if(questionItems==null){
                                    mPresenter.earQuestion(refinementListBean.getEarId(), refinementListBean.getResourceId(), new BaseHttpViewListener<QuestionItem>() {
                                        @Override
                                        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> mList, int listCount, Object... args) {
                                            questionItems = mList;
                                            openQuestionActivity(item);
                                        }

                                        @Override
                                        public void setError(HttpErrorItem item, Object... args) {
                                            showDialog();
                                        }
                                    });
                                }else{
                                    openQuestionActivity(item);
                                }
                            }else{
                                // No earlier record, so the question screen opens with the
                                // questions alone and an empty string as its first text argument.
                                if(questionItems==null){
                                    mPresenter.earQuestion(refinementListBean.getEarId(), refinementListBean.getResourceId(), new BaseHttpViewListener<QuestionItem>() {
                                        @Override
                                        public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> mList, int listCount, Object... args) {
                                            questionItems = mList;
                                            startActivity(MoorQuestionActivity.newIntent(mActivity,"",questionItems, refinementListBean.getEarId(), refinementListBean.getResourceId()));
                                        }

                                        @Override
                                        public void setError(HttpErrorItem item, Object... args) {
                                            showDialog();
                                        }
                                    });
                                }else{
                                    startActivity(MoorQuestionActivity.newIntent(mActivity,"",questionItems, refinementListBean.getEarId(), refinementListBean.getResourceId()));
                                }
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... args) {
                            // A failure of the record request only shows the server message. The
                            // retry dialog is used only for question-fetch failures.
                            showToast(item.getMsg());
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void openQuestionActivity(EarQuestionUserBean item) {
        String tf = item.getTf();
        List<String> tfs = new ArrayList<>();
        if(!TextUtils.isEmpty(tf)){
            tfs.addAll(Arrays.asList(tf.split(",")));
        }
        String studentResult = item.getStudentResult();
        List<String> studentResults = new ArrayList<>();
        if(!TextUtils.isEmpty(studentResult)){
            studentResults.addAll(Arrays.asList(studentResult.split("#@")));
        }
        String sysResult = item.getSysResult();
        List<String> sysResults = new ArrayList<>();
        if(!TextUtils.isEmpty(sysResult)){
            sysResults.addAll(Arrays.asList(sysResult.split("#@")));
        }
        startActivity(MoorQuestionActivity.newIntent(mActivity,"",questionItems, refinementListBean.getEarId(), refinementListBean.getResourceId()
                ,studentResults,tfs,sysResults,item.getTrueCount(),item.getFalseCount(),item.getTfRate(),item.getCostSecond()));
    }

    /**
     * Shown when the question list fails to load. The left button does nothing beyond returning
     * true.
     */
    private void showDialog(){
        ConfirmDialog.showDialog(mActivity, "温馨提示", "数据加载失败！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // Retry re-runs the exercise request. Since questionItems is still null, the
                // questions are fetched again.
                onClick(getLinearLayout(R.id.ll_exercise_model));
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
