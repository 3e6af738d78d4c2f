// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXChatServiceListener): chat events.
package im.floo.floolib;

public abstract class BMXChatServiceListener {
    public void onStatusChanged(BMXMessage msg, BMXErrorCode error) {}

    public void onAttachmentStatusChanged(BMXMessage msg, BMXErrorCode error, int percent) {}

    public void onAttachmentUploadProgressChanged(BMXMessage msg, int percent) {}

    public void onRecallStatusChanged(BMXMessage msg, BMXErrorCode error) {}

    public void onReceive(BMXMessageList list) {}

    public void onReceiveSystemMessages(BMXMessageList list) {}

    public void onReceiveReadAcks(BMXMessageList list) {}

    public void onReceiveDeliverAcks(BMXMessageList list) {}

    public void onReceiveRecallMessages(BMXMessageList list) {}
}
