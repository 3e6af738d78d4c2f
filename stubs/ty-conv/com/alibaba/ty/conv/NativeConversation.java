// Stands in for Alibaba's "conv" voice-conversation SDK (com.alibaba.ty.conv.NativeConversation): a
// remote dialog service reached over a websocket. There is no service here, so this keeps the
// dialog's states and answers from the app's input: connect (with JSON params) connects and starts
// a dialog that listens; the app's speech actions move it through thinking back to listening, since
// no reply comes; interrupt and disconnect behave as in the SDK. Events come on the SDK's own thread.
package com.alibaba.ty.conv;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeConversation {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private INativeConvCallback mCallback;
    private volatile ConvConstants.ConnectionState mConnectionState = ConvConstants.ConnectionState.DIALOG_DISCONNECTED;
    private volatile ConvConstants.DialogState mDialogState = ConvConstants.DialogState.DIALOG_IDLE;
    private volatile boolean mMicOn = true;
    private volatile boolean mPlayerOn;
    private String mDialogId = "";
    private String mTaskId = "";

    public int createConversation(INativeConvCallback callback) {
        if (callback == null) {
            return ConvConstants.ConvRetCode.ILLEGAL_PARAM;
        }
        mCallback = callback;
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int connect(String params) {
        if (mCallback == null) {
            return ConvConstants.ConvRetCode.NOT_CREATE_CONVERSATION;
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            return ConvConstants.ConvRetCode.PARAMETERS_ERROR;
        }
        if (mConnectionState == ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.HAS_INVOKED;
        }
        String dialogId = json.optString("dialog_id");
        mDialogId = dialogId.isEmpty() ? UUID.randomUUID().toString() : dialogId;
        mTaskId = UUID.randomUUID().toString();
        post(() -> {
            mConnectionState = ConvConstants.ConnectionState.DIALOG_CONNECTED;
            connectionChanged(ConvConstants.ConnectionState.DIALOG_CONNECTED);
            event(ConvConstants.ConvEventType.EVENT_CONVERSATION_CONNECTED, "");
            event(ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED, "");
            setDialogState(ConvConstants.DialogState.DIALOG_LISTENING);
        });
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int disconnect() {
        if (mConnectionState != ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.NOT_CONNECTED;
        }
        mConnectionState = ConvConstants.ConnectionState.DIALOG_DISCONNECTED;
        post(() -> {
            setDialogState(ConvConstants.DialogState.DIALOG_IDLE);
            event(ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED, "");
            connectionChanged(ConvConstants.ConnectionState.DIALOG_DISCONNECTED);
        });
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int destroyConversation() {
        mConnectionState = ConvConstants.ConnectionState.DIALOG_DISCONNECTED;
        mDialogState = ConvConstants.DialogState.DIALOG_IDLE;
        mCallback = null;
        mExecutor.shutdown();
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int setAction(ConvConstants.ConvAppAction action) {
        if (mConnectionState != ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.NOT_CONNECTED;
        }
        switch (action) {
            case MIC_STARTED:
                mMicOn = true;
                break;
            case MIC_STOPPED:
                mMicOn = false;
                break;
            case PLAYER_STARTED:
                mPlayerOn = true;
                break;
            case PLAYER_STOPPED:
                mPlayerOn = false;
                break;
            case START_HUMAN_SPEECH:
                post(() -> {
                    setDialogState(ConvConstants.DialogState.DIALOG_LISTENING);
                    event(ConvConstants.ConvEventType.EVENT_SENTENCE_BEGIN, "");
                });
                break;
            case STOP_HUMAN_SPEECH:
            case VOICE_TIMEOUT:
                post(() -> {
                    event(ConvConstants.ConvEventType.EVENT_SENTENCE_END, "");
                    setDialogState(ConvConstants.DialogState.DIALOG_THINKING);
                    // no service to answer: the turn ends without a reply
                    setDialogState(ConvConstants.DialogState.DIALOG_LISTENING);
                });
                break;
            case CANCEL_HUMAN_SPEECH:
                post(() -> setDialogState(ConvConstants.DialogState.DIALOG_LISTENING));
                break;
            default:
                break;
        }
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int interrupt() {
        if (mConnectionState != ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.NOT_CONNECTED;
        }
        post(() -> {
            event(ConvConstants.ConvEventType.EVENT_INTERRUPT_ACCEPTED, "");
            setDialogState(ConvConstants.DialogState.DIALOG_LISTENING);
        });
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int sendAudioData(byte[] data, int length) {
        return sendData(data, length);
    }

    public int sendRefData(byte[] data, int length) {
        return sendData(data, length);
    }

    private int sendData(byte[] data, int length) {
        if (mConnectionState != ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.NOT_CONNECTED;
        }
        if (data == null || length <= 0 || length > data.length) {
            return ConvConstants.ConvRetCode.INVALID_AUDIO_DATA;
        }
        if (!mMicOn) {
            return ConvConstants.ConvRetCode.SKIP_SEND_DATA;
        }
        INativeConvCallback callback = mCallback;
        if (callback != null) {
            callback.onConvDataSendCallback(data, 0, 0, length);
        }
        return ConvConstants.ConvRetCode.SUCCESS;
    }

    public int sendResponseData(String data) {
        return checkMessage(data);
    }

    public int updateMessage(String parameters) {
        return checkMessage(parameters);
    }

    public int getResponse(String parameters) {
        return checkMessage(parameters);
    }

    private int checkMessage(String message) {
        if (mConnectionState != ConvConstants.ConnectionState.DIALOG_CONNECTED) {
            return ConvConstants.ConvRetCode.NOT_CONNECTED;
        }
        return message == null || message.isEmpty() ? ConvConstants.ConvRetCode.ILLEGAL_PARAM : ConvConstants.ConvRetCode.SUCCESS;
    }

    public int getState(ConvConstants.ConvStateType type) {
        switch (type) {
            case CONNECTION_STATE:
                return mConnectionState.getCode();
            case MIC_STATE:
                return mMicOn ? 1 : 0;
            case PLAYER_STATE:
                return mPlayerOn ? 1 : 0;
            case INTERRUPTION_POLICY:
                return 0;
            case DIALOG_STATE:
            default:
                return mDialogState.getCode();
        }
    }

    private void post(Runnable task) {
        if (!mExecutor.isShutdown()) {
            mExecutor.execute(task);
        }
    }

    private void connectionChanged(ConvConstants.ConnectionState state) {
        INativeConvCallback callback = mCallback;
        if (callback != null) {
            callback.onConvConnectionChangedCallback(state.getCode());
        }
    }

    private void setDialogState(ConvConstants.DialogState state) {
        mDialogState = state;
        INativeConvCallback callback = mCallback;
        if (callback != null) {
            callback.onConvStateChangedCallback(state.getCode());
        }
    }

    private void event(ConvConstants.ConvEventType type, String response) {
        INativeConvCallback callback = mCallback;
        if (callback != null) {
            callback.onConvEventCallback(new ConvEvent(false, type.getCode(), 0, "", response, mDialogId, mTaskId));
        }
    }
}
