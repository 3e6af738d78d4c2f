/*
 * Runs the speech practice or speech test screen for one book. The intent's action picks which
 * fragment is shown, and the activity also builds a sliding settings menu and requests recording
 * and storage permissions. Book access goes through the SDK service: checkAuthorization starts a
 * check, and results come back through onMessage and the listener callbacks. These choose one
 * dialog at a time: login, buy, download, message or exit. Teardown in onDestroy closes the book,
 * saves the study record, unregisters the receiver and releases the speech manager.
 */
package com.galveren.ienglish.speech.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUtility;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.sdk.FlippedJxbRecord;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PermissionListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.data.PermissionManager;
import com.galveren.flippedjxb.sdk.service.SDKService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.fragment.GDFragment;
import com.galveren.ienglish.speech.fragment.SpeechBaseFragment;
import com.galveren.ienglish.speech.fragment.SpeechSetFragment;
import com.galveren.ienglish.speech.fragment.SpeechTestFragment;
import com.galveren.ienglish.speech.listener.SpeechControlListener;
import com.galveren.ienglish.speech.model.SpeechModuleInfo;
import com.galveren.ienglish.speech.view.slidingMenu.SlidingFragmentActivity;
import com.galveren.ienglish.speech.view.slidingMenu.SlidingMenu;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SpeechActivity extends SlidingFragmentActivity implements View.OnClickListener, PermissionListener,
        PhoneAuthListener, PhoneBingListener, SystemListener, SpeechControlListener {

    /**
     * Static, so every instance of this activity shares it. onCreate resets it to false, and only
     * the 8006 case of onMessage sets it from a service result.
     */
    public static boolean authorized = false;  //用户当前书籍权限
    String bookId;
    private String action;
    String voiceName;
    Serializable serialData;
    String moduleName;

    private ImageView switchIcon;
    private TextView titleView;
    private LinearLayout switchButton;
    private LinearLayout settingButton;
    private androidx.fragment.app.FragmentManager fragmentManager;
    private androidx.fragment.app.FragmentTransaction fragmentTransaction;
    SpeechBaseFragment speechFragment;

    private SlidingMenu slidingMenu = null;
    /**
     * Starts true to match the first icon. Each tap on the switch flips it and passes the new
     * value to the fragment.
     */
    private Boolean originalSoundOn = true;
    private BroadcastReceiver messageReceiver = new MessageReceiver(this);
    private ArrayList<SpeechModuleInfo> moduleList = new ArrayList<SpeechModuleInfo>();

    private ProgressDialog progressDialog;
    /**
     * True only from the start of a book-auth check in checkAuthorization until the next 8006
     * message, so an auth result nobody asked for opens no dialog.
     */
    private boolean waitingAuth;
    /**
     * The one slot for the current login, buy, download, error, message or exit dialog. Each
     * method that fills it first dismisses whatever is still showing, so these dialogs never
     * stack.
     */
    AlertDialog alertDialog;
    /**
     * Stored by checkAuthorization so the later auth result knows whether to open the download
     * dialog or only show a toast.
     */
    private boolean canDownload;
    PermissionManager permissionManager;
    private com.galveren.ienglish.speech.util.SpeechRecordHelper speechHelper;
    private ModuleListener moduleListener;
    /**
     * Handed to the module listener on resume and pause. Being weak, it does not by itself keep
     * the activity alive.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ienglish_speech);

        SDKAppManager.getManager().addActivity(this);
        // 科大讯飞录音使用-----提供应用AppID
        SpeechUtility.createUtility(SpeechActivity.this, "appid=YOUR_APP_ID");

        titleView = (TextView) findViewById(R.id.activity_title);
        switchIcon = (ImageView) findViewById(R.id.speech_ienglish_switch);
        findViewById(R.id.btn_leftTop_back).setOnClickListener(this);
        switchButton = (LinearLayout) findViewById(R.id.ienglish_speech_switch);
        switchButton.setOnClickListener(this);
        settingButton = (LinearLayout) findViewById(R.id.btn_rightTop_setting);
        settingButton.setOnClickListener(this);
        findViewById(R.id.ienglish_speech_content).setOnClickListener(this);

        bookId = getIntent().getStringExtra("bookID");
        action = getIntent().getStringExtra("action");
        voiceName = getIntent().getStringExtra("voiceName");
        serialData = getIntent().getSerializableExtra("ser");
        moduleName = getIntent().getStringExtra("moduleName");

        // The helper is keyed by the current user ID, so user info must be readable at creation.
        // It is saved in onDestroy under the trimmed book ID.
        speechHelper = new com.galveren.ienglish.speech.util.SpeechRecordHelper(this, SDKClient.getService(SDKService.class)
                .getUserInfo(this).getUserID());
        speechHelper.init("spch");
        // Clears any value left by an earlier instance before this book's check can run.
        authorized = false;
        // initContent reads action and the views found above, so it must run after them.
        initContent();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        // The same receiver instance must be unregistered in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);

        SDKClient.getService(SDKService.class).initBook(this, bookId, this);
        com.galveren.ienglish.speech.util.SpeechOverlay.attach(this, (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content));

        activityRef = new WeakReference<Activity>(this);
        // May be null when no listener is registered for this book; onResume and onPause check for
        // that.
        moduleListener = SDKClient.getService(SDKService.class).getModuleListeners().get(bookId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time is recorded only when the user ID is non-empty.
        if (!TextUtils.isEmpty(SDKClient.getService(SDKService.class).getUserInfo(this).getUserID())) {
            FlippedJxbRecord.onResume(this, SDKClient.getService(SDKService.class).getUserInfo(this).getUserID(),
                    FlippedJxbRecord.ACTION.EVALUATOR, bookId);
        }
        if (moduleListener != null) {
            // Resume reports false and pause reports true, both for the same weak reference.
            moduleListener.onActivity(activityRef, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(SDKClient.getService(SDKService.class).getUserInfo(this).getUserID())) {
            FlippedJxbRecord.onPause(this, SDKClient.getService(SDKService.class).getUserInfo(this).getUserID(),
                    FlippedJxbRecord.ACTION.EVALUATOR, bookId);
        }
        if (moduleListener != null) {
            moduleListener.onActivity(activityRef, true);
        }
    }

    /**
     * Drops the last two characters, e.g. "book12ab" becomes "book12". An ID shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    private String trimSuffix(String backGroundName) {
        String substring = backGroundName.substring(0, backGroundName.length() - 2);
        return substring;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKAppManager.getManager().removeActivity(this);
        SDKClient.getService(SDKService.class).closeBook(this, bookId, serialData);
        // The module name saved here may have been changed by onActivityResult since launch.
        speechHelper.save(trimSuffix(bookId), moduleName);
        if (null != messageReceiver) {
            try {
                // Any exception is ignored, and finally nulls the field so a repeat pass skips
                // this block.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            } catch (Exception ex) {
            } finally {
                messageReceiver = null;
            }
        }
        com.galveren.ienglish.speech.util.SpeechManager.getInstance(SpeechActivity.this).release();
    }

    private void initContent() {
        // 初始化内容
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only these two actions are handled. The first shows the settings button and the sound
        // switch, with the switch disabled until setSwitchClickable(true). The second hides the
        // settings button.
        if (action.equals("练口语")) {
            speechFragment = new GDFragment();
            settingButton.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setClickable(false);
        } else if (action.equals("测语音")) {
            speechFragment = new SpeechTestFragment();
            settingButton.setVisibility(View.GONE);
        }
        titleView.setText(action);
        // Both replacements share this transaction and are committed together below, after the
        // behind view is set.
        fragmentTransaction.replace(R.id.main, speechFragment);

        // 初始化菜单
        slidingMenu = getSlidingMenu();
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setShadowDrawable(R.drawable.ienglish_sliding_shadow); // 设置阴影图片
        // The shadow is a twentieth of the display width, e.g. 1080 px gives 54 px.
        slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 20); // 设置阴影宽度
        // The menu covers 84% of the screen, rounded by adding 0.5 before the int cast: 1080 ×
        // 0.84 = 907.2, plus 0.5 is 907.7, which truncates to 907.
        slidingMenu.setBehindWidth((int) (FlippedjxbUtils.getScreenWidth(this) * 0.84 + 0.5)); // 设置菜单宽度
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setMode(1); // 设置菜单模式
        setSlidingActionBarEnabled(true);
        setBehindContentView(R.layout.ienglish_sliding_left);
        SpeechSetFragment speechSetFragment = new SpeechSetFragment();
        fragmentTransaction.replace(R.id.sliding_left, speechSetFragment).commit();

        //获取相应的权限
        permissionManager = PermissionManager.with(this).addRequestCode(100).permissions(Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .setPermissionsListener(this).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 100, the code initContent registers, go to the permission
        // manager.
        if (requestCode == 100) {
            permissionManager.onPermissionResult(permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_leftTop_back) {
            exit(false);
        } else if (id == R.id.btn_rightTop_setting) {
            // The fragment gets a stop command before the settings menu is toggled.
            speechFragment.sendCommand("stopActivity");
            toggle();
        } else if (id == R.id.ienglish_speech_content) {
            Intent intent = new Intent(this, SpeechContentActivity.class);
            // Request code 1101 pairs with the 1102 result checked in onActivityResult.
            intent.putExtra("speechModuleInfoArrayList", speechFragment.speechModuleInfoArrayList);
            intent.putExtra("bookId", bookId);
            intent.putExtra("ser", serialData);
            startActivityForResult(intent, 1101);
        } else if (id == R.id.ienglish_speech_switch) {
            if (originalSoundOn) {
                originalSoundOn = false;
                switchIcon.setImageResource(R.drawable.ienglish_speech_nav_mute);
                FlippedjxbUtils.showToast(SpeechActivity.this, "关闭原音朗读", Toast.LENGTH_SHORT);
            } else {
                originalSoundOn = true;
                switchIcon.setImageResource(R.drawable.ienglish_speech_nav_acoustic);
                FlippedjxbUtils.showToast(SpeechActivity.this, "开启原音朗读", Toast.LENGTH_SHORT);
            }
            speechFragment.setOriginalSound(originalSoundOn);
        }
    }

    @Override
    public void onDenied() {
        FlippedjxbUtils.showToast(SpeechActivity.this, "权限获取失败", Toast.LENGTH_SHORT);
        // Passing true skips the download confirmation: any running download is stopped and the
        // activity finishes.
        exit(true);
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onShowRationale(String[] permissions) {
        // Kept local rather than in the shared field, so the other dialog methods never dismiss
        // it.
        AlertDialog alertDialog = new AlertDialog(SpeechActivity.this).builder()
                .setMsg("语音评测需要录音权限，请您允许获取的这些权限，否则程序不能使用！")
                .setPositiveButton("确定", new RationaleConfirmListener(this))
                .setNegativeButton("取消", new RationaleCancelListener(this));
        alertDialog.show();
    }

    @Override
    public void showDownloadPrompt(boolean isCatalog) {
        // For the catalog prompt the label is a fixed word; otherwise it is the current module
        // name.
        String catalog = isCatalog ? "目录" : moduleName;
        alertDialog = new AlertDialog(SpeechActivity.this).builder()
                .setMsg("当前" + catalog + "语音评测资源未下载，需要立即下载")
                .setCancelable(false)
                .setPositiveButton("立即下载", new DownloadConfirmListener(this, isCatalog))
                .setNegativeButton("取消", new DownloadCancelListener(this));
        alertDialog.show();
    }

    @Override
    public void setSwitchClickable(boolean isClickable) {
        if (isClickable) {
            switchButton.setClickable(true);
        } else {
            switchButton.setClickable(false);
        }
    }

    @Override
    public void checkAuthorization(boolean canDownload) {
        this.canDownload = canDownload;
        //对于目录获取评测内容无效
        if (moduleName.equals("MODULE 1 - Unit 1")) {
            return;
        }
        // A non-empty third-party ID counts as logged in. The spinner stays up until the 8006
        // result dismisses it, and it is cancelable.
        if (!TextUtils.isEmpty(SDKClient.getService(SDKService.class).getUserInfo(this).getThirdID())) {
            // 已经登陆
            progressDialog = new ProgressDialog(this, R.style.my_dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.module_toast));
            progressDialog.setCancelable(true);
            progressDialog.show();
            waitingAuth = true;
            SDKClient.getService(SDKService.class).checkBookAuth(this, bookId, this);
        } else {
            // 尚未登陆
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            alertDialog = new AlertDialog(this).builder().setMsg("您还未登陆，请登陆再操作！")
                    .setCancelable(false).setPositiveButton("前往登陆", new LoginGoListener(this))
                    .setNegativeButton("取消", new LoginCancelListener(this));
            alertDialog.show();
        }
    }

    final void showDownloadDialog(boolean isCatalog) {
        DownloadDialog downloadDialog = new DownloadDialog(this, R.style.dialog);
        downloadDialog.setBookID(bookId);
        if (isCatalog) {
            // Catalog downloads use the same fixed module name that checkAuthorization skips.
            downloadDialog.setModuleName("MODULE 1 - Unit 1");
        } else {
            downloadDialog.setModuleName(moduleName);
        }
        String catalog = isCatalog ? "目录" : moduleName;
        downloadDialog.setDialogTitle(catalog + "语音评测");
        downloadDialog.setListener(new DownloadDialogListener(this));
        downloadDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The names are replaced by any returned data, even when the codes do not match. The
        // fragment reloads only for request 1101 with result 1102.
        if (data != null) {
            moduleName = data.getStringExtra("moduleName");
            voiceName = data.getStringExtra("module");
        }
        if (requestCode == 1101 && resultCode == 1102) {
            //刷新语音评测的内容
            speechFragment.changeModule(moduleName, voiceName);
        }
    }

    @Override
    public void onMessage(int what, Object obj) {
        switch (what) {
            case 8001:
                // Skipped while finishing; otherwise any open dialog is replaced by one showing
                // obj's text.
                if (!isFinishing()) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    alertDialog = new AlertDialog(this).builder().setMsg(obj.toString())
                            .setCancelable(false).setPositiveButton("确定", new ErrorOkListener(this));
                    alertDialog.show();
                }
                break;
            case 8011:
            // These codes are ignored.
            case 8004:
                break;
            case 8005: {
                // obj must be a Boolean here; true triggers a pay-state sync.
                if ((boolean) obj) {
                    SDKClient.getService(SDKService.class).syncPayState(this, this);
                }
                break;
            }
            case 8006:
                // obj must be a Boolean. The shared flag is updated even when no check is pending,
                // but dialogs follow only when waitingAuth is set.
                authorized = (boolean) obj;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (waitingAuth) {
                    waitingAuth = false;
                    // Checked in order. An unauthorized book whose pay state is WAITEAUTH gets the
                    // wait message, and any other unauthorized book gets the buy prompt. An
                    // authorized book gets the download dialog or a toast, depending on
                    // canDownload.
                    if (!authorized && SDKClient.getService(SDKService.class).getPayState(this, bookId) == PayState.WAITEAUTH) {
                        showMessage("请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。");
                    } else if (!authorized) {
                        showBuyBookDialog();
                    } else {
                        if (canDownload) {
                            showDownloadDialog(false);
                        } else {
                            FlippedjxbUtils.showToast(this, "您已购买本书，请继续使用!", Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
            case 8007:
                // The string form of obj is passed to changeContent.
                SDKClient.getService(SDKService.class).changeContent(this, obj.toString(), this);
                break;
            case 9003:
                SDKClient.getService(SDKService.class).bindPhone(this, this);
                break;
            default:
                // Any other code shows obj's text, so obj must be non-null there.
                showMessage(obj.toString());
                break;
        }
    }

    private void showMessage(String msg) {
        // Skipped while finishing, so no dialog is built on a closing window.
        if (!isFinishing()) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            alertDialog = new AlertDialog(this).builder().setMsg(msg).setCancelable(false)
                    .setPositiveButton("确定", new MessageOkListener(this));
            alertDialog.show();
        }
    }

    private void showBuyBookDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        alertDialog = new AlertDialog(this).builder().setMsg("请购买本书后再进行操作").setCancelable(false)
                .setPositiveButton("前往购买", new BuyGoListener(this))
                .setNegativeButton("取消", new BuyCancelListener(this));
        alertDialog.show();
    }

    /**
     * Does nothing when already finishing. If a download is running and isStop is false, the user
     * is asked to confirm. If isStop is true, downloads are stopped and then the activity
     * finishes. With no download, it just finishes.
     */
    final void exit(boolean isStop) {
        boolean isDowning = SDKClient.getService(SDKService.class).isDownloading();
        if (!isFinishing()) {
            if (isDowning && !isStop) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
                alertDialog = new AlertDialog(this).builder()
                        .setMsg("当前课本有单元正在下载，退出课本会暂停所有单元下载！").setCancelable(false)
                        .setPositiveButton("继续退出", new ExitConfirmListener(this))
                        .setNegativeButton("返回课本", new ReturnCourseListener(this));
                alertDialog.show();
            } else if (isDowning) {
                SDKClient.getService(SDKService.class).stopDownloads(this);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSuccess(String text) {
        FlippedjxbUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(String text) {
        FlippedjxbUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancle() {
        // Cancel, phone-auth error and phone-auth cancel all leave through exit(true), which stops
        // any download without asking.
        exit(true);
    }

    @Override
    public void onPhoneAuthError(String text) {
        exit(true);
    }

    @Override
    public void onPhoneAuthSuccess(String text) {
    }

    @Override
    public void onPhoneAuthCancle() {
        exit(true);
    }

    @Override
    public void onUseModuleString(HashMap<String, String> hashMap, String s) {
    }
}
