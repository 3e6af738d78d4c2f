/*
 * Settings screen that sends taps to the account, address, message, password and about screens,
 * clears cached and downloaded data after a confirmation, lets the user pick a shield-eye interval
 * from a bottom popup, and logs the user out. initData fills the phone, cache size, download size
 * and interval labels through refreshSize, and both clear actions call refreshSize again after
 * deleting. The interval is stored under SHIELD_EYE_MODEL as minutes in steps of ten. refreshSize
 * reads it for the label, and initPop reads it to preselect a list row. Logout clears push
 * registration and several stored keys, then clears the activity stack and opens the login screen.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videocache.StorageUtils;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.stats.StatsEventHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.messagepush.MessagePushFactory;
import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.useraddress.AddressInfoActivity;
import com.evrovo.yyb.user.UserAccountSecurityActivity;
import com.evrovo.yyb.user.UserLoginActivity;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingActivity extends BaseActivity {

    /**
     * Used as the request code when the user-info screen is opened, and also matched as a result
     * code in onActivityResult and passed up through setResult.
     */
    public static final int REQUEST_CODE_USERINFO = 20;
    /**
     * Result codes matched in onActivityResult: 22 passes the result up and closes this screen,
     * and 5 reloads the labels through initData.
     */
    private static final int REQUEST_CODE_CHANGE_SCHOOL=22;
    private static final int BIND_PHONE = 5;

    /**
     * Built on the first shield-eye tap by initPop and reused after that, so the list keeps its
     * last highlighted row between openings.
     */
    private PopupWindow popChangeShieldEyeTime;
    /**
     * Holds the highlighted row index, and that index times ten is the minutes value saved on
     * confirm.
     */
    private ChangeShieldEyeModelAdapter shieldEyeModelAdapter;
    /**
     * Version flag from the launch intent, 0 when the extra is absent. It is forwarded to the
     * user-info and change-password screens, and the value 1 also tints the status bar.
     */
    private int mVersion;

    /**
     * Puts the version under the "version" extra, which initView reads back into mVersion.
     */
    public static Intent newIntent(Context context,@Common.YYBVERSION int version) {
        Intent intent = new Intent(context, SettingActivity.class);

        intent.putExtra("version",version);

        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("设置");

        mVersion=getIntent().getIntExtra("version",0);

        if (mVersion == 1) {
            setStatusBarColor(R.color.colorPrimary);
        }

        // Every row sends its tap to the single onClick below, which picks the action by view id.
        $(R.id.user_info).setOnClickListener(this);
        $(R.id.bind_phone).setOnClickListener(this);
        $(R.id.message_set).setOnClickListener(this);
        $(R.id.change_pwd).setOnClickListener(this);
        $(R.id.ll_address).setOnClickListener(this);
        $(R.id.clear_cache).setOnClickListener(this);
        $(R.id.clear_download).setOnClickListener(this);
        $(R.id.about_me).setOnClickListener(this);
        $(R.id.btn_submit).setOnClickListener(this);
        $(R.id.shield_eye).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_info) {
            //个人信息
            Umeng.reportUmengOnClick(SettingActivity.this, Umeng.UmengEventModule.setting, "changeUserInfo", "changeUserInfo", "changeUserInfo");

            // Opened for a result so the user-info screen can report back through
            // onActivityResult.
            startActivityForResult(UserInfoActivity.newIntent(this,mVersion), REQUEST_CODE_USERINFO);
        } else if (id == R.id.bind_phone) {
            // 绑定手机
            startActivityForResult(UserAccountSecurityActivity.newIntent(this),30);
        } else if (id == R.id.message_set) {
            startActivity(MessageSetActivity.newIntent(this));
        } else if (id == R.id.change_pwd) {
            startActivity(ChangePasswordActivity.newIntent(this,mVersion));
        } else if (id == R.id.ll_address) {
            //收货地址
            startActivity(AddressInfoActivity.newIntent(SettingActivity.this));
        } else if (id == R.id.clear_cache) {
            //清除缓存
            Umeng.reportUmengOnClick(SettingActivity.this, Umeng.UmengEventModule.setting, "clearCache", "clearCache", "clearCache");

            clearCache();
        } else if (id == R.id.clear_download) {
            //清除下载
            Umeng.reportUmengOnClick(SettingActivity.this, Umeng.UmengEventModule.setting, "clearDownload", "clearDownload", "clearDownload");

            clearDownload();
        } else if (id == R.id.about_me) {
            startActivity(AboutActivity.newIntent(this));
        } else if (id == R.id.btn_submit) {
            //退出登录
            Umeng.reportUmengOnClick(SettingActivity.this, Umeng.UmengEventModule.setting, "exitLogin", "exitLogin", "exitLogin");

            // Pending stats are uploaded before the confirmation dialog appears, so they are sent
            // even if the user cancels the logout.
            StatsEventHelper.getInstance().uploadStatsData(getApplicationContext(),true);
            StatsEventHelper.getInstance().uploadStatsDataByPath(getApplicationContext(),true);

            ConfirmDialog.showDialog(SettingActivity.this, "", "是否确认退出?","取消","确认退出", new ConfirmDialog.OnConfirmListener() {
                // Confirm button. clearPushSetting runs before Common.userLogout and reads the
                // current user's type to build the tag it deletes.
                @Override
                public boolean doRightBtn() {
                    //清除推送设置
                    clearPushSetting();
                    if(GloableParams.isFirstLoginWithOtherType()){
                        GloableParams.setFirstLoginWithOtherType(false);
                    }
                    GloableParams.setCurrUserClazzName("");
                    Common.userLogout(SettingActivity.this,false);
                    Utils.putBooleanValue(getApplicationContext(),"setJpushAliasAndTag",false);
                    // Removes stored keys such as the selected book ids, token time, play-record
                    // sync flag and coupon flags, so the next login starts without them.
                    Utils.removeValue(SettingActivity.this, "CREATE_CLAZZ_DATA");
                    Utils.removeValue(SettingActivity.this,"set_token_time");
                    Utils.removeValue(SettingActivity.this,"sync_read_play_record");
                    Utils.removeValue(SettingActivity.this,"BOOK_ID");
                    Utils.removeValue(SettingActivity.this, "CHINESE_BOOK_ID");
                    Utils.removeValue(SettingActivity.this, "MATH_BOOK_ID");
                    Utils.removeValue(SettingActivity.this,"home_coupon");
                    Utils.removeValue(SettingActivity.this,"online_coupon");

                    //退出登录则清空当前栈以内的所有页面
                    ActivityCollector.INSTANCE.clear();

                    Intent intent = UserLoginActivity.newIntent(SettingActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity( intent);
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else if (id == R.id.shield_eye) {
            // The popup is built only on first use. Later taps reopen the same window at the
            // bottom of the decor view.
            if (null == popChangeShieldEyeTime)
                initPop();
            popChangeShieldEyeTime.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // Only refreshSize runs here. onActivityResult calls initData again to reload the labels
        // when result code 5 comes back.
        refreshSize();
    }

    /**
     * Both size lookups share one try block, so if the first throws, the download size keeps its
     * empty string too. The phone label falls back to a prompt when the user has no phone. For
     * SHIELD_EYE_MODEL, an empty value shows the 30-minute default, "0" shows the no-prompt text,
     * and any other value such as "20" is shown as "20分钟".
     */
    private void refreshSize(){
        String cacheSize = "";
        String downloadSize = "";
        try {
            cacheSize = Utils.getTotalCacheSize(SettingActivity.this);
            downloadSize = getTotalDownloadSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTextView(R.id.tv_phone).setText(TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()) ? "补充手机" : GloableParams.getCurrUser().getPhone());
        getTextView(R.id.tv_cache).setText(cacheSize);
        getTextView(R.id.tv_download).setText(downloadSize);
        if (TextUtils.isEmpty(Utils.getValue(this, "SHIELD_EYE_MODEL", ""))) {
            getTextView(R.id.tv_shield_time).setText("30分钟");
        } else if ("0".equals(Utils.getValue(this, "SHIELD_EYE_MODEL", ""))) {
            getTextView(R.id.tv_shield_time).setText("不提示");
        } else {
            getTextView(R.id.tv_shield_time).setText(MessageFormat.format("{0}分钟", Utils.getValue(this, "SHIELD_EYE_MODEL", "")));
        }
    }

    /**
     * 清除推送设置信息
     * */
    private void clearPushSetting(){
        // Push type 10 is created and cast to JupshManager. The deleted tag is the user type as a
        // string, so type 2 gives the tag "2". The alias is removed, notifications are cleared and
        // push is stopped, in that order.
        JupshManager manager = (JupshManager) MessagePushFactory.createMessagePush(10);
        Set<String> tags = new HashSet<>();
        tags.add(""+GloableParams.getCurrUser().getType());
        manager.deleteTags(SettingActivity.this,tags);
        manager.deleteAlias(SettingActivity.this);
        manager.clearAllNotifications(SettingActivity.this);
        manager.stopJPush(SettingActivity.this);
    }

    /**
     * 清空缓存
     */
    private void clearCache() {
        // On confirm, deletes the cache and files directories, the network disk cache, the video
        // cache directory, the stored speech results and finished-question records, and web
        // values, then resets the sync study guide flag.
        ConfirmDialog.showDialog(SettingActivity.this, "清空缓存", "将会清除已完成未提交作业，确认要清空缓存吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                try {
                    FileHelper.deleteFolder(SettingActivity.this.getCacheDir().getAbsolutePath());
                    FileHelper.deleteFolder(SettingActivity.this.getFilesDir().getAbsolutePath());
                    // delAllCacheDate runs only when getDiskLruCacheHelper returns a helper.
                    if(NetWorkCacheUtils.getInstance().getDiskLruCacheHelper()!=null){
                        NetWorkCacheUtils.getInstance().delAllCacheDate();
                    }
                    FileHelper.deleteFolder(StorageUtils.getIndividualCacheDirectory(SettingActivity.this).getAbsolutePath());
                    new SQLSpeechResultInfo().clearData();
                    new SQLQuestionFinishInfo().clearData();
                    Utils.webClearValue(SettingActivity.this);
                    Utils.putBooleanValue(getApplicationContext(),"SHOW_EN_SYNC_STUDY_GUIDE",false);
                    Utils.showShortToast("缓存已清空");
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                } finally {
                    // refreshSize runs in finally, so the size labels update even when a step
                    // throws and the later steps are skipped.
                    refreshSize();
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });

    }

    /**
     * 清空下载
     */
    private void clearDownload() {
        ConfirmDialog.showDialog(SettingActivity.this, "清空下载", "确认要清空下载吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // Drops the download record table and deletes the yyb folder on external storage.
                // These steps are not wrapped in try/catch, so refreshSize runs only if both
                // return normally.
                new SQLFileUpdateInfo().deleteTable();
                FileHelper.deleteFolder(FileHelper.SDCardPath() + "/yyb");
                Utils.showShortToast("下载已清空");
                refreshSize();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * Measures the same yyb folder that clearDownload deletes and formats the byte count for
     * display. Exceptions go to the caller, and refreshSize catches them.
     */
    public static String getTotalDownloadSize(Context context) throws Exception {
        return FileHelper.getFormatSize(FileHelper.getFolderSize(new File(FileHelper.SDCardPath() + "/yyb")));
    }

    /**
     * Builds the shield-eye picker with seven rows. The row index times ten is the minutes value,
     * so row 0 means no prompt and row 6 means 60 minutes.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.change_shield_eye_model, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popChangeShieldEyeTime.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popChangeShieldEyeTime.dismiss();
                // A position of -1 counts as no choice and saves nothing, though the popup is
                // dismissed either way. Row 4 stores "40" and sets the label to 40 minutes. Row 0
                // stops the service through BaseApp. Any other row stops the shield-eye service
                // and then starts it again.
                if (shieldEyeModelAdapter.getSelectPostion() != -1) {
                    Utils.putValue(SettingActivity.this, "SHIELD_EYE_MODEL", MessageFormat.format("{0}", shieldEyeModelAdapter.getSelectPostion() * 10));
                    if (shieldEyeModelAdapter.getSelectPostion() == 0) {
                        getTextView(R.id.tv_shield_time).setText("不提示");
                        BaseApp.getBaseApp().stopMyService();
                    } else {
                        getTextView(R.id.tv_shield_time).setText(MessageFormat.format("{0}分钟", shieldEyeModelAdapter.getSelectPostion() *10));
                        App.stopShieldEyeService();
                        BaseApp.getBaseApp().startMyService();
                    }

                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> modelList = new ArrayList<>();
        modelList.add("不提示");
        modelList.add("10分钟");
        modelList.add("20分钟");
        modelList.add("30分钟");
        modelList.add("40分钟");
        modelList.add("50分钟");
        modelList.add("60分钟");
        shieldEyeModelAdapter = new ChangeShieldEyeModelAdapter(this, modelList);
        // Preselects a row from the stored minutes: "0" gives row 0, and "50" gives 50 / 10 = row
        // 5. An empty value leaves the adapter's own initial selection.
        if (!TextUtils.isEmpty(Utils.getValue(this, "SHIELD_EYE_MODEL", "")))
            if ("0".equals(Utils.getValue(this, "SHIELD_EYE_MODEL", ""))) {
                shieldEyeModelAdapter.setSelectPostion(0);
            } else {
                shieldEyeModelAdapter.setSelectPostion(Integer.parseInt(Utils.getValue(this, "SHIELD_EYE_MODEL", "")) / 10);
            }
        shieldEyeModelAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row only moves the highlight. Nothing is saved until confirm is
                // pressed.
                shieldEyeModelAdapter.setSelectPostion(position);
                shieldEyeModelAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(shieldEyeModelAdapter);

        popChangeShieldEyeTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popChangeShieldEyeTime.setOutsideTouchable(true);
        popChangeShieldEyeTime.setTouchable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. 20 is passed up, 22 is passed up and the screen
        // closes, 5 reloads the labels, and 3 shows the current phone and passes 3 up. Any other
        // code is ignored.
        switch (resultCode) {
            case REQUEST_CODE_USERINFO:
                setResult(REQUEST_CODE_USERINFO);
                break;
            case REQUEST_CODE_CHANGE_SCHOOL:
                setResult(REQUEST_CODE_CHANGE_SCHOOL);
                finish();
                break;
            case BIND_PHONE:
                initData();
                break;
            case 3:
                getTextView(R.id.tv_phone).setText(GloableParams.getCurrUser().getPhone());
                setResult(3);
                break;
        }
    }

}
