/*
 * Holds one picture-dubbing list entry: fields filled from a server JSON object by
 * KanTuPeiYinListModel.pickListItem, plus local download state that other code sets later, such as
 * the saved folder, progress, status, record ids and the pending-update flag. A few setters
 * convert their input before storing it, and isFree derives its answer from other fields rather
 * than returning what was set. The object moves between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

// 看图配音列表对象
public class KanTuPeiYinListItem implements Parcelable {

    /**
     * KanTuPeiYinListModel also uses this id to name the local download folder, as
     * saveDownLoadPath followed directly by the id.
     */
    private String id;
    /**
     * The list parser sets this to saveDownLoadPath + id + "/" when that folder exists, and to the
     * empty string otherwise, so an empty value means nothing is on disk.
     */
    private String saveFilePath; //已下载情况下的下载路径

    /*本地下载后需要的数据*/
    private boolean needUpdate; // 资源是否更新了
    private int downLoadStatus; //下载状态
    private int downLoadProgress; // 下载进度
    /**
     * Both ids start at -1 instead of 0 on an item built with the no-argument constructor, and
     * only their setters or unparcelling change them.
     */
    private int sqlId = -1; // 数据库中的ID
    private int downLoadId = -1; //task中的ID
    private String msg;

    /*接口带回的数据*/
    private String updateTime;
    private String dubbingId; // 课程总表ID
    private String name;
    private int userCount;
    private String redeemCode;
    private String fileId;
    private String ossPath;
    private String coverImage;
    private String image;
    private String remarks;
    private double payMoney;
    private boolean isBuy = false;
    private boolean isFree = false; // true 免费，false收费
    private boolean isShowSysAudio = false;
    private boolean isCompetition = false;
    private boolean isSelect = false;

    /**
     * Defaults to the empty string, not null, so TextUtils.isEmpty treats a never-set path like an
     * empty one. The list parser uses this value as the key when it looks up the item's download
     * record.
     */
    private String filePath = "";

    // 翻译
    private String translation;
    // 商品积分
    private int commodityPoint;
    private int finishTime;

    // 用于排序的字段
    private int arranged;
    // 加购时间(时间戳)
    private long buyDate;
    // 阅读难度
    private String readDifficulty;
    // 是否兑换码(0否1是)
    private String isRedeemCode;
    // 适合年级
    private String grade;
    // 文件名称
    private String resourceName;
    private String resourceId;
    private String chapterNo;


    /**
     * Stores the result of Common.getOssUrl, without the empty check that setCoverImage makes. The
     * Parcel constructor assigns the field directly, so an unparcelled value is not converted a
     * second time.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    /**
     * Null or empty input is ignored and the previous value is kept, which is null on a new item.
     * Any other value is converted with Common.getImgUrl before it is stored.
     */
    public void setCoverImage(String coverImage) {
        if (!TextUtils.isEmpty(coverImage)) {
            this.coverImage = Common.getImgUrl(coverImage);
        }
    }

    // 屏幕格式
    private int screenFormat;


    /**
     * Parses text such as "2" into 2. For a null, empty, non-numeric or out-of-int-range string,
     * Integer.valueOf throws NumberFormatException, which is swallowed, so the earlier value stays
     * (0 on a new item).
     */
    public void setScreenFormat(String screenFormat) {
        try {
            this.screenFormat = Integer.valueOf(screenFormat);
        } catch (NumberFormatException e) {
            // 无法解析时保持原值
        }
    }

    // 判断是否免费
    public boolean isFree() {
        // Free only when isRedeemCode is exactly "0" and commodityPoint is 0. A null isRedeemCode,
        // "1", or any nonzero points give false; for example "0" with 5 points yields false. The
        // result is written back into the field, replacing whatever setFree stored, and
        // writeToParcel sends that stored field.
        if ("0".equals(isRedeemCode) && commodityPoint == 0) {
            this.isFree = true;
        } else {
            this.isFree = false;
        }
        return isFree;
    }

    /**
     * Used by the JSON parser, which then fills the item through its setters.
     */
    public KanTuPeiYinListItem() {

    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content flag Parcelable
     * defines.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel carries no field names, so this write order must match the reads in the Parcel
     * constructor exactly. Adding, removing or reordering one write without the matching read
     * shifts every later field. Each boolean goes out as a byte, 1 for true and 0 for false.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.saveFilePath);
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downLoadStatus);
        dest.writeInt(this.downLoadProgress);
        dest.writeInt(this.sqlId);
        dest.writeInt(this.downLoadId);
        dest.writeString(this.msg);
        dest.writeString(this.updateTime);
        dest.writeString(this.dubbingId);
        dest.writeString(this.name);
        dest.writeInt(this.userCount);
        dest.writeString(this.redeemCode);
        dest.writeString(this.fileId);
        dest.writeString(this.coverImage);
        dest.writeString(this.remarks);
        dest.writeDouble(this.payMoney);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSysAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCompetition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.filePath);
        dest.writeString(this.translation);
        dest.writeInt(this.commodityPoint);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.arranged);
        dest.writeLong(this.buyDate);
        dest.writeString(this.readDifficulty);
        dest.writeString(this.isRedeemCode);
        dest.writeString(this.grade);
        dest.writeString(this.ossPath);
        dest.writeString(this.chapterNo);
        dest.writeString(this.image);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeInt(this.screenFormat);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a byte counts as true when
     * it is nonzero. Values go straight into the fields rather than through setImage,
     * setCoverImage or the String screenFormat setter, so no conversion runs again.
     */
    protected KanTuPeiYinListItem(Parcel in) {
        this.id = in.readString();
        this.saveFilePath = in.readString();
        this.needUpdate = in.readByte() != 0;
        this.downLoadStatus = in.readInt();
        this.downLoadProgress = in.readInt();
        this.sqlId = in.readInt();
        this.downLoadId = in.readInt();
        this.msg = in.readString();
        this.updateTime = in.readString();
        this.dubbingId = in.readString();
        this.name = in.readString();
        this.userCount = in.readInt();
        this.redeemCode = in.readString();
        this.fileId = in.readString();
        this.coverImage = in.readString();
        this.remarks = in.readString();
        this.payMoney = in.readDouble();
        this.isBuy = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        this.isShowSysAudio = in.readByte() != 0;
        this.isCompetition = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
        this.filePath = in.readString();
        this.translation = in.readString();
        this.commodityPoint = in.readInt();
        this.finishTime = in.readInt();
        this.arranged = in.readInt();
        this.buyDate = in.readLong();
        this.readDifficulty = in.readString();
        this.isRedeemCode = in.readString();
        this.grade = in.readString();
        this.ossPath = in.readString();
        this.chapterNo = in.readString();
        this.image = in.readString();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.screenFormat = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild items from a Parcel.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<KanTuPeiYinListItem> CREATOR = new Parcelable.Creator<KanTuPeiYinListItem>() {
        @Override
        public KanTuPeiYinListItem createFromParcel(Parcel source) {
            return new KanTuPeiYinListItem(source);
        }

        @Override
        public KanTuPeiYinListItem[] newArray(int size) {
            return new KanTuPeiYinListItem[size];
        }
    };

    public int getArranged() {
        return arranged;
    }

    public long getBuyDate() {
        return buyDate;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public int getCommodityPoint() {
        return commodityPoint;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getDownLoadId() {
        return downLoadId;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsRedeemCode() {
        return isRedeemCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getOssPath() {
        return ossPath;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getScreenFormat() {
        return screenFormat;
    }

    public int getSqlId() {
        return sqlId;
    }

    public String getTranslation() {
        return translation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isCompetition() {
        return isCompetition;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowSysAudio() {
        return isShowSysAudio;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setCommodityPoint(int commodityPoint) {
        this.commodityPoint = commodityPoint;
    }

    public void setCompetition(boolean competition) {
        isCompetition = competition;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Stores the flag that writeToParcel sends, but each call to isFree() replaces it with that
     * method's computed value.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRedeemCode(String isRedeemCode) {
        this.isRedeemCode = isRedeemCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * Sets the value directly, without the parsing and error handling of the String overload.
     */
    public void setScreenFormat(int screenFormat) {
        this.screenFormat = screenFormat;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowSysAudio(boolean showSysAudio) {
        isShowSysAudio = showSysAudio;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
