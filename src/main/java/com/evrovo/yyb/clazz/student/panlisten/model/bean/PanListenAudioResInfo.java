/*
 * Describes one audio resource and turns lists of them into AudioInfo playback items. The shorter
 * toAudioInfo overloads funnel into the six-argument form. That form picks lyric-file or
 * plain-text mode, fills defaults for subject, title, cover and compilation id, and tags each item
 * with a module id, pay flag, play count and two extra params. getAudioPos finds a resource's
 * index in a list by id. Parcel writes and both read paths share one fixed field order that
 * differs from the declaration order.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频资源信息
 *
 */
public class PanListenAudioResInfo implements Parcelable {
    private String mId;
    private String mCompilationId;
    private String mCompilationName;
    private String mTitle;//音频资源名称
    private String mSubject;//科目
    private String mAudioUrl;//音频URL
    private long mAudioDuration;//音频时长
    private String mTextType; //文本类型（lrc:Lrc文件，其他：文本内容）
    private String mLrcUrl;//Lrc文件URL
    private String mContent;//音频文本内容
    private String mRemark;//音频描述
    private int mPlayCount; // 播放量
    private int mSort;//排序值
    private int mIsLock;//是否收费（1收费）
    private String mCoverUrl;//封面
    private String mIsFree;//是否免费

    private long mListenTime;
    private String mIsListen;
    private String mResourceId;

    private String isPay;//是否付费

    public PanListenAudioResInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCompilationId);
        dest.writeString(mCompilationName);
        dest.writeString(mTitle);
        dest.writeString(mSubject);
        dest.writeString(mAudioUrl);
        // Duration and listen time are longs and must be read back with readLong; an int read
        // would take only half the value and misalign everything after it.
        dest.writeLong(mAudioDuration);
        dest.writeString(mTextType);
        dest.writeString(mLrcUrl);
        dest.writeString(mContent);
        dest.writeString(mRemark);
        dest.writeInt(mPlayCount);
        dest.writeInt(mSort);
        dest.writeInt(mIsLock);
        dest.writeString(mCoverUrl);

        dest.writeLong(mListenTime);
        dest.writeString(mIsListen);
        dest.writeString(mResourceId);
        dest.writeString(mIsFree);
        dest.writeString(isPay);

    }

    /**
     * Refills an existing instance and mirrors the protected constructor step for step, including
     * the late position of mIsFree.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mCompilationId = source.readString();
        mCompilationName = source.readString();
        mTitle = source.readString();
        mSubject = source.readString();
        mAudioUrl = source.readString();
        mAudioDuration = source.readLong();
        mTextType = source.readString();
        mLrcUrl = source.readString();
        mContent = source.readString();
        mRemark = source.readString();
        mPlayCount = source.readInt();
        mSort = source.readInt();
        mIsLock = source.readInt();
        mCoverUrl = source.readString();

        mListenTime = source.readLong();
        mIsListen = source.readString();
        mResourceId = source.readString();
        mIsFree = source.readString();
        isPay = source.readString();
    }

    /**
     * Called through CREATOR and reads in the same order writeToParcel wrote.
     */
    protected PanListenAudioResInfo(Parcel in) {
        mId = in.readString();
        mCompilationId = in.readString();
        mCompilationName = in.readString();
        mTitle = in.readString();
        mSubject = in.readString();
        mAudioUrl = in.readString();
        mAudioDuration = in.readLong();
        mTextType = in.readString();
        mLrcUrl = in.readString();
        mContent = in.readString();
        mRemark = in.readString();
        mPlayCount = in.readInt();
        mSort = in.readInt();
        mIsLock = in.readInt();
        mCoverUrl = in.readString();

        mListenTime = in.readLong();
        mIsListen = in.readString();
        mResourceId = in.readString();
        mIsFree = in.readString();
        isPay = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<PanListenAudioResInfo> CREATOR = new Creator<PanListenAudioResInfo>() {
        @Override
        public PanListenAudioResInfo createFromParcel(Parcel in) {
            return new PanListenAudioResInfo(in);
        }

        @Override
        public PanListenAudioResInfo[] newArray(int size) {
            return new PanListenAudioResInfo[size];
        }
    };

    /**
     * 音频播放时默认无专辑和标题，应在调用前设置默认值
     *
     * @param resInfoList
     * @return
     */
    public static List<AudioInfo> toAudioInfo(List<PanListenAudioResInfo> resInfoList) {
        // Passes null for both subject and default title. Each item's subject then comes only from
        // the resource itself, and null is passed as the default title.
        return toAudioInfo(null, null, resInfoList);
    }

    /**
     * 音频播放时默认专辑标题，应在调用前设置默认值
     *
     * @param subject
     * @param defaultTitle
     * @param resInfoList
     * @return
     */
    public static List<AudioInfo> toAudioInfo(String subject, String defaultTitle, List<PanListenAudioResInfo> resInfoList) {
        // Passes null for series id, default compilation id and default cover. The cover therefore
        // always comes from each resource, COMPILATION_ID falls back to null when the resource's
        // own id is empty, and SERIES_ID is null.
        return toAudioInfo(subject, null, null, defaultTitle, null, resInfoList);
    }

    /**
     * Scans from the front and returns the index of the first entry whose id equals audioId. It
     * returns 0 when the list or id is empty, when nothing matches, or when the scan throws, so a
     * real match at index 0 looks the same as no match. Example: with ids a, b, b, audioId b gives
     * 1 and audioId z gives 0.
     */
    public static int getAudioPos(String audioId, List<PanListenAudioResInfo> list) {
        if (!TextTools.isEmpty(list) && !TextUtils.isEmpty(audioId)) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    // audioId is on the left, so an entry whose id is null simply fails to match.
                    if (audioId.equals(list.get(i).getId())) {
                        return i;
                    }
                }
            } catch (Throwable e) {
                // 查找失败时返回第一个位置
            }
        }
        return 0;
    }

    /**
     * 音频播放时
     *
     * @param defaultSubject       默认科目
     * @param seriesId
     * @param defaultCompilationId
     * @param defaultTitle         默认头
     * @param defaultCoverUrl
     * @param resInfoList
     * @return
     */
    public static List<AudioInfo> toAudioInfo(String defaultSubject, String seriesId, String defaultCompilationId, String defaultTitle, String defaultCoverUrl, List<PanListenAudioResInfo> resInfoList) {
        // Returns null rather than an empty list when TextTools.isEmpty accepts the input, so
        // callers must check for null.
        if (TextTools.isEmpty(resInfoList)) {
            return null;
        }
        List<AudioInfo> list = new ArrayList<>();
        for (PanListenAudioResInfo resInfo : resInfoList) {
            // Case-insensitive, so lrc and LRC both select lyric mode; a null text type gives
            // false and plain-text mode.
            boolean isLrc = "lrc".equalsIgnoreCase(resInfo.getTextType());
            // Example: text type LRC gives 1 and the lrc URL as the last argument, while text type
            // txt gives 2 and mContent. A non-empty defaultCoverUrl replaces every resource's own
            // cover. Subject and compilation id below work the other way: they prefer the
            // resource's value and use the default only when that value is empty.
            AudioInfo newInfo = new AudioInfo(
                    resInfo.getId(),
                    resInfo.getTitle(),
                    defaultTitle,
                    TextUtils.isEmpty(defaultCoverUrl) ? resInfo.getCoverUrl() : defaultCoverUrl,
                    resInfo.getAudioUrl(),
                    isLrc ? 1 : 2,
                    isLrc ? resInfo.getLrcUrl() : resInfo.getContent()
            );
            // Every item gets the same fixed module id and a pay type taken from isLock().
            // SERIES_ID is set to seriesId even when it is null.
            list.add(newInfo
                    .setModuleId("362")
                    .setPayType(resInfo.isLock())
                    .setSubject(TextUtils.isEmpty(resInfo.getSubject()) ? defaultSubject : resInfo.getSubject())
                    .setPlayCount(resInfo.getPlayCount())
                    .addExpandParam("COMPILATION_ID", TextUtils.isEmpty(resInfo.getCompilationId()) ? defaultCompilationId : resInfo.getCompilationId())
                    .addExpandParam("SERIES_ID", seriesId));
        }
        // Output keeps the input order and length, one AudioInfo per resource.
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAudioDuration() {
        return mAudioDuration;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getCompilationId() {
        return mCompilationId;
    }

    public String getCompilationName() {
        return mCompilationName;
    }

    public String getContent() {
        return mContent;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getId() {
        return mId;
    }

    public String getIsFree() {
        return mIsFree;
    }

    public String getIsListen() {
        return mIsListen;
    }

    /**
     * Raw numeric flag; isLock() gives the boolean view of it.
     */
    public int getIsLock() {
        return mIsLock;
    }

    public String getIsPay() {
        return isPay;
    }

    public long getListenTime() {
        return mListenTime;
    }

    public String getLrcUrl() {
        return mLrcUrl;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getSort() {
        return mSort;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTextType() {
        return mTextType;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 是否收费
     *
     * @return
     */
    public boolean isLock() {
        // Any value other than 1, such as 0 or 2, gives false.
        return mIsLock == 1;
    }

    public void setAudioDuration(long audioDuration) {
        mAudioDuration = audioDuration;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public void setCompilationId(String compilationId) {
        mCompilationId = compilationId;
    }

    public void setCompilationName(String compilationName) {
        mCompilationName = compilationName;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsFree(String isFree) {
        mIsFree = isFree;
    }

    public void setIsListen(String isListen) {
        mIsListen = isListen;
    }

    public void setIsLock(int isLock) {
        mIsLock = isLock;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setListenTime(long listenTime) {
        mListenTime = listenTime;
    }

    public void setLrcUrl(String lrcUrl) {
        mLrcUrl = lrcUrl;
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTextType(String textType) {
        mTextType = textType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
