/*
 * Entry point for a host app: initialize stores the app id and key in the shared SdkConfig and
 * creates the singleton, and getService hands out the user and book interfaces. Each open call
 * registers its ModuleListener with a service under the book id, starts the matching screen with
 * the book id and module name as extras, and calls onSuccess right after the launch request. The
 * tape call is the exception: it starts nothing and reports error 9015.
 */
package com.galveren.ienglish.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galveren.flippedjxb.sdk.FlippedjxbConfig;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.service.SDKService;
import com.galveren.ienglish.speech.activity.RoleTalkChoicesActivity;
import com.galveren.ienglish.speech.activity.SpeechActivity;
import com.galveren.flippedjxb.sdk.core.SdkConfig;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.sdk.service.UniversalService;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.Listener.OpenListener;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.video.activity.VideoListActivity;

import java.io.File;

/**
 * 点读 SDK 的入口：initialize(应用, appId, appKey) 后 getInstance().initConfig(设置)，
 * 再 getService(IUser.class / IFlipped.class) 登录用户、打开书本和模块。
 * 书本（点读）和看动画在本项目里；听磁带、口语跟读/对话/听力的界面不在构建里，打开时回调 onError
 */
public class Flippedjxb {

    /**
     * Null until initialize has run; getInstance returns it without any check.
     */
    private static Flippedjxb instance;

    /**
     * The key is stored as the auth token. A directory already set in SdkConfig is kept; otherwise
     * it defaults to a subfolder of the app's internal files directory. Calling again replaces the
     * instance.
     */
    public static synchronized void initialize(Context context, String appId, String appKey) {
        SdkConfig config = SdkConfig.getInstance();
        config.setAppId(appId);
        config.setAuthToken(appKey);
        if (config.getSdkDir() == null) {
            config.setSdkDir(new File(context.getFilesDir(), "flippedjxb").getAbsolutePath());
        }
        instance = new Flippedjxb();
    }

    public static Flippedjxb getInstance() {
        return instance;
    }

    /**
     * Overwrites the storage directory unconditionally; because initialize only fills in a default
     * when none is set, the configured path wins in either call order unless getSavePath returns
     * null.
     */
    public void initConfig(FlippedjxbConfig config) {
        SdkConfig.getInstance().setSdkDir(config.getSavePath());
    }

    /**
     * Builds a new implementation on each call, with no state kept between calls; only IUser and
     * IFlipped are served, and any other class throws IllegalArgumentException.
     */
    public static <T> T getService(Class<T> serviceClass) {
        if (serviceClass == IUser.class) {
            return serviceClass.cast(new UserImpl());
        }
        if (serviceClass == IFlipped.class) {
            return serviceClass.cast(new FlippedImpl());
        }
        throw new IllegalArgumentException("no service " + serviceClass.getName());
    }

    private static class UserImpl implements IUser {
        @Override
        public void loginByPhoneAndUserID(String phone, String userID) {
            // The phone argument is not read; the id is written as both the third-party id and the
            // user id of the current user object.
            FlippedjxbUser user = SDKClient.getService(UniversalService.class).getUserInfo(null);
            user.setThirdID(userID);
            user.setUserID(userID);
        }
    }

    private static class FlippedImpl implements IFlipped {

        @Override
        public FileState getBookState(Context context, String bookId) {
            // A book counts as unzipped when its path exists as a directory; a missing path, or a
            // plain file at that path, gives UNDOWNLOAD.
            File bookDir = new File(SDKClient.getService(BookService.class).getBookPath(bookId));
            return bookDir.isDirectory() ? FileState.UNZIPSUCCESS : FileState.UNDOWNLOAD;
        }

        @Override
        public void openBook(Activity activity, String bookId, final OpenListener listener) {
            // Always opens in FULL mode and adapts the host's OpenListener, forwarding success and
            // error and ignoring onActivity.
            openBook(activity, bookId, FlippedConstans.OPENBOOK_TYPE.FULL, new ModuleListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }

                @Override
                public void onActivity(java.lang.ref.WeakReference<Activity> activity, boolean closeOthers) {
                }
            });
        }

        @Override
        public void openBook(Context context, String bookId, FlippedConstans.OPENBOOK_TYPE type, ModuleListener listener) {
            // The listener is stored under the book id before launch. onSuccess fires once
            // startActivity returns, so it signals the request to open, not that the screen is
            // shown.
            SDKClient.getService(BookService.class).getModuleListeners().put(bookId, listener);
            Intent intent = new Intent(context, BookContentActivity.class);
            intent.putExtra("bookID", bookId);
            // The enum travels as its toString form, so the receiving screen has to read it back
            // as a string.
            intent.putExtra("type", type.toString());
            context.startActivity(intent);
            listener.onSuccess();
        }

        @Override
        public void openVideo(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener) {
            // Same pattern as openBook, but the listener goes to the BookService in the service
            // package rather than the one in dn. The extra argument is not passed on.
            SDKClient.getService(com.galveren.flippedjxb.sdk.service.BookService.class).getModuleListeners().put(bookId, listener);
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("bookID", bookId);
            intent.putExtra("moduleName", moduleName);
            activity.startActivity(intent);
            listener.onSuccess();
        }

        @Override
        public void openTape(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener) {
            // Starts nothing; error code 9015 is reported at once, with the module label as the
            // message.
            listener.onError(9015, "听磁带模块");
        }

        @Override
        public void openSpeechByPractice(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener) {
            // The extra argument is dropped; only the action label differs from openSpeechByTest.
            openSpeech(activity, bookId, moduleName, "练口语", listener);
        }

        @Override
        public void openSpeechByTalk(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener) {
            SDKClient.getService(BookService.class).getModuleListeners().put(bookId, listener);
            Intent intent = new Intent(activity, RoleTalkChoicesActivity.class);
            intent.putExtra("bookID", bookId);
            intent.putExtra("moduleName", moduleName);
            // Here the extra argument becomes the voiceName extra for the role-play screen.
            intent.putExtra("voiceName", extra);
            activity.startActivity(intent);
            listener.onSuccess();
        }

        @Override
        public void openSpeechByTest(Activity activity, String bookId, String moduleName, String extra, ModuleListener listener) {
            openSpeech(activity, bookId, moduleName, "测语音", listener);
        }

        /**
         * 语音评测界面：action 为 "练口语" 或 "测语音"
         */
        private void openSpeech(Activity activity, String bookId, String moduleName, String action, ModuleListener listener) {
            SDKClient.getService(SDKService.class).getModuleListeners().put(bookId, listener);
            Intent intent = new Intent(activity, SpeechActivity.class);
            intent.putExtra("bookID", bookId);
            intent.putExtra("moduleName", moduleName);
            intent.putExtra("action", action);
            activity.startActivity(intent);
            listener.onSuccess();
        }
    }
}
