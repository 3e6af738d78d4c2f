/*
 * Entry point that the book screens call. It forwards authorization, phone binding, user lookup
 * and purchase checks to UniversalService. It passes module checks, module lists and download
 * stopping to the BookService in the service package. It keeps the reading position in
 * SharedPreferences and derives every on-disk name from MD5. ModuleListeners are stored per book
 * ID in a live map and dropped again by closeBook.
 */
package com.galveren.flippedjxb.sdk.dn;

import android.app.Activity;
import android.content.Context;

import com.galveren.flippedjxb.dialog.PayDialog;
import com.galveren.flippedjxb.dialog.PayInfo;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.core.SdkConfig;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.service.UniversalService;
import com.iss.access.http.callback.RequestCallBack;

import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 书的服务：下载后的书包里文件和目录以名称的 MD5 命名，c32 为 32 位、c16 为 16 位（32 位的中间 16 位）。
 * 书本界面调用的授权、购买成员保留调用处的短名。SDK 服务端的部分（授权、购买、手机号、登录）交给 UniversalService 的替身：
 * 书本答未购买，只有免费单元 "MODULE 1 - Unit 1" 可用。
 */
public class BookService {

    /**
     * The only unit name that b ever reports.
     */
    private static final String FREE_MODULE = "MODULE 1 - Unit 1";

    /**
     * getModuleListeners returns this same map, so the entries callers add or remove are the ones
     * closeBook later removes by book ID.
     */
    private final Map<String, ModuleListener> moduleListeners = new HashMap<String, ModuleListener>();

    private UniversalService universal() {
        return SDKClient.getService(UniversalService.class);
    }

    /**
     * 宿主打开书本时登记的 ModuleListener，键为书本 ID
     */
    public Map<String, ModuleListener> getModuleListeners() {
        return moduleListeners;
    }

    /**
     * 书本的手机授权，结果报给 listener（见 UniversalService.checkPhoneAuth）
     */
    public void checkPhoneAuth(Activity activity, String bookID, PhoneAuthListener listener) {
        // Reaches the same UniversalService.checkPhoneAuth call as q and queryBookState.
        universal().checkPhoneAuth(activity, listener);
    }

    /**
     * 同 q：8005 后查询书本状态
     */
    public void queryBookState(Activity activity, PhoneAuthListener listener) {
        q(activity, listener);
    }

    public PayState getPayState(Activity activity, String bookID) {
        // Always returns NOPAY, through c.
        return c(activity, bookID);
    }

    public FlippedjxbUser getUser(Activity activity) {
        return u(activity);
    }

    public boolean isModuleDownloaded(Context context, String bookID, String moduleName) {
        // Fully qualified because this class shares the simple name BookService with the one in
        // the service package.
        return SDKClient.getService(com.galveren.flippedjxb.sdk.service.BookService.class).isModuleDownloaded(context, bookID, moduleName);
    }

    /**
     * 向服务端要书本某类（如 "mp4"）的模块列表 XML
     */
    public void requestModuleList(String type, String bookID, RequestCallBack<String> callBack) {
        SDKClient.getService(com.galveren.flippedjxb.sdk.service.BookService.class).requestModuleList(type, bookID, callBack);
    }

    /**
     * 打开书本：先以 onUseModuleString 报可用单元（界面据此建起书页），再以系统消息报书本状态（8004 更新、8006 购买）
     */
    public <L extends SystemListener & PhoneAuthListener> void b(Activity activity, String bookID, L listener) {
        HashMap<String, String> useModuleMap = new HashMap<String, String>();
        // The map always holds exactly this one entry, and isUser is passed as an empty string.
        useModuleMap.put(FREE_MODULE, "1");
        listener.onUseModuleString(useModuleMap, "");
        // checkBook is called only after onUseModuleString has returned, so the listener receives
        // the usable units first.
        universal().checkBook(activity, bookID, listener);
    }

    /**
     * 关闭书本
     */
    public void closeBook(Activity activity, String bookID, Serializable ser) {
        // Removes only the registered ModuleListener. The saved position and the downloaded files
        // stay.
        moduleListeners.remove(bookID);
    }

    /**
     * 上次看到的页（ViewPager 序号），没有时为 0
     */
    public int getSavedPosition(Activity activity, String bookID) {
        // Read from the private preferences file "flippedjxb_book" under "position_" plus the ID,
        // for example "position_B01_A", so each module ID keeps its own position.
        return activity.getSharedPreferences("flippedjxb_book", Context.MODE_PRIVATE).getInt("position_" + bookID, 0);
    }

    /**
     * 记下看到的页
     */
    public void savePosition(Activity activity, int position, String bookID) {
        // apply updates the in-memory preferences at once, so getSavedPosition sees the value
        // immediately; the disk write happens in the background.
        activity.getSharedPreferences("flippedjxb_book", Context.MODE_PRIVATE).edit().putInt("position_" + bookID, position).apply();
    }

    /**
     * 书包 XML 的解密。SDK 的解密没有写（项目规定）：原样交回
     */
    public String decryptXml(String xml) {
        return xml;
    }

    /**
     * 是否有下载在进行（下载替身不在后台跑任务：没有）
     */
    public boolean isDownloading() {
        return false;
    }

    /**
     * 停止所有下载
     */
    public void stopAllDownloads(Context context) {
        SDKClient.getService(com.galveren.flippedjxb.sdk.service.BookService.class).stopAllDownloads(context);
    }

    /**
     * “常见问题”页地址。SDK 的网页不在本项目里：空白页
     */
    public String getQuestionUrl() {
        return "about:blank";
    }

    /**
     * “关于”页地址。SDK 的网页不在本项目里：空白页
     */
    public String getAboutUrl() {
        return "about:blank";
    }

    public FlippedjxbUser u(Activity activity) {
        // Returns whatever UniversalService.getUserInfo returns; logout also goes through
        // getUserInfo.
        return universal().getUserInfo(activity);
    }

    /**
     * 查询书本是否已购买，结果以 8006 报给 listener
     */
    public void lx(Activity activity, String bookID, SystemListener listener) {
        universal().checkBookAccess(activity, bookID, listener);
    }

    /**
     * 前往登录：登录由宿主应用负责，SDK 入口没有接到宿主，这里不做事
     */
    public void goLogin(Activity activity, Serializable ser) {
    }

    /**
     * 前往购买：套餐选择框（价格服务不在本项目里，框里显示失败）
     */
    public void zf(Activity activity, String bookID, Serializable ser, String type) {
        PayDialog payDialog = new PayDialog(activity);
        payDialog.setBookID(bookID);
        payDialog.setPayListenter(new PayDialog.PayListenter() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onPay(PayInfo payInfo) {
            }
        });
        payDialog.show();
    }

    /**
     * checkPhoneAuth, queryBookState and q all end in UniversalService.checkPhoneAuth.
     */
    public void q(Activity activity, PhoneAuthListener listener) {
        universal().checkPhoneAuth(activity, listener);
    }

    /**
     * 书本的付款状态：未付款
     */
    public PayState c(Activity activity, String bookID) {
        return PayState.NOPAY;
    }

    /**
     * Hands the message to UniversalService.handleAuthMessage, which reports the result to
     * listener.
     */
    public void sq(Activity activity, String message, PhoneAuthListener listener) {
        universal().handleAuthMessage(activity, message, listener);
    }

    /**
     * 账号在别处登录后退出 SDK 用户
     */
    public void logout(Activity activity, Serializable ser) {
        // Clears only thirdID on the returned user; userID and id are left as they are.
        universal().getUserInfo(activity).setThirdID(null);
    }

    /**
     * Phone binding runs in UniversalService.bindPhone, and the outcome goes to listener.
     */
    public void pb(Activity activity, PhoneBingListener listener) {
        universal().bindPhone(activity, listener);
    }

    public String c32(String name) {
        try {
            // Hashes the UTF-8 bytes of name with MD5. A null name throws NullPointerException,
            // which the catch below turns into IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the 16 bytes as unsigned, and %032x pads with leading
            // zeros. The result is always 32 lowercase hex digits, even when the leading byte is
            // 0.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String c16(String name) {
        // substring(8, 24) skips the first 8 and the last 8 hex digits.
        return c32(name).substring(8, 24);
    }

    /**
     * 书包根目录：SDK 目录，以分隔符结尾
     */
    public String getRootPath() {
        // A null sdkDir yields "null" plus the separator, so SdkConfig's sdkDir must be set before
        // any book path is built.
        return SdkConfig.getInstance().getSdkDir() + File.separator;
    }

    /**
     * 一本书下载后的目录：根目录/c32("bookDown")/c32(书本 ID 去掉后两位)/。书本 ID 的后两位是模块后缀
     * （如 "_A" 点读、"_C" 看动画），同一本书的各模块共用一个目录（同书本界面的 filePath）
     */
    public String getBookPath(String bookId) {
        // For example, "B01_A" hashes "B01", so "B01_A" and "B01_C" share one directory. An ID
        // shorter than two characters makes substring throw StringIndexOutOfBoundsException, and a
        // null ID throws NullPointerException.
        return getRootPath() + c32("bookDown") + File.separator + c32(bookId.substring(0, bookId.length() - 2)) + File.separator;
    }
}
