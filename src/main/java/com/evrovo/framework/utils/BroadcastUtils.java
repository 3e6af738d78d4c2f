/*
 * Sends broadcasts that ask receiver classes to open screens, web pages, payment, a credential
 * dialog or a push detail, to pass assignment data, and to add points. Each broadcast names its
 * receiver class explicitly, inside the package from GloableParams.getPackName(). Arguments go
 * into the intent as extras under fixed string keys, which the receivers read. Most senders use
 * the passed Activity; if it is null or finishing they fall back to the top of ActivityCollector,
 * and if that is also null they send nothing. Two helpers wait on a CountDownTimer and look up the
 * top activity only when the timer fires. Refreshing book permission is the one local broadcast.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.DicItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.bean.book.CreateHomeworkItem;
import com.evrovo.framework.dialog.BuyBookSuccessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 广播工具类
 */
public class BroadcastUtils {

    /**
     * 增加积分（关闭当前页面后调用）
     *
     * @param pointType 积分类型
     * @param moduleId  模块id
     * @param detailId  文章id
     */
    public static void addPoint(final Activity activity, final String pointType, final String moduleId, final String detailId) {
        //延迟一秒后发送积分广播
        new CountDownTimer(1000, 1000) {

            // onTick is empty. The interval equals the total time, so the timer is used only for
            // its single onFinish callback, one second after start().
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The context is taken when the timer fires, not when addPoint is called. The
                // broadcast therefore goes through whichever activity is on top one second later,
                // for example after the calling page has closed.
                Context context = ActivityCollector.INSTANCE.peek();
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.evrovo.yyb.framework.receiver.POINTRECEIVER");
                    // The explicit component sends the intent only to the PointReceiver class in
                    // the package from GloableParams.getPackName(). The three string extras are
                    // forwarded exactly as given, including nulls.
                    ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.PointReceiver");
                    intent.setComponent(cm);
                    intent.putExtra("pointType", pointType);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("detailId", detailId);
                    context.sendBroadcast(intent);
                } else {
                    // If no activity is tracked when the timer fires, the point broadcast is
                    // dropped and only logged. Nothing retries it.
                    LogUtils.e("增加积分中activity不存在");
                }
            }
        }.start();
    }

    /**
     * 发送刷新主页课本权限广播
     */
    public static void refreshBookPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.evrovo.book.REFRESHBOOKPERMISSION");
        // Unlike every other sender here, this one goes through LocalBroadcastManager. Only
        // receivers registered with that manager in this process see it, and it uses no component
        // or fallback activity.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * 打开页面
     *
     * @param openActivityType 跳转类型
     * @param bundle
     */
    public static void openActivity(Activity a, int openActivityType, Bundle bundle) {

        Activity activity = a;
        // A missing or finishing caller is replaced by the top of ActivityCollector, so a page
        // that is closing can still trigger navigation. Every sender below repeats this fallback.
        if (activity == null || activity.isFinishing()) {
            activity = ActivityCollector.INSTANCE.peek();
        }
        // If there is no usable activity the call does nothing, with no log or error.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.OPENACTIVITYRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OpenActivityReceiver");
            intent.setComponent(cm);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Caller extras are copied first and openActivityType afterwards. An openActivityType
            // key inside bundle is therefore overwritten by the argument.
            intent.putExtra("openActivityType", openActivityType);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 购买成功弹出分享
     */
    public static void openBuyBookShareDialog() {
        // Waits 800 ms, then shows the dialog on whatever activity is on top at that moment, not
        // on a caller's page. If no activity is tracked, nothing is shown.
        new CountDownTimer(800, 800) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Activity activity = ActivityCollector.INSTANCE.peek();
                if (activity != null) {
                    BuyBookSuccessDialog.showDialog(activity);
                }
            }
        }.start();
    }

    /**
     * 打开支付页面
     *
     * @param payType
     * @param item
     */
    public static void openPayActivity(Activity a, int payType, PaySubmitBean item) {
        Activity activity = a;
        if (activity == null || activity.isFinishing()) {
            activity = ActivityCollector.INSTANCE.peek();
        }
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.PAYRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.PayReceiver");
            intent.setComponent(cm);
            // The pay type and the PaySubmitBean travel in one Bundle under the keys payType and
            // item. putParcelable is used, so the bean is written as a Parcelable.
            Bundle bundle = new Bundle();
            bundle.putInt("payType", payType);
            bundle.putParcelable("item", item);
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 打开会员中心
     *
     * @param activity
     * @param sourceModuleId 来源模块id
     * @param type
     */
    public static void openMemberActivity(Activity activity, String sourceModuleId, String type) {
        // Delegates with an empty promotePlan. The web page then receives promotePlan as an empty
        // string rather than finding the key absent.
        openMemberActivity(activity, sourceModuleId, "", type);
    }

    /**
     * 打开会员中心
     *
     * @param activity
     * @param sourceModuleId 来源模块id
     * @param promotePlan
     * @param type
     */
    public static void openMemberActivity(Activity activity, String sourceModuleId, String promotePlan, String type) {
        // With no current user, nothing opens and a long toast asks the user to log in again.
        if (GloableParams.getCurrUser() != null) {
            // getType() is checked for null before the comparison because == 4 unboxes it.
            // Example: type 4 calls openActivity with type 5 and no extras. Type 1 or a null type
            // opens the web member page with moduleId 20, a header, and empty url and id.
            if (GloableParams.getCurrUser().getType() != null && GloableParams.getCurrUser().getType() == 4) {
                openActivity(activity, 5, null);
            } else {
                openWebActivity(activity, "会员中心", "20", true, "", "", sourceModuleId, promotePlan, type);
            }
        } else {
            Utils.showLongToast("请重新登录！");
        }

    }

    /**
     * 打开网页
     *
     * @param activity
     * @param title
     * @param moduleId
     * @param hasHeader
     * @param url
     * @param id
     * @param sourceModuleId
     * @param promotePlan
     * @param type
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, String url, String id, String sourceModuleId, String promotePlan, String type) {
        Activity a = activity;

        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // Of the WebReceiver senders, only this form adds sourceModuleId, promotePlan, type
            // and the channel from GloableParams. Keys that another sender leaves out are simply
            // absent from its intent.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("url", url);
            bundle.putString("id", id);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putString("sourceModuleId",sourceModuleId);
            bundle.putString("promotePlan",promotePlan);
            bundle.putString("type",type);
            //渠道
            bundle.putString("channel", GloableParams.getChannel());
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }
    }

    /**
     * 打开网页
     *
     * @param activity
     * @param title    标题
     * @param moduleId 模块id
     * @param hasHeader 是否显示titlebar
     * @param url      网页地址
     * @param id
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, String url, String id) {
        Activity a = activity;

        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // Smallest WebReceiver payload: title, moduleId, url, id and hasHeader only, with no
            // hasStatus or channel key.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("url", url);
            bundle.putString("id", id);
            bundle.putBoolean("hasHeader", hasHeader);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }
    }

    /**
     * 打开网页 状态栏是否可色
     *
     * @param activity
     * @param title
     * @param moduleId
     * @param hasHeader
     * @param hasStatus
     * @param url
     * @param id
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, boolean hasStatus, String url, String id) {
        Activity a = activity;
        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // Same payload as the six-argument form, plus hasStatus.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("url", url);
            bundle.putString("id", id);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasStatus", hasStatus);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }

    }

    /**
     * 传入hasStatus，hasHeader，boolean类型，SerializableMap,String类型（id）
     *
     * @param activity
     * @param title
     * @param moduleId
     * @param hasHeader
     * @param hasStatus
     * @param dataMap
     * @param id
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, boolean hasStatus, SerializableMap dataMap, String id) {
        Activity a = activity;
        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // This form sends the SerializableMap under otherparamer instead of a URL, so no url
            // key is set. putParcelable requires SerializableMap to be Parcelable.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("id", id);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasStatus", hasStatus);
            bundle.putParcelable("otherparamer", dataMap);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }

    }

    /**
     * 传入hasStatus，hasHeader，boolean类型，是否全屏，SerializableMap,String类型（id）
     *
     * @param activity
     * @param title
     * @param moduleId
     * @param hasHeader
     * @param hasStatus
     * @param isFullScreen 是否全屏
     * @param dataMap
     * @param id
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean isFullScreen, SerializableMap dataMap, String id) {
        Activity a = activity;
        if(a == null||a.isFinishing()){
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // Same as the map form above, plus isFullScreen. There is still no url key.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("id", id);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasStatus", hasStatus);
            bundle.putBoolean("isFullScreen", isFullScreen);
            bundle.putParcelable("otherparamer", dataMap);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }

    }

    /**
     * 打开网页
     *
     * @param activity
     * @param title    标题
     * @param moduleId 模块id
     * @param hasHeader 是否显示titlebar
     * @param dataMap  需要发送的数据信
     * @param id       文章id
     * @param pageName pageName
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, boolean hasStatus, SerializableMap dataMap, String id, String pageName) {
        // Fixes hasExtendStatus to false. Callers of this overload therefore always send
        // hasExtendStatus=false along with pageName.
        openWebActivity(activity, title, moduleId, hasHeader, hasStatus, false, dataMap, id, pageName);
    }

    /**
     * 打开网页
     *
     * @param activity
     * @param title          标题
     * @param moduleId       模块id
     * @param hasHeader       是否显示titlebar
     * @param hasExtendStatus 是否显示状态栏
     * @param dataMap        需要发送的数据信
     * @param id             文章id
     * @param pageName       pageName
     */
    public static void openWebActivity(Activity activity, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasExtendStatus, SerializableMap dataMap, String id, String pageName) {
        Activity a = activity;
        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.WEBRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.WebReceiver");
            intent.setComponent(cm);
            // Only this variant carries pageName and hasExtendStatus. Like the other map variants,
            // it sets no url key.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("moduleId", moduleId);
            bundle.putString("id", id);
            bundle.putString("pageName", pageName);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasStatus", hasStatus);
            bundle.putBoolean("hasExtendStatus", hasExtendStatus);
            bundle.putParcelable("otherparamer", dataMap);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }

    }

    /**
     * 根据提示打开页面
     *
     * @param activity
     * @param content
     * @param id
     * @param title
     */
    public static void openActivityByContent(Activity activity, String content, String id, String title) {
        Activity a = activity;
        if (a == null || a.isFinishing()) {
            a = ActivityCollector.INSTANCE.peek();
        }

        if (a != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.OPENACTIVITYBYCONTENTRECEIVER");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OpenActivityByContentReceiver");
            intent.setComponent(cm);
            // content, id and title are forwarded without inspection. This method makes no choice
            // of page from content.
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("id", id);
            bundle.putString("title", title);
            intent.putExtras(bundle);
            a.sendBroadcast(intent);
        }
    }

    /**
     * 打开详情页面传递信息--进行解析
     *
     * @param pushContent
     */
    public static void openPushByMainActivity(Activity a, String pushContent) {

        Activity activity = a;
        if (activity == null || activity.isFinishing()) {
            activity = ActivityCollector.INSTANCE.peek();
        }

        if (activity != null) {

            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.SendMessageToMainActivityReceiver");
            // The action string and the receiver class name are the same here. The raw push string
            // is forwarded unparsed under push_content.
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.SendMessageToMainActivityReceiver");
            intent.setComponent(cm);
            intent.putExtra("push_content", pushContent);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 打开支付授权资料弹框
     *
     * @param a
     * @param name
     * @param phone
     * @param address
     */
    public static void openPayCredentialDialog(Activity a, String name, String phone, String address, String certificateId) {
        Activity activity = a;
        if (activity == null || activity.isFinishing()) {
            activity = ActivityCollector.INSTANCE.peek();
        }

        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.OpenPayCredentialDialogReceiver");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OpenPayCredentialDialogReceiver");
            intent.setComponent(cm);
            // Four strings travel under fixed keys, and null values are forwarded as they are.
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("phone", phone);
            bundle.putString("address", address);
            bundle.putString("certificateId", certificateId);
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        }
    }




    /**
     * Forwards homework-assignment data to OpenActivityReceiver, the same receiver class that
     * openActivity targets. Each List argument is cast to ArrayList, so callers must pass
     * ArrayList instances; a LinkedList, for instance, throws ClassCastException, while null
     * passes the cast. The element casts to Parcelable are unchecked, so only the list type is
     * checked here.
     */
    public static void openAssignDetailActivity(Activity a, String bookId, List<String> clazzIds, List<CreateHomeworkItem> createHomeworkItems, List<ClazzListNewBean> clazzListNewBeans, List<DicItem> dicItems, String homeworkType, String grade, String subjectType, String mUnitId, String type, boolean openType) {
        Activity activity = a;
        if (activity == null || activity.isFinishing()) {
            activity = ActivityCollector.INSTANCE.peek();
        }
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.framework.receiver.OpenActivityReceiver");
            ComponentName cm = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OpenActivityReceiver");
            // Routing comes from the explicit component. Unlike openActivity, this sender adds no
            // openActivityType extra.
            intent.setComponent(cm);
            Bundle bundle = new Bundle();
            bundle.putString("bookId", bookId);
            bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
            bundle.putParcelableArrayList("createHomeworkItemList", (ArrayList<? extends Parcelable>) createHomeworkItems);
            bundle.putParcelableArrayList("clazzListNewBeanList",(ArrayList<? extends Parcelable>) clazzListNewBeans);
            bundle.putParcelableArrayList("dicItems",(ArrayList<? extends Parcelable>) dicItems);
            bundle.putString("homeworkType", homeworkType);
            bundle.putString("grade", grade);
            bundle.putString("subjectType", subjectType);
            bundle.putString("mUnitId", mUnitId);
            bundle.putString("type", type);
            bundle.putBoolean("openType", openType);
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        }
    }

}
