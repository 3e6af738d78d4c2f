/*
 * Receives WeChat SDK callbacks for sharing and login and turns them into app-side results. On
 * creation and on each new intent, the intent goes to the shared IWXAPI from WXHelper, which calls
 * back onReq or onResp here. Share results are reported to ShareListenerUtils with a toast. A
 * successful login's authorization code is sent out as a local broadcast for a receiver elsewhere
 * in the app. The activity finishes after a request, a share response or a login response.
 */
package com.evrovo.eyybtch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.ad.R;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The IWXAPI comes from the WXHelper singleton, so it is the same instance the app used to
     * start the share or login; handleIntent parses the intent and calls back into this activity.
     */
    private void handleIntent(Intent intent) {
        IWXAPI api = WXHelper.getInstance(this).getwxApi();
        api.handleIntent(intent, this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means a later getIntent() returns this newest callback
        // instead of the one that first launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests initiated from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 分享
            LogUtils.e("分享:com.evrovo.yyb");
            // Error codes other than OK and user-cancel reach no listener and show no toast, but
            // the activity still finishes.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareListenerUtils.getInstance(this).addSuccess(0,
                            "分享成功！");
                    Utils.showShortToast("分享成功！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareListenerUtils.getInstance(this).addError(0,
                            "分享取消！");
                    Utils.showShortToast("分享取消！");
                    break;
            }
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 登錄
            LogUtils.e("登录:com.evrovo.yyb");
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast relies on the COMMAND_SENDAUTH type check above.
                    String code = ((SendAuth.Resp) baseResp).code;
                    Intent intent = new Intent();
                    intent.setAction(Constants.ACTION_WEIXIN_AUTH_FINISH);
                    intent.putExtra("weixin_code", code);
                    // LocalBroadcastManager only delivers to receivers registered in this app's
                    // process under the same action.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Utils.showShortToast(R.string.auth_canceled);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Utils.showShortToast(R.string.auth_rejected);
                    break;
            }
            finish();

        }
    }
}
