/*
 * Holds one user's picture-dubbing entry: who made it, which resource it belongs to, counters for
 * shares, clicks and ratings, and the like and rated flags. KanTuPeiYinUserModel fills it from
 * server JSON. It implements Serializable, so a whole instance can be written with Java
 * serialization. Apart from setUserPhoto, every member is a plain getter or setter.
 */
package com.evrovo.yyb.dubbing.model;

import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.io.Serializable;

public class KanTuPeiYinUserItem implements Serializable {

    private String id; /** 主键 **/
    private String userId; /** 用户id **/
    private String userName; /** 用户名 **/
    private String userPhoto; /** 用户头像 **/
    /**
     * The model fills this from the "updateDate" key. The audit fields further down (createBy,
     * createDate, updateBy, delFlag) are not set by the model's parser.
     */
    private String updateDate; /** 排序时间 **/
    private String type; /** 分类 **/
    private String resourceId; /** 作品id **/
    /**
     * This count is separate from the isLike flag, and the model's parser leaves it at 0.
     */
    private int likes; /** 点赞 **/
    private int shareTimes; /** 分享次数 **/
    private int hitTimes; /** 点击 **/
    /**
     * This is a String and is kept apart from the int hitTimes. The model only fills hitTimes, so
     * this stays null after parsing.
     */
    private String hits; /** 点击用户id集 **/
    private int evaluateTimes;/** 评价次数 **/
    private double evaluateAvgStar; /** 评价平均星数 **/
    /**
     * The model sets both flags from integer JSON values, and only the value 1 gives true.
     */
    private boolean isLike; /** 是否点赞 **/
    private boolean isEvaluate; /** 是否评价 **/
    private String puserId; /** 所属班级产品用户id **/
    private String puserName; /** 所属班级产品用户名称 **/
    private String loginName; /** 登录人账号 **/
    private String createBy; /** 创建人 **/
    private String createDate; /** 创建时间 **/
    private String updateBy; /** 更新人 **/
    private String delFlag; /** 删除标志 **/

    /**
     * A non-empty value is stored after Common.getUserImgUrl turns it into an image URL. Null or
     * empty input leaves the field unchanged, so a new item keeps null.
     */
    public void setUserPhoto(String userPhoto) {
        if(!TextUtils.isEmpty(userPhoto)){
            this.userPhoto= Common.getUserImgUrl(userPhoto);
        }
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public double getEvaluateAvgStar() {
        return evaluateAvgStar;
    }

    public int getEvaluateTimes() {
        return evaluateTimes;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public String getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getPuserName() {
        return puserName;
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

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * The property is exposed without the "is" prefix (isEvaluate()/setEvaluate), while the field
     * keeps it; setLike below follows the same pattern.
     */
    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setEvaluateAvgStar(double evaluateAvgStar) {
        this.evaluateAvgStar = evaluateAvgStar;
    }

    public void setEvaluateTimes(int evaluateTimes) {
        this.evaluateTimes = evaluateTimes;
    }

    public void setHitTimes(int hitTimes) {
        this.hitTimes = hitTimes;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public void setPuserName(String puserName) {
        this.puserName = puserName;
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

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
