/*
 * Routes to one of six book modules from an activity whose only visible content is a loading
 * image. initView sets up the SDK with a save path and reads the book and module id from the
 * intent, falling back to an empty BookInfoItem. initData asks BookListModel for a login code; "0"
 * means the book is withdrawn and ends the activity after an alert, and any other code logs into
 * the SDK and opens the module chosen by moduleId. The activity itself is the ModuleListener for
 * the modules it opens, finishing on success and pointing the user to the permission settings on
 * error.
 */
package com.evrovo.wysbook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.BookListModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.ui.BaseActivity;
import com.galveren.flippedjxb.sdk.FlippedjxbConfig;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.Listener.OpenListener;
import com.galveren.ienglish.entrance.Flippedjxb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description: 点读多个模块的入口界面,没有界面展示
 */

public class WysBookMainActivity extends BaseActivity<BookListModel> implements ModuleListener{

    private BookInfoItem bookInfo;//课本对象
    private String moduleId;//模块id
    private User user;//当前登录的用户

    /**
     * The extras "item" and "moduleId" are read back in initView under the same keys.
     */
    public static Intent newIntent(Context context, BookInfoItem bookInfo, String moduleId) {

        Intent intent = new Intent(context, WysBookMainActivity.class);
        intent.putExtra("item", bookInfo);
        intent.putExtra("moduleId", moduleId);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wys_main_activity;
    }

    @Override
    protected void initView() {

        //第一步：初始化FlippedjxbSdk
        initFlippedSdk();
        ImageLoader.loadDrawable(this, getView(R.id.loading_iv), R.drawable.dino_loading);
        //   获取传递的参数
        bookInfo = getIntent().getParcelableExtra("item");
        moduleId = getIntent().getStringExtra("moduleId");
        // An empty item replaces a missing one so later calls on bookInfo do not hit null; the
        // login request still goes ahead after the toast.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getWysBookId())){
            bookInfo = new BookInfoItem();
            showToast("获取书本信息失败");
        }

    }

    /**
     * 点读的sdk的初始化
     */
    private void initFlippedSdk() {
        //第一步：初始化FlippedjxbSdk
        Flippedjxb.initialize(BaseApp.getBaseApp(), "YOUR_FLIPPED_APP_ID", "YOUR_FLIPPED_APP_KEY");
        String parentFile;
        // With storage mounted, files go to a "yyb" folder under the external storage root;
        // otherwise the fixed cache path is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sdcard是否存在
            parentFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yyb";
        } else {
            parentFile = "/System/com.evrovo.yyb/Cache";
        }
        // The config carrying the save path is applied after initialize has been called.
        FlippedjxbConfig config = new FlippedjxbConfig.Builder().setSavePath(parentFile).build();
        Flippedjxb.getInstance().initConfig(config);
    }

    @Override
    protected void initData() {
        mPresenter = new BookListModel(this);
        user = UserManager.getUser();
        // The request uses the app-side id from getId, while the modules use getWysBookId; the
        // returned code then serves as the SDK user id.
        mPresenter.getWysLoginId(bookInfo.getId(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String code, List<String> lstData, int total, Object... obj) {
                // Code "0" marks a withdrawn book, and confirming the alert finishes the activity.
                if ("0".equals(code)) {
                    AlertDialog.showDialog(WysBookMainActivity.this, "", "本教材已下架,请使用其他教材!", new AlertDialog.OnAlertListener(){
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }else {
                    openModule(code);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // On failure only a toast appears and the activity stays on the loading screen.
                showToast(error.getMsg());
            }
        });


    }

    /**
     * 打开不同的点读的模块
     * @param code 账号或者userId
     */
    private void openModule(String code) {

        // The SDK login runs before every module is opened, with an empty phone and the code as
        // the user id.
        Flippedjxb.getService(IUser.class).loginByPhoneAndUserID("", code);
        // Each module id adds a suffix to the book id: 101 gives _D, 102 _F, 103 _A, 104 _C, 105
        // _B, 106 _E; any other id opens nothing and leaves the activity open.
        switch (moduleId) {
            case "101":
                //基础跟读
                Flippedjxb.getService(IFlipped.class).openSpeechByPractice(WysBookMainActivity.this,
                        bookInfo.getWysBookId() + "_D", "", "", WysBookMainActivity.this);
                break;
            case "102":
                //口语跟读
                Flippedjxb.getService(IFlipped.class).openSpeechByTalk(WysBookMainActivity.this,
                        bookInfo.getWysBookId() + "_F", "", "", WysBookMainActivity.this);
                break;
            case "103":
                //课外点读

                FileState mFileState = Flippedjxb.getService(IFlipped.class).getBookState(WysBookMainActivity.this, bookInfo.getWysBookId() + "_A");
                // Module 103 needs a local copy: an already unzipped book opens at once, otherwise
                // DownloadDialog downloads it and opens it itself.
                if (FileState.UNZIPSUCCESS.equals(mFileState)) {
                    openBook3(bookInfo.getWysBookId() + "_A");

                } else {
                    DownloadDialog.show(WysBookMainActivity.this, bookInfo.getWysBookId() + "_A", bookInfo.getName(), bookInfo.getImage());

                }

                break;
            case "104":
                //视频讲解
                Flippedjxb.getService(IFlipped.class).openVideo(WysBookMainActivity.this,
                        bookInfo.getWysBookId() + "_C", "", "", WysBookMainActivity.this);
                break;
            case "105":
                //英文朗读
                Flippedjxb.getService(IFlipped.class).openTape(WysBookMainActivity.this,
                        bookInfo.getWysBookId() + "_B", "", "", WysBookMainActivity.this);
                break;
            case "106":
                //听力模块
                Flippedjxb.getService(IFlipped.class).openSpeechByTest(WysBookMainActivity.this,
                        bookInfo.getWysBookId() + "_E", "", "", WysBookMainActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * This overload reports to its own OpenListener; success finishes the activity, errors are
     * ignored and leave the loading screen up.
     */
    private void openBook3(String bookId) {
        Flippedjxb.getService(IFlipped.class).openBook(WysBookMainActivity.this, bookId, new OpenListener() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    //以下是打开各模块时的ModuleListener回调
    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onError(int code, String message) {
        // The platform AlertDialog is used here, not the framework one imported above; the message
        // is shown as the name of the needed permission, and "设置" opens this app's details page
        // before finishing.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(WysBookMainActivity.this);
        builder.setTitle("权限被禁用");
        builder.setMessage("程序运行需要" + message + "，请在设置界面将其打开。");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName())); // 根据包名打开对应的设置界面
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Not cancelable, so the user has to pick one of the two buttons, and both of them finish
        // the activity.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onActivity(WeakReference<Activity> activity, boolean closeOthers) {

    }
}
