/*
 * Receives DingTalk share and authorization results. onCreate builds the DingTalk API with the app
 * id from GloableParams and passes the launching intent to handleIntent with this activity as the
 * event handler; onResp then shows a toast, reports share outcomes to the ShareListenerUtils
 * singleton and finishes the activity.
 */
package com.evrovo.eyybtch.ddshare;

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
import com.evrovo.framework.utils.LogUtils;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取钉钉api并调用handleIntent方法
        try {
            // Any exception from creating the API or handling the intent is only printed; the
            // activity is finished only from onResp.
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this, GloableParams.getBaseConstants().getDdAppi(), false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        LogUtils.e("===钉钉分享消息：" + baseResp.mErrStr);
        // 100: 授权请求的回调
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            switch (errorCode) {
                case -2:
                    // 取消
                    Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // 成功
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 异常
                    Toast.makeText(this, "授权异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            //分享结果
            switch (errorCode) {
                // Every other response is treated as a share result: code -2 maps to cancel, 0 to
                // success and any other code to error, each reported with code 0 and a message.
                case -2:
                    // 取消
                    ShareListenerUtils.getInstance(this).addCancel(0, "分享取消");
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // 成功
                    ShareListenerUtils.getInstance(this).addSuccess(0, "分享成功");
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 异常
                    ShareListenerUtils.getInstance(this).addError(0, "分享失败");
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Finishing after either branch closes this callback activity once the result is handled.
        finish();
    }
}
