/*
 * Shows the result report of a grammar exercise and offers follow-up actions. initData reads the
 * two ids from the intent built by newIntent and asks GrammarViewModel for the report.
 * addDataObserve then subscribes to four live data streams: loading state, the report, the point
 * claim result and the special question list. The report observer fills the header, the counts,
 * the accuracy bar and the list of grammar points, and it uses the correct rate to choose which
 * buttons and which reward panel appear. Tapping retry asks the view model for questions; when
 * they arrive, the question screen opens and this report closes.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarReportBean;
import com.evrovo.book.grammar.model.GrammarViewModel;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class GrammarExerciseReportActivity extends BaseActivity {

    private TextView toGetPoint;
    private String firstId;
    private GrammarViewModel grammarViewModel;
    private ImageView ivImage;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private FlexboxLayout flexLayout;
    private LayoutInflater mFactory;
    private String grammarColumnId;
    private Button btnReturn;
    private Button btnAgainExer;

    /**
     * The extra keys "firstId" and "grammarColumnId" must match the ones read in initData.
     */
    public static Intent newIntent(Context context, String firstId, String grammarColumnid){
        Intent intent=new Intent(context, GrammarExerciseReportActivity.class);
        intent.putExtra("firstId",firstId);
        intent.putExtra("grammarColumnId",grammarColumnid);
        return intent;
    }

    @Override
    protected void initView() {
        setToolbarCustomTheme();
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
        mToolbar.setBackgroundResource(R.color.white);
        setStatusBarColor(R.color.white);
        //状态栏白底黑字
        setStatusFontColorDark(true);

        ivImage=getImageView(R.id.iv_image);
        tvTitle=getTextView(R.id.tv_title);
        progressBar=(ProgressBar) $(R.id.right_pb);
        // A maximum of 100 lets the truncated correct rate serve directly as progress, so 85.5
        // shows as 85.
        progressBar.setMax(100);
        toGetPoint=getTextView(R.id.tv_to_get);
        btnReturn=getButton(R.id.btn_return);
        btnReturn.setOnClickListener(this);
        btnAgainExer=getButton(R.id.btn_again_exer);
        btnAgainExer.setOnClickListener(this);
        flexLayout=(FlexboxLayout) $(R.id.flexboxlayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grammar_exer_report_activity;
    }

    @Override
    protected void initData() {
        firstId=getIntent().getStringExtra("firstId");
        grammarColumnId=getIntent().getStringExtra("grammarColumnId");

        grammarViewModel=new ViewModelProvider(this).get(GrammarViewModel.class);
        // Requests the report with type "0" and "project". The observers are registered after this
        // call, but LiveData hands its latest value to each new observer, so the report is still
        // delivered.
        grammarViewModel.selectreportbytype(firstId,"0",grammarColumnId,"project");

        addDataObserve();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.btn_return){
            finish();
        }else if(id==R.id.btn_again_exer){
            // Does not navigate directly. The question list comes back through
            // getSpecialQuestionLiveData, and that observer opens the question screen.
            grammarViewModel.selectspecialquestion(firstId);
        }
    }

    private void addDataObserve(){
        grammarViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);



        // A null report only shows a toast and leaves the screen unfilled.
        grammarViewModel.getReportLiveData().observe(this, data -> {
            if(data==null){
                showToast("数据异常！");
               return;
            }

            setToolBarTitle(data.getTitleName());

            double percent=data.getTfRate();

            // The rate falls into one of four bands: below 60, 60 to under 80, 80 to under 100,
            // and 100 or more. For example, 85.5 picks icon02 with the "做得不错" message; 100 uses
            // the same icon but shows the all-correct message.
            if (percent<60.0 ){
                ivImage.setImageResource(R.drawable.grammar_report_icon03);
                tvTitle.setText("要更努力哦，加油！");
            } else if(percent<80.0){
                ivImage.setImageResource(R.drawable.grammar_report_icon01);
                tvTitle.setText("还可以做得更好，加油！");
            }else if(percent<100.0){
                ivImage.setImageResource(R.drawable.grammar_report_icon02);
                tvTitle.setText("做得不错，继续加油！");
            }else {
                ivImage.setImageResource(R.drawable.grammar_report_icon02);
                tvTitle.setText("你太棒了！全答对啦，继续保持！");
            }

            getTextView(R.id.tv_right_number).setText(""+data.getSuccessNum());
            getTextView(R.id.tv_left_number).setText(""+data.getErrorNum());
            TextView tvPrecentAndTime=getTextView(R.id.tv_precent_and_time);
            int progres= (int) percent;
            tvPrecentAndTime.setText("正确率："+progres+"%  "+"用时： "+ Utils.secToTime(data.getMasterSpends()));

            progressBar.setProgress(progres);
            getTextView(R.id.tv_details).setText("本次练习含"+data.getGrammarNum()+"个语法分项，未掌握的语法知识点："+data.getGrammarErrorNum()+"个");

            // Each group becomes one row of the form "name: item item ", with a space after every
            // sub item.
            List<GrammarReportBean.GrammarListBean> grammarList = data.getGrammarList();
            if(grammarList!=null && grammarList.size()>0){
                for(int i=0;i<grammarList.size();i++) {
                    StringBuilder sb=new StringBuilder();
                    GrammarReportBean.GrammarListBean bean = grammarList.get(i);
                    sb.append(bean.getGrammarName()).append(": ");
                    for(int j=0;j<bean.getGrammarList().size();j++){
                        sb.append(bean.getGrammarList().get(j)).append(" ");
                    }
                    addChildView(sb.toString());
                }
            }

            // The weak-points entry appears only when not all answers were right. It opens the
            // explanation screen with the same title and ids.
            if(percent<100.0){
                getLinearLayout(R.id.ll_strengthen_weak).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_strengthen_weak).setOnClickListener(v -> startActivity(GrammarExplainActivity.newIntent(GrammarExerciseReportActivity.this, data.getTitleName(),firstId,grammarColumnId)));
            }

            // Below 60, only the retry button remains, labelled for redoing. From 60 to under 100,
            // both buttons stay. At 100 or more, only the return button remains.
            if(percent<60.0){
                btnReturn.setVisibility(View.GONE);
                btnAgainExer.setText("重新练习");
            }else if(percent<100.0){
                btnAgainExer.setText("再次练习");
            }else {
                btnAgainExer.setVisibility(View.GONE);
            }

            int pointStart = data.getPointStart();
            int pointEnd = data.getPointEnd();
            View flPoint = $(R.id.fl_point);


            // The reward panel needs a nonzero start point, a rate of at least 90 and the flag
            // "1". Claiming sends the rate truncated to a whole number as text, so 92.7 sends
            // "92".
            if(pointStart!=0 && percent>=90.0 && "1".equals(data.getIsShowReward())){
                flPoint.setVisibility(View.VISIBLE);
                getTextView(R.id.tv_random_point).setText("随机奖励    "+pointStart+"~"+pointEnd+"积分");
                toGetPoint.setOnClickListener(v -> grammarViewModel.getpointbyid(firstId,""+(int)percent,grammarColumnId,"project"));
            }

        });

        // Any result disables the claim button and greys it out. A nonempty value other than
        // "10001" is taken as the points earned and shown in a dialog; anything else is reported
        // as a failure.
        grammarViewModel.getPointbyidLiveData().observe(this, data -> {
            toGetPoint.setEnabled(false);
            toGetPoint.setBackgroundResource(R.drawable.btn_gray_round);
            if(!TextUtils.isEmpty(data) && !"10001".equals(data)){
                toGetPoint.setText("已领"+data+"积分");
                GrammarPointDialog.showDialog(GrammarExerciseReportActivity.this,Integer.parseInt(data),"","");
            }else {
                showToast("领取积分失败！");
            }
        });

        // Passes the question list and the current toolbar title to the question screen, then
        // finishes this report so that going back skips it.
        grammarViewModel.getSpecialQuestionLiveData().observe(this, data -> {

            startActivity(GrammarQuestionActivity.newIntent(GrammarExerciseReportActivity.this,firstId,"",grammarColumnId,data,mToolbarTitleTv.getText().toString()));
            finish();
        });
    }

    /**
     * Each row is added at full width with wrapping height.
     */
    private void addChildView(String grammarName) {
        View childView = createViewById(R.layout.grammar_know_item);
        TextView textView = childView.findViewById(R.id.tv_title);
        textView.setText(grammarName);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        flexLayout.addView(childView, layoutParams);
    }

    /**
     * 根据布局资源id加载View
     */
    protected View createViewById(int id) {
        // The inflater is created once and then reused. Inflating with a null parent drops the
        // item's root layout params, so addChildView supplies its own.
        if (mFactory == null) {
            mFactory = LayoutInflater.from(GrammarExerciseReportActivity.this);
        }
        return mFactory.inflate(id, null);
    }
}
