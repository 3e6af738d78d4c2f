/*
 * Represents one message from the live interactive chat. toInteractiveMessageInfoList builds
 * instances by parsing each BMXMessage's text content as JSON with fastjson, then stamps each one
 * with that BMXMessage's own id. getItemType sorts a message into one of four display kinds from
 * its type, operation and sender. Instances travel between Android components as a Parcelable,
 * written and read back as twelve strings in one fixed order.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.TextTools;

import im.floo.floolib.BMXMessage;

import java.util.ArrayList;
import java.util.List;

public class TRLiveInteractiveMessageInfo implements Parcelable {

    /** 消息id */
    private String mMsgId;
    /** 聊天标识 */
    private String mImUserId;
    /** 消息类型 */
    private String mType;
    /** 消息操作 */
    private String mOperation;
    /** 弹幕聊天内容 */
    private String mContent;
    /** 发送消息的用户Id */
    private String mUserId;
    /** 用户名称 */
    private String mUserName;
    /** 用户照片 */
    private String mUserPhoto;
    /** 消息创建时间 */
    private String mCreateDate;
    /** 删除消息id */
    private String mDeleteId;
    /** 禁言ID */
    private String mBanUserId;
    /** 消息附带的值 */
    private String mValue;

    /**
     * Gives 1 or 4 when the type is exactly "1", and 2 or 3 for any other type, including null.
     * Within type "1", a non-empty operation gives 4 and an empty or null one gives 1. Otherwise
     * the sender decides: 2 when mUserId equals GloableParams.getCurrUserId(), else 3. For
     * example, type "2" with mUserId equal to the current user's id gives 2, while type "2" with
     * mUserId null gives 3.
     */
    public int getItemType() {
        if ("1".equals(getType())) {
            if (!TextUtils.isEmpty(mOperation)) {
                return 4;
            }
            return 1;
        } else {
            // 当前用户自己发送的消息
            if (!TextUtils.isEmpty(mUserId) && mUserId.equals(GloableParams.getCurrUserId())) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Returns null, not an empty list, when TextTools.isEmpty reports the input empty. Otherwise
     * it returns a new list in input order, which can still be empty if every entry is skipped. An
     * exception thrown by the JSON parser is not caught here and reaches the caller.
     */
    public static List<TRLiveInteractiveMessageInfo> toInteractiveMessageInfoList(List<BMXMessage> bmxMessageList) {
        if (TextTools.isEmpty(bmxMessageList)) {
            return null;
        }
        List<TRLiveInteractiveMessageInfo> dataList = new ArrayList<>();
        for (BMXMessage bmxMessage : bmxMessageList) {
            TRLiveInteractiveMessageInfo tempInfo = null;
            // Null messages and messages with empty content are skipped. So are messages whose
            // content parses to null.
            if (bmxMessage != null && !TextUtils.isEmpty(bmxMessage.content())) {
                tempInfo = JSON.parseObject(bmxMessage.content(), TRLiveInteractiveMessageInfo.class);
            }
            if (tempInfo == null) {
                continue;
            }
            // The id from the BMXMessage replaces any msgId that came from the JSON content.
            // String.valueOf turns it into the string form this class stores.
            tempInfo.setMsgId(String.valueOf(bmxMessage.msgId()));
            dataList.add(tempInfo);
        }
        return dataList;
    }

    /**
     * The no-argument form used when the JSON parser or other callers create an empty instance.
     */
    public TRLiveInteractiveMessageInfo() {
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public String getImUserId() {
        return mImUserId;
    }

    public void setImUserId(String imUserId) {
        this.mImUserId = imUserId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public String getDeleteId() {
        return mDeleteId;
    }

    public void setDeleteId(String deleteId) {
        this.mDeleteId = deleteId;
    }

    public String getBanUserId() {
        return mBanUserId;
    }

    public void setBanUserId(String banUserId) {
        this.mBanUserId = banUserId;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order. The Parcel constructor and readFromParcel read them
        // back in exactly this order, so any new field must go in at the same position in all
        // three. Otherwise every later field is read into the wrong slot.
        dest.writeString(this.mMsgId);
        dest.writeString(this.mImUserId);
        dest.writeString(this.mType);
        dest.writeString(this.mOperation);
        dest.writeString(this.mContent);
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mUserPhoto);
        dest.writeString(this.mCreateDate);
        dest.writeString(this.mDeleteId);
        dest.writeString(this.mBanUserId);
        dest.writeString(this.mValue);
    }

    /**
     * Overwrites all twelve fields of an existing instance from the parcel, using the same order
     * as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mMsgId = source.readString();
        this.mImUserId = source.readString();
        this.mType = source.readString();
        this.mOperation = source.readString();
        this.mContent = source.readString();
        this.mUserId = source.readString();
        this.mUserName = source.readString();
        this.mUserPhoto = source.readString();
        this.mCreateDate = source.readString();
        this.mDeleteId = source.readString();
        this.mBanUserId = source.readString();
        this.mValue = source.readString();
    }

    protected TRLiveInteractiveMessageInfo(Parcel in) {
        this.mMsgId = in.readString();
        this.mImUserId = in.readString();
        this.mType = in.readString();
        this.mOperation = in.readString();
        this.mContent = in.readString();
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mUserPhoto = in.readString();
        this.mCreateDate = in.readString();
        this.mDeleteId = in.readString();
        this.mBanUserId = in.readString();
        this.mValue = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<TRLiveInteractiveMessageInfo> CREATOR = new Creator<TRLiveInteractiveMessageInfo>() {
        @Override
        public TRLiveInteractiveMessageInfo createFromParcel(Parcel source) {
            return new TRLiveInteractiveMessageInfo(source);
        }

        @Override
        public TRLiveInteractiveMessageInfo[] newArray(int size) {
            return new TRLiveInteractiveMessageInfo[size];
        }
    };
}
