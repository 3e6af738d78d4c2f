/*
 * Receives DingTalk share and auth results. onCreate builds the SDK API with the app id from the
 * global constants and hands it the launching intent, and the SDK calls back onReq or onResp on
 * this activity. onResp shows a toast and, for share results, reports success, cancel or error to
 * ShareListenerUtils before finishing. onCreate itself never finishes. If setup throws, the
 * exception is only printed and the activity stays open.
 */
package com.evrovo.yyb.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this, GloableParams.getBaseConstants().getDdAppi(), false);
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 用户被弹回当前页面时的分享或授权结果通知
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // In both branches below, 0 is handled as success, -2 as cancel, and any other code as an
        // error.
        int errCode = baseResp.mErrCode;
        // 授权回调
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (errCode) {
                case 0:
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "授权异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }else{
            // Every other response is handled as a share result.
            switch (errCode) {
                case 0:
                    // Each share outcome is reported with 0 as the first argument plus the same
                    // text as its toast.
                    ShareListenerUtils.getInstance(DDShareActivity.this).addSuccess(0,"分享成功");
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();

                    break;
                case -2:
                    ShareListenerUtils.getInstance(DDShareActivity.this).addCancel(0,"分享取消");
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    ShareListenerUtils.getInstance(DDShareActivity.this).addError(0,"分享失败");
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // The activity closes after any response, whatever its type or code.
        finish();
    }


}
