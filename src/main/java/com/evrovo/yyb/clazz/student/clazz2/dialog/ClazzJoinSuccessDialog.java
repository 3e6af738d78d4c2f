/*
 * Shows a cancelable congratulation dialog with a looping SVGA animation from the assets, an HTML
 * message and a close button. showDialog stores the message under CONTENT. initViewsAndEvents
 * starts the animation, sets up the close button and shows that message, replacing it with a built
 * greeting only when a userName argument is present.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class ClazzJoinSuccessDialog extends BaseDialogFragment {

    public static ClazzJoinSuccessDialog showDialog(Activity baseActivity,String content) {
        ClazzJoinSuccessDialog dialog = new ClazzJoinSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        dialog.setArguments(bundle);
        dialog.showDialog(baseActivity,dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        String userName = getArguments().getString("userName");
        // 设置对话框透明
        setBackgroundTranslucent();
        // 设置Dialog可取消
        setCancelable(true);
        SVGAImageView svgaImageView = (SVGAImageView) $(R.id.iv_image);
        playSvga1(svgaImageView);
        getButton(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });
        // The class name and the user name are wrapped in the orange font tag for the greeting
        // built below.
        String currUserClazzName = GloableParams.getCurrUserClazzName();
        currUserClazzName = "<font color='#FE6D50'>" + currUserClazzName + "</font>";
        userName = "<font color='#FE6D50'>"+userName +"</font>";
        TextViewUtils.setTextFromHtml(getTextView(R.id.tv_content), getArguments() != null ? getArguments().getString("CONTENT") : "");

        // showDialog stores only CONTENT, which already greets the user by name; this greeting is
        // built only when a user name was given.
        if (getArguments().getString("userName") != null) {
            getTextView(R.id.tv_content).setText(Utils.fromHtml("亲爱的" + userName+"同学："+"<br>" +
                    "欢迎你加入 "+currUserClazzName+ ", 这是一个充满爱的优秀的集体，有你更精彩!"));
        }
    }

    /**
     * 设置dialog大小
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is the screen width less 80 dp, which leaves 40 dp on each side; the
            // height wraps the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity)- Utils.dp2px(80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void playSvga1(SVGAImageView mSVGAImage) {
        //播放资源文件
        SVGAParser parser = new SVGAParser(mActivity);
        // A loop count of 0 makes the SVGA player repeat the animation without end.
        mSVGAImage.setLoops(0);
        // The asset is decoded through the parser's callback. Only on success is the drawable set
        // and started; on error the image view is left showing nothing from it.
        parser.decodeFromAssets("ice_report_bg.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {
            }
        }, null);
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
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clazz_join_success_dialog;
    }
}
