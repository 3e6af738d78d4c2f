/*
 * Handles a scanned QR result for signing in on a PC. newIntent passes the raw text under
 * "result". initData parses uuid and pm from the query string when the text contains "type=", and
 * otherwise shows the raw text. Confirm posts a JSON login request with the uuid and the current
 * user id. Each outcome then hides the loading view, shows a toast and finishes. A long press on
 * the content area copies the raw text to the clipboard.
 */
package com.evrovo.yyb.main.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class TchLoginPcActivity extends BaseActivity implements View.OnLongClickListener {
    /**
     * Raw scan text. It is kept for display and for the clipboard copy.
     */
    private String result;
    /**
     * uuid and pm stay null when the query lacks the matching key. uuid is put into the request
     * whether or not it was found.
     */
    private String uuid;
    private String pm;

    public static Intent newIntent(Context context, String result) {
        Intent intent = new Intent(context, TchLoginPcActivity.class);
        intent.putExtra("result", result);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_login_pc;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.login_tips_tv)).setText(String.format("即将在电脑上登陆%s平台", GloableParams.getShowName(false)));

        $(R.id.btn_confirm).setOnClickListener(this);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.ll_content).setOnLongClickListener(this);
        $(R.id.iv_finish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        result = getIntent().getStringExtra("result");
        // The text must then contain a '?'. Only the part between the first '?' and any later one
        // is split on '&' into key=value pairs. Example: x?type=1&uuid=ab12&pm=X9 sets uuid to
        // ab12 and pm to X9.
        if (result.contains("type=")) {
            String[] lastSplit = result.split("\\?");
            String[] sps = lastSplit[1].split("&");
            if (sps.length > 0) {
                for (String sp : sps) {
                    String key = sp.split("=")[0];
                    if ("uuid".equals(key)) {
                        // The -1 limit keeps a trailing empty value, so "uuid=" gives an empty
                        // string instead of a one-element array that index 1 would overrun.
                        uuid = sp.split("=", -1)[1];
                    }
                    if ("pm".equals(key)) {
                        pm = sp.split("=", -1)[1];
                    }
                }
            }
            getTextView(R.id.tv_title).setText("扫描二维码登录");
            $(R.id.ll_success).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_title).setText("提示");
            getTextView(R.id.tv_content).setText(result);
            $(R.id.ll_content).setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            showLoading();
            com.alibaba.fastjson.JSONObject paramsJson = new com.alibaba.fastjson.JSONObject();
            paramsJson.put("pcAppId", "YOUR_PC_APP_ID");
            paramsJson.put("appSource", "0");
            paramsJson.put("phonePlatform", "android");
            paramsJson.put("uuid", uuid);
            paramsJson.put("userId", GloableParams.getCurrUserId());
            // phoneModel is sent only when pm was found and is not empty.
            if (!TextUtils.isEmpty(pm)) {
                paramsJson.put("phoneModel", pm);
            }
            // The JSON text is sent as the body with a UTF-8 JSON media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramsJson.toString());
            // All three callbacks end the screen, so a single attempt closes it whether the login
            // succeeds, the server rejects it or the request fails.
            HttpUtil.createV2Req().teacherScanCodeLogin(body).enqueue(new HttpCallback<org.json.JSONObject>() {

                @Override
                public void onMySuccess(BaseCallModelItem result) throws JSONException {
                    TchLoginPcActivity.this.hideLoading();
                    TchLoginPcActivity.this.showToast("登录成功");
                    TchLoginPcActivity.this.finish();
                }

                @Override
                public void onMyFailure(BaseCallModelItem result) {
                    TchLoginPcActivity.this.hideLoading();
                    TchLoginPcActivity.this.showToast(result.getMsg());
                    TchLoginPcActivity.this.finish();
                }

                @Override
                public void onMyError(String message) {
                    TchLoginPcActivity.this.hideLoading();
                    TchLoginPcActivity.this.showToast(message);
                    TchLoginPcActivity.this.finish();
                }
            });
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.iv_finish) {
            finish();
        }
    }

    /**
     * Returning true consumes the long press, so no click is dispatched after it. The toast
     * appears only when the clipboard service is available.
     */
    @Override
    public boolean onLongClick(View v) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text", result);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            showToast("复制成功！");
        }
        return true;
    }
}
