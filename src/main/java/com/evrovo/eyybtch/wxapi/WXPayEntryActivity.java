/*
 * Receives WeChat Pay results through the shared IWXAPI and forwards each outcome to
 * PayListenerUtils. Success, cancel and ERR_COMM show a toast. Any other code is reported as an
 * error item built from errCode and errStr, with no toast. The activity finishes after every
 * response, whether or not it is a payment.
 */
package com.evrovo.eyybtch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 说明：微信支付结果的回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String ACTION_WEIXIN_PAY_FINISH ="com.evrovo.yyb.after_weixin_pay_finish";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A result layout is shown while the SDK callback is processed.
		setContentView(R.layout.activity_weixin_pay_result);
		WXHelper wxHelper = WXHelper.getInstance(this);
		wxHelper.getwxApi().handleIntent(getIntent(),this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		WXHelper wxHelper = WXHelper.getInstance(this);
		wxHelper.getwxApi().handleIntent(intent,this);
	}


	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode){
				case BaseResp.ErrCode.ERR_COMM:
					Utils.showShortToast("系统支付异常");
					// The error item uses code 1 with an empty second argument.
					PayListenerUtils.getInstance(this).addError(new HttpErrorItem(1, "", "系统异常"));
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Utils.showShortToast("支付已取消");
					PayListenerUtils.getInstance(this).addCancel();
					break;
				case BaseResp.ErrCode.ERR_OK:
					Utils.showShortToast("支付成功");
					PayListenerUtils.getInstance(this).addSuccess();
					break;
				default:
					// Example: errCode -5 with errStr "x" is reported as "errCode:-5;errStr:x".
					PayListenerUtils.getInstance(this).addError(new HttpErrorItem(1, "", "errCode:"+resp.errCode+";errStr:"+resp.errStr));
					break;
			}
			LogUtils.e("微信支付-onResp:onPayFinish,errCode="+resp.errCode);
		}
		// finish() sits outside the type check, so non-payment responses close the page too.
		finish();
	}



}
