/*
 * Connects the app to a third-party textbook click-read reader SDK, and handles buying access to
 * paid books with the app's reading tickets. A lazily created singleton initializes the SDK with
 * the current user, then opens books by reader id, looking that id up from the app's book id when
 * needed. When the SDK asks for a purchase, a chain of asynchronous requests runs in order: query
 * the user's tickets, show a confirm dialog, check or set a manager password, redeem a ticket,
 * then ask the SDK to refresh the book's authorization. Fields hold the models, dialogs, listener
 * and open time that these callbacks share.
 */
package com.evrovo.book.clickread.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.book.btanswers.BTAnswersRetrievePwdActivity;
import com.evrovo.book.btanswers.dialog.BTAnswersSetPwdDialog;
import com.evrovo.book.btanswers.dialog.BTAnswersUnlockPwdDialog;
import com.evrovo.book.clickread.bean.ClickReadTicketInfo;
import com.evrovo.book.clickread.dialog.ConfirmBuyBookDialog;
import com.evrovo.book.clickread.model.ClickReadModel;
import com.evrovo.book.grounding.bean.UserOtherInfoForH5Bean;
import com.evrovo.book.grounding.model.GroundingModel;
import com.evrovo.book.model.BookModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.renvatec.sdk.callback.AuthResultCallback;
import com.renvatec.sdk.callback.OpenBookCallback;
import com.renvatec.sdk.callback.PdpSDKCallback;
import com.renvatec.sdk.data.BuyDialogStyleConfig;
import com.renvatec.sdk.data.OpenBookParam;
import com.renvatec.sdk.data.PdpSDKBookInfo;
import com.renvatec.sdk.data.PdpSDKButton;
import com.renvatec.sdk.data.PdpSDKConfig;
import com.renvatec.sdk.data.SimpleEvaluationResult;
import com.renvatec.sdk.init.manager.IBookController;
import com.renvatec.sdk.init.manager.PdpSDKManager;
import com.renvatec.sdk.nb_tools.data.SDKErrorCode;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人教点读SDK
 */
public class RJClickReadMgr {

    /**
     * Single shared instance, created on the first call to getInstance.
     */
    private static RJClickReadMgr sInstance;

    /**
     * Created on first use in onHandleBuy; redeemClickReadTicket returns early while it is still
     * null.
     */
    private ClickReadModel mClickReadModel;
    /**
     * Created on first use in checkPwdStatus; the set-password confirm path returns early while it
     * is null.
     */
    private GroundingModel mGroundingModel;
    /**
     * Kept so a successful password check can dismiss the unlock dialog; on failure the dialog
     * stays open for another try.
     */
    private BTAnswersUnlockPwdDialog mUnlockPwdDialog;
    /**
     * Kept so a successful password change can dismiss the set-password dialog.
     */
    private BTAnswersSetPwdDialog mSetPwdDialog;
    /**
     * Soft reference to the last purchase dialog, checked by onHandleBuy so a second dialog is not
     * stacked over one that is still showing.
     */
    private SoftReference<ConfirmBuyBookDialog> mBuyBookDialogSoft;

    /**
     * Listener from the latest openBook call; each call replaces it, and the SDK's bookClosed
     * callback reports to it.
     */
    private OnRJClickReadListener mClickReadListener;
    /**
     * Becomes true only when the SDK init call returns without throwing; while false, every public
     * entry point retries init first.
     */
    private boolean isInit;
    /**
     * Module config id from the latest openBook call; the no-ticket purchase page sends it, or
     * "180" when it is empty.
     */
    private String mModuleConfigId;
    /**
     * Wall-clock milliseconds at which the SDK last reported a book opened; 0 until the first
     * open.
     */
    private long mOpenBookTime;

    /**
     * Callback for the caller of openBook, told how long the book stayed open.
     */
    public interface OnRJClickReadListener {
        /**
         * 人教点读监听
         *
         * @param duration: seconds
         */
        void bookClosed(int duration);
    }

    /**
     * Tries to initialize at once; if network or user is missing, isInit stays false and later
     * calls retry.
     */
    private RJClickReadMgr() {
        init();
    }

    /**
     * Method-level synchronization already serializes callers, so only one instance is ever built.
     */
    public static synchronized RJClickReadMgr getInstance() {
        if (sInstance == null) {
            synchronized (RJClickReadMgr.class) {
                if (sInstance == null) {
                    sInstance = new RJClickReadMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns without touching the SDK when already initialized, when there is no network (a toast
     * is shown), or when no user id is set. Otherwise it builds the SDK config with callbacks that
     * route purchase requests and open/close timing back into this class.
     */
    public void init() {
        if (isInit) {
            return;
        }
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            Utils.showToast("网络不可用，请先检查网络！");
            return;
        }
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            return;
        }
        try {
            PdpSDKConfig config = new PdpSDKConfig.Builder("YOUR_PDP_SDK_APP_KEY")
                    .userId(
                            !TextUtils.isEmpty(GloableParams.getCurrUserId())
                                    ? GloableParams.getCurrUserId()
                                    : "guest"
                    )
                    .isDebug(false)
                    .sdkCallback(new PdpSDKCallback() {
                        @Override
                        public void onWholePageEvalResult(@NonNull PdpSDKBookInfo pdpSDKBookInfo, @NonNull List<SimpleEvaluationResult> list) {
                            // 全页面评测结果回调
                        }

                        @Override
                        public boolean onBackPress(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                            return false;
                        }

                        @Override
                        public void onButtonPress(@NonNull PdpSDKButton pdpSDKButton, @NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                        }

                        // The SDK asks for a purchase here; the context is used if it is an
                        // Activity, otherwise the activity on top of the app's stack, and true is
                        // returned in every case.
                        @Override
                        public boolean showBuyAlert(@NonNull Context context, @NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                            //收费教材购买点击回调
                            if (context instanceof Activity) {
                                onHandleBuy((Activity) context, pdpSDKBookInfo.getBookId());
                            } else {
                                onHandleBuy(ActivityCollector.INSTANCE.peek(), pdpSDKBookInfo.getBookId());
                            }
                            return true;
                        }

                        @NonNull
                        @Override
                        public BuyDialogStyleConfig defaultBuyAlertStyle(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                            return null;
                        }

                        @Override
                        public void bookControllerCallback(@NonNull PdpSDKBookInfo pdpSDKBookInfo, @Nullable IBookController iBookController) {
                        }

                        @Override
                        public void onReaderLoadSuccess(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                        }

                        @Override
                        public void onOrientationChanged(boolean isLandscape, @NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                        }

                        @Override
                        public void onBookPageChanged(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                        }

                        @Override
                        public void onEvalResult(@NonNull PdpSDKBookInfo pdpSDKBookInfo, @NonNull SimpleEvaluationResult simpleEvaluationResult) {
                        }

                        @Override
                        public void bookOpened(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                            // Start time for the duration passed to the listener on close.
                            mOpenBookTime = TimeUtils.currentTimeMillis();
                        }

                        @Override
                        public void bookClosed(@NonNull PdpSDKBookInfo pdpSDKBookInfo) {
                            if (mClickReadListener != null) {
                                // Elapsed seconds, truncated by integer division: opened at 10,000
                                // ms and closed at 75,500 ms gives 65. Stays 0 if no open was ever
                                // recorded.
                                int mIntervalTime = mOpenBookTime > 0
                                        ? ((int) ((TimeUtils.currentTimeMillis() - mOpenBookTime) / 1000))
                                        : 0;
                                mClickReadListener.bookClosed(mIntervalTime);
                            }
                        }

                        @Override
                        public void onReaderLoadFail(@NonNull Throwable throwable) {
                        }
                    })
                    .build();
            //初始化
            PdpSDKManager.INSTANCE.init(BaseApp.getBaseApp(), config);
            // Any Throwable thrown by build or init skips this line, so the next call tries init
            // again.
            isInit = true;
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Logs the SDK in as the current user, or as "guest" when no user id is set; does nothing if
     * init still fails.
     */
    public void login() {
        init();
        if (!isInit) {
            return;
        }
        PdpSDKManager.INSTANCE.login(
                !TextUtils.isEmpty(GloableParams.getCurrUserId())
                        ? GloableParams.getCurrUserId()
                        : "guest"
        );
    }

    /**
     * Logs out of the SDK after making sure it is initialized; does nothing if init fails.
     */
    public void logout() {
        init();
        if (!isInit) {
            return;
        }
        PdpSDKManager.INSTANCE.logout();
    }

    /**
     * Shows the loading indicator first, and every failure path below hides it again. A non-empty
     * rjBookId is opened directly; otherwise bookId is mapped to a reader id through a server
     * request. If both ids are empty, only a toast is shown.
     */
    public void openBook(final BaseActivity<?> activity,
                         final String bookId,
                         final String rjBookId,
                         final String moduleConfigId,
                         OnRJClickReadListener listener) {
        if (activity == null) {
            return;
        }
        activity.showLoading();
        init();
        if (!isInit) {
            Utils.showToast("人教点读打开失败:初始化异常");
            activity.hideLoading();
            return;
        }
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            Utils.showToast("网络不可用，请先检查网络！");
            activity.hideLoading();
            return;
        }
        // Stored before any lookup, so these values are replaced even if opening later fails.
        mClickReadListener = listener;
        mModuleConfigId = moduleConfigId;
        if (!TextUtils.isEmpty(rjBookId)) {
            openRJBook(activity, rjBookId);
        } else {
            if (TextUtils.isEmpty(bookId)) {
                Utils.showToast("人教点读打开失败:教材Id不存在");
                activity.hideLoading();
            } else {
                final BookModel bookModel = new BookModel();
                // The server answers with a map from the app's book ids to reader book ids; only
                // setItem and onError act on it.
                bookModel.getClickReadBookIds(new BaseHttpModelListener<Map<String, String>>() {
                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setItem(Map<String, String> item) {
                        // Local variable that shadows the rjBookId parameter, which was empty to
                        // reach this branch.
                        String rjBookId = "";
                        if (item != null && !TextUtils.isEmpty(bookId)) {
                            rjBookId = item.get(bookId);
                        }
                        if (TextUtils.isEmpty(rjBookId)) {
                            Utils.showToast("人教点读打开失败:教材Id不存在");
                            activity.hideLoading();
                        } else {
                            openRJBook(activity, rjBookId);
                        }
                    }

                    @Override
                    public void setListData(List<Map<String, String>> list, int action) {

                    }

                    @Override
                    public void onError(HttpErrorItem err) {
                        // Shows the error code and message, or "NULL" for each when no error
                        // object is given.
                        Utils.showToast("人教点读打开失败:教材Id不存在[" + (err != null ? err.getCode() : "NULL") + ", " + (err != null ? err.getMsg() : "NULL") + "]");
                        activity.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Opens the book in the SDK and hides the loading indicator on both success and failure; the
     * failure toast shows the SDK's error code and description.
     */
    private void openRJBook(final BaseActivity<?> activity, final String bookId) {
        PdpSDKManager.INSTANCE.openBook(activity, new OpenBookParam(bookId), new OpenBookCallback() {

            @Override
            public void onSuccess(@NonNull String bookId) {
                activity.hideLoading();
            }

            @Override
            public void onFail(@NonNull SDKErrorCode errorCode) {
                activity.hideLoading();
                Utils.showToast("人教点读打开失败:" + errorCode.getCode() + ", " + errorCode.getDesc());
            }
        });
    }

    /**
     * First step of the purchase chain, which needs the current book info from GloableParams
     * because the later dialog text and the redemption use it. With usable tickets it offers to
     * redeem one; with none it offers the member center page.
     */
    private void onHandleBuy(final Activity activity, final String rjBookId) {
        // 已经有一个存在过了,这里就直接返回
        if (mBuyBookDialogSoft != null && mBuyBookDialogSoft.get() != null && mBuyBookDialogSoft.get().isShowing()) {
            return;
        }
        if (activity == null || GloableParams.getBookInfoItem() == null) {
            return;
        }
        if (mClickReadModel == null) {
            mClickReadModel = new ClickReadModel();
        }
        // Wait indicator shown here is hidden in both list and error callbacks.
        Common.showWait(activity);
        mClickReadModel.queryClickReadTicketInfo(GloableParams.getCurrUserId(), "", "", "0", new BaseHttpModelListener<ClickReadTicketInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ClickReadTicketInfo item) {

            }

            @Override
            public void setListData(List<ClickReadTicketInfo> list, int action) {
                // Ticket results arrive through setListData; setItem ignores them.
                Common.hideWait();
                // 统计可用券数量, 并找出最近使用的券和一张可用券
                boolean hasTicket;
                int usableNumber = 0;
                ClickReadTicketInfo usedCT = null;
                ClickReadTicketInfo oldCT = null;
                long lastUseTime = 0;
                if (!TextTools.isEmpty(list)) {
                    for (ClickReadTicketInfo bean : list) {
                        if (bean == null) {
                            continue;
                        }
                        // Use flag "1" marks a used ticket and "0" a usable one; null entries and
                        // other flags are skipped. oldCT ends as the last usable ticket in list
                        // order.
                        if ("1".equals(bean.getUseFlag())) {
                            // Compared with the use time of the previous used ticket in list
                            // order, since lastUseTime is overwritten every time; for times 3 then
                            // 5, the ticket with 5 is picked.
                            if (bean.getUseTime() > lastUseTime) {
                                usedCT = bean;
                            }
                            lastUseTime = bean.getUseTime();
                        } else if ("0".equals(bean.getUseFlag())) {
                            usableNumber++;
                            oldCT = bean;
                        }
                    }
                }
                hasTicket = usableNumber != 0;
                if (hasTicket) {
                    // oldCT is non-null here because usableNumber > 0 means at least one "0"
                    // ticket was assigned to it. Example text: two usable tickets give
                    // "您现有2张课本点读券…".
                    String mMsgTip = "您现有" + usableNumber + "张课本点读券，本册书将消耗1张券。 兑换后本册课本点读有效使用时间截止为" + oldCT.getEndDate() + "，是否兑换？";
                    // When a used ticket exists, the prompt changes to name the book it is in use
                    // for and the current book to be redeemed.
                    if (usedCT != null) {
                        mMsgTip = " 您正在使用【" + usedCT.getBookName() + "】课本点读，是否消耗1张新的点读券兑换【" + GloableParams.getBookInfoItem().getName() + "】点读？兑换后本册课本点读有效使用时间截止为" + oldCT.getEndDate() + "。";
                    }

                    // Final copy so the dialog's click handler can pass this ticket's id on to the
                    // password check.
                    final ClickReadTicketInfo redeemCT = oldCT;
                    mBuyBookDialogSoft = new SoftReference<>(ConfirmBuyBookDialog.showDialog(activity, mMsgTip, "1", new ConfirmBuyBookDialog.OnClickListener() {
                        @Override
                        public void btnClick() {
                            checkPwdStatus(activity, rjBookId, redeemCT.getId(), "rjdd");
                        }
                    }));
                } else {
                    // No usable tickets: confirming opens the member center web page with
                    // promotion parameters.
                    mBuyBookDialogSoft = new SoftReference<>(ConfirmBuyBookDialog.showDialog(activity, "该电子教材由出版社机构正版授权，完整使用需要付费订购。购买或续费会员将会赠送课本点读券，可兑换使用课本点读。", "0", new ConfirmBuyBookDialog.OnClickListener() {
                        @Override
                        public void btnClick() {
                            SerializableMap mSerializableMap = new SerializableMap();
                            HashMap<String, String> params = new HashMap<>();
                            // Same value as promote_group below, with "180" as the fallback when
                            // no module config id was given.
                            params.put("moduleConfigId", TextUtils.isEmpty(mModuleConfigId) ? "180" : mModuleConfigId);
                            params.put("type", Utils.getVipType("english"));
                            params.put("channel", GloableParams.getChannel());
                            // -> 统计购买课本点读券
                            params.put("promote_group", TextUtils.isEmpty(mModuleConfigId) ? "180" : mModuleConfigId);
                            params.put("promote_plan", "1");
                            mSerializableMap.setMap(params);
                            BroadcastUtils.openWebActivity(activity, "会员中心", "20", true, true, mSerializableMap, "");
                        }
                    }));
                }
            }

            @Override
            public void onError(HttpErrorItem err) {
                Common.hideWait();
                Utils.showShortToast(err.getMsg());
            }
        });
    }

    /**
     * Fetches the user's manager password info, hides the wait indicator, then hands the password
     * to setUserPwd, or an empty string when the response item is null.
     */
    private void checkPwdStatus(final Activity activity, final String rjBookId, final String ticketId, final String type) {
        if (activity == null) {
            return;
        }
        if (mGroundingModel == null) {
            mGroundingModel = new GroundingModel();
        }
        Common.showWait(activity);
        mGroundingModel.queryManagerPwdInfo(new BaseHttpModelListener<UserOtherInfoForH5Bean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(UserOtherInfoForH5Bean item) {
                Common.hideWait();
                setUserPwd(activity, rjBookId, ticketId, type, item != null ? item.getManagePassword() : "");
            }

            @Override
            public void setListData(List<UserOtherInfoForH5Bean> list, int action) {
            }

            @Override
            public void onError(HttpErrorItem err) {
                Common.hideWait();
                Utils.showShortToast(err.getMsg());
            }
        });
    }

    /**
     * An empty managerPwd means none is set yet, so the user sets one; otherwise they must unlock
     * with the existing one. Either way, success leads to redeemClickReadTicket with the same book
     * and ticket.
     */
    private void setUserPwd(final Activity activity,
                            final String rjBookId,
                            final String ticketId,
                            final String type,
                            String managerPwd) {
        // -> 未设置管理密码时先设置, 否则解锁管理密码
        if (TextUtils.isEmpty(managerPwd)) {
            mSetPwdDialog = BTAnswersSetPwdDialog.showDialog(activity, type, new BTAnswersSetPwdDialog.OnSetPwdListener() {
                @Override
                public void onNotSet() {
                }

                @Override
                public void onConfirmSet(String pwd) {
                    if (mGroundingModel == null) {
                        return;
                    }
                    Common.showWait(activity);
                    // The password is RSA-encrypted with the app's public key before sending; if
                    // encryption throws, the wait indicator is hidden and no request is made.
                    String secPwd = "";
                    try {
                        secPwd = RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey());
                    } catch (Throwable e) {
                        Common.hideWait();
                        Utils.showShortToast("密码加密失败");
                        LogUtils.e(e);
                        return;
                    }
                    // Sets the new encrypted password, passing null as the second argument.
                    mGroundingModel.changeManagerPwd(GloableParams.getCurrUserId(), null, secPwd, new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setListData(List<Boolean> list, int action) {

                        }

                        @Override
                        public void setItem(Boolean item) {
                            // On true the wait indicator is left on and redeemClickReadTicket's
                            // callbacks hide it; on false the dialog stays open for another try.
                            if (!item) {
                                Common.hideWait();
                                Utils.showShortToast("设置密码失败, 请重试");
                                return;
                            }
                            redeemClickReadTicket(activity, rjBookId, ticketId);
                            if (mSetPwdDialog != null) {
                                mSetPwdDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(HttpErrorItem err) {
                            Common.hideWait();
                            Utils.showNetErrorToast(err == null || TextUtils.isEmpty(err.getMsg()) ? "网络异常" : err.getMsg());
                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
                }
            });
        } else {
            mUnlockPwdDialog = BTAnswersUnlockPwdDialog.showDialog(activity, new BTAnswersUnlockPwdDialog.OnUnlockPwdListener() {

                @Override
                public void onForgotPwd() {
                    // Opens the password recovery screen without closing the unlock dialog.
                    activity.startActivity(BTAnswersRetrievePwdActivity.newIntent(activity));
                }

                @Override
                public void onConfirm(String pwd) {
                    // The try also covers the encryption inside the call arguments, so an
                    // encryption failure lands in the catch below.
                    try {
                        Common.showWait(activity);
                        mGroundingModel.verifyManagerPwd(GloableParams.getCurrUserId(), RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey()), null, new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setListData(List<Boolean> list, int action) {

                            }

                            @Override
                            public void setItem(Boolean item) {
                                Common.hideWait();
                                // Only a true result dismisses the dialog and redeems the ticket.
                                if (item) {
                                    if (mUnlockPwdDialog != null) {
                                        mUnlockPwdDialog.dismiss();
                                    }
                                    Utils.showShortToast("授权成功");
                                    redeemClickReadTicket(activity, rjBookId, ticketId);
                                } else {
                                    Utils.showShortToast("授权失败, 请稍后重试");
                                }
                            }

                            @Override
                            public void onError(HttpErrorItem err) {
                                Common.hideWait();
                                Utils.showShortToast(err != null && !TextUtils.isEmpty(err.getMsg()) ? err.getMsg() : "网络异常");
                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                    } catch (Throwable throwable) {
                        Common.hideWait();
                        Utils.showNetErrorToast("网络异常, 请重试");
                        LogUtils.e(throwable);
                    }
                }
            });
        }
    }

    /**
     * Redeems the ticket against the app's current book id from GloableParams, not the reader id.
     * On success it asks the SDK to refresh authorization for rjBookId, whose result is only
     * logged or shown as a toast.
     */
    private void redeemClickReadTicket(final Activity activity,
                                       final String rjBookId,
                                       String ticketId) {
        if (mClickReadModel == null || GloableParams.getBookInfoItem() == null) {
            return;
        }
        mClickReadModel.redeemClickLearnTicket(GloableParams.getCurrUserId(), GloableParams.getBookInfoItem().getId(), ticketId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean item) {
                Common.hideWait();
                Utils.showShortToast("兑换成功");
                PdpSDKManager.INSTANCE.refreshBookAuthStatus(
                        new OpenBookParam(rjBookId),
                        new AuthResultCallback() {
                            @Override
                            public void success(@NonNull String bookId, boolean authorized) {
                                LogUtils.d("RJClickRead.AuthResultCallback.success::->" + bookId + ">>>" + authorized);
                            }

                            @Override
                            public void fail(@NonNull String bookId, @NonNull Throwable error) {
                                // On failure the toast shows only the book id, and the error is
                                // logged.
                                Utils.showShortToast(bookId);
                                LogUtils.e(error);
                            }
                        }
                );
            }

            @Override
            public void setListData(List<Boolean> list, int action) {
            }

            @Override
            public void onError(HttpErrorItem err) {
                Common.hideWait();
                Utils.showShortToast(err != null && !TextUtils.isEmpty(err.getMsg()) ? err.getMsg() : "网络异常");
            }
        });
    }

    /**
     * Closes every activity in the app's stack whose class name ends with ".webpager.WebActivity".
     * The index is stepped back after each close, which keeps the next entry from being skipped
     * when killActivity removes that activity from the list.
     */
    private void finishWebPage() {
        for (int index = 0; index < ActivityCollector.INSTANCE.getStackList().size(); index++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(index);
            if (activity.getClass().getName().endsWith(".webpager.WebActivity")) {
                ActivityCollector.INSTANCE.killActivity(activity);
                index--;
            }
        }
    }

}
