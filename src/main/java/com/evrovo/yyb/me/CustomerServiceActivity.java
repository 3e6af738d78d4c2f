/*
 * Help-and-feedback screen that routes each tapped entry to a web page, the feedback screen, a
 * WeChat service or a toast. initView wires the click targets and decides whether the feedback
 * entry is shown, while initData fills in the official-account picture, the service phone numbers
 * and the service icon from the system settings held in GloableParams. onClick sends the clicked
 * view through one switch on its id. The teacher app differs in two ways: it hides the service
 * icon, and it shows a different guide title.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.framework.model.RequestModel;
import com.evrovo.yyb.me.feedback.NewMyFeedbackActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.Calendar;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the guide label set in initView; its text is reused as the web page title when the
     * user guide opens.
     */
    private TextView tvDesc;
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,CustomerServiceActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        setToolBarTitle("帮助与反馈");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,"customerService","customerService","customerService");
        $(R.id.questions).setOnClickListener(this);

        try{
            Calendar activityEndCal = Calendar.getInstance();
            // Until the instant set on this calendar the feedback entry is hidden; after it the
            // entry stays as the layout shows it. Any failure here is only logged, so the screen
            // still opens.
            activityEndCal.set(2025, 6, 3, 0, 0, 0);//结束时间
            if(TimeUtils.currentTimeMillis() <= activityEndCal.getTimeInMillis()) {
                ViewUtils.setVisibility($(R.id.feedback), View.GONE);
            }
        }catch (Throwable e){
            LogUtils.e(e);
        }
        // The listener is attached even while the entry is hidden, so the click works once the
        // view becomes visible.
        $(R.id.feedback).setOnClickListener(this);
        $(R.id.user_guide).setOnClickListener(this);
        $(R.id.report).setOnClickListener(this);
        tvDesc = getTextView(R.id.txt_disclaimerDesc);
        tvDesc.setText(GloableParams.isIsTeacherApp()?"教师用户指南":"学生用户指南");
    }

    @Override
    protected void initData() {
        // Only the first picture of the list is shown. With an empty or no list (settings never
        // stored) the whole official-account block is hidden.
        if (!TextTools.isEmpty(GloableParams.getBaseConstants().getSysSet().getServerPublicPicList())){
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.weichat_iv), GloableParams.getBaseConstants().getSysSet().getServerPublicPicList().get(0));
            $(R.id.official_account_layout).setVisibility(View.VISIBLE);
        }else {
            $(R.id.official_account_layout).setVisibility(View.GONE);
        }
        // The teacher app hides the service icon and never attaches its listener, so the tv_qq
        // case in onClick can only be reached in the student app.
        if (GloableParams.isIsTeacherApp()){
            getImageView(R.id.tv_qq).setVisibility(View.GONE);
        }else {
            getImageView(R.id.tv_qq).setOnClickListener(this);
        }
        try {
            List<String> serverPhoneList = GloableParams.getBaseConstants().getSysSet().getServerPhoneList();
            // Joins at most the first two numbers, skipping empty ones, with a line break between
            // them: ["a","b","c"] shows "a\nb" and ["","b"] shows "b". If both are empty the phone
            // view keeps its layout text. Any thrown error, such as settings that were never
            // stored, is only logged.
            if (!TextTools.isEmpty(serverPhoneList)){
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(serverPhoneList.get(0))){
                    sb.append(serverPhoneList.get(0));
                }
                if (serverPhoneList.size() > 1 && !TextUtils.isEmpty(serverPhoneList.get(1))){
                    if (sb.length()>0)sb.append("\n");
                    sb.append(serverPhoneList.get(1));
                }
                if (sb.length()>0)TextViewUtils.setText(getTextView(R.id.tv_phone), sb.toString());
            }
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.homework:
                // Uses the current text of txt_homework as the page title and the create-homework
                // address from RequestModel.
                startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), ((TextView) findViewById(R.id.txt_homework)).getText().toString(), RequestModel.getCreateHomework(),false,true,-1));
                break;
            case R.id.feedback:
                startActivity(NewMyFeedbackActivity.newIntent(this));
                break;
            case R.id.tv_qq:
                // AiZhi builds open the online-service web page inside the app. Otherwise,
                // teachers and VIP users get WeChat customer service, and everyone else gets the
                // member service page of the WeChat mini program.
                if (GloableParams.isAiZhi()){
                    startActivity(WebActivity.newIntent(this,"在线客服","",false,true,true, Constants.ONLINE_SERVICE_URL,""));
                }else {
                    if (Common.isTeacherOrVip() || GloableParams.isAiZhi()) {
                        WXHelper.getInstance(this).openCustomerService();
                    }else {
                        WXHelper.getInstance(this).openApplet("/pages/entrance/entrance?source=memberkefu");
                    }
                }
                break;
            case R.id.report:
                // Only shows a confirmation toast; nothing is sent.
                showToast("举报成功！我们会认真采纳您的意见！");
                break;
            case R.id.questions:
                // The common-rule address template takes the app id and a page selector: "2" gives
                // the FAQ page, while the user guide below passes "1".
                String QUESTION_URL = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "2");
                startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), "常见问题", QUESTION_URL,false,true,-1));
                break;
            case R.id.user_guide:
                String url = String.format(Constants.COMMON_RULE_ADDRESS,GloableParams.getAppId(),"1");
                startActivity(WebViewActivity.newIntent(BaseApp.getInstance(),tvDesc.getText().toString(), url,false,true,-1));
                break;
        }
    }

    /****************
     *
     * 发起手Q客户端申请加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // Wraps the group key into the QQ open-SDK deep link; the key is appended as-is, so it
        // must already be URL-safe.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles the link, and the catch turns
            // that into false.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

}
