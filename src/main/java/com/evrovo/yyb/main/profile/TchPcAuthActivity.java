/*
 * Shows the result of a PC identity check. newIntent passes a result code under "code", and
 * initView chooses an icon and a message from it. "0" shows success and "1" shows an account
 * mismatch. Any other value, null included, shows the expired-uuid message.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class TchPcAuthActivity extends BaseActivity {


    public static Intent newIntent(Context context, String code) {
        Intent intent = new Intent(context, TchPcAuthActivity.class);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_auth_pc;
    }

    @Override
    protected void initView() {
        String code = getIntent().getStringExtra("code");

        getTextView(R.id.tv_title).setText("PC端身份认证");

        ImageView ivImage = getImageView(R.id.iv_image);
        TextView tvMsg = getTextView(R.id.tv_msg);
        //0扫码成功
        //1扫码的账号和后端的账号不匹配
        //其他uuid过期
        if ("0".equals(code)) {
            ivImage.setImageResource(R.drawable.tch_auth_pc_icon1);
            tvMsg.setText("认证通过");
        } else if ("1".equals(code)) {
            ivImage.setImageResource(R.drawable.tch_auth_pc_icon2);
            tvMsg.setText("扫码的账号与当前PC端账号不一致，请使用与PC端一致的账号扫码！");
        } else {
            ivImage.setImageResource(R.drawable.tch_auth_pc_icon2);
            tvMsg.setText("uuid过期，请求重新扫码!");
        }

        // The close icon only finishes the screen and sends no result back to the caller.
        getImageView(R.id.iv_finish).setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

    }
}
