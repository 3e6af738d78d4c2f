/*
 * Message settings screen that mirrors server push switches and two local preferences in
 * checkboxes. initData asks SettingViewModel for the stored push state and observes its loading,
 * error and push LiveData; the push observer fills in the checkboxes and marks the state as
 * loaded. onStop writes the server switches back only after that load, while the recommend and
 * splash-mute choices go straight to local boolean storage through Utils.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProvider;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.viewmodel.SettingViewModel;

/**
 * 消息设置 —— Activity   <br>
 */
public class MessageSetActivity extends BaseActivity {

    private CheckBox cbDialog;
    private CheckBox cbMessage;
    private CheckBox cbRecommend;
    /**
     * cbClazzTrends stays null in the teacher app, since it is only looked up for students; every
     * use of it checks for null first.
     */
    private CheckBox mSplashMuteCB,cbClazzTrends;

    private SettingViewModel settingViewModel;
    /**
     * Set by the push observer. Until then the checkboxes hold layout defaults, which onStop must
     * not send to the server.
     */
    private boolean pushStateLoaded;

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, MessageSetActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_set_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("消息设置");
        cbDialog = getCheckBox(R.id.cb_dialog);
        cbMessage = getCheckBox(R.id.cb_message);
        cbRecommend = getCheckBox(R.id.cb_recommend);

        // The local-only preferences are restored here, before any server data arrives.
        boolean bchecked = Utils.getBooleanValue(BaseApp.getInstance(), "cb_recommend_info");
        cbRecommend.setChecked(bchecked);

        mSplashMuteCB = (CheckBox) findViewById(R.id.splash_mute_cb);
        bchecked = Utils.getBooleanValue(BaseApp.getInstance(), "is_splash_mute");
        mSplashMuteCB.setChecked(bchecked);

        // The class-trend and splash-mute rows are made visible only for students; the teacher app
        // leaves them as the layout sets them.
        if (!GloableParams.isIsTeacherApp()){
            cbClazzTrends = getCheckBox(R.id.cb_clazz_trends);
            ViewUtils.setVisibility(findViewById(R.id.clazz_trends_layout),View.VISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.clazz_trends_tv),View.VISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.splash_mute_layout),View.VISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.splash_mute_tv),View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        // The request starts before the observers are added. LiveData delivers its latest value to
        // an observer registered afterwards, so a fast reply is not lost.
        settingViewModel.findnopushstate();
        addDataObserve();
    }

    private void addDataObserve(){
        settingViewModel.getUC().getIsLoading().observe(this,aBoolean -> {
            if (aBoolean){
                showLoading();
            }else {
                hideLoading();
            }
        });
        settingViewModel.getUC().getErrorInfo().observe(this,s -> showToast(s));
        settingViewModel.getPushLiveData().observe(this,pushStateBean -> {
            cbDialog.setChecked("1".equals(pushStateBean.getFrameState()));
            cbMessage.setChecked("1".equals(pushStateBean.getNewsState()));
            // A dynamic state of "1" unchecks the class-trend box, and any other value, including
            // null, checks it.
            if (cbClazzTrends!=null)cbClazzTrends.setChecked(!"1".equals(pushStateBean.getDynamicState()));
            pushStateLoaded = true;
        });
    }

    @Override
    protected void onStop() {
        // Saves on every stop once the push state has loaded, including going to the background.
        // The dynamic flag is written inverted to match the observer, and the teacher app always
        // sends "1".
        if (pushStateLoaded) settingViewModel.savenopushstate(cbDialog.isChecked()?"1":"0"
                ,cbMessage.isChecked()?"1":"0"
                ,cbClazzTrends == null || !cbClazzTrends.isChecked()?"1":"0");
        // Stores the negation of the dialog box, so this key is true when dialog pushes are off.
        if (pushStateLoaded) Utils.putBooleanValue(BaseApp.getInstance(), "cb_dialog_info", !cbDialog.isChecked());
        Utils.putBooleanValue(BaseApp.getInstance(), "cb_recommend_info", cbRecommend.isChecked());
        if (mSplashMuteCB!=null)Utils.putBooleanValue(BaseApp.getInstance(), "is_splash_mute", mSplashMuteCB.isChecked());
        super.onStop();
    }
}
