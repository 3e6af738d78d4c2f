/*
 * Shows an app-update dialog that lets the user download, pause, resume and install a new package,
 * and remembers a skipped version so it is not offered again. A static showDialog decides whether
 * to show, and passes the item through fragment arguments. initViewsAndEvents reads those
 * arguments, blocks the back key, builds the UI and registers a download listener, which
 * detoryViewAndThing removes. The OK button's integer tag holds the current step: onClick
 * dispatches on it, and the download listener rewrites it as status reports arrive. showDialog,
 * setupUI, onClick and downloadApk all read or write the IGNORE_VERSION_CODE preference, and every
 * download here uses type 6.
 */
package com.evrovo.yyb.me.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.io.File;
import java.util.Calendar;

public class UpdateDialog extends BaseDialogFragment implements IUpdateView {

    private ProgressBar update_progressbar;
    private TextView update_progress_text;
    private Button btnOk;
    private LinearLayout update_progress;
    /**
     * Update data from the arguments or from setUpdateItem; it is null while the check is pending,
     * which setupUI shows as a waiting state.
     */
    private UpdateItem mItem;
    /**
     * Target file of the current download, built in downloadApk; installApk does nothing while it
     * is empty, and tag 2 resumes into it together with downloadUrl.
     */
    private String savePath;
    private String downloadUrl;

    /**
     * Request code for opening the unknown-sources settings screen from checkIsAndroidO.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 9900;
    private OnAlertListener onAlertListener;
    private ScrollView upadate_msg;
    /**
     * Action of the local broadcast that setupUI sends when a newer version is found; the version
     * number travels under the extra "version".
     */
    public static final String HAS_NEW_VERSION = "com.evrovo.yyb.me.update";

    /**
     * Callback for the continue button, which is made visible only when the arguments carry
     * isFromHomework set to true.
     */
    public interface OnAlertListener {
        void doSureBtn();
    }

    /**
     * @param isShowIgnore 是否在忽略不升级情况下
     */
    public static UpdateDialog showDialog(Activity activity, UpdateItem UpdateItem, boolean isShowIgnore) {
        // The dialog shows only when isShowIgnore is set, or when the item needs an update and its
        // version is not the recorded ignored one; otherwise the returned fragment is never shown
        // or given arguments. isIgnore is called on the fresh instance only to read the shared
        // preference.
        UpdateDialog fragment = new UpdateDialog();
        boolean isIgnore = fragment.isIgnore(UpdateItem);
        //强制升级或者在设置中手动检查更新时，不判断是否是忽略版本
        if (isShowIgnore || (!isIgnore && UpdateItem.isIsneedupdate())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", UpdateItem);
            bundle.putBoolean("isShowIgnore", isShowIgnore);
            fragment.setArguments(bundle);
            fragment.showDialog(activity, fragment);
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }

    /**
     * @param isShowIgnore 是否在忽略不升级情况下
     */
    public static UpdateDialog showDialog(Activity activity, UpdateItem UpdateItem, boolean isShowIgnore, OnAlertListener onAlertListener) {
        // Same show decision as the three-argument form; it also stores the listener, which is
        // read only when the continue button is clicked.
        UpdateDialog fragment = new UpdateDialog();
        boolean isIgnore = fragment.isIgnore(UpdateItem);
        //强制升级或者在设置中手动检查更新时，不判断是否是忽略版本
        if (isShowIgnore || (!isIgnore && UpdateItem.isIsneedupdate())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", UpdateItem);
            bundle.putBoolean("isShowIgnore", isShowIgnore);
            fragment.setArguments(bundle);
            fragment.showDialog(activity, fragment);
            fragment.onAlertListener = onAlertListener;
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }

    /**
     * @param isShowIgnore 是否在忽略不升级情况下
     * @param isFromHomework 是否从作业弹出
     */
    public static UpdateDialog showDialog(Activity activity, UpdateItem UpdateItem, boolean isShowIgnore, boolean isFromHomework, OnAlertListener onAlertListener) {
        // Also stores isFromHomework, which initViewsAndEvents reads to reveal the continue
        // button.
        UpdateDialog fragment = new UpdateDialog();
        boolean isIgnore = fragment.isIgnore(UpdateItem);
        //强制升级或者在设置中手动检查更新时，不判断是否是忽略版本
        if (isShowIgnore || (!isIgnore && UpdateItem.isIsneedupdate())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", UpdateItem);
            bundle.putBoolean("isShowIgnore", isShowIgnore);
            bundle.putBoolean("isFromHomework", isFromHomework);
            fragment.setArguments(bundle);
            fragment.showDialog(activity, fragment);
            fragment.onAlertListener = onAlertListener;
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // Leaves mItem null when no item was passed, so the dialog starts in the checking state
        // until setUpdateItem supplies one.
        if (getArguments() != null && getArguments().get("item") != null) {
            mItem = getArguments().getParcelable("item");
        }

        if (getArguments().getBoolean("isFromHomework")) {
            $(R.id.btn_continue).setVisibility(View.VISIBLE);
            $(R.id.btn_continue).setOnClickListener(this);
        }

        //拦截返回键，不关闭弹窗
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mItem != null) {
                        mItem.isMustUpdate();
                    }
                    return true;
                }
                return false;
            }
        });
        setupUI();
        // Registered here and removed in detoryViewAndThing, so download updates reach this dialog
        // only while its view exists.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
    }

    private void setupUI() {
        TextView update_title = getTextView(R.id.update_title);
        TextView update_content = getTextView(R.id.update_content);
        upadate_msg = (ScrollView) $(R.id.update_msg);
        ImageView imgColose = (ImageView) $(R.id.iv_close);
        update_progress = (LinearLayout) $(R.id.update_progress);
        update_progressbar = (ProgressBar) $(R.id.update_progressbar);
        update_progress_text = getTextView(R.id.update_progress_text);
        btnOk = getButton(R.id.update_ok);
        // Tag 0 means the next OK tap starts the update; every call resets it, including the calls
        // made from setUpdateItem.
        btnOk.setTag(0);
        // The help link opens the share URL from system settings, and it is shown only when the
        // iOS-version flag is off and the pocket model type is 0.
        if (!GloableParams.getBaseConstants().getSysSet().isIosVersionFlag() && GloableParams.getPocketModelType() == 0){//不是IOS版才展示渠道下载
            View help_box=$(R.id.help_box);
            help_box.setVisibility(View.VISIBLE);
            help_box.setOnClickListener(UpdateDialog.this);
        }
        imgColose.setOnClickListener(this);
        //添加升级标题  update_title
        update_title.setText("版本更新");
        // A null item means the check has not returned yet, so the OK button stays hidden until
        // setUpdateItem calls this method again.
        if (mItem == null) {
            //添加升级内容
            update_content.setText("检查更新中");
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setOnClickListener(this);
            if (mItem.isIsneedupdate()) {
                update_title.setText("发现新版本");
                btnOk.setVisibility(View.VISIBLE);
                update_content.setText(mItem.getDesc());
                // A mandatory update hides the close icon, which leaves no way to dismiss the
                // dialog, and clears any recorded ignored version.
                if (mItem.isMustUpdate()) {
                    Utils.removeValue(getActivity(), "IGNORE_VERSION_CODE");
                    imgColose.setVisibility(View.GONE);
                } else {
                    // An optional update whose version differs from the recorded ignored one
                    // clears that stale record; closing the dialog later records the new version.
                    if (!isIgnore(mItem)) {//未忽略
                        Utils.removeValue(getActivity(), "IGNORE_VERSION_CODE");
                    }
                }
                // The item is saved globally and announced by local broadcast; the broadcast is
                // skipped once the host activity is finishing.
                GloableParams.setUpdateItem(mItem);//保存最新版本升级信息
                if(mActivity!=null&&!mActivity.isFinishing()){//发送发现新版本广播
                    Intent intent=new Intent();
                    intent.setAction(HAS_NEW_VERSION);
                    intent.putExtra("version",mItem.getVersionNum());
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                }

            } else {
                // Tag 4 makes the OK button act like the close icon.
                GloableParams.setUpdateItem(null);//无需升级
                update_content.setText("已经是最新版本");
                btnOk.setTag(4);
                btnOk.setText(getResources().getString(R.string.btn_sure));
            }
        }
    }

    /**
     * Picks the download source. A nonzero pocket model type downloads from the pocket URL in
     * system settings. Otherwise the item's remote URL is used, unless the device brand is listed
     * in the item's phone model data; in that case the app's page in that brand's market is opened
     * instead.
     */
    private void onUpdateApk() {
        if (GloableParams.getPocketModelType() != 0) {
            String url = GloableParams.getBaseConstants().getSysSet().getPocketUrl();
            downloadApk(url);
        } else {
            if (mItem == null) {
                showToast("更新版本信息为空");
                return;
            }
            //指定手机品牌升级到其他应用市场升级
            if (TextUtils.isEmpty(mItem.getPhoneModelData())) {
                downloadApk(mItem.getRemoteurl());
            } else {
                String[] osList = null;//需要跳到其他应用市场的手机品牌名
                boolean isDst = false;//是否要跳到其他应用市场的手机
                // The brand must match an entry exactly: with data "abc,def" and Build.BRAND
                // "DEF", the lowercased "def" equals the second entry, so isDst becomes true.
                String osName = TextTools.toLowerCase(Build.BRAND);
                osList = TextTools.splitString(mItem.getPhoneModelData(), ",");
                if (osList != null)
                    for (String os : osList) {
                        if (osName.equals(os)) {
                            isDst = true;
                            break;
                        }
                    }
                if (isDst) {//跳转到其他应用市场
                    String packageName = null;
                    osName = TextTools.toLowerCase(Build.BRAND);
                    // The market is then chosen by substring tests on the brand. A listed brand
                    // that fits none of the branches leaves packageName null and falls back to
                    // direct download.
                    if (osName.contains("huawei") || osName.contains("honor")) {//华为
                        packageName = "com.huawei.appmarket";
                    } else if (osName.contains("xiaomi") || osName.contains("redmi") || osName.contains("mi")) {//小米
                        packageName = "com.xiaomi.market";
                    } else if (osName.contains("oppo") || osName.contains("oneplus")) {//OPPO
                        if (osName.contains("oneplus")) {
                            //一加既可以OPPO商店下载也可以在一加商店下载,优先OPPO商店
                            if (AppUtils.isAppInstalled(getContext(), "com.oppo.market")) {
                                packageName = "com.oppo.market";
                            } else {
                                packageName = "com.heytap.market";
                            }
                        } else {
                            packageName = "com.oppo.market";
                        }
                    } else if (osName.contains("vivo")) {//VIVO
                        packageName = "com.bbk.appstore";
                    } else if (osName.contains("samsung")) {//三星
                        packageName = "com.sec.android.app.samsungapps";
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        downloadApk(mItem.getRemoteurl());
                    } else {
                        //跳转到应用市场详情页
                        try {
                            String estr = "market://details?id=" + "com.evrovo.yyb";
                            Uri uri = Uri.parse(estr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage(packageName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Throwable t) {
                            LogUtils.e(t);
                            downloadApk(mItem.getRemoteurl());
                        }
                    }
                } else {
                    downloadApk(mItem.getRemoteurl());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        DownloadManager manager;
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing pauses this dialog's downloads and, if an update was offered, records
                // its version; showDialog then skips that version unless isShowIgnore is passed.
                DownloadManager.getImpl().pauseAll(6);
                if (mItem != null && mItem.isIsneedupdate()) {
                    Utils.putValue(getActivity(), "IGNORE_VERSION_CODE", "" + mItem.getVersionNum());
                }
                closeDialog();
                break;
            case R.id.update_ok:
                // The tag holds the step set by setupUI and the download listener: 0 runs
                // onUpdateApk, 1 pauses, 2 resumes with the saved URL and path, 3 installs and 4
                // behaves like the close icon.
                int tag = (int) v.getTag();
                switch (tag) {
                    case 0:
                        onUpdateApk();
                        break;
                    case 1:
                        manager = DownloadManager.getImpl();
                        manager.pauseAll(6);
                        break;
                    case 2:
                        manager = DownloadManager.getImpl();
                        manager.startDownload(downloadUrl, savePath, 6);
                        break;
                    case 3:
                        checkIsAndroidO();
                        break;
                    case 4:
                        DownloadManager.getImpl().pauseAll(6);
                        if (mItem != null && mItem.isIsneedupdate()) {
                            Utils.putValue(getActivity(), "IGNORE_VERSION_CODE", "" + mItem.getVersionNum());
                        }
                        closeDialog();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_continue:
                if (onAlertListener != null) {
                    onAlertListener.doSureBtn();
                }
                break;
            case R.id.help_box:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(GloableParams.getBaseConstants().getSysSet().getShareUrl()));
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Clears the ignored version because the user chose to update. The file name, appended to the
     * auto-update download folder, is the current month, day and hour, an underscore, the version
     * and .apk, as MMddHH_<version>.apk. The URL and path are kept for a later resume.
     */
    private void downloadApk(String url) {
        downloadUrl = url;
        update_progress.setVisibility(View.VISIBLE);
        Utils.removeValue(getActivity(), "IGNORE_VERSION_CODE");
        savePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileZiDongShengJi);
        savePath += Utils.dateToString(Calendar.getInstance().getTime(), "MMddHH") + "_" + mItem.getVersionNum() + ".apk";
        DownloadManager manager = DownloadManager.getImpl();
        manager.startDownload(url, savePath, 6);
    }

    @Override
    protected void detoryViewAndThing() {
        // Pauses type-6 downloads as the view goes away, then stops receiving their updates.
        DownloadManager.getImpl().pauseAll(6);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
    }

    /**
     * Receives status reports for downloads and uses them to drive the progress bar and the OK
     * button's tag and text.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int status) {
            if (info == null || mActivity.isFinishing())
                return;
            // Ignores every download type other than 6, the type this dialog starts and pauses.
            if (DownloadManager.getDownloadType(info) != 6)
                return;

            switch (status) {
                case 4:
                    // The max is set here only when it is still 0, so a max already set by status
                    // 1 or 2 is kept; lengths are cast to int for the ProgressBar.
                    if (update_progressbar.getMax() == 0)
                        update_progressbar.setMax((int) info.getTotalLength());
                    update_progressbar.setProgress((int) info.getCurrentLength());
                    update_progress_text.setText(Utils.getProgress((int) info.getTotalLength(), (int) info.getCurrentLength()) + "%");
                    break;
                case 7:
                    // Tag 2 makes the next tap resume the same URL into the same savePath.
                    btnOk.setTag(2);
                    btnOk.setText("继续");
                    break;
                case 8:
                    update_progressbar.setProgress(update_progressbar.getMax());
                    update_progress_text.setText("100%");
                    // Tag 3 lets a later tap retry the install, which is also started right away.
                    btnOk.setTag(3);
                    btnOk.setText("安装");
                    checkIsAndroidO();
                    break;
                case 9:
                case 10:
                    AlertDialog.showDialog(mActivity, "", "下载失败");
                    // Tag 0 makes the next tap run onUpdateApk again, which builds a fresh
                    // savePath.
                    btnOk.setTag(0);
                    btnOk.setText("重新下载");
                    break;
                case 1:
                    // Hides the update notes and shows the progress area in their place.
                    upadate_msg.setVisibility(View.GONE);
                    update_progress.setVisibility(View.VISIBLE);
                    update_progressbar.setMax((int) info.getTotalLength());
                    break;
                case 2:
                    // Tag 1 makes the next tap pause the download.
                    btnOk.setTag(1);
                    btnOk.setText("暂停");
                    update_progressbar.setMax((int) info.getTotalLength());
                    break;
            }

        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int status) {

        }

    };

    /**
     * On Android 8.0 and later, installing needs the user's permission for this app to install
     * packages. Without it, a confirm dialog offers the settings screen, and onActivityResult
     * calls this method again on return. Older versions install directly.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //先判断手机系统的版本  安卓8.0
            boolean b = mActivity.getPackageManager().canRequestPackageInstalls();//判断是否有安装未知来源应用的权限
            if (b) {
                installApk();
            } else {
                ConfirmDialog.showDialog(mActivity, "", "请先在设置中允许E英语宝安装", "取消", "去设置", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        Intent unknownSourcesIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);//打开允许安装未知来源应用界面
                        startActivityForResult(unknownSourcesIntent, INSTALL_PACKAGES_REQUESTCODE);//打开界面的时候携带一个返回值，是否允许安装
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });

            }
        } else {
            installApk();
        }
    }

    /**
     * Returns without action when the activity is gone or no download path was built. The file is
     * shared through FileProvider, whose authority must match a provider declared for the app, and
     * read permission is granted to the installer.
     */
    private void installApk() {
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(savePath)) {
            return;
        }
        File file = new File(savePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.evrovo.yyb" + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getActivity().startActivity(intent);
        // An optional-update dialog closes after handing off to the installer, while a mandatory
        // one stays open.
        if (!mItem.isMustUpdate()) {
            closeDialog();
        }
    }

    /**
     * false:需要在弹窗 true:不再在弹窗
     */
    public boolean isIgnore(UpdateItem mItem) {
        // Reads the IGNORE_VERSION_CODE preference, which defaults to an empty string, and returns
        // true only when it equals the item's version number. It needs no view, which lets
        // showDialog call it before the dialog is shown.
        boolean isIgnore = false;
        //记录用户忽略的版本
        String value = Utils.getValue(BaseApp.getInstance(), "IGNORE_VERSION_CODE", "");
        if (value.equals(mItem.getVersionNum())) {
            isIgnore = true;
        }
        return isIgnore;
    }

    /**
     * Lets the update check deliver its result after the dialog is open: the new item replaces
     * mItem, and setupUI rebuilds the texts, buttons and tag from it.
     */
    @Override
    public void setUpdateItem(UpdateItem updateItem) {
        mItem = updateItem;
        setupUI();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_update;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * A failed update check simply closes the dialog.
     */
    @Override
    public void setUpdateError(HttpErrorItem httpErrorItem) {
        closeDialog();
    }

    /**
     * Rechecks on any activity result, whatever the request code, so returning from settings with
     * permission granted goes on to installApk.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkIsAndroidO();
    }
}
