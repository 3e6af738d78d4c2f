/*
 * Holds one notification entry for a message list, with ids, content, timing strings, type and
 * rule settings, a read flag, a delete-state string, a linked notice id, a title and a
 * detail-loading address. Apart from the read flag every field is a String, including type, and
 * every setter stores its argument unchanged. Objects are passed between Android components as
 * Parcelables, where writeToParcel and the Parcel constructor walk the same fourteen fields in the
 * same order.
 */
package com.evrovo.yyb.message.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListBean implements Parcelable {

    private String id;						// 主键id

    private String content;					// 通知内容

    private String overDate;				// 超时时间

    private String type;				    // 消息类型

    private String ruleType;				// 适用规则

    private String parameter;				// 参数设置

    private String userId;					// 消息接受者

    private String createDate;				// 创建时间

    private String updateDate;				// 更新时间

    /**
     * Defaults to false for new objects. In a parcel it occupies one byte between updateDate and
     * delFlag.
     */
    private boolean readFlag;				// 是否查看

    private String delFlag;					// 状态

    private String newsNoticeInfoId;		// 新闻通知关联id

    private String title;					// 标题

    private String pushUrl;					//详情加载地址


    /**
     * Framework entry point for unparcelling; each object it creates comes from the protected
     * constructor below.
     */
    public static final Creator<MessageListBean> CREATOR =
            new Creator<MessageListBean>() {
                @Override
                public MessageListBean createFromParcel(Parcel parcel) {
                    return new MessageListBean(parcel);
                }

                @Override
                public MessageListBean[] newArray(int size) {
                    return new MessageListBean[size];
                }
            };

    public MessageListBean() {
    }

    /**
     * Reads back what writeToParcel wrote, in the same order. Adding or moving a field on one side
     * only would make each later string land in the wrong field.
     */
    protected MessageListBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        overDate = in.readString();
        type = in.readString();
        ruleType = in.readString();
        parameter = in.readString();
        userId = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        // Any nonzero byte counts as read. The writer only emits 1 or 0, so true is written as 1
        // and comes back as 1 != 0, which is true.
        readFlag = in.readByte() != 0;
        delFlag = in.readString();
        newsNoticeInfoId = in.readString();
        title = in.readString();
        pushUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(id);
        parcel.writeString(content);
        parcel.writeString(overDate);
        parcel.writeString(type);
        parcel.writeString(ruleType);
        parcel.writeString(parameter);
        parcel.writeString(userId);
        parcel.writeString(createDate);
        parcel.writeString(updateDate);
        // Packs the flag into one byte, 1 for true and 0 for false, which the constructor decodes
        // with a nonzero test.
        parcel.writeByte((byte) (readFlag ? 1 : 0));
        parcel.writeString(delFlag);
        parcel.writeString(newsNoticeInfoId);
        parcel.writeString(title);
        parcel.writeString(pushUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getNewsNoticeInfoId() {
        return newsNoticeInfoId;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getParameter() {
        return parameter;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns false for objects that were never parcelled or set, since the field has no explicit
     * initial value.
     */
    public boolean isReadFlag() {
        return readFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewsNoticeInfoId(String newsNoticeInfoId) {
        this.newsNoticeInfoId = newsNoticeInfoId;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
