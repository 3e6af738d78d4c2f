/*
 * Runs the interaction tab of a live room: a notice or welfare banner, a scrolling message list
 * and a text send box. Setup reads the creation arguments, restores locally cached messages and
 * registers a listener with the IM manager singleton. Each incoming batch is partly cached, then
 * passed to onRefreshView, which sends official messages to handleOfficialMessage and appends the
 * rest to the adapter. handleOfficialMessage shares the ban flags, notice and welfare text with
 * setup and onUpdateNotifyUI. The banner text is indented only after the tag's width is known from
 * layout.
 */
package com.evrovo.yyb.clazz.teacher.trlive.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLLiveInteractiveMsgInfo;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveDetailsActivity;
import com.evrovo.yyb.clazz.teacher.trlive.adapter.TRLiveInteractiveMessageAdapter;
import com.evrovo.yyb.clazz.teacher.trlive.mgr.QiNiuIMMgr;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInteractiveMessageInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情 ---> 互动
 */
public class TRLiveInteractiveFragment extends BaseFragment<TRLivePresenter> implements TRLiveView<TRLiveViewBean> {

    //---------------------View---------------------
    /**
     * 公告布局
     */
    private ConstraintLayout mNotifyLayout;
    /**
     * 公告标签
     */
    private TextView mNotifyTagTextView;

    /**
     * 公告标签的宽度
     */
    private int mNotifyTagWidth;

    /**
     * 公告内容
     */
    private TextView mNotifyContentView;

    /**
     * 互动列表
     */
    private MRecyclerView mRecyclerView;

    /**
     * 互动列表的适配器
     */
    private TRLiveInteractiveMessageAdapter mMessageAdapter;

    /**
     * 发送消息布局
     */
    private ConstraintLayout mSendMessageLayout;

    /**
     * 消息输入框
     */
    private EditText mMessageEditText;

    /**
     * 发送按钮控件
     */
    private Button mPublishedBtn;

    //---------------------Data---------------------
    /**
     * 直播间ID
     */
    private String mLiveId;

    /**
     * IM group id
     */
    private long mIMGroupId;

    /**
     * IM 用户ID
     */
    private long mIMUserId;

    /**
     * 公告内容
     */
    private String mMessageContent;

    /**
     * 发送消息时间
     */
    private long mLastSendMsgTime;

    /**
     * 福利内容
     */
    private String mWelfareContent;

    /**
     * 是否全员禁言
     */
    private boolean isSpoken;

    /**
     * 个人禁言
     */
    private boolean isUserSpoken;

    /**
     * 滚动停止时间（拖动中为 -1）
     */
    private long mScrollStopTime;

    /**
     * 获取实例的唯一入口
     */
    public static TRLiveInteractiveFragment newInstance(String liveId, String welfareContent, String messageContent, long mIMGroupId, long mIMUserId, boolean isSpoken, boolean isUserSpoken) {
        // Packs every creation value under fixed keys; initViewsAndEvents reads the same keys
        // back, so renaming one side alone silently yields null, 0 or false.
        TRLiveInteractiveFragment fragment = new TRLiveInteractiveFragment();
        Bundle args = new Bundle();
        args.putString("live_id", liveId);
        args.putString("welfare_content", welfareContent);
        args.putString("message_content", messageContent);
        args.putLong("im_group_id", mIMGroupId);
        args.putLong("im_user_id", mIMUserId);
        args.putBoolean("is_spoken", isSpoken);
        args.putBoolean("is_user_spoken", isUserSpoken);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Created before the IM listener is registered, because the listener calls the presenter
        // to report the current user's own messages.
        mPresenter = new TRLivePresenter(this);

        // Assumes the fragment was built through newInstance; without arguments getArguments() is
        // null and these reads throw. Missing IM ids default to 0, which keeps the send box
        // hidden.
        mLiveId = getArguments().getString("live_id");
        mWelfareContent = getArguments().getString("welfare_content");
        mMessageContent = getArguments().getString("message_content");
        mIMGroupId = getArguments().getLong("im_group_id", 0);
        mIMUserId = getArguments().getLong("im_user_id", 0);
        isSpoken = getArguments().getBoolean("is_spoken", false);
        isUserSpoken = getArguments().getBoolean("is_user_spoken", false);

        mNotifyLayout = rootView.findViewById(R.id.notify_layout);
        // Tag "1" is set while an announcement is shown, so the click does nothing; with welfare
        // shown (tag "0") or before any text is set (tag null) it asks the host activity to switch
        // to tab 2.
        mNotifyLayout.setOnClickListener(v -> {
            if ("1".equals(mNotifyLayout.getTag(R.id.click_type))) {
                return;
            }

            if (mActivity instanceof TRLiveDetailsActivity) {
                ((TRLiveDetailsActivity) mActivity).onToggleTab(2);
            }
        });
        mNotifyTagTextView = rootView.findViewById(R.id.notify_tag_textview);
        // Width is 0 until layout, so the listener waits for the first pass with a real width,
        // removes itself so it runs once, stores the width and redraws the banner with the indent.
        mNotifyTagTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mNotifyTagTextView != null && mNotifyTagTextView.getWidth() > 0) {
                    mNotifyTagTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mNotifyTagWidth = mNotifyTagTextView.getWidth();
                    onUpdateNotifyUI();
                }
            }
        });

        mNotifyContentView = rootView.findViewById(R.id.notify_content_textview);
        // If the tag has no width yet, this call only fixes the banner's visibility; the text is
        // filled in later by the layout listener.
        onUpdateNotifyUI();

        mRecyclerView = rootView.findViewById(R.id.message_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0, FitUtils.getRealSize(10), ContextCompat.getColor(mActivity, R.color.bg3)));
        // Shows the empty state until the cached messages or the first IM batch create an adapter.
        mRecyclerView.showEmpty();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // -1 marks an active drag, and onRefreshView then skips auto-scroll; idle records
                // the stop time for the 5-second rule. The field starts at 0, so scrolling is not
                // blocked before the user first touches the list.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {//手指触碰后
                    mScrollStopTime = -1;
                } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {//滚动停止
                    mScrollStopTime = TimeUtils.currentTimeMillis();
                }
            }

            // Only forwards to super; scroll offsets play no part in the auto-scroll decision.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mSendMessageLayout = rootView.findViewById(R.id.send_message_layout);
        // The send box needs both IM ids above zero; otherwise it keeps its layout-defined
        // visibility until registerIMAccountSucc supplies valid ids.
        if (mIMGroupId > 0 && mIMUserId > 0) {
            mSendMessageLayout.setVisibility(View.VISIBLE);
        }
        mMessageEditText = rootView.findViewById(R.id.message_edittext);
        mPublishedBtn = rootView.findViewById(R.id.published_btn);
        mPublishedBtn.setOnClickListener(v -> {
            // Stays null if the input view is missing, which the empty check then rejects like
            // blank text.
            String inputText = null;

            if (mMessageEditText != null) {
                inputText = TextTools.toString(mMessageEditText.getText());
            }

            if (TextUtils.isEmpty(inputText)) {
                showToast("请输入内容");
                return;
            }

            // Enforces at least 3000 ms between sends; mLastSendMsgTime starts at 0, so the first
            // send is measured against time zero.
            if (!TimeUtils.isTimeOut(mLastSendMsgTime, 3000)) {
                showToast("您输入频率过快，请稍候再试");
                return;
            }

            // Stamped only after both checks pass, so rejected empty input does not restart the
            // cooldown; a send that fails after this point still does.
            mLastSendMsgTime = TimeUtils.currentTimeMillis();

            //清空输入框
            mMessageEditText.setText("");

            //发送消息
            QiNiuIMMgr.getInstance().sendMessageForText(mIMGroupId, mIMUserId, inputText);
        });

        //查询本地保留消息列表
        List<String> messageList = SQLLiveInteractiveMsgInfo.getInstance().queryMessageList(mLiveId, GloableParams.getCurrUserId());
        // The cache holds JSON strings per live id and current user. Each one is parsed,
        // unparsable entries are dropped, and onRefreshView runs only when at least one entry
        // survives.
        if (!TextTools.isEmpty(messageList)) {
            List<TRLiveInteractiveMessageInfo> interactiveMessageInfoList = new ArrayList<>();

            for (String message : messageList) {
                // Any parse failure is swallowed so one corrupt cached row cannot stop the rest
                // from loading.
                try {
                    interactiveMessageInfoList.add(JSON.parseObject(message, TRLiveInteractiveMessageInfo.class));
                } catch (Throwable tr) {

                }
            }

            if (!TextTools.isEmpty(interactiveMessageInfoList)) {
                onRefreshView(interactiveMessageInfoList);
            }
        }

        //消息通知
        QiNiuIMMgr.getInstance().setIMChatListener(msgList -> {
            //转换为指定的数据结构
            List<TRLiveInteractiveMessageInfo> interactiveMessageInfoList = TRLiveInteractiveMessageInfo.toInteractiveMessageInfoList(msgList);
            // Converts the raw IM batch to message beans; an empty result ends the callback
            // without caching or refreshing.
            if (TextTools.isEmpty(interactiveMessageInfoList)) {
                return;
            }

            //执行接口 + 1
            TRLiveInteractiveMessageInfo newMessageInfo = interactiveMessageInfoList.get(0);
            // Only the first message of the batch is checked, so the presenter is asked to add one
            // interaction when that message was sent by the current user, even if the batch holds
            // several of theirs.
            if (mPresenter != null &&
                    !TextUtils.isEmpty(mLiveId) &&
                    newMessageInfo != null &&
                    !TextUtils.isEmpty(newMessageInfo.getUserId()) &&
                    newMessageInfo.getUserId().equals(GloableParams.getCurrUserId())) {
                mPresenter.addTRLiveInteractiveNum(mLiveId);
            }

            //循环处理逻辑
            for (TRLiveInteractiveMessageInfo interactiveMessageInfo : interactiveMessageInfoList) {
                if (interactiveMessageInfo == null) {
                    continue;
                }

                //只缓存有内容的普通消息或类型为 2 的消息
                if (("2".equalsIgnoreCase(interactiveMessageInfo.getType()) || TextUtils.isEmpty(interactiveMessageInfo.getOperation())) && !TextUtils.isEmpty(interactiveMessageInfo.getContent())) {
                    // Caches plain messages with no operation, and type "2" messages, only when
                    // they have content. For example a welfare change (type "1", operation "6") is
                    // never cached. Caching runs before onRefreshView, so a "5" removal in the
                    // same batch also deletes these fresh rows for the banned user.
                    SQLLiveInteractiveMsgInfo.getInstance().addMessage(mLiveId, GloableParams.getCurrUserId(), interactiveMessageInfo.getUserId(), JSON.toJSONString(interactiveMessageInfo));
                }
            }

            // Hands the whole batch over, official messages included; onRefreshView decides what
            // is shown and what changes state.
            onRefreshView(interactiveMessageInfoList);
        });

        //如果禁言，以禁言消息为主
        TRLiveInteractiveMessageInfo tempInteractiveInfo;
        // Restores the ban state from the arguments, and the global ban wins. A personal ban
        // builds a message whose banUserId is the current user, so the "2" branch matches; the
        // returned text is ignored because nothing is added to the list.
        if (isSpoken) {
            handleOfficialMessage("1", null);
        } else if (isUserSpoken) {
            tempInteractiveInfo = new TRLiveInteractiveMessageInfo();
            tempInteractiveInfo.setBanUserId(GloableParams.getCurrUserId());
            handleOfficialMessage("2", tempInteractiveInfo);
        }
    }

    /**
     * 更新公告、福利界面
     */
    private void onUpdateNotifyUI() {
        // Can run from the layout listener or an IM message before the views are bound, so it
        // waits for mNotifyLayout.
        if (mNotifyLayout == null) {
            return;
        }

        // With neither announcement nor welfare text the banner is hidden and its text left as it
        // was.
        if (TextUtils.isEmpty(mMessageContent) && TextUtils.isEmpty(mWelfareContent)) {
            if (mNotifyLayout.getVisibility() != View.GONE) {
                mNotifyLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (mNotifyLayout.getVisibility() != View.VISIBLE) {
            mNotifyLayout.setVisibility(View.VISIBLE);
        }

        // Falls back to measuring now in case the layout listener has not stored the width yet.
        if (mNotifyTagWidth <= 0) {
            mNotifyTagWidth = mNotifyTagTextView != null ? mNotifyTagTextView.getWidth() : 0;
        }

        //标签有宽度，再显示
        if (mNotifyTagWidth > 0 && mNotifyContentView != null) {
            // The announcement takes priority over welfare. This text is never null here, because
            // the earlier return guarantees at least one of the two is non-empty.
            String tempShowMessage = (!TextUtils.isEmpty(mMessageContent)) ? mMessageContent : mWelfareContent;
            mNotifyContentView.setText(getSpannableString(mNotifyTagWidth, tempShowMessage));

            if (!TextUtils.isEmpty(mMessageContent)) {
                mNotifyLayout.setTag(R.id.click_type, "1");
                mNotifyTagTextView.setText("公告");
            } else {
                mNotifyLayout.setTag(R.id.click_type, "0");
                mNotifyTagTextView.setText("福利");
            }
        }
    }

    /**
     * 注册IM成功
     */
    public void registerIMAccountSucc(long IMGroupId, long IMUserId) {
        // Ignores non-positive ids so earlier valid ones are kept. mSendMessageLayout is used
        // directly, so this must run after initViewsAndEvents.
        if (IMGroupId <= 0 || IMUserId <= 0) {
            return;
        }

        mIMGroupId = IMGroupId;
        mIMUserId = IMUserId;
        if (mIMGroupId > 0 && mIMUserId > 0) {
            mSendMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新消息列表
     */
    private void onRefreshView(List<TRLiveInteractiveMessageInfo> interactiveMessageInfoList) {
        // No list view yet, so the batch is dropped; cached messages are restored during setup
        // instead.
        if (mRecyclerView == null) {
            return;
        }

        // Remains null for an empty batch, which leads to the empty-state branch at the end.
        List<TRLiveInteractiveMessageInfo> dataList = null;

        //非通知、禁麦、禁言以及禁麦消除
        if (!TextTools.isEmpty(interactiveMessageInfoList)) {
            dataList = new ArrayList<>();
            List<String> removeUserMsgIds = new ArrayList<>();

            //验证是否有通知类消息
            for (TRLiveInteractiveMessageInfo interactiveMessageInfo : interactiveMessageInfoList) {
                if (interactiveMessageInfo == null) {
                    continue;
                }

                // Official messages are type "1" with an operation. They are displayed only when
                // handleOfficialMessage returns text, which happens for operations 1 to 4 with
                // content. Operations 5 to 8 return null, so they only change state.
                if (!TextUtils.isEmpty(interactiveMessageInfo.getOperation()) && "1".equals(interactiveMessageInfo.getType())) {
                    String tempText = handleOfficialMessage(interactiveMessageInfo.getOperation(), interactiveMessageInfo);
                    if (!TextUtils.isEmpty(tempText)) {
                        dataList.add(interactiveMessageInfo);
                    }

                    //记录消除消息中的 userId
                    if ("5".equals(interactiveMessageInfo.getOperation()) && !TextUtils.isEmpty(interactiveMessageInfo.getBanUserId())) {
                        // A "5" message carrying banUserId removes every message from that user:
                        // it is recorded here and purged from the local cache. The same message
                        // may also remove a single item by deleteId in handleOfficialMessage.
                        removeUserMsgIds.add(interactiveMessageInfo.getBanUserId());

                        //清理对应本地缓存消息
                        SQLLiveInteractiveMsgInfo.getInstance().delUserMesage(mLiveId, interactiveMessageInfo.getBanUserId());
                    }
                } else {
                    dataList.add(interactiveMessageInfo);
                }
            }

            //消除选中用户消息
            if (!TextTools.isEmpty(dataList) && !TextTools.isEmpty(removeUserMsgIds)) {
                TRLiveInteractiveMessageInfo tempMessageInfo;
                // Iterates backwards so that removing index i does not shift entries not yet
                // visited. This drops the removed users' messages from the incoming batch.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    tempMessageInfo = dataList.get(i);
                    if (tempMessageInfo == null || TextUtils.isEmpty(tempMessageInfo.getUserId())) {
                        continue;
                    }

                    if (removeUserMsgIds.contains(tempMessageInfo.getUserId())) {
                        dataList.remove(i);
                    }
                }
            }

            //从现存列表中删除相关类消息
            if (!TextTools.isEmpty(removeUserMsgIds)) {
                //刷新现有UI（删除指定的条目）
                if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
                    TRLiveInteractiveMessageInfo tempMessageInfo;
                    List<TRLiveInteractiveMessageInfo> tempListData = mMessageAdapter.getListData();
                    // Same backward walk over the messages already displayed. A null entry throws
                    // on getUserId and is skipped by the catch, so the sweep continues.
                    for (int i = tempListData.size() - 1; i >= 0; i--) {
                        try {
                            tempMessageInfo = tempListData.get(i);
                            if (removeUserMsgIds.contains(tempMessageInfo.getUserId())) {
                                mMessageAdapter.delete(i);
                            }
                        } catch (Throwable tr) {

                        }
                    }
                }
            }
        }

        //添加列表
        if (!TextTools.isEmpty(dataList)) {
            // The first non-empty batch creates the adapter around its list; later batches are
            // appended after the current last item.
            if (mMessageAdapter == null) {
                mMessageAdapter = new TRLiveInteractiveMessageAdapter(getContext(), dataList);
                mRecyclerView.setAdapter(mMessageAdapter);
            } else {
                mMessageAdapter.addList(mMessageAdapter.getItemCount(), dataList);
            }

            //未在拖动且停止滚动超过 5 秒时，延时滚动到底部
            if (mScrollStopTime >= 0 && TimeUtils.isTimeOut(mScrollStopTime, 5000)) {
                // Auto-scrolls only when the user is not dragging and the list has been idle for
                // 5000 ms. For example, a stop 2 s ago leaves the view in place while items are
                // appended below. The 300 ms delay lets the insertion settle, and the check
                // repeats because the list may have emptied meanwhile.
                mRecyclerView.postDelayed(() -> {
                    if (mRecyclerView != null && mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
                        mRecyclerView.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                    }
                }, 300);
            }
        } else {
            // Shows the empty state only when nothing at all is displayed, so a batch that
            // contained only state changes does not hide existing messages.
            if (mMessageAdapter == null || TextTools.isEmpty(mMessageAdapter.getListData())) {
                mRecyclerView.showEmpty();
            }
        }
    }

    /**
     * 处理官方类消息
     */
    private String handleOfficialMessage(String operationCode, TRLiveInteractiveMessageInfo messageInfo) {
        // Returns the message content for operations 1 to 4 and null otherwise; the caller uses
        // non-empty text to decide whether the message is listed. Operation 7 only forwards
        // whether getValue is "1" to the host activity.
        String resultMessage = null;

        //全员禁言
        if ("1".equals(operationCode)) {
            //禁用发送
            if (mPublishedBtn != null) {
                // A global ban disables both the button and the input, and sets isSpoken so that
                // lifting a personal ban later keeps sending blocked.
                mPublishedBtn.setEnabled(false);
            }
            if (mMessageEditText != null) {
                mMessageEditText.setHint("管理员已设置全员禁言");
                mMessageEditText.setEnabled(false);
            }

            isSpoken = true;
            resultMessage = messageInfo != null ? messageInfo.getContent() : null;
        }
        //个人禁言
        else if ("2".equals(operationCode)) {
            // A personal ban locks the input only when banUserId is the current user, but its
            // content is returned either way, so every viewer sees the notice in the list.
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getBanUserId()) && messageInfo.getBanUserId().equals(GloableParams.getCurrUserId())) {
                //禁用发送
                if (mPublishedBtn != null) {
                    mPublishedBtn.setEnabled(false);
                }
                if (mMessageEditText != null) {
                    mMessageEditText.setHint("管理员已设置禁言");
                    mMessageEditText.setEnabled(false);
                }
                isUserSpoken = true;
            }
            resultMessage = messageInfo != null ? messageInfo.getContent() : null;
        }
        //解除全员禁言
        else if ("3".equals(operationCode)) {
            //未被个人禁言
            if (!isUserSpoken) {
                //恢复发送
                if (mPublishedBtn != null) {
                    // Lifting the global ban re-enables sending only for users without a personal
                    // ban; a personally banned user gets the personal hint and stays disabled.
                    mPublishedBtn.setEnabled(true);
                }
                if (mMessageEditText != null) {
                    mMessageEditText.setHint("留下你的感受吧…");
                    mMessageEditText.setEnabled(true);
                }
            } else {
                if (mMessageEditText != null) {
                    mMessageEditText.setHint("管理员已设置禁言");
                    mMessageEditText.setEnabled(false);
                }
            }

            isSpoken = false;
            resultMessage = messageInfo != null ? messageInfo.getContent() : null;
        }
        //解除个人禁言
        else if ("4".equals(operationCode)) {
            // Mirrors operation 3: lifting a personal ban for the current user restores sending
            // unless a global ban is still active.
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getBanUserId()) && messageInfo.getBanUserId().equals(GloableParams.getCurrUserId())) {
                //未全员禁言时恢复发送
                if (!isSpoken) {
                    if (mPublishedBtn != null) {
                        mPublishedBtn.setEnabled(true);
                    }
                    if (mMessageEditText != null) {
                        mMessageEditText.setHint("留下你的感受吧…");
                        mMessageEditText.setEnabled(true);
                    }
                } else {
                    if (mMessageEditText != null) {
                        mMessageEditText.setHint("管理员已设置全员禁言");
                        mMessageEditText.setEnabled(false);
                    }
                }


                isUserSpoken = false;
            }
            resultMessage = messageInfo != null ? messageInfo.getContent() : null;
        }
        //消息消除
        else if ("5".equals(operationCode)) {
            // Searches from the newest item for the message whose msgId equals deleteId and
            // removes the first match; with no list or no deleteId nothing changes and null is
            // returned.
            List<TRLiveInteractiveMessageInfo> dataList = mMessageAdapter != null ? mMessageAdapter.getListData() : null;
            String tempDeleteId = messageInfo != null ? messageInfo.getDeleteId() : null;
            if (TextTools.isEmpty(dataList) || TextUtils.isEmpty(tempDeleteId)) {
                return null;
            }

            //从列表中删除当前消息信息
            int tempDeleteIndex = -1;
            TRLiveInteractiveMessageInfo tempMessageInfo;
            for (int i = dataList.size() - 1; i >= 0; i--) {
                tempMessageInfo = dataList.get(i);
                if (tempMessageInfo == null) {
                    continue;
                }

                if (tempDeleteId.equals(tempMessageInfo.getMsgId())) {
                    tempDeleteIndex = i;
                    break;
                }
            }

            //删除条目
            if (tempDeleteIndex >= 0) {
                mMessageAdapter.delete(tempDeleteIndex);
            }
        }
        //福利设置
        else if ("6".equals(operationCode)) {
            // Welfare text comes from getValue; null clears it, which hides the banner if no
            // announcement is set. The host activity is then asked to refresh its welfare data.
            mWelfareContent = messageInfo != null ? messageInfo.getValue() : null;
            onUpdateNotifyUI();

            //刷新福利信息
            if (mActivity instanceof TRLiveDetailsActivity) {
                ((TRLiveDetailsActivity) mActivity).onRefreshWelfareInfo();
            }
        }
        //直播间状态变更
        else if ("7".equals(operationCode)) {
            //刷新直播状态
            if (mActivity instanceof TRLiveDetailsActivity) {
                ((TRLiveDetailsActivity) mActivity).onRefreshLiveStatus(messageInfo != null && "1".equalsIgnoreCase(messageInfo.getValue()));
            }
        }
        //公告变更
        else if ("8".equals(operationCode)) {
            // A new non-empty announcement replaces welfare in the banner and makes the banner
            // click inert.
            mMessageContent = messageInfo != null ? messageInfo.getValue() : null;
            onUpdateNotifyUI();
        }

        // Holds null for operations 5 to 8, so those messages never appear as list items.
        return resultMessage;
    }

    /**
     * 获取缩进效果
     */
    public static SpannableString getSpannableString(int tagWidth, String message) {
        // Indents only the first line by the tag width plus 4 scaled pixels and leaves later lines
        // at 0, so the text starts beside the overlaid tag and wraps beneath it. For example, a 60
        // px tag gives a first-line margin of 60 plus the scaled 4. message must be non-null, or
        // the SpannableString constructor throws.
        SpannableString ss = new SpannableString(message);
        LeadingMarginSpan marginSpan = new LeadingMarginSpan.Standard(tagWidth + FitUtils.getRealSize(4), 0);
        ss.setSpan(marginSpan, 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Supplies the layout that holds every view id looked up in initViewsAndEvents.
        return R.layout.fragment_trlive_interactive;
    }

    /**
     * Intentionally empty: all setup happens in initViewsAndEvents rather than on first
     * visibility.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Empty, so the IM chat listener registered on the singleton is not cleared here.
     */
    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Empty: results delivered to this view, such as the interaction count call, are not used by
     * the tab.
     */
    @Override
    public void onSuccess(TRLiveViewBean trLiveBean, List<TRLiveViewBean> arrays, Object... args) {

    }

    /**
     * Empty: failures are ignored, so a failed interaction-count request has no visible effect.
     */
    @Override
    public void onFailure(HttpErrorItem error, Object... args) {

    }
}
