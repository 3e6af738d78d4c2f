// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXMessage): a text message.
package im.floo.floolib;

import java.util.concurrent.atomic.AtomicLong;

public class BMXMessage {
    public enum MessageType {
        Single, Group, System
    }

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    private final long msgId;
    private final long fromId;
    private final long toId;
    private final MessageType type;
    private final long conversationId;
    private final String content;

    private BMXMessage(long fromId, long toId, MessageType type, long conversationId, String content) {
        this.msgId = sNextId.incrementAndGet();
        this.fromId = fromId;
        this.toId = toId;
        this.type = type;
        this.conversationId = conversationId;
        this.content = content;
    }

    public static BMXMessage createMessage(long from, long to, MessageType type, long conversationId, String content) {
        return new BMXMessage(from, to, type, conversationId, content);
    }

    public long msgId() {
        return msgId;
    }

    public long conversationId() {
        return conversationId;
    }

    public String content() {
        return content;
    }
}
