/*
 * Shows a book's vocabulary list, grouped under sticky module headers, and returns the chosen
 * word's menu position and position to the calling screen. onCreate reads the book id from the
 * intent, builds the list from an encoded words.xml file under the SDK root path, asks the SDK to
 * check the book, and registers a local broadcast receiver. The SDK replies through onMessage with
 * numeric codes. Those replies set the purchased flag, show or hide the update button, and start
 * phone binding or authentication dialogs. Download, update and module actions check the network
 * state and the purchased flag. A book that is not purchased goes through a login check and
 * checkBookAccess before anything opens. All dialogs share the single alertDialog field.
 */
package com.galveren.ienglish.speech.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.service.UniversalService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.adapter.WordsAdapter;
import com.galveren.ienglish.speech.bean.WordItem;
import com.galveren.ienglish.speech.bean.WordModule;
import com.galveren.ienglish.speech.util.WordsParser;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 记单词菜单界面
 */
public class WordsMenuActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PhoneAuthListener, PhoneBingListener,
        SystemListener {

    @Override
    public void onPhoneAuthSuccess(String msg) {
    }

    /**
     * 课程ID
     */
    String bookId;

    /**
     * 序列化Extra
     */
    Serializable serialExtra;

    private TextView updateText;

    /**
     * Parsed modules in file order. words is their concatenation, so a list position maps directly
     * onto an index in words.
     */
    private ArrayList<WordModule> modules;
    StickyListHeadersListView sgvContent;
    WordsAdapter adapter;

    private ArrayList<WordItem> words = new ArrayList<WordItem>();

    /**
     * Set true when checkBookAccess is started from checkLoginAndRun.
     */
    boolean loading;

    ProgressDialog progressDialog;

    /**
     * 已付款标志
     */
    boolean purchased;

    /**
     * Read from the intent with a default of 0.
     */
    int menuPosition;

    /**
     * The one dialog this screen keeps open. Each builder first dismisses the one still showing,
     * so dialogs never stack.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ienglish_role_list);
        SDKAppManager.getManager().addActivity(this);
        // Static reference to the most recently created instance. It is cleared in onDestroy.
        instance = this;
        // Must run before loadWords and queryBookStatus, since both read bookId.
        readIntentExtras();

        sgvContent = (StickyListHeadersListView) findViewById(R.id.sgvContent);

        findViewById(R.id.llLeft).setOnClickListener(this);
        findViewById(R.id.tvDownload).setOnClickListener(this);
        updateText = (TextView) findViewById(R.id.tvUpdate);
        updateText.setOnClickListener(this);
        // Hidden until an 8004 message with true makes it visible.
        updateText.setVisibility(View.INVISIBLE);

        loadWords();
        // The SDK's answers to this check come back through onMessage on this activity.
        queryBookStatus();
        // systemReceiver is a field initializer, so it already exists when it is registered here.
        registerSystemReceiver();
    }

    private void queryBookStatus() {
        SDKClient.getService(UniversalService.class).checkBook(this, bookId, this);
    }

    private void loadWords() {
        try {
            // The path is root plus the encoded names "bookDown", the trimmed book id and
            // "words.xml", joined by separators. For example, with bookId "ABC01" the folder name
            // is built from encodeName("ABC").
            String xml = FileUtil.readFile(SDKClient.getService(UniversalService.class).getRootPath() +
                    SDKClient.getService(UniversalService.class).encodeName("bookDown") + File.separator +
                    SDKClient.getService(UniversalService.class).encodeName(removeSuffix(bookId)) + File.separator +
                    SDKClient.getService(UniversalService.class).encodeName("words.xml"));
            // The file content is read first and only then decoded before XML parsing.
            modules = WordsParser.parse(SDKClient.getService(UniversalService.class).decodeContent(xml));
            for (WordModule module : modules) {
                words.addAll(module.getWords());
            }
            setupAdapter();
        } catch (Exception e) {
            // Any failure reaches here: a missing file, a null bookId, or an id shorter than two
            // characters. In that case setupAdapter never runs and adapter stays null, which
            // onResume allows for.
            e.printStackTrace();
        }
    }

    private String removeSuffix(String bookId) {
        // Drops the last two characters, so "ABC01" becomes "ABC". A length below 2 throws
        // StringIndexOutOfBoundsException.
        return bookId.substring(0, bookId.length() - 2);
    }

    private void readIntentExtras() {
        bookId = getIntent().getStringExtra("bookID");
        serialExtra = getIntent().getSerializableExtra("ser");
        menuPosition = getIntent().getIntExtra("menuPosition", 0);
    }

    private void setupAdapter() {
        // The adapter gets the flat words list, not the modules.
        adapter = new WordsAdapter(this, words, bookId);
        sgvContent.setAdapter(adapter);
        sgvContent.setOnItemClickListener(this);
        runOnUiThread(new AdapterSetupTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // position is used as an index into words. The caller receives the word's own menuPosition
        // and position, not the list row.
        intent.putExtra("menuPosition", words.get(position).getMenuPosition());
        intent.putExtra("position", words.get(position).getPosition());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llLeft) {
            finish();
        } else if (v.getId() == R.id.tvDownload) {
            // A network type of 0 stops the action with the timeout dialog.
            if (NetUtils.getNetWorkType(WordsMenuActivity.this) == 0) {
                showTimeoutMessage(getResources().getString(R.string.timeout));
                return;
            }
            if (purchased) {
                startDownloadActivity("downloadByBook", "记单词下载");
            } else {
                // When not purchased, both the download and the update button pass OPEN_DOWNLOAD
                // with a null title to the access check.
                checkLoginAndRun(DownloadAction.OPEN_DOWNLOAD, null);
            }
        } else if (v.getId() == R.id.tvUpdate) {
            if (NetUtils.getNetWorkType(WordsMenuActivity.this) == 0) {
                showTimeoutMessage(getResources().getString(R.string.timeout));
                return;
            }
            if (purchased) {
                startDownloadActivity("downloadByUpdate", "记单词更新");
            } else {
                checkLoginAndRun(DownloadAction.OPEN_DOWNLOAD, null);
            }
        }
    }

    public static WordsMenuActivity instance;

    @Override
    public void onMessage(int code, Object payload) {
        switch (code) {
            case 8009: {
                // 安卓系统时间不准确
                FlippedjxbUtils.showToast(this, "安卓系统时间不准确!", 0);
                finish();
                break;
            }
            case 8011: {
                // no action for this code
                break;
            }
            case 9001: {
                finish();
                break;
            }
            case 9003: {
                SDKClient.getService(UniversalService.class).bindPhone(WordsMenuActivity.this, WordsMenuActivity.this);
                break;
            }
            case 8001: {
                // The 8001 dialog is built only while the activity is not finishing. The 8002
                // dialog below has no such guard.
                if (!isFinishing()) {
                    if (alertDialog != null && alertDialog.isShowing())
                        alertDialog.dismiss();
                    alertDialog = new AlertDialog(WordsMenuActivity.this).builder()
                            .setMsg(payload.toString())
                            .setCancelable(false)
                            .setPositiveButton("确定", new VerificationFailedListener(this));
                    alertDialog.show();
                }
                break;
            }
            case 8002: {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
                alertDialog = new AlertDialog(WordsMenuActivity.this).builder()
                        .setMsg(payload.toString())
                        .setCancelable(false)
                        .setPositiveButton("确定", new ErrorReturnListener(this));
                alertDialog.show();
                break;
            }
            case 8004: {
                updateText.setVisibility((Boolean) payload ? View.VISIBLE
                        : View.INVISIBLE);
                break;
            }
            case 8005: {
                if ((Boolean) payload) {
                    // Phone authentication results come back through onPhoneAuthSuccess,
                    // onPhoneAuthError and onPhoneAuthCancle. Error and cancel both close the
                    // screen.
                    SDKClient.getService(UniversalService.class).checkPhoneAuth(WordsMenuActivity.this, WordsMenuActivity.this);
                }
                break;
            }
            case 8006: {
                // Also decides later whether openModule shows a locked module directly.
                purchased = (Boolean) payload;
                break;
            }
            case 8007: {
                SDKClient.getService(UniversalService.class).handleAuthMessage(WordsMenuActivity.this,
                        payload.toString(), WordsMenuActivity.this);
                break;
            }
            default: {
                showMessage(payload.toString());
                break;
            }
        }
    }

    @Override
    public void onSuccess(String msg) {
        FlippedjxbUtils.showToast(this, msg, 0);
    }

    @Override
    public void onError(String msg) {
        FlippedjxbUtils.showToast(this, msg, 0);
    }

    @Override
    public void onCancle() {
        finish();
    }

    final void showTimeoutMessage(String msg) {
        // destroyed blocks building a dialog on an activity whose onDestroy has already run.
        if (!destroyed) {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = new AlertDialog(WordsMenuActivity.this).builder()
                    .setMsg(msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new TimeoutConfirmListener(this));
            alertDialog.show();
        }
    }

    private void showMessage(String msg) {
        if (!destroyed) {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = new AlertDialog(WordsMenuActivity.this).builder()
                    .setMsg(msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new MessageConfirmListener(this));
            alertDialog.show();
        }
    }

    @Override
    public void onPhoneAuthError(String s) {
        finish();
    }

    @Override
    public void onPhoneAuthCancle() {
        finish();
    }

    private boolean destroyed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set in onDestroy. The flag guards the dialogs in showTimeoutMessage,
        // showMessage and the login prompt.
        destroyed = false;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // A newer instance may already have replaced the static reference. It is left alone in
        // that case.
        if (instance == this)
            instance = null;
        SDKAppManager.getManager().removeActivity(this);
        if (systemReceiver != null) {
            // Exceptions from unregistering are ignored. The field is nulled either way, so a
            // second onDestroy does nothing with it.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(systemReceiver);
            } catch (Exception e) {
            } finally {
                systemReceiver = null;
            }
        }
    }

    /**
     * action and title go into DownloadCallback. title is the module name when called from
     * openModule and null when called from the buttons.
     */
    public void checkLoginAndRun(final DownloadAction action, final String title) {
        String thirdID = SDKClient.getService(UniversalService.class).getUserInfo(WordsMenuActivity.this).getThirdID();
        // A non-empty third-party id counts as logged in. Otherwise a login prompt offers to go to
        // login or to cancel.
        if (!TextUtils.isEmpty(thirdID)) {
            // The spinner can be cancelled and is shown while checkBookAccess runs.
            progressDialog = new ProgressDialog(this, R.style.my_dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.module_toast));
            progressDialog.setCancelable(true);
            progressDialog.show();
            loading = true;
            SDKClient.getService(UniversalService.class).checkBookAccess(this,
                    bookId, new DownloadCallback(this, action, title));
        } else {
           if (!destroyed){
               if (alertDialog != null&&alertDialog.isShowing())
                   alertDialog.dismiss();
               alertDialog=new AlertDialog(this).builder()
                       .setMsg("您还未登陆，请登陆再操作！")
                       .setCancelable(false)
                       .setPositiveButton("前往登陆", new LoginNavigator(WordsMenuActivity.this))
                       .setNegativeButton("取消", new CancelListener(this));
               alertDialog.show();
           }
        }
    }

    /**
     * Unlike the other builders, this one does not check destroyed before showing.
     */
    final void showPurchaseDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        alertDialog = new AlertDialog(WordsMenuActivity.this).builder()
                .setMsg("请购买本书后再进行操作")
                .setCancelable(false)
                .setPositiveButton("前往购买", new PurchaseNavigator(WordsMenuActivity.this))
                .setNegativeButton("取消", new CancelPurchaseListener(WordsMenuActivity.this));
        alertDialog.show();
    }

    /**
     * Only the module named exactly "MODULE 1 - Unit 1" opens without a purchase. Any other name
     * on an unpurchased book goes through checkLoginAndRun with DOWNLOAD.
     */
    public void openModule(final String moduleName) {

        if (NetUtils.getNetWorkType(WordsMenuActivity.this) == 0) {
            showTimeoutMessage(getResources().getString(R.string.timeout));
            return;
        }

        // 第一单元免费开放
        if (!purchased && !moduleName.equals("MODULE 1 - Unit 1")) {
            checkLoginAndRun(DownloadAction.DOWNLOAD, moduleName);
        } else {
            showAnimationDialog(moduleName);
        }

    }

    /**
     * Tells DownloadCallback which follow-up the access check should lead to.
     */
    public enum DownloadAction {
        DOWNLOAD, OPEN_DOWNLOAD, OPEN_UPDATE
    }

    final void showAnimationDialog(String moduleName) {
        // The dialog is titled with the module name followed by " 看动画". It reports back through
        // AnimationListener.
        DownloadDialog dlg = new DownloadDialog(WordsMenuActivity.this, R.style.dialog);
        dlg.setBookID(bookId);
        dlg.setDialogTitle(moduleName + " 看动画");
        dlg.setModuleName(moduleName);
        dlg.setListener(new AnimationListener(this));
        dlg.show();
    }

    private void startDownloadActivity(String action, String title) {
        Intent intent = new Intent(WordsMenuActivity.this, DownloadByModuleActivity.class);
        // action is "downloadByBook" or "downloadByUpdate", as chosen in onClick. The target
        // screen also receives the untrimmed book id.
        intent.putExtra("action", action);
        intent.putExtra("title", title);
        intent.putExtra("bookID", bookId);
        startActivity(intent);
    }

    private void registerSystemReceiver() {
        // 注册系统级消息接收器
        IntentFilter filter = new IntentFilter();
        // Only this action reaches SystemMessageReceiver2. The receiver is registered with
        // LocalBroadcastManager, so only broadcasts sent inside the app arrive.
        filter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(systemReceiver, filter);
    }

    private BroadcastReceiver systemReceiver = new SystemMessageReceiver2(this);

    @Override
    public void onUseModuleString(HashMap<String, String> map, String s) {
    }
}
