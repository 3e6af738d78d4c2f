/*
 * Shows the start screen for one test from a QuestionItem. The static factory packs a position and
 * the item into the fragment arguments. initViewsAndEvents reads them back to fill the title, the
 * score and time line, the subtitle and the details text. The start button then reports the stored
 * position to an OnBtnListener, which comes from the factory or else from a parent fragment,
 * checked before the activity.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;

public class MachineDialogueStartFragment extends BaseFragment {

    private int position;
    private OnBtnListener onBtnListener;

    public static MachineDialogueStartFragment newFragment(int position, QuestionItem item, OnBtnListener onBtnListener) {
        MachineDialogueStartFragment fragment = new MachineDialogueStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
        // The listener is kept only in this field, not in the arguments, so a fragment the system
        // re-creates takes it from a parent fragment or activity that implements OnBtnListener.
        fragment.onBtnListener = onBtnListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View parentView) {

        // Falls back to 0 when the argument is absent.
        position = getArguments().getInt("position", 0);
        if (onBtnListener == null) {
            if (getParentFragment() instanceof OnBtnListener) {
                onBtnListener = (OnBtnListener) getParentFragment();
            } else if (getActivity() instanceof OnBtnListener) {
                onBtnListener = (OnBtnListener) getActivity();
            }
        }
        QuestionItem question = getArguments().getParcelable("question");
        // Without a question the method returns before the click handler is set, so the start
        // button does nothing.
        if (question == null) {
            return;
        }

        View btnStart = getButton(R.id.btn_start);

        TextView tvTitle = getTextView(R.id.tv_title);
        tvTitle.setText(question.getExamName());

        TextView tvTime = getTextView(R.id.tv_score_time);
        // A zero total score leaves the layout's own text. Both casts truncate, so a score of 99.5
        // shows as 99.
        if (question.getTotalScore() != 0) {
            tvTime.setText("总分" + (int) question.getTotalScore() + "分     时间" + (int)question.getExamDuration() + "分钟");
        }

        TextView tvSubTitle = getTextView(R.id.tv_sub_title);
        tvSubTitle.setText(question.getChildName());

        // Only this branch makes the details layout visible; the else branch sets a fixed
        // instruction text filled with the display name and leaves visibility as the layout has
        // it.
        if (!TextUtils.isEmpty(question.getResourcesName())) {
            getTextView(R.id.tv_details).setText(Utils.fromHtml(question.getResourcesName()));
            getLinearLayout(R.id.ll_details).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_details).setText(String.format("测试前请关闭其他手机应用\n确保手机网络畅通、电量充足\n把手手机设置为非静音模式\n打开%s的麦克风访问权限\n测试过程中请不要接打电话、回复微信", GloableParams.getShowName(false)));
        }

        btnStart.setOnClickListener(v->{
            // The listener can still be null when neither the parent fragment nor the activity
            // implements the interface.
            if (onBtnListener != null) {
                onBtnListener.startClick(position);
            }
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.machine_dialogue_start_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnBtnListener {
        void startClick(int position);
    }

}
