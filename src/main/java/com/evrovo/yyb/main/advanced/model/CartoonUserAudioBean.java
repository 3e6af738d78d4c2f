/*
 * Holds one user's dubbing entry and its counters, and can be passed between components as a
 * Parcelable. The dubbing segments are kept as JSON text in audioInfo. getAudioInfos decodes them
 * on demand into DubbingShowSubmitBean objects. The decoded list is not parceled and is rebuilt
 * from audioInfo after unparceling. Reading from and writing to a Parcel follow one fixed field
 * order.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.DubbingShowSubmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动漫配音-用户配音实体
 */
public class CartoonUserAudioBean implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String resourceId;
    private String puserId;
    private String isExamine;
    private String puserName;
    private String puserPhoto;
    private int userCount;
    private int hitTimes;
    private int evaluateTimes;
    private int evaluateAvgStar;
    private int likesTimes;
    private int shareTimes;
    /**
     * 作品属性
     */
    private String type;
    /**
     * Raw JSON object text; its dubbingInfo field holds the array that getAudioInfos decodes.
     */
    private String audioInfo;
    /**
     * 转成支持的dubbingShowBean
     */
    private List<DubbingShowSubmitBean> audioInfos;

    /**
     * When the cached list is null or empty, starts from an empty list. If audioInfo is not empty,
     * it parses audioInfo as an object and then that object's dubbingInfo field as an array of
     * DubbingShowSubmitBean. A non-empty result is kept and returned on later calls; an empty one
     * is parsed again on the next call. Example: an audioInfo whose dubbingInfo holds three
     * entries gives three beans, and an empty audioInfo gives an empty list.
     */
    public List<DubbingShowSubmitBean> getAudioInfos() {
        if (audioInfos == null || audioInfos.isEmpty()) {
            audioInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(audioInfo)) {
                JSONObject jsonObject = JSON.parseObject(audioInfo);
                audioInfos = JSON.parseArray(jsonObject.getString("dubbingInfo"), DubbingShowSubmitBean.class);
            }
        }
        return audioInfos;
    }

    /**
     * Leaves every field at its default; audioInfos becomes a list only on the first getAudioInfos
     * call.
     */
    public CartoonUserAudioBean() {
    }

    /**
     * Must stay in step with writeToParcel: eight strings, then six ints, then two strings. Any
     * change on one side alone moves every later read onto the wrong value.
     */
    protected CartoonUserAudioBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.resourceId = in.readString();
        this.puserId = in.readString();
        this.isExamine = in.readString();
        this.puserName = in.readString();
        this.puserPhoto = in.readString();
        this.userCount = in.readInt();
        this.hitTimes = in.readInt();
        this.evaluateTimes = in.readInt();
        this.evaluateAvgStar = in.readInt();
        this.likesTimes = in.readInt();
        this.shareTimes = in.readInt();
        this.type = in.readString();
        // audioInfos stays null here and is rebuilt on demand from this string.
        this.audioInfo = in.readString();
    }

    /**
     * Writes the 16 parceled fields. audioInfos is not written, so the receiving side sees only
     * what audioInfo decodes to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.resourceId);
        dest.writeString(this.puserId);
        dest.writeString(this.isExamine);
        dest.writeString(this.puserName);
        dest.writeString(this.puserPhoto);
        dest.writeInt(this.userCount);
        dest.writeInt(this.hitTimes);
        dest.writeInt(this.evaluateTimes);
        dest.writeInt(this.evaluateAvgStar);
        dest.writeInt(this.likesTimes);
        dest.writeInt(this.shareTimes);
        dest.writeString(this.type);
        dest.writeString(this.audioInfo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Parcelable factory; CartoonResourceBean uses it to rebuild its user list from a Parcel.
     */
    public static final Creator<CartoonUserAudioBean> CREATOR = new Creator<CartoonUserAudioBean>() {
        @Override
        public CartoonUserAudioBean createFromParcel(Parcel in) {
            return new CartoonUserAudioBean(in);
        }

        @Override
        public CartoonUserAudioBean[] newArray(int size) {
            return new CartoonUserAudioBean[size];
        }
    };

    public String getAudioInfo() {
        return audioInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEvaluateAvgStar() {
        return evaluateAvgStar;
    }

    public int getEvaluateTimes() {
        return evaluateTimes;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public String getId() {
        return id;
    }

    public String getIsExamine() {
        return isExamine;
    }

    public int getLikesTimes() {
        return likesTimes;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getPuserName() {
        return puserName;
    }

    public String getPuserPhoto() {
        return puserPhoto;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getUserCount() {
        return userCount;
    }

    /**
     * Does not refresh a cached audioInfos list that is already non-empty.
     */
    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    /**
     * Skips parsing and leaves audioInfo unchanged. If the list given here is empty, the next
     * getAudioInfos call replaces it.
     */
    public void setAudioInfos(List<DubbingShowSubmitBean> audioInfos) {
        this.audioInfos = audioInfos;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEvaluateAvgStar(int evaluateAvgStar) {
        this.evaluateAvgStar = evaluateAvgStar;
    }

    public void setEvaluateTimes(int evaluateTimes) {
        this.evaluateTimes = evaluateTimes;
    }

    public void setHitTimes(int hitTimes) {
        this.hitTimes = hitTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }

    public void setLikesTimes(int likesTimes) {
        this.likesTimes = likesTimes;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setPuserName(String puserName) {
        this.puserName = puserName;
    }

    public void setPuserPhoto(String puserPhoto) {
        this.puserPhoto = puserPhoto;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
