// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXConversation): the messages of one
// conversation.
package im.floo.floolib;

public class BMXConversation {
    private final long conversationId;
    private final BMXMessageList messages = new BMXMessageList();

    public BMXConversation(long conversationId) {
        this.conversationId = conversationId;
    }

    public long conversationId() {
        return conversationId;
    }

    public BMXMessageList messages() {
        return messages;
    }
}
