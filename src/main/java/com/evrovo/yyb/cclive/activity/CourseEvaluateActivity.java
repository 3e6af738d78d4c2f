/*
 * Screen for rating a course period. The user picks one of three face icons, toggles any number of
 * answer tags fetched from a dictionary service, may type up to 200 characters, and submits
 * everything as one JSON body. initView binds the widgets and preselects the middle icon. initData
 * wires the clicks, reads course and period ids from a parcelable extra and requests the answer
 * options, which build the grid adapter when they arrive. onClick sends icon taps to
 * changeSelectStar and the submit button to the upload, which finishes with RESULT_OK on success.
 */
package com.evrovo.yyb.cclive.activity;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.NscrollGridManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class CourseEvaluateActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;

    private JsBridgeDataBean dataBean;

    private String courseId;
    private String courseName;

    private String periodId;
    private String periodName;


    /**
     * The three icons in the same order as starList; an icon's index picks its starText label and
     * the submitted rank.
     */
    private ImageView ivGreat, ivNice, ivTerrible;
    private TextView tvStarText;
    private ContainsNoEmojiEditText etContent;        // 输入内容

    private ImageView[] starList;
    /**
     * Label for each icon index from 0 to 2, shown in tvStarText when that icon is chosen.
     */
    private String[] starText = new String[]{"超级喜欢", "很棒~!", "没听懂"};

    private String answer;
    private List<CourseEvaluateAnswerBean> answerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_evaluate;
    }

    /**
     * Index, 0 to 2, of the chosen icon in starList; initView sets it to 1, so a rank always
     * exists.
     */
    private int selectIndex;

    @Override
    protected void initView() {

        ivGreat = getImageView(R.id.iv_great);
        ivNice = getImageView(R.id.iv_good);
        ivTerrible = getImageView(R.id.iv_bad);
        tvStarText = getTextView(R.id.tv_star_text);
        mRecyclerView = (RecyclerView) $(R.id.recyclerview);
        etContent = (ContainsNoEmojiEditText) $(R.id.et_content);
        // Limits the comment to 200 characters; setFilters replaces any filters already on the
        // field.
        etContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200)
        });

        starList = new ImageView[]{ivGreat, ivNice, ivTerrible};

        tvStarText.setText(starText[1]);
        ivNice.setSelected(true);
        selectIndex = 1;

    }

    @Override
    protected void initData() {
        ivGreat.setOnClickListener(this);
        ivNice.setOnClickListener(this);
        ivTerrible.setOnClickListener(this);
        getButton(R.id.btn_submit_evaluate).setOnClickListener(this);

        // The answer options are laid out in three columns.
        mRecyclerView.setLayoutManager(new NscrollGridManager(this, 3));

        if (getIntent().getExtras() != null) {
            dataBean = getIntent().getExtras().getParcelable("data");
        }

        if(dataBean != null) {
            courseId = dataBean.getCourseId();
            courseName = dataBean.getCourseName();
            periodId = dataBean.getPeriodId();
            periodName = dataBean.getPeriodName();
            String typeA = getIntent().getStringExtra("type");
        }
        // The options load asynchronously; until they arrive, mAdapter and answerList stay null
        // and a submit sends no answer.
        HttpUtil.createV2Req().getDictTitle("evaluate_type")
                .enqueue(new HttpCallback<JsonObject>() {

                    @Override
                    public void onMySuccess(BaseCallModelItem obj) throws JSONException {

                        // A null payload leaves the grid empty and the adapter unset.
                        if (obj.getObj() != null) {
                            answerList = JSON.parseArray(obj.getObj(), CourseEvaluateAnswerBean.class);
                            initAdapter();
                        }

                    }

                    @Override
                    public void onMyError(String message) {

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem obj) {

                    }
                });

    }

    private void initAdapter() {

        // The list must not be empty here, because item 0 is marked selected before the adapter is
        // built.
        answerList.get(0).setSelected(true);

        mAdapter = new RecyclerAdapter(this, answerList);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Toggling lets any number of options be selected at once, and only the changed
                // row is bound again.
                mAdapter.getItem(position).setSelected(!mAdapter.getItem(position).isSelected());

                mAdapter.notifyItemChanged(position);

            }
        });


        mRecyclerView.setAdapter(mAdapter);


    }

    private void changeSelectStar(int index) {

        // Tapping the icon that is already chosen does nothing, which avoids a needless deselect
        // and reselect.
        if (selectIndex == index) {
            return;
        }

        // Clears the previous icon first, so exactly one icon stays selected.
        starList[selectIndex].setSelected(false);

        tvStarText.setText(starText[index]);
        starList[index].setSelected(true);

        selectIndex = index;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_great:

                changeSelectStar(0);
                break;
            case R.id.iv_good:
                changeSelectStar(1);


                break;
            case R.id.iv_bad:

                changeSelectStar(2);
                break;
            case R.id.btn_submit_evaluate:

                showLoading();

                String evaluateContent = etContent.getText().toString().trim();

                // Comma-separated values of the selected answers
                answer = null;
                // The loop also checks answerList and mAdapter because submit can be pressed
                // before the options load.
                for (int i = 0; answerList != null && mAdapter != null && i < answerList.size(); i++) {

                    // The selected state is read through the adapter, and the value comes from
                    // answerList at the same index.
                    if (mAdapter.getListData().get(i).isSelected()) {

                        // Builds a comma-separated string: if options with values 2 and 5 are
                        // selected, answer is "2,5"; if none are selected, answer stays null.
                        if (answer == null) {
                            answer = "" + answerList.get(i).getValue();
                        } else {
                            answer += "," + answerList.get(i).getValue();
                        }

                    }
                }

                // Turns the zero-based icon index into a rank: great gives "1", nice gives "2" and
                // terrible gives "3".
                String starRank = "" + (selectIndex + 1);

                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("courseId", courseId);
                jsonObject.put("periodId", periodId);
                jsonObject.put("periodName", periodName);
                jsonObject.put("type", "1");            // 1为评价
                jsonObject.put("courseName", courseName);
                jsonObject.put("starRank", starRank);
                jsonObject.put("evaluateContent", evaluateContent);
                jsonObject.put("answer", answer);

                // The fields are sent as a UTF-8 JSON request body, not as form fields.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

                HttpUtil.createV2Req().addCourseEvaluateShare(requestBody)
                        .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem obj) throws JSONException {

                        hideLoading();

                        // Success returns RESULT_OK, so the caller can react to a submitted
                        // evaluation.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override

                    public void onMyFailure(BaseCallModelItem obj) {
                        // A failure only hides the loader and keeps the screen open for another
                        // try.
                        hideLoading();

                    }

                    @Override
                    public void onMyError(String message) {
                        hideLoading();

                        showToast(message);
                    }


                });

                break;
        }

    }

    /**
     * Adapter that binds each option's label to a text view whose selected state follows the bean,
     * so a toggle made in initAdapter shows after notifyItemChanged.
     */
    class RecyclerAdapter extends MRecyclerAdapter<CourseEvaluateAnswerBean> {

        public RecyclerAdapter(Context context, List<CourseEvaluateAnswerBean> arrays) {
            super(context, arrays);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int index, CourseEvaluateAnswerBean bean) {
            holder.setText(R.id.tv_answer, bean.getLabel());

            holder.getTextView(R.id.tv_answer).setSelected(bean.isSelected());

        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_course_evaluate_answer;
        }
    }
}
