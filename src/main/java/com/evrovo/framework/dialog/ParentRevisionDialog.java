/*
 * Shows a fixed-width card with a title and content text, a close icon, and an image that opens a
 * WeChat mini program. The showDialog overloads put the content, an optional title and a source
 * into the arguments. The no-argument overload passes none, so the layout's own texts stay.
 * initViewsAndEvents fills the texts only when arguments exist, and the image click checks that
 * WeChat is installed before sending a WXLaunchMiniProgram request through a newly created IWXAPI.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 自定义提示修复dialog
 */

public class ParentRevisionDialog extends BaseDialogFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.parent_revision_dialog;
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

    public static ParentRevisionDialog showDialog(Activity activity, String source,String content){
        ParentRevisionDialog parentRevisionDialog = new ParentRevisionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("content", content);
        parentRevisionDialog.showDialog(activity,parentRevisionDialog);
        parentRevisionDialog.setArguments(bundle);
        parentRevisionDialog.setUserVisibleHint(true);
        return parentRevisionDialog;
    }

    /**
     * Differs from the overload above only by adding a title key.
     */
    public static ParentRevisionDialog showDialog(Activity activity, String source,String content,String title){
        ParentRevisionDialog parentRevisionDialog = new ParentRevisionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("content", content);
        bundle.putString("title",title);
        parentRevisionDialog.showDialog(activity,parentRevisionDialog);
        parentRevisionDialog.setArguments(bundle);
        parentRevisionDialog.setUserVisibleHint(true);
        return parentRevisionDialog;
    }

    /**
     * 自定义提示dialog
     */
    public static ParentRevisionDialog showDialog(Activity activity){
        // No arguments bundle is set here, so getArguments returns null and initViewsAndEvents
        // skips filling the texts.
        ParentRevisionDialog parentRevisionDialog = new ParentRevisionDialog();
        parentRevisionDialog.showDialog(activity,parentRevisionDialog);
        parentRevisionDialog.setUserVisibleHint(true);
        return parentRevisionDialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        // The close icon calls dismiss directly instead of closeDialog.
        getImageView(R.id.iv_close).setOnClickListener(view1 -> dismiss());

        if(getArguments()!=null) {
            String content = getArguments().getString("content");
            getTextView(R.id.tv_content).setText(content);
            String title = getArguments().getString("title");
            // An empty title keeps whatever tv_title shows from the layout.
            if(!TextUtils.isEmpty(title)){
                getTextView(R.id.tv_title).setText(title);
            }
        }

        getImageView(R.id.iv_image).setOnClickListener(view1 -> {
            // Without WeChat installed, only a toast is shown and no request is sent.
            boolean hasWeixin = WXHelper.getInstance(mActivity).checkWeixinApp();
            if(!hasWeixin){   //没有安装微信时提示
                showToast("没有安装微信，请去微信小程序查看！");
            }else{
                // The API object is created with the app id from GloableParams' base constants on
                // every tap of the image.
                IWXAPI wxAPI = WXAPIFactory.createWXAPI(mActivity, GloableParams.getBaseConstants().getWeixinAppId());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始id
                req.path = "pages/entrance/entrance?source=follow";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
                wxAPI.sendReq(req);
            }

        });

    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // The width comes from FitUtils.getRealSize for 300.0, and the height wraps the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(300.0), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
