/*
 * A screen of test buttons: each of eight text views, when clicked, passes a fixed web address to
 * Utils.openPage and starts the Intent that call returns. newIntent builds the Intent that opens
 * the screen, getLayoutId names the layout whose views initView looks up, and initData loads
 * nothing.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.Utils;

/**
 * 主要是一些测试操作
 */
public class TestActivity extends BaseActivity {

    /**
     * Builds an explicit Intent aimed at this activity with no extras, and the caller starts it.
     */
    public static Intent newIntent(Context mContext) {
        Intent intent = new Intent(mContext, TestActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_simple_activity;
    }

    @Override
    protected void initView() {
        // Each listener keeps no state and builds a new Intent on every click, so repeated taps
        // call startActivity again each time.
        getTextView(R.id.tv1).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=qiaojidanci&qiaoxueId=fb58e1c47ed4486a9cadcb0218d3d247&unitId=bf5fdbb5cc2a40078a271a505f4897cc&unitName=Unit 9 What's your hobby?"));
        });

        getTextView(R.id.tv2).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=yuyingpingce&bookId=4bfd4e3177af4db4abbaff8096cf5d89&unitId=920acad05f524ee292d931c32b79axsb"));
        });

        getTextView(R.id.tv3).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=kebendiandu&bookId=4bfd4e3177af4db4abbaff8096cf5d89&unitId=920acad05f524ee292d931c32b79axsb"));
        });

        getTextView(R.id.tv4).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=kuailesuishengting&resId=1770981638830948352"));
        });

        getTextView(R.id.tv5).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=huibenguan&pictureBookId=3FH2kunop4grmTgNcNZjzg"));
        });

        getTextView(R.id.tv6).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=huiyuanzhongxin&fromType=10087"));
        });

        getTextView(R.id.tv7).setOnClickListener(v -> {
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/wxApplets/msgPush.html?type=jiazhangbikan"));
        });

        getTextView(R.id.tv8).setOnClickListener(v -> {
            // This button uses a different page path from the other seven, which all share the
            // same msgPush page with different query parameters.
            startActivity(Utils.openPage(this, "https://m.app.example/v2/demo_app/t_ipadBuy/index.html?commodityId=txSatln4S7WlFwpD6oAvNA"));
        });
    }

    /**
     * Left empty because the screen needs no data beyond the fixed addresses wired in initView.
     */
    @Override
    protected void initData() {

    }

}
