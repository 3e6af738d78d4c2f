/*
 * Shows a centred chest dialog with a star count. When the chest is full (type 2), the action
 * button asks the presenter for lottery points. On success it swaps the static chest image for an
 * SVGA animation, rewrites the texts to show the points won, and reports them through the
 * listener. The type read from the arguments drives both the first texts and what the button does:
 * it moves from 2 to 3 on success, then to 0 once the listener has been told, so a later tap only
 * closes the dialog.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class AiTTreasureChestDialog extends BaseDialogFragment<AiTeacherPresenter> {

    /**开宝箱监听*/
    public interface OnTreasureChestListener {

        /**领取积分*/
        void onOpenTreasureChest(int points);

    }

    private ImageView mTreasureChestIV;
    private SVGAImageView mTreasureChestSvgaIV;
    private TextView mActionTV;

    /**
     * Set directly by showDialog rather than through the arguments bundle; when null, the points
     * won are not reported to anyone.
     */
    private OnTreasureChestListener mListener;

    /**
     * Value 0 also occurs: it is the default when arguments are missing, and it is set again after
     * the listener has received the points.
     */
    private int mType;//2 宝箱满了，3 开启之后
    /**
     * Taken from the first result element; -1 when the result is null or empty, and any negative
     * value is treated as a failed opening.
     */
    private int mAddPoint;
    /**
     * Stops repeated taps from starting parallel point requests; both the success and the error
     * callback clear it.
     */
    private boolean mLoadingPoints;

    /**
     * The star count and type go into the arguments so initViewsAndEvents can read them, while the
     * listener is assigned on the instance before showing.
     */
    public static void showDialog(Activity activity, int starNum, int type, OnTreasureChestListener l) {
        AiTTreasureChestDialog dialog = new AiTTreasureChestDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("starNum", starNum);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);

        dialog.mListener = l;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;// 设置居中显示
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        // Width is 270 design units scaled by FitUtils; height -2 is WRAP_CONTENT, so the dialog
        // grows with its content.
        int w = FitUtils.getRealSize(270d);
        int h = -2;
        dialog.getWindow().setLayout(w, h);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Missing arguments give 0 for both star count and type, and type 0 takes the not-full
        // branch at the end of this method.
        int starNum = getArguments() != null ? getArguments().getInt("starNum") : 0;
        mType = getArguments() != null ? getArguments().getInt("type") : 0;

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mTreasureChestIV = view.findViewById(R.id.treasure_chest_iv);
        mTreasureChestSvgaIV = view.findViewById(R.id.treasure_chest_svga_iv);

        TextView leftTextTV = view.findViewById(R.id.left_text_tv);
        TextView starNumTV = view.findViewById(R.id.star_num_tv);
        // A negative star count is shown as 0.
        starNum = Math.max(starNum, 0);
        TextViewUtils.setText(starNumTV, String.valueOf(starNum));
        ImageView starIV = view.findViewById(R.id.star_iv);
        TextView rightTextTV = view.findViewById(R.id.right_text_tv);
        mActionTV = view.findViewById(R.id.action_tv);
        mActionTV.setOnClickListener(v -> {
            if (mType == 2) {
                if (mLoadingPoints) {
                    return;
                }
                // The presenter is created here on first use if none is set yet.
                if (this.mPresenter == null) {
                    this.mPresenter = new AiTeacherPresenter(this);
                }
                mLoadingPoints = true;
                mPresenter.loadAiTHomeLotteryPoints(new BaseHttpViewListener<String[]>() {
                    @Override
                    public void setSuccess(String[] result, List<String[]> resultList, int totalPage, Object... values) {
                        mLoadingPoints = false;
                        // A null or empty array gives -1, which leads to the toast below and
                        // leaves the dialog in type 2 so the user can tap again.
                        mAddPoint = result != null && result.length > 0 ? TextTools.toInteger(result[0]) : -1;
                        String message = result != null && result.length > 1 ? TextTools.toString(result[1]) : "";
                        // A blank second element falls back to a generic failure text; the message
                        // is shown only when the points are negative.
                        if (TextUtils.isEmpty(message)) {
                            message = "开启宝箱失败, 请稍后重试";
                        }

                        if (mAddPoint < 0) {
                            showToast(message);
                            return;
                        }

                        try {
                            // Switching to type 3 first means the next tap on the action button
                            // closes the dialog instead of requesting points again.
                            mType = 3;
                            ViewUtils.setVisibility(mTreasureChestIV, View.INVISIBLE);
                            ViewUtils.setVisibility(mTreasureChestSvgaIV, View.VISIBLE);
                            SVGAUtils.playSvga(BaseApp.getInstance(), mTreasureChestSvgaIV, "ait_treasure_chest.svga", null);

                            TextViewUtils.setText(leftTextTV, "恭喜你获得");
                            TextViewUtils.setText(starNumTV, String.valueOf(mAddPoint));
                            ViewUtils.setVisibility(starIV, View.GONE);
                            TextViewUtils.setText(rightTextTV, " 英语宝积分");
                            TextViewUtils.setText(mActionTV, " 确定");

                            if (mListener != null) {
                                mListener.onOpenTreasureChest(mAddPoint);
                                // Resetting to 0 after notifying keeps the close branch below from
                                // reporting the same points a second time.
                                mType = 0;
                            }
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... values) {
                        // Clearing the flag lets the user retry with another tap.
                        mLoadingPoints = false;
                        showToast("开启宝箱失败" + ":" + (error != null ? error.getMsg() : ""));
                    }
                });
                return;
            }

            // Points are reported here only while the type is still 3; every other non-full type
            // just closes.
            if (mListener != null && mType == 3) {
                mListener.onOpenTreasureChest(mAddPoint);
            }
            this.closeDialog();
        });

        // Type 2 prompts to open the chest now; every other type gets the collect-to-open texts
        // and a return button.
        if (mType == 2) {
            TextViewUtils.setText(leftTextTV, "已收集满");
            TextViewUtils.setText(rightTextTV, "");
            TextViewUtils.setText(mActionTV, "立即开启");
        } else {
            TextViewUtils.setText(leftTextTV, "收集");
            TextViewUtils.setText(rightTextTV, "开启宝箱");
            TextViewUtils.setText(mActionTV, "返回");
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_treasure_chest;
    }
}
