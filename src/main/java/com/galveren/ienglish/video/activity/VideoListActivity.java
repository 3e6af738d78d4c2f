/*
 * Shows one book's video modules in a sticky-header list and gates opening, downloading and
 * updating them behind login and a purchase check. onCreate reads the intent extras, then builds
 * the list from a local videos.xml when the first unit is downloaded or a cached url exists, and
 * otherwise asks BookService for the module list. Book-level events reach onMessage as keyed
 * messages; one key sets bookPurchased, which decides whether a click opens a video or download
 * directly or first goes through openWithLogin. Every dialog helper shares the single dialog field
 * and dismisses the showing one before replacing it, and the destroyed flag stops most of them
 * once the activity is torn down.
 */
package com.galveren.ienglish.video.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.sdk.service.BookService;
import com.galveren.flippedjxb.utils.ACache;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.video.R;
import com.galveren.ienglish.video.adapter.VideoAdapter;
import com.galveren.ienglish.video.model.VideoModule;
import com.galveren.ienglish.video.parser.VideoListParser;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Passed as the callback to initBook, bindPhone, startPhoneAuth and showPhoneAuth, so service
 * results land in onMessage, onSuccess, onError, onCancle and the phone-auth methods below.
 */
public class VideoListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PhoneAuthListener, PhoneBingListener, SystemListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this
     * activity is alive.
     */
    public static VideoListActivity instance;
    String bookId;
    /**
     * Filled by VideoListParser in loadVideoList; showVideoList and onItemClick index into it, so
     * it must be set before the list receives clicks.
     */
    ArrayList<VideoModule> modules;
    VideoAdapter adapter;
    /**
     * Stays empty unless loadVideoList's second branch finds a cached string under bookId; it is
     * handed to the adapter and to WatchVideoActivity.
     */
    String url = "";
    ProgressDialog progressDialog;
    /**
     * False until onMessage receives key 8006, so until then every module except "MODULE 1 - Unit
     * 1" goes through the login and auth check.
     */
    boolean bookPurchased;
    /**
     * Records the clicked row when a locked module is tapped, before the auth check starts.
     */
    int selectedPosition;
    boolean loading;
    ACache cache = null;
    /**
     * Created with the activity; onDestroy unregisters it and then nulls it, so a second teardown
     * skips the unregister.
     */
    private BroadcastReceiver messageReceiver = new MessageReceiver(this);
    private String moduleName;
    StickyListHeadersListView listView;
    Serializable serialData;
    private WeakReference<Activity> activityRef;
    private ModuleListener moduleListener;
    private HashMap<String, String> moduleStrings = new HashMap<String, String>();
    private TextView updateButton;
    /**
     * True only between onDestroy and the next onCreate or onResume; the dialog helpers test it so
     * they do not open windows on a destroyed activity.
     */
    private boolean destroyed = false;
    /**
     * The one AlertDialog this class keeps; each helper dismisses it if showing before assigning a
     * new one, so at most one of these dialogs is visible.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SDKAppManager.getManager().addActivity(this);
        cache = ACache.get(this);
        setContentView(R.layout.activity_ienglish_video_list);
        // Must run before loadVideoList and initBook, because it sets bookId, which both of them
        // use.
        readIntentExtras();
        destroyed = false;
        listView = (StickyListHeadersListView) findViewById(R.id.sgvContent);
        findViewById(R.id.llLeft).setOnClickListener(this);
        findViewById(R.id.tvDownload).setOnClickListener(this);
        updateButton = (TextView) findViewById(R.id.tvUpdate);
        updateButton.setOnClickListener(this);
        // Hidden until an 8004 message with true makes it visible.
        updateButton.setVisibility(View.INVISIBLE);
        loadVideoList();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        // Messages with this action go to messageReceiver; onDestroy removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        SDKClient.getService(BookService.class).initBook(this, bookId, this);
        activityRef = new WeakReference<Activity>(this);
        // Looked up by bookId and may be null when none is registered, which is why onResume and
        // onPause check it.
        moduleListener = SDKClient.getService(BookService.class).getModuleListeners().get(bookId);
    }

    private void downloadBaseFile() {
        // Downloads the "base" MP4 package only if BookService reports it is missing;
        // showDownloadDialog calls this so base is fetched alongside a module.
        boolean isDownLoaded = SDKClient.getService(BookService.class).isModuleDownloaded(this, bookId, "base");
        if (!isDownLoaded) {
            Log.e("WK-LOG", "start download");
            new FlippedjxbFile(bookId, "base", FileType.MP4).downloadFile(this, true, new DownloadCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so that callbacks arriving during teardown skip their dialogs.
        destroyed = true;
        instance = null;
        SDKClient.getService(BookService.class).releaseBook(this, bookId, serialData);
        if (messageReceiver != null) {
            // Any failure from unregistering is ignored, and finally still clears the field.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            } catch (Exception e) {
            } finally {
                messageReceiver = null;
            }
        }
    }

    /**
     * Shows the progress dialog first; the two local branches close it through showVideoList, and
     * the network branch leaves it open.
     */
    private void loadVideoList() {
        showProgress("资源加载中...");
        // The first unit counts as the marker: if it is downloaded, the local videos.xml is parsed
        // and url keeps its current value.
        if (SDKClient.getService(BookService.class).isModuleDownloaded(this, bookId, "MODULE 1 - Unit 1")) {
            modules = VideoListParser.parse(FileUtil.readFile(getLocalVideosPath()));
            showVideoList();
        } else if (new File(getLocalVideosPath()).exists() && !TextUtils.isEmpty(cache.getAsString(bookId))) {
            url = cache.getAsString(bookId);
            modules = VideoListParser.parse(FileUtil.readFile(getLocalVideosPath()));
            showVideoList();
        } else {
            requestVideoList();
        }
    }

    final void requestVideoList() {
        int netType = NetUtils.getNetWorkType(this);
        // A network type of 0 is handled as no connection: the timeout alert appears and no
        // request is sent.
        if (netType == 0) {
            showAlert(getResources().getString(R.string.timeout));
            return;
        }
        // Asks for the "mp4" module list using the id without its last two characters; the result
        // goes to VideoListCallback.
        SDKClient.getService(BookService.class).requestModuleList("mp4", stripSuffix(bookId), new VideoListCallback(this));
    }

    final void showAlert(String status) {
        if (!destroyed) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog(this).builder().setMsg(status).setCancelable(false).setPositiveButton("确定", new DismissListener(this));
            dialog.show();
        }
    }

    // Drops the last two characters of the book id.
    final String stripSuffix(String bookID) {
        // For example "book01" becomes "book"; an id shorter than two characters makes substring
        // throw.
        return bookID.substring(0, bookID.length() - 2);
    }

    private String getLocalVideosPath() {
        // Joins the service root path with the encoded "bookDown" folder, the encoded stripped
        // book id and the encoded "videos.xml" name, so every book variant that shares the
        // stripped id uses the same file.
        return SDKClient.getService(BookService.class).getRootPath() + SDKClient.getService(BookService.class).encodeName("bookDown") + File.separator + SDKClient.getService(BookService.class).encodeName(stripSuffix(bookId)) + File.separator + SDKClient.getService(BookService.class).encodeName("videos.xml");
    }

    /**
     * Deletes any existing file first, so the new XML fully replaces the old content.
     */
    final void saveVideosXml(String xmlContent) {
        if (new File(getLocalVideosPath()).exists()) {
            FileUtil.removeFile(getLocalVideosPath());
        }
        FileUtil.saveStringTofile(xmlContent, new File(getLocalVideosPath()));
    }

    private void readIntentExtras() {
        // Reads the extras "bookID", "moduleName" and "ser"; each is null when the caller leaves
        // it out.
        bookId = getIntent().getStringExtra("bookID");
        moduleName = getIntent().getStringExtra("moduleName");
        serialData = getIntent().getSerializableExtra("ser");
    }

    private void showProgress(String message) {
        // The destroyed check only covers dismissing the previous dialog; the new one is still
        // created and shown.
        if (!destroyed) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = new ProgressDialog(this, R.style.my_dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        // Cancelable, so the user can close the spinner with back while a request is running.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final void showVideoList() {
        // Assumes showProgress has run, because progressDialog is null until then.
        progressDialog.dismiss();
        int lessonSize = modules.size();
        // An empty parse result shows no list and instead offers to download the resources, with
        // confirm and cancel handlers.
        if (lessonSize == 0) {
            if (!destroyed) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog(this).builder().setMsg("当前目录资源未下载，需要立即下载").setCancelable(false).
                        setPositiveButton("立即下载", new DownloadNowListener(this)).
                        setNegativeButton("取消", new CancelListener(this));
                dialog.show();
            }
            return;
        }
        adapter = new VideoAdapter(this, modules, url, bookId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // When a moduleName extra was passed, the list scrolls to the first module with exactly
        // that name; if it is the third entry, j is 2 and ScrollToModule gets index 2.
        if (!TextUtils.isEmpty(moduleName)) {
            for (int j = 0; j < modules.size(); j++) {
                if (modules.get(j).getModuleName().equals(moduleName)) {
                    runOnUiThread(new ScrollToModule(this, j));
                    return;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Locked rows keep their position in selectedPosition and go through openWithLogin with
        // OPEN_VIDEO instead of opening.
        if (!bookPurchased && !modules.get(position).getModuleName().equals("MODULE 1 - Unit 1")) {
            selectedPosition = position;
            openWithLogin(ListAction.OPEN_VIDEO, null);
            return;
        }
        Intent intent = new Intent(this, WatchVideoActivity.class);
        intent.putExtra("bookID", bookId);
        intent.putExtra("position", position);
        // Passes the whole module list with the clicked position, so the player works from the
        // same ordering as this list.
        intent.putExtra("mainList", modules);
        intent.putExtra("url", url);
        intent.putExtra("ser", serialData);
        startActivity(intent);
    }

    /**
     * Tells the auth-check callback which action the user started, so it can resume that action
     * once access is confirmed.
     */
    public enum ListAction {
        DOWNLOAD,
        OPEN_VIDEO,
        OPEN_DOWNLOAD,
        OPEN_UPDATE
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llLeft) {
            // Passes false, so an active download brings up the confirm-exit dialog instead of
            // closing at once.
            exitActivity(false);
        } else if (v.getId() == R.id.tvDownload) {
            int netWorkState = NetUtils.getNetWorkType(this);
            if (netWorkState == 0) {
                showNetworkError(getResources().getString(R.string.timeout));
                return;
            }
            if (bookPurchased) {
                // Purchased books open DownloadByModuleActivity with action "downloadByBook"; the
                // update button below uses "downloadByUpdate".
                openDownloadModule("downloadByBook", "看动画下载");
            } else {
                openWithLogin(ListAction.OPEN_DOWNLOAD, null);
            }
        } else if (v.getId() == R.id.tvUpdate) {
            int netWorkType = NetUtils.getNetWorkType(this);
            if (netWorkType == 0) {
                showNetworkError(getResources().getString(R.string.timeout));
                return;
            }
            if (bookPurchased) {
                openDownloadModule("downloadByUpdate", "看动画更新");
            } else {
                openWithLogin(ListAction.OPEN_UPDATE, null);
            }
        }
    }

    @Override
    public void onMessage(int messageKey, Object data) {
        switch (messageKey) {
            // Shows a toast and exits with isFirst true, which stops active downloads without
            // asking.
            case 8009:
                FlippedjxbUtils.showToast(this, "安卓系统时间不准确!", Toast.LENGTH_SHORT);
                exitActivity(true);
                break;
            // This key is received but changes nothing.
            case 8011:
                break;
            case 9001:
                exitActivity(true);
                break;
            case 9003:
                SDKClient.getService(BookService.class).bindPhone(this, this);
                break;
            // Unlike the other branches, this checks isFinishing rather than destroyed before
            // showing the dialog.
            case 8001:
                if (!isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog(this).builder().setMsg(data.toString()).setCancelable(false).
                            setPositiveButton("确定", new ErrorDialogListener(this));
                    dialog.show();
                }
                break;
            case 8002:
                // Shows the text only when it is non-empty and is not the server-busy message;
                // both are ignored silently.
                if (!TextUtils.isEmpty(data.toString()) && !data.toString().equals("服务器繁忙")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog(this).builder().setMsg(data.toString()).setCancelable(false).
                            setPositiveButton("确定", new MessageDialogListener(this));
                    dialog.show();
                }
                break;
            case 8004:
                // The payload must be a Boolean; anything else fails the cast.
                updateButton.setVisibility((Boolean) data ? View.VISIBLE : View.INVISIBLE);
                break;
            case 8005:
                if ((Boolean) data) {
                    SDKClient.getService(BookService.class).startPhoneAuth(this, this);
                }
                break;
            case 8006:
                // Stores the purchase state that onItemClick, onClick and startModule read.
                bookPurchased = (Boolean) data;
                break;
            case 8007:
                SDKClient.getService(BookService.class).showPhoneAuth(this, data.toString(), this);
                break;
            // Any other key shows its payload text in a dialog with a single confirm button.
            default:
                if (!destroyed) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog(this).builder().setMsg(data.toString()).setCancelable(false).
                            setPositiveButton("确定", new DefaultDialogListener(this));
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(String response) {
        FlippedjxbUtils.showToast(this, response, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(String status) {
        FlippedjxbUtils.showToast(this, status, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancle() {
        // A cancel from the service closes the activity, stopping downloads without a prompt.
        exitActivity(true);
    }

    @Override
    public void onUseModuleString(HashMap<String, String> map, String role) {
        // Replaces the whole map rather than merging the new entries into it.
        moduleStrings = map;
    }

    /**
     * Unlike most helpers, this one shows its dialog without checking destroyed.
     */
    final void showBuyBookDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog(this).builder().setMsg("请购买本书后再进行操作").setCancelable(false).setPositiveButton("前往购买", new GoBuyListener(this)).setNegativeButton("取消", new CancelDialogListener(this));
        dialog.show();
    }

    @Override
    public void onPhoneAuthError(String status) {
        exitActivity(true);
    }

    @Override
    public void onPhoneAuthCancle() {
        exitActivity(true);
    }

    public void openWithLogin(final ListAction action, final String moduleName) {
        // A user with an empty third-party id is treated as logged out and only gets the login
        // prompt; no auth check is made.
        if (TextUtils.isEmpty(SDKClient.getService(BookService.class).getUser(this).getThirdID())) {
            if (!destroyed) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog(this).builder().setMsg("您还未登陆，请登陆再操作！").setCancelable(false).setPositiveButton("前往登陆", new GoLoginListener(this)).setNegativeButton("取消", new CancelLoginListener(this));
                dialog.show();
            }
        } else {
            showProgress(getString(R.string.module_toast));
            loading = true;
            // moduleName is null for every action except DOWNLOAD from startModule, which needs it
            // to know which module to download.
            SDKClient.getService(BookService.class).checkBookAuth(this, bookId, new OpenModuleCallback(this, action, moduleName));
        }
    }

    /**
     * Applies the same lock rule as onItemClick: the free first unit or a purchased book opens the
     * download dialog directly.
     */
    public void startModule(final String moduleName) {
        int netWorkType = NetUtils.getNetWorkType(this);
        if (netWorkType == 0) {
            showNetworkError(getResources().getString(R.string.timeout));
            return;
        }
        if (!bookPurchased && !moduleName.equals("MODULE 1 - Unit 1")) {
            openWithLogin(ListAction.DOWNLOAD, moduleName);
        } else {
            showDownloadDialog(moduleName);
        }
    }

    final void showNetworkError(String status) {
        if (!destroyed) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog(this).builder().setMsg(status).setCancelable(false).setPositiveButton("确定", new NetworkErrorListener(this));
            dialog.show();
        }
    }

    final void showDownloadDialog(String moduleName) {
        DownloadDialog downloadDialog = new DownloadDialog(this, R.style.dialog);
        downloadDialog.setBookID(bookId);
        downloadDialog.setDialogTitle(moduleName + " 看动画");
        downloadDialog.setModuleName(moduleName);
        downloadDialog.setListener(new DownloadDialogListener(this));
        downloadDialog.show();
        // Triggered right after the dialog opens, so the base package download runs alongside any
        // module download.
        downloadBaseFile();
    }

    private void openDownloadModule(String action, String title) {
        Intent intent = new Intent(this, DownloadByModuleActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("title", title);
        intent.putExtra("bookID", bookId);
        startActivity(intent);
    }

    /**
     * With isFirst false and a download running, it asks first; with isFirst true it stops all
     * downloads and finishes; with nothing downloading it just finishes. Nothing happens once
     * destroyed is set.
     */
    private void exitActivity(boolean isFirst) {
        boolean result = SDKClient.getService(BookService.class).isDownloading();
        if (!destroyed) {
            if (result && !isFirst) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog(this).builder().setMsg("当前课本有单元正在下载，退出课本会暂停所有单元下载！").setCancelable(false).setPositiveButton("继续退出", new ExitConfirmListener(this)).setNegativeButton("返回课本", new BackToBookListener(this));
                dialog.show();
            } else if (result) {
                SDKClient.getService(BookService.class).stopAllDownloads(this);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity(false) instead of the default handling, so an active
        // download brings up the confirm dialog first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again on return so the dialog helpers work after a destroy flag left over from
        // teardown.
        destroyed = false;
        if (adapter != null) {
            // Redraws the rows when the user returns, for example from the player or the download
            // screen.
            adapter.notifyDataSetChanged();
        }
        if (moduleListener != null) {
            // Reports false here and true in onPause; the listener gets a weak reference, which
            // does not stop the activity from being collected.
            moduleListener.onActivity(activityRef, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (moduleListener != null) {
            moduleListener.onActivity(activityRef, true);
        }
    }

    @Override
    public void onPhoneAuthSuccess(String response) {

    }
}
