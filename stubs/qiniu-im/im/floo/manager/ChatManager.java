// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.manager.ChatManager): a remote chat service.
// Sent messages are kept by conversation and reported delivered (NoError) to the chat listeners, or
// failed (UserNotLogin) before sign-in. Calls answer on the SDK's own thread.
package im.floo.manager;

import im.floo.BMXDataCallBack;
import im.floo.floolib.BMXChatServiceListener;
import im.floo.floolib.BMXConversation;
import im.floo.floolib.BMXConversationList;
import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ChatManager {
    private final Executor executor;
    private final UserManager userManager;
    private final List<BMXChatServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, BMXConversation> conversations = new LinkedHashMap<>();

    public ChatManager(Executor executor, UserManager userManager) {
        this.executor = executor;
        this.userManager = userManager;
    }

    public void addChatListener(BMXChatServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatListener(BMXChatServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the Qiniu IM SDK's ChatManager, which sends the message on to its server, this stub
     * only files the message under its conversation in memory and then reports NoError, or
     * UserNotLogin before sign-in, to the chat listeners.
     */
    public void sendMessage(BMXMessage message) {
        executor.execute(() -> {
            BMXErrorCode code = BMXErrorCode.NoError;
            if (message == null) {
                return;
            }
            if (!userManager.isSignedIn()) {
                code = BMXErrorCode.UserNotLogin;
            } else {
                synchronized (conversations) {
                    BMXConversation conversation = conversations.get(message.conversationId());
                    if (conversation == null) {
                        conversation = new BMXConversation(message.conversationId());
                        conversations.put(message.conversationId(), conversation);
                    }
                    conversation.messages().add(message);
                }
            }
            for (BMXChatServiceListener listener : listeners) {
                listener.onStatusChanged(message, code);
            }
        });
    }

    public void getAllConversations(BMXDataCallBack<BMXConversationList> callBack) {
        executor.execute(() -> {
            BMXConversationList list = new BMXConversationList();
            synchronized (conversations) {
                for (BMXConversation conversation : conversations.values()) {
                    list.add(conversation);
                }
            }
            callBack.onResult(BMXErrorCode.NoError, list);
        });
    }
}
