/*
 * Shows a student's homework results for one course period. Once the fragment first becomes
 * visible, it queries the results through LivePresenter. It adds one right/wrong tile per answered
 * question to a flexbox. It also sets the state icon, the level label and the visibility of the
 * period-homework row. Tapping that row opens a web page that is given courseId and periodId. The
 * ids come from the arguments bundle built by newFragment, and initViewsAndEvents reads them
 * before the query runs.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.main.onlivecourse.model.NewOnlineResultBean;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;

public class NewOnlineResultFragment extends BaseFragment<LivePresenter> implements BaseView {

    private String courseId;
    private String periodId;
    private String checkStatus;
    private LayoutInflater mFactory;
    private FlexboxLayout resultFlexbox;
    private TextView tvScore;
    private LinearLayout linPeriodHomework;
    private ImageView ivState;
    private String[] arrays = new String[]{"一、", "二、", "三、", "四、", "五、", "六、", "七、", "八、", "九、", "十、"};

    /**
     * Tile width in pixels. It is set in onFirstUserVisible before any tile is added.
     */
    private int itemSize;
    private FrameLayout frameLayout;

    /**
     * The values go through fragment arguments, so the framework restores them when the fragment
     * is recreated.
     */
    public static NewOnlineResultFragment newFragment(String courseId, String periodId, String checkStatus) {
        NewOnlineResultFragment newOnlineResultFragment = new NewOnlineResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("periodId", periodId);
        bundle.putString("checkStatus", checkStatus);
        newOnlineResultFragment.setArguments(bundle);
        return newOnlineResultFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newonline_result_activity;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created here, so it exists before onFirstUserVisible issues the
        // request.
        mPresenter = new LivePresenter(this);
        courseId = getArguments().getString("courseId");
        periodId = getArguments().getString("periodId");
        checkStatus = getArguments().getString("checkStatus");
        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        tvScore = getTextView(R.id.tv_score);
        linPeriodHomework = getLinearLayout(R.id.lin_periodHomework);
        // Taps on this row go to this fragment's onClick.
        linPeriodHomework.setOnClickListener(this);
        ivState = getImageView(R.id.iv_state);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.framelayout);
    }

    private int pageIndex = 0;

    @Override
    protected void onFirstUserVisible() {
        // The width is the screen width minus 30dp, passed through Utils.scaling with 5.0 and 1.0.
        // It is computed before the request, so the tiles added in the callback use it.
        itemSize = Utils.scaling(Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 30), 5.0, 1.0);
        Utils.scaling(itemSize, 10.0, 8.0);
        // Both the success and the error callback hide this loading indicator.
        showLoading();
        mPresenter.queryhomeworkresult(periodId, courseId, new BaseHttpViewListener<NewOnlineResultBean>() {
            @Override
            public void setSuccess(@Nullable NewOnlineResultBean result, @Nullable List<NewOnlineResultBean> resultList, int totalCount, Object... arg3) {
                hideLoading();
                if (result != null) {
                    if (result.getQuesHomework() != null && result.getQuesHomework().size() > 0) {
                        mQuestionItems = result.getQuesHomework();
                        for (int i = 0; i < result.getQuesHomework().size(); i++) {
                            // Position i becomes the tile's tag, and its label is i + 1. Only an
                            // isRight value of 1 checks the box, and any other value leaves it
                            // unchecked.
                            addItemView(i, result.getQuesHomework().get(i).getIsRight() == 1 ? true : false);
                        }
                    }
                    // This first pass uses the checkStatus argument. "1" shows
                    // newonline_result_state, any other non-null value shows
                    // newonline_result_state1, and null hides the row. The period-homework block
                    // below can override both the icon and the visibility.
                    if (checkStatus != null) {
                        if ("1".equals(checkStatus)) {
                            ivState.setImageResource(R.drawable.newonline_result_state);
                        } else {
                            ivState.setImageResource(R.drawable.newonline_result_state1);
                        }
                    } else {
                        linPeriodHomework.setVisibility(View.GONE);
                    }

                    // The row is shown only when the student answers are non-empty. Here the
                    // mapping is the other way round: checkStatus "0" shows newonline_result_state
                    // and hides frameLayout, and any other non-null value shows state1 and shows
                    // the frame. A null status keeps the icon chosen above.
                    if (result.getPeriodHomework() != null && result.getPeriodHomework().getStudentAnswers() != null) {
                        if (!TextUtils.isEmpty(result.getPeriodHomework().getStudentAnswers())) {
                            linPeriodHomework.setVisibility(View.VISIBLE);
                            if (result.getPeriodHomework().getCheckStatus() != null) {
                                if ("0".equals(result.getPeriodHomework().getCheckStatus())) {
                                    ivState.setImageResource(R.drawable.newonline_result_state);
                                    frameLayout.setVisibility(View.GONE);
                                } else {
                                    ivState.setImageResource(R.drawable.newonline_result_state1);
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            tvScore.setText(result.getPeriodHomework().getLevelLabel());
                        } else {
                            linPeriodHomework.setVisibility(View.GONE);
                        }
                    } else {
                        // Without student answers the row is hidden, but the level label is still
                        // filled in when period homework exists.
                        linPeriodHomework.setVisibility(View.GONE);
                        if (result.getPeriodHomework() != null) {
                            tvScore.setText(result.getPeriodHomework().getLevelLabel());
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... arg1) {
                // On error only the loading indicator is hidden. No message is shown, and no tiles
                // are added.
                hideLoading();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // courseId and periodId are wrapped in a SerializableMap and passed to WebActivity
        // together with "submitWork.html".
        if (v.getId() == R.id.lin_periodHomework) {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> parms = new HashMap<>();
            parms.put("courseId", courseId);
            parms.put("periodId", periodId);
            serializableMap.setMap(parms);
            startActivity(WebActivity.newIntent(mActivity, "", "8",
                    false, true, true, false, false,
                    serializableMap, "", "submitWork.html"));
        }
    }


    @Override
    protected void detoryViewAndThing() {

    }

    private View createViewById(int id) {
        // The inflater is created on first use and reused for every tile.
        if (mFactory == null) mFactory = LayoutInflater.from(mActivity);
        // Inflating with a null parent means the item's root layout attributes are not applied.
        // The size comes from the params given to addView.
        return mFactory.inflate(id, null);
    }

    //添加曾经作答过的对错题
    private void addItemView(int position, boolean isRight) {
        View view = createViewById(R.layout.listenexercise_result_item);
        CheckBox cb = view.findViewById(R.id.result_cb);
        TextView tvNums = view.findViewById(R.id.tv_nums);
        tvNums.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvNums.setText("第" + (position + 1) + "题");
        cb.setBackgroundResource(R.drawable.listenexercise_result_bg);
        cb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        cb.setChecked(isRight);
        // The checkbox only shows the result. Making it unclickable leaves clicks to the item
        // view's listener.
        cb.setClickable(false);
        // The tag holds the zero-based position that the click listener reads back.
        view.setTag(position);
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning on a missing or non-numeric tag keeps Integer.parseInt from throwing.
                if (v.getTag() == null || !Utils.isNumber(v.getTag().toString())) {
                    return;
                }
                int position = Integer.parseInt(v.getTag().toString());
                // The page turn happens only when iResultView is set; otherwise the click does
                // nothing.
                if (iResultView != null) {
                    iResultView.turnPage(position);
                }
            }
        });

        //设置item宽高
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(itemSize, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Each tile is itemSize pixels wide and wraps its content in height. FlexboxLayout wraps
        // tiles onto new lines as they fill the row.
        resultFlexbox.addView(view, lp);
    }

    private IResultView iResultView;
    List<NewOnlineResultBean.QuesHomework> mQuestionItems;
}
