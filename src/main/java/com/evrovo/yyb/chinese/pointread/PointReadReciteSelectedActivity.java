/*
 * Lists a lesson's paragraphs or poems so the user can tick which ones to recite, with an optional
 * full-text entry. initData reads the lesson id, title, segment type and previous picks from the
 * intent, and ticks the full-text box when the picks hold "QuanWen". It then asks the presenter
 * for text details. The "TEXT_DETAILS_INFO" reply reaches onRefreshView, which either closes the
 * screen or builds the adapter. On confirm, the adapter's checked ids and the full-text marker are
 * saved through the presenter and returned as the activity result. Confirm does nothing until the
 * adapter exists, that is, until the data has loaded.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadFullContentInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextDetailsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点读-课文背诵-已选择的课文内容
 */
public class PointReadReciteSelectedActivity extends BaseActivity<PointReadPresenter> implements View.OnClickListener, PointReadView<PointReadViewBean> {

    // 视图
    private TextView mNameTV;
    private RecyclerView mContentRV;
    private CheckBox mFullTextCB;
    private ConstraintLayout mFullTextLayout;
    private TextView mFullTextContentTV;

    private ParagraphAdapter mAdapter;

    // 数据
    private String mUnitConfigId;
    private String mSegmentType; // 1-段 其他-首
    /**
     * Ids picked so far; the "QuanWen" entry stands for the whole text rather than a paragraph id.
     * On confirm this field is replaced by the adapter's own list.
     */
    private ArrayList<String> mSelectedIdList;


    /**
     * 创建新的意图
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String title,
                                   String segmentType, ArrayList<String> selectedIdList) {
        // The extra keys here must match the ones read back in initData.
        Intent intent = new Intent(context, PointReadReciteSelectedActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("title", title);
        intent.putExtra("segmentType", segmentType);
        intent.putStringArrayListExtra("selectedIdList", selectedIdList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pr_selected_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mNameTV = findViewById(R.id.name_tv);
        mFullTextLayout = findViewById(R.id.full_text_layout);
        mFullTextCB = findViewById(R.id.full_text_cb);
        mFullTextContentTV = findViewById(R.id.full_text_content_tv);
        mContentRV = findViewById(R.id.content_rv);
        mContentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mContentRV.setNestedScrollingEnabled(false);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new PointReadPresenter(this);

        mUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        mNameTV.setText(getIntent().getStringExtra("title"));
        mSegmentType = getIntent().getStringExtra("segmentType");

        mSelectedIdList = getIntent().getStringArrayListExtra("selectedIdList");
        // The emptiness check runs before contains, so an empty list simply leaves the full-text
        // box unticked.
        if (!TextTools.isEmpty(mSelectedIdList) && mSelectedIdList.contains("QuanWen")) {
            mFullTextCB.setChecked(true);
        }

        // The reply arrives in onSuccess or onFailure, tagged with the action "TEXT_DETAILS_INFO".
        mPresenter.loadChinesePointReadTextDetailsInfo(mUnitConfigId, "1", false);
    }

    @Override
    public void onSuccess(PointReadViewBean data, List<PointReadViewBean> list, Object... params) {
        // The first extra parameter is the action tag, and replies for any other action are
        // ignored.
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("TEXT_DETAILS_INFO".equals(action)) {
            onRefreshView(data != null ? data.getTextDetailsInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("TEXT_DETAILS_INFO".equals(action)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新页面数据
     */
    private void onRefreshView(PointReadTextDetailsInfo data, HttpErrorItem errorItem) {
        // With no data there is nothing to pick from, so the screen shows the error message (or a
        // fallback) and closes.
        if (data == null) {
            if (errorItem != null) {
                showToast(errorItem.getMsg());
            } else {
                showToast("未找到数据");
            }
            finish();

            return;
        }

        PointReadFullContentInfo fullContentInfo = data.getReciteVo();
        // The full-text block is shown only when its reciteState is not "1". Otherwise its
        // visibility is left as the layout set it.
        if (fullContentInfo != null && mFullTextLayout != null && !"1".equals(fullContentInfo.getReciteState())) {
            mFullTextLayout.setVisibility(View.VISIBLE);

            if (mFullTextContentTV != null) {
                mFullTextContentTV.setText(Utils.fromHtml(fullContentInfo.getContent()));
            }
        }

        if (mContentRV != null) {
            // A text size of 0 keeps the item layout's size. The adapter copies the previous picks
            // into its own list, so ticking rows does not touch mSelectedIdList until confirm.
            mAdapter = new ParagraphAdapter(getApplicationContext(), 0, data.getReciteVoList(), mSelectedIdList);
            mContentRV.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm_tv:
                if (mAdapter == null) {
                    return;
                }
                // 1. 获取选择的段落
                mSelectedIdList = mAdapter.getCheckedIdList();

                // 2. 判断是否选择了全文
                if (mFullTextCB != null && mFullTextCB.isChecked()) {
                    // The marker is added only if absent, so it never appears twice.
                    if (!mSelectedIdList.contains("QuanWen")) {
                        mSelectedIdList.add("QuanWen");
                    }
                } else {
                    mSelectedIdList.remove("QuanWen");
                }

                // 3. 判断是否有选择内容
                if (TextTools.isEmpty(mSelectedIdList)) {
                    showToast("请选择要背诵的内容");

                    return;
                }

                // 4. 执行保存接口
                if (mPresenter != null) {
                    // The copy lets the marker be swapped for the lesson id without changing what
                    // the caller receives. For example, ["p1","QuanWen"] is saved as ["p1", lesson
                    // id] but returned as ["p1","QuanWen"].
                    List<String> saveIdList = new ArrayList<>();
                    saveIdList.addAll(mSelectedIdList);
                    if (saveIdList.contains("QuanWen")) {
                        saveIdList.remove("QuanWen");
                        saveIdList.add(mUnitConfigId);
                    }
                    // The save request is only started; the screen finishes below without waiting
                    // for its reply.
                    mPresenter.saveChinesePointReadRecitedParagraphs(mUnitConfigId, saveIdList);
                }

                // 5. 返回选择结果
                Intent intent = new Intent();
                // The caller gets the picks with the "QuanWen" marker kept.
                intent.putStringArrayListExtra("selectedIdList", mSelectedIdList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    // 段落列表适配器
    private class ParagraphAdapter extends MRecyclerAdapter<PointReadParagraphInfo> {

        // 字体大小
        private int mTextSize;
        // 已选段落
        private ArrayList<String> mCheckedIdList = new ArrayList<>();

        /**
         * The selected ids are copied, not kept, so the caller's list is unaffected by ticking.
         */
        public ParagraphAdapter(Context context, int textSize, List<PointReadParagraphInfo> list, ArrayList<String> selectedIdList) {
            super(context, list);

            mTextSize = textSize;

            if (!TextTools.isEmpty(selectedIdList)) {
                mCheckedIdList.addAll(selectedIdList);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_chinese_pr_selected_paragraph;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, PointReadParagraphInfo data) {
            CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
            // The listener is replaced on every bind, so a recycled checkbox always updates the
            // current row's id. Because it is attached before setChecked below, a state change
            // made by binding itself is also recorded.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (data == null) {
                    return;
                }
                if (isChecked) {
                    if (!mCheckedIdList.contains(data.getId())) {
                        mCheckedIdList.add(data.getId());
                    }
                } else {
                    mCheckedIdList.remove(data.getId());
                }
            });
            // The label is 1-based. For example, position 2 in a list of 5 paragraphs shows "第3段"
            // and "共5段"; any segment type other than "1" uses "首".
            holder.setText(R.id.serial_number_tv, String.format("第%d%s", position + 1, "1".equals(mSegmentType) ? "段" : "首"));
            holder.setText(R.id.total_num_tv, String.format("共%d%s", getItemCount(), "1".equals(mSegmentType) ? "段" : "首"));
            // 1-必选 其他-非必选
            boolean isMust = "1".equals(data.getReciteState());
            holder.getImageView(R.id.must_iv).setVisibility(isMust ? View.VISIBLE : View.GONE);
            // Required rows are disabled and forced on, so the user cannot untick them.
            checkBox.setEnabled(!isMust);
            checkBox.setChecked(isMust || mCheckedIdList.contains(data.getId()));
            TextView textView = holder.getTextView(R.id.content_tv);
            // Only a positive size overrides the layout; this screen passes 0.
            if (mTextSize > 0) {
                textView.setTextSize(mTextSize);
            }
            textView.setText(Utils.fromHtml(data.getContent()));
        }

        /**
         * 获取已选内容列表
         *
         * @return 列表
         */
        public ArrayList<String> getCheckedIdList() {
            // This returns the live list, not a copy, which confirm relies on.
            return mCheckedIdList;
        }
    }

}
