// Stands in for Alibaba's "conv" voice-conversation SDK (com.alibaba.ty.conv.ConvEvent): one event
// of a conversation.
package com.alibaba.ty.conv;

public class ConvEvent {
    private final boolean terminate;
    private final ConvConstants.ConvEventType eventType;
    private final int statusCode;
    private final String errorMessage;
    private final String response;
    private final String dialogId;
    private final String taskId;

    public ConvEvent(boolean terminate, int eventType, int statusCode, String errorMessage,
                     String response, String dialogId, String taskId) {
        this.terminate = terminate;
        this.eventType = ConvConstants.ConvEventType.fromInt(eventType);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.response = response;
        this.dialogId = dialogId;
        this.taskId = taskId;
    }

    public boolean getTerminate() {
        return terminate;
    }

    public ConvConstants.ConvEventType getEventType() {
        return eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    public String getDialogId() {
        return dialogId;
    }

    @Override
    public String toString() {
        return "ConvEvent{" + eventType + ", statusCode=" + statusCode + ", dialogId=" + dialogId
                + ", response=" + response + ", errorMessage=" + errorMessage + "}";
    }
}
