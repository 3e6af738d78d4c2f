/*
 * Wraps the Qiniu IM client as one shared instance that signs a user in, joins a chat room, sends
 * text to that room as JSON, and passes incoming messages to a single listener on the main thread.
 * signInById is the only path that initializes the SDK, so the other calls rely on it having run
 * first. During setup the SDK is configured with storage folders under the app's files directory,
 * and the chat listener is registered. SDK callbacks copy messages into a Java list and post them
 * through a main-looper Handler to OnIMChatListener.
 */
package com.evrovo.yyb.clazz.teacher.trlive.mgr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInteractiveMessageInfo;
import com.qiniu.droid.imsdk.QNIMClient;

import im.floo.BMXDataCallBack;
import im.floo.floolib.BMXChatServiceListener;
import im.floo.floolib.BMXClientType;
import im.floo.floolib.BMXConversationList;
import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXLogLevel;
import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXMessageList;
import im.floo.floolib.BMXPushEnvironmentType;
import im.floo.floolib.BMXSDKConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 七牛IM管理器
 */
public class QiNiuIMMgr {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static QiNiuIMMgr sInstance;

    /**
     * The method already holds the class lock, so the inner block on the same class simply
     * re-enters it. The first call creates the instance and every later call returns that same
     * one.
     */
    public static synchronized QiNiuIMMgr getInstance() {

        if (sInstance == null) {

            synchronized (QiNiuIMMgr.class) {
                if (sInstance == null) {
                    sInstance = new QiNiuIMMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载IMSDK的本地库
     * */
    static {
        // Runs when the class is first initialized, before any instance exists or any QNIMClient
        // call is made.
        System.loadLibrary("floo");
    }

    /**
     * Holds only one listener at a time. While it is null, received messages are not posted.
     */
    private OnIMChatListener mIMChatListener;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread whatever thread
     * the SDK delivers on.
     */
    private Handler          mHandler;
    /**
     * Set only after init and listener registration both succeed. If setup fails it stays false,
     * and the next signInById tries again.
     */
    private boolean          isInitSDK;

    private QiNiuIMMgr() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Any Throwable during setup is printed and swallowed, so the caller never sees a failure
     * except through isInitSDK staying false.
     */
    private void initSDK(String appId) {
        try {
            final String fileDir      = BaseApp.getInstance().getFilesDir().getPath();
            final File   pathDataDir  = new File(fileDir + "/" + "data_dir");                           //数据库存储路径
            final File   pathCacheDir = new File(fileDir + "/" + "cache_dir");                          //缓存路径
            //--进行创建
            pathDataDir.mkdirs();
            pathCacheDir.mkdirs();
            BMXSDKConfig config;
            config = new BMXSDKConfig(BMXClientType.Android, "1",
                                      pathDataDir.getAbsolutePath(),
                                      pathCacheDir.getAbsolutePath(),
                                      TextUtils.isEmpty("") ? "MaxIM" : "");
            config.setConsoleOutput(true);
            config.setLogLevel(BMXLogLevel.Debug); //--设置引擎日志等级为Debug级别
            // A null or empty appId falls back to the built-in default ID.
            config.setAppID(TextUtils.isEmpty(appId) ? "YOUR_QINIU_IM_APP_ID" : appId); //--未传入时使用默认AppID
            config.setEnvironmentType(BMXPushEnvironmentType.Production); //--离线推送环境：生产

            //--进行初始化
            QNIMClient.init(config);
            //--推送接口设置
            QNIMClient.getChatManager().addChatListener(mChatListener);

            // Reached only when no exception occurred, so the chat listener is registered once per
            // successful init.
            isInitSDK = true;

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The callback only logs the result code name, or NULL when the code is absent.
     */
    public void bindDevice(String deviceToken) {
        //--绑定推送应用的DeviceToken
        QNIMClient.getUserManager().bindDevice(deviceToken, code -> LogUtils.d("<IM>bindDevice(" + (code == null ? "NULL" : code.name()) + ")"));
    }

    public void joinChatRoom(long roomId) {
        QNIMClient.getChatRoomManager().join(roomId, code -> {
            // The logged flag counts GroupMemberExist as success alongside NoError, so being
            // already in the room reads as joined. The result is only logged, and nothing retries.
            LogUtils.d("<IM>joinChatRoom(" + roomId + ", " + (code == null ? "NULL" : code.name()) + ", " + (code == BMXErrorCode.NoError || code == BMXErrorCode.GroupMemberExist) + ")");
        });
    }

    public void leaveChatRoom(long roomId) {
        QNIMClient.getChatRoomManager().leave(roomId, code -> LogUtils.d("<IM>leaveChatRoom(" + roomId + ", " + (code == null ? "NULL" : code.name()) + ")"));
    }

    public void signInById(String appId, long roomId, long imUserId, String password) {
        //--初始化SDK
        if (!isInitSDK) initSDK(appId);
        //--通过IMUserID登录，密码为空时使用默认密码
        QNIMClient.getUserManager().signInById(imUserId, TextUtils.isEmpty(password) ? "YOUR_DEFAULT_IM_PASSWORD" : password, code -> {
            // Logs the code and then joins the room whatever the code is, so the join is attempted
            // even after a failed sign-in.
            LogUtils.d("<IM>signInById(" + roomId + ", " + imUserId + ", " + (code == null ? "NULL" : code.name()) + ")");
            joinChatRoom(roomId); //--登录回调后加入聊天室
        });
    }

    /**
     * Any Throwable from the SDK call is swallowed, so signing out never throws to the caller.
     */
    public void signOut() {
        try {
            QNIMClient.getUserManager().signOut(code -> LogUtils.d("<IM>signOut(" + (code == null ? "NULL" : code.name()) + ")"));
        } catch (Throwable ignore) {}
    }

    public void sendMessageForText(long roomId, long imUserId, String content) {
        TRLiveInteractiveMessageInfo bean = new TRLiveInteractiveMessageInfo();
        bean.setType("2");
        bean.setImUserId(String.valueOf(imUserId));
        bean.setOperation("0");
        bean.setContent(content);
        User user = GloableParams.getCurrUser();
        // With no current user, the id, name and photo fields are sent as empty strings.
        bean.setUserId(user != null ? user.getUid() : "");
        bean.setUserName(user != null ? user.getName() : "");
        bean.setUserPhoto(user != null ? user.getPhoto() : "");
        // Creation time is the current epoch milliseconds as a decimal string.
        bean.setCreateDate(String.valueOf(TimeUtils.currentTimeMillis()));
        // Sent as a group message from imUserId to roomId, with the serialized bean as its text
        // content.
        QNIMClient.sendMessage(BMXMessage.createMessage(imUserId, roomId, BMXMessage.MessageType.Group, roomId, JSON.toJSONString(bean)));
    }

    public void getAllConversations() {
        QNIMClient.getChatManager().getAllConversations(new BMXDataCallBack<BMXConversationList>() {
            // The conversation list and error code are ignored, so this call only triggers the SDK
            // fetch.
            @Override
            public void onResult(BMXErrorCode errorCode, BMXConversationList value) {}
        });
    }

    /**
     * 消息接收侦听
     * */
    private BMXChatServiceListener mChatListener = new BMXChatServiceListener() {
        // Forwards each batch of received messages to the listener.
        @Override
        public void onReceive(BMXMessageList value) {
            //接收到消息后转发到主线程
            List<BMXMessage> messages = new ArrayList<>();
            // The native list is copied into a Java list because the posted runnable reads it
            // later, after this callback has returned.
            for (int i = 0; i < value.size(); i++) {
                messages.add(value.get(i));
            }
            // A batch is dropped when there is no listener or when it holds no messages.
            if (mHandler != null) {
                if (mIMChatListener != null) {
                    if (!TextTools.isEmpty(messages)) {
                        mHandler.post(() -> {
                            // Checked again because the listener may be cleared between posting
                            // and running.
                            if (mIMChatListener != null) {
                                mIMChatListener.onReceive(messages);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onReceiveDeliverAcks(BMXMessageList value) {}

        @Override
        public void onReceiveSystemMessages(BMXMessageList value) {}

        @Override
        public void onReceiveRecallMessages(BMXMessageList value) {}

        @Override
        public void onReceiveReadAcks(BMXMessageList value) {}

        // A status change is delivered as a one-element list through the same onReceive, so the
        // listener sees it just like a newly received message. The error code is not passed on.
        @Override
        public void onStatusChanged(BMXMessage value, BMXErrorCode errorCode) {
            //消息状态变化时同样转发给侦听
            if (mIMChatListener != null) {
                if (value != null) {
                    if (mHandler != null) {
                        List<BMXMessage> msgList = new ArrayList<>();
                        msgList.add(value);
                        mHandler.post(() -> {
                            if (mIMChatListener != null) {
                                mIMChatListener.onReceive(msgList);
                            }});
                    }
                }
            }
        }

        @Override
        public void onAttachmentStatusChanged(BMXMessage value, BMXErrorCode errorCode, int progress) {}

        @Override
        public void onAttachmentUploadProgressChanged(BMXMessage value, int size) {}

        @Override
        public void onRecallStatusChanged(BMXMessage message, BMXErrorCode errorCode) {}
    };

    /**
     * 注册侦听（IMChat）
     * */
    public interface OnIMChatListener {

        /**
         * Always invoked on the main thread with a non-empty list.
         */
        void onReceive(List<BMXMessage> msgList);
    }

    /**
     * 设置侦听（IMChat）
     * */
    public void setIMChatListener(OnIMChatListener l) {

        // Passing null stops delivery. Runnables already posted re-check the field before calling
        // it.
        mIMChatListener = l;
    }
}
