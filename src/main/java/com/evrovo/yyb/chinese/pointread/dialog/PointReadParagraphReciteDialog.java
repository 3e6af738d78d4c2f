/*
 * A bottom dialog for reciting paragraphs or poems, backed by PointReadReciteView. showDialog
 * packs the text settings, segment type, start position and paragraph list into the arguments.
 * initViewsAndEvents binds the header views, gives the settings to the recite view and registers a
 * listener, then calls initData. initData checks the list and position and hands the paragraphs to
 * the view. The view reports speech status back through onSpeechStatus, which updates the current
 * number and the score header. Segment type "1" labels items 段 and any other value 首. Type "2"
 * gives the view only the chosen item and stops onSpeechStatus from updating the number.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.widget.PointReadReciteView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：段/课文 背诵
 */
public class PointReadParagraphReciteDialog extends BaseDialogFragment {

    private ImageView mCloseIV;// 关闭
    private TextView mNumberTV;// 当前（第x段/首）
    private TextView mTotalNumTV;// 多少段/首
    private TextView mScoreTV;// 分数
    private TextView mUnitTV;// 单位
    private PointReadReciteView mReciteView;// 背诵

    private String mSegmentType;// 段落类型
    private String mTextName;// 文本名称

    public static PointReadParagraphReciteDialog showDialog(Activity activity, String moduleUnitConfigId,
                                                            String textName, int textSize, boolean isRead,
                                                            String segmentType, int position,
                                                            List<PointReadParagraphInfo> paragraphInfoList) {
        PointReadParagraphReciteDialog dialog = new PointReadParagraphReciteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("moduleUnitConfigId", moduleUnitConfigId);
        bundle.putString("textName", textName);
        bundle.putInt("textSize", textSize);
        bundle.putBoolean("isRead", isRead);
        bundle.putString("segmentType", segmentType);
        bundle.putInt("position", position);
        // The cast needs the caller to pass an ArrayList; any other List type fails here with
        // ClassCastException.
        bundle.putParcelableArrayList("paragraphInfoList", (ArrayList<? extends Parcelable>) paragraphInfoList);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_paragraph_recite;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Builds the dialog with the BottomDialog theme and bottom gravity, so the window sits at the
     * bottom of the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity),
                    Utils.getScreenHeight(mActivity) - Utils.dip2px(mActivity, 120));
        }
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // Read first, because the recite view setup, the listener and initData all use it to
        // choose labels and mode.
        mSegmentType = getArguments().getString("segmentType");
        mCloseIV = view.findViewById(R.id.close_iv);
        mCloseIV.setOnClickListener(v -> closeDialog());
        mNumberTV = view.findViewById(R.id.number_tv);
        mTotalNumTV = view.findViewById(R.id.total_num_tv);
        mScoreTV = view.findViewById(R.id.score_tv);
        mUnitTV = view.findViewById(R.id.unit_tv);
        mReciteView = view.findViewById(R.id.recite_view);
        // The view is given text size, read flag and segment type before initData gives it
        // paragraphs.
        mReciteView.initData(getActivity(),
                getArguments().getInt("textSize"), getArguments().getBoolean("isRead"), mSegmentType);
        mReciteView.setReciteListener(new PointReadReciteView.OnReciteListener() {
            @Override
            public void onSpeechStatus(int status, int position, float score) {
                // The position reported by the view starts at 0, so position 2 with type "1" shows
                // 第3段; with type "2" the number set in initData is kept.
                if (mNumberTV != null && !"2".equals(mSegmentType)) {
                    mNumberTV.setText(String.format("第%d%s", position + 1, "1".equals(mSegmentType) ? "段" : "首"));
                }
                switch (status) {
                    case 1:// 评分中
                        if (mScoreTV != null) {
                            mScoreTV.setVisibility(View.VISIBLE);
                            mScoreTV.setText("评分中...");
                        }
                        if (mUnitTV != null) {
                            mUnitTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2:// 评分完成
                        if (mScoreTV != null) {
                            mScoreTV.setVisibility(View.VISIBLE);
                            // The score is truncated toward zero, so 87.9 shows as 87.
                            mScoreTV.setText(String.valueOf((int) score));
                        }
                        if (mUnitTV != null) {
                            mUnitTV.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Any other status hides both the score and the unit.
                    default:
                        if (mScoreTV != null) {
                            mScoreTV.setVisibility(View.INVISIBLE);
                        }
                        if (mUnitTV != null) {
                            mUnitTV.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onClosePage() {
                dismiss();
            }
        });
        // Runs last, so the listener is in place before the view receives paragraphs.
        initData();
    }

    private void initData() {
        String moduleUnitConfigId = getArguments().getString("moduleUnitConfigId");
        mTextName = getArguments().getString("textName");
        int position = getArguments().getInt("position", 0);
        List<PointReadParagraphInfo> paragraphInfoList =
                getArguments().getParcelableArrayList("paragraphInfoList");
        // An empty list closes the dialog; the header and the recite view keep their initial
        // state.
        if (TextTools.isEmpty(paragraphInfoList)) {
            showToast("内容为空");
            dismiss();
            return;
        }
        // A position out of range falls back to the first item; for example, position 5 with 3
        // items becomes 0.
        if (position < 0 || position >= paragraphInfoList.size()) {
            position = 0;
        }
        if (mNumberTV != null) {
            mNumberTV.setText(String.format("第%d%s", position + 1, "1".equals(mSegmentType) ? "段" : "首"));
        }
        if (mTotalNumTV != null) {
            mTotalNumTV.setText(String.format("共%d%s",
                    paragraphInfoList != null ? paragraphInfoList.size() : 0, "1".equals(mSegmentType) ? "段" : "首"));
        }
        // For type "2", only the chosen item is passed, and the view starts at 0 in that one-item
        // list, while the total label still shows the full list size.
        if ("2".equals(mSegmentType)) {
            List<PointReadParagraphInfo> byTextParagraphList = new ArrayList<>();
            byTextParagraphList.add(paragraphInfoList.get(position));
            mReciteView.setParagraphInfoList(moduleUnitConfigId, mTextName, byTextParagraphList, 0);
        } else {
            mReciteView.setParagraphInfoList(moduleUnitConfigId, mTextName, paragraphInfoList, position);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
