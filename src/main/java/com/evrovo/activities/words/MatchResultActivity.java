/*
 * Shows the outcome of a word-memorising contest round from a ResultBean passed in the Intent,
 * fetches the user's best result and display name, and offers sharing and follow-on navigation.
 * initView reads the extras and fills the score views. initData creates the WordPresenter and
 * requests the best result; only after that request succeeds does it ask for activity info to fill
 * the name. Whatever the first request's outcome, the AppletDialog is shown. initData also builds
 * the error-word grid from the same ResultBean, and onClick handles the back, share, continue and
 * navigation buttons.
 */
package com.evrovo.activities.words;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.words.bean.ApplyBean;
import com.evrovo.activities.words.bean.ResultBean;
import com.evrovo.activities.words.model.WordPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:记单词大赛结束界面
 */
public class MatchResultActivity extends BaseActivity<WordPresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Set in initView from the Intent extra and may be null; the score display, the grid setup and
     * the share handler each check it before use.
     */
    private ResultBean resultBean;
    private TextView historyBest;
    /**
     * May be null if the extra was absent; it is passed to both presenter requests and into the
     * share link.
     */
    private String activityId;
    private TextView tvUserName;

    /**
     * The ResultBean is stored as a Parcelable extra, read back in initView with
     * getParcelableExtra under the same "resultBean" key.
     */
    public static Intent newIntent(Context context, String activityId, ResultBean resultBean) {
        Intent intent = new Intent(context, MatchResultActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("resultBean", resultBean);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.match_result_activity;
    }

    @Override
    protected void initView() {

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

        //事件监听
        getImageView(R.id.iv_back).setOnClickListener(this);
        getTextView(R.id.tv_share).setOnClickListener(this);
        getTextView(R.id.tv_to_easyword).setOnClickListener(this);
        getTextView(R.id.tv_to_mir).setOnClickListener(this);
        getTextView(R.id.tv_continue_challenge).setOnClickListener(this);

        // The avatar always comes from the logged-in user in GloableParams, while the name is
        // filled later by the network callbacks in initData.
        ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.iv_user_image), GloableParams.getCurrUser().getPhoto());
        tvUserName = getTextView(R.id.tv_user_name);
        TextView time = getTextView(R.id.tv_time);
        CircleProgressView circleProgressView = $(R.id.circle_progress_view);
        FitUtils.setWidthAndHeight(circleProgressView, 142, 142);
        circleProgressView.setBgColor(ContextCompat.getColor(this,R.color.wordOrange));
        TextView rightRate = getTextView(R.id.tv_right_rate);
        TextView totalCount = getTextView(R.id.tv_total_count);
        TextView successCount = getTextView(R.id.tv_success_count);
        TextView errorCount = getTextView(R.id.tv_error_count);
        historyBest = getTextView(R.id.tv_history_best);
        TextView errorCounts = getTextView(R.id.tv_error_counts);

        resultBean = getIntent().getParcelableExtra("resultBean");
        activityId = getIntent().getStringExtra("activityId");
        if(resultBean!=null){
            time.setText("当前"+resultBean.getSpendSeconds()+"秒内成绩");
            // The text rounds but the progress value truncates: a rate of 87.6 shows "88%" and
            // sets progress to 87.
            rightRate.setText(Math.round(resultBean.getRightRate())+"%");
            circleProgressView.setMaxProgress((int) resultBean.getRightRate());
            // The total is the sum of right and wrong answers; for example, 18 right and 2 wrong
            // show 20.
            totalCount.setText("" + (resultBean.getSuccessQuesCount() + resultBean.getFaildQuesCount()));
            successCount.setText("" + resultBean.getSuccessQuesCount());
            errorCount.setText("" + resultBean.getFaildQuesCount());
            // A null error-word list is counted as zero words.
            errorCounts.setText("答错的" + (resultBean.getErrorWords() == null ? 0 : resultBean.getErrorWords().size()) + "个单词已保存到巧记单词错词本");
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, after initView, so historyBest and tvUserName already
        // exist when the callbacks use them.
        mPresenter = new WordPresenter(this);

        // The calls are chained: the activity-info request is sent only from this success
        // callback. A failure here shows a toast and leaves tvUserName untouched by this code. The
        // dialog is opened in both branches, so it appears once per screen whatever the result.
        mPresenter.getMyBestResult(activityId, new BaseHttpViewListener<ResultBean>() {
            @Override
            public void setSuccess(@Nullable ResultBean bean, @Nullable List<ResultBean> datas, int localIndex, Object... inObjects) {
                if (bean != null) {
                    historyBest.setText("历史最佳：答对题数"+bean.getSuccessQuesCount()+"   正确率"+Math.round(bean.getRightRate())+"%");
                }
                mPresenter.getMyActivityInfo(activityId, new BaseHttpViewListener<ApplyBean>() {
                    @Override
                    public void setSuccess(@Nullable ApplyBean bean, @Nullable List<ApplyBean> datas, int localIndex, Object... inObjects) {
                        if (bean != null) {
                            // The name shown comes from the registration JSON parsed into a User
                            // with fastjson. When the bean is null or the request fails, the
                            // logged-in user's name is used instead.
                            User user = JSON.parseObject(bean.getInfoJson(), User.class);
                            tvUserName.setText(user.getName());
                        }else {
                            tvUserName.setText(GloableParams.getCurrUser().getName());
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... inObjects) {
                        tvUserName.setText(GloableParams.getCurrUser().getName());
                    }
                });
                showAppletDialog();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... inObjects) {
                showToast(errorItem.getMsg());
                showAppletDialog();
            }
        });

        // The column count follows the number of wrong words: one word gives 1 column, two give 2,
        // and three or more give 3 per row. With no wrong words, the whole ll_error block is
        // hidden.
        if(resultBean!=null && resultBean.getErrorWords()!=null && resultBean.getErrorWords().size()>0){
            if(resultBean.getErrorWords().size()==1){
                mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
            }else if(resultBean.getErrorWords().size()==2){
                mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
            }else{
                mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
            }
            MatchResultAdapter adapter = new MatchResultAdapter(this,resultBean.getErrorWords());
            mRecyclerView.setAdapter(adapter);
        }else{
            getLinearLayout(R.id.ll_error).setVisibility(View.GONE);
        }
    }

    /**
     * The left button only closes the dialog. The right button opens getCount.html in the web
     * activity with the query map below and then closes. Both return true.
     */
    private void showAppletDialog() {
        AppletDialog.showDialog(this, new AppletDialog.OnConfirmListener() {

            @Override
            public boolean doRightBtn() {

                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> map = new HashMap<>();
                // userId, activityId and fromType are always sent. The VIP flag, member id,
                // inviter code and name are added only when GloableParams holds an other-info
                // bean.
                map.put("userId", GloableParams.getCurrUserId());
                map.put("activityId", TextTools.toString(activityId));
                UserOtherInfoBean otherInfoBean = GloableParams.getOtherInfoBean();
                if (otherInfoBean != null) {
                    map.put("isVip", TextTools.toString(otherInfoBean.getStudentVipFlag()));
                    map.put("memberId", TextTools.toString(otherInfoBean.getMemberId()));
                    map.put("inviterCode", TextTools.toString(otherInfoBean.getInviterCode()));
                    map.put("userName", TextTools.toString(otherInfoBean.getName()));
                }
                map.put("fromType", "dctz");
                serializableMap.setMap(map);
                BroadcastUtils.openWebActivity(
                        MatchResultActivity.this,
                        "我爱记单词",
                        "7",
                        false,
                        true,
                        true,
                        serializableMap,
                        "",
                        "getCount.html");

                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_share) {
            if (resultBean == null){
                return;
            }
            // The beaten percentage is number over totalNum in floating point, times 100, floored.
            // For example, 45 of 60 gives 75.0, which string concatenation prints as "75.0". With
            // a zero totalNum, the double division yields Infinity or NaN instead of throwing.
            double floor = Math.floor((double)resultBean.getNumber()/resultBean.getTotalNum()*100);
            // The link is built from the user, activity and app ids, then URL-encoded and embedded
            // in the outer share URL.
            String localUrl = String.format(Constants.WORD_MATCH_RESULT_SHARE, GloableParams.getCurrUserId(), activityId,GloableParams.getAppId());
            // Integer division drops the remainder: 150 seconds becomes 2 minutes in the shared
            // text.
            int time = resultBean.getSpendSeconds() / 60;
            // URLEncoder.encode with a charset name declares the checked
            // UnsupportedEncodingException. If it is thrown, the trace is printed and no share
            // dialog is shown.
            try {
                ShareDialog.showDialog(this,
                        "我正在参加记单词大赛，快来帮我投票加油吧！",
                        "我在" + time + "分钟内答对了" + resultBean.getSuccessQuesCount() + "道题，正确率" + Math.round(resultBean.getRightRate()) + "%，击败了" +
                                floor + "%的参赛者。",
                        String.format(Constants.WORD_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(localUrl, "utf-8"), "code", "snsapi_base"), "",
                        2);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_continue_challenge) {
            //将标识位1传入记住的网页
            Utils.webPutValue(BaseApp.getInstance(), "from_result", "1");
            finish();
        } else if (v.getId() == R.id.tv_to_easyword) {
            // 128 and 8 are route codes handed to BroadcastUtils.openActivity; this activity is
            // not finished, so it remains underneath.
            BroadcastUtils.openActivity(this, 128, null);
        } else if (v.getId() == R.id.tv_to_mir) {
            BroadcastUtils.openActivity(this, 8, null);
        }
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }
}
