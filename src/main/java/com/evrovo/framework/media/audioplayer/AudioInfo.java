/*
 * Describes one audio item (ids, title, text, URLs, lyric settings, play count, pay flag, word
 * list, string extras and one attached object) and carries it between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order. The Parcel constructor used by CREATOR
 * and readFromParcel both read them back in that same order, so a new field must go at the same
 * position in all three. The extras map travels as a count followed by key/value string pairs.
 * Many setters return the instance so calls can be chained, and getAudioPos finds an item's index
 * in a list by id.
 */
package com.evrovo.framework.media.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audioplayer.lrc.Lrc;
import com.evrovo.framework.utils.TextTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain value holder; apart from the lazily created extras map, nothing is computed, so every
 * field not passed to a constructor or setter stays at its Java default.
 */
public class AudioInfo implements Parcelable {
    //**************************************************************************************************************
    // region [属性]
    //**************************************************************************************************************

    protected AudioInfo(Parcel in) {
        // Must read in exactly the order writeToParcel writes; reading one field out of place
        // shifts every later value onto the wrong field.
        mId = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mIcon = in.readString();
        mUrl = in.readString();
        mLrcTextType = in.readInt();
        mPlayCount = in.readInt();
        mLrcUrl = in.readString();
        // The flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isPayType = in.readByte() != 0;
        mSubject = in.readString();
        mItemPos = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        mLrcDataList = in.createTypedArrayList(Lrc.CREATOR);
        mWordLists = in.createTypedArrayList(WordDetailBean.CREATOR);
        // The map size comes first, then that many key/value pairs; for example {"a":"1"} arrives
        // as 1, "a", "1". A null map was written as size 0, so after reading the map is always an
        // empty, non-null HashMap.
        int size = in.readInt();
        mExpandMap = new HashMap<>(size);
        for (int i = 0 ; i < size ; i++){
            String k = in.readString();
            String v = in.readString();
            mExpandMap.put(k,v);
        }

        mModuleId = in.readString();
        mDetailsUrl = in.readString();
        // Uses this class's loader to rebuild the attached object; a null written on the other
        // side reads back as null.
        mAudioObj = in.readParcelable(AudioInfo.class.getClassLoader());
    }

    // 音频id
    private String mId;
    // 音频标题
    private String mTitle;
    // 音频描述
    private String mDesc;
    // 音频图片
    private String mIcon;
    // 音频地址
    private String mUrl;
    // 歌词类型
    private int mLrcTextType;
    // 播放量
    private int mPlayCount;
    // 歌词url
    private String mLrcUrl;
    // 歌词数据
    private List<Lrc> mLrcDataList;
    // 扩展
    private Map<String, String> mExpandMap;
    // 项目在单元中的位置
    private int mItemPos;
    // 是否开通付费类型
    private boolean isPayType;
    // 科目
    private String mSubject;
    // 模块ID
    private String mModuleId;
    // 详情地址
    private String mDetailsUrl;

    /**
     * Word details tied to this audio, parceled as a typed list right after the lyric list.
     */
    private List<WordDetailBean> mWordLists;

    // 对应音频关联的对象
    private Object mAudioObj;
    //endregion

    //**************************************************************************************************************
    // region [初始化]
    //**************************************************************************************************************

    public AudioInfo() {

    }

    /**
     * Only id and URL are set; strings, lists and the map stay null, the ints stay 0 and the pay
     * flag stays false.
     */
    public AudioInfo(String id, String url) {
        this.mId = id;
        this.mUrl = url;
    }

    public AudioInfo(String id, String title, String desc, String icon, String url) {
        this.mId = id;
        this.mTitle = title;
        this.mDesc = desc;
        this.mIcon = icon;
        this.mUrl = url;
    }

    /**
     * Same as the five-argument form, plus the lyric type and lyric URL; play count, position,
     * extras and the other fields keep their defaults.
     */
    public AudioInfo(String id, String title, String desc, String icon, String url, int lrcTextType, String lrcUrl) {
        this.mId = id;
        this.mTitle = title;
        this.mDesc = desc;
        this.mIcon = icon;
        this.mUrl = url;
        this.mLrcTextType = lrcTextType;
        this.mLrcUrl = lrcUrl;
    }

    /**
     * 获取扩展内容
     */
    public String getExpandParam(String key) {
        // Returns "" when there is no map or no such key, so callers need no null check for absent
        // keys; a key stored with a null value still returns null.
        if (null != mExpandMap && mExpandMap.containsKey(key)) {
            return mExpandMap.get(key);
        }

        return "";
    }

    /**
     * 添加扩展内容
     */
    public AudioInfo addExpandParam(String key, String value) {
        // The map is created on the first add, and a repeated key overwrites the earlier value;
        // returning this lets several adds be chained.
        if (null == mExpandMap) {
            mExpandMap = new HashMap<>();
        }

        mExpandMap.put(key, value);
        return this;
    }

    /**
     * 获取指定音频信息的位置
     * @param modeId 音频id
     */
    public static int getAudioPos(String modeId,List<AudioInfo> audios){
        // Starts at 0, so a null or empty id, an empty list or an id that is not found all give 0,
        // the same as a match at the first item; for ids [a, b, c], "b" gives 1 and "z" gives 0.
        int audioPos = 0;

        if(!TextUtils.isEmpty(modeId) && !TextTools.isEmpty(audios)){
            // Any throwable during the scan, such as from a null element, is swallowed and the
            // index stays 0, because a match breaks out of the loop before anything else can
            // throw.
            try{
                for(int i = 0 ; i < audios.size() ; i++){
                    AudioInfo item = audios.get(i);
                    // Compares from the search id, so items with a null id just don't match; with
                    // duplicate ids the first one wins.
                    if(modeId.equals(item.getId())){
                        audioPos = i;
                        break;
                    }
                }
            }catch (Throwable e){
                // ignore
            }
        }

        return audioPos;
    }

    //endregion
    //*************************************************************************************************************
    // region [序列化]
    //*************************************************************************************************************

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format that both read paths mirror field for field.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mIcon);
        dest.writeString(mUrl);
        dest.writeInt(mLrcTextType);
        dest.writeInt(mPlayCount);
        dest.writeString(mLrcUrl);
        dest.writeByte((byte) (isPayType ? 1 : 0));
        dest.writeString(mSubject);
        dest.writeInt(mItemPos);
        dest.writeTypedList(mLrcDataList);
        dest.writeTypedList(mWordLists);
        // A null map is written as count 0, so it comes back as an empty map rather than null.
        dest.writeInt(null != mExpandMap ? mExpandMap.size() : 0);
        if(null != mExpandMap){
            // HashMap iteration order is not fixed, but the reader puts each pair back by key, so
            // order does not matter.
            Set<Map.Entry<String,String>> entrySet = mExpandMap.entrySet();
            for(Map.Entry<String,String> it : entrySet){
                dest.writeString(it.getKey());
                dest.writeString(it.getValue());
            }
        }

        dest.writeString(mModuleId);
        dest.writeString(mDetailsUrl);
        // The cast requires mAudioObj to be null or Parcelable; any other object throws
        // ClassCastException here.
        dest.writeParcelable((Parcelable) mAudioObj, flags);
    }

    /**
     * Refills an existing instance in place from the parcel, in the same order as the Parcel
     * constructor, overwriting every field including the extras map.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mIcon = in.readString();
        mUrl = in.readString();
        mLrcTextType = in.readInt();
        mPlayCount = in.readInt();
        mLrcUrl = in.readString();
        isPayType = in.readByte() != 0;
        mSubject = in.readString();
        mItemPos = in.readInt();
        mLrcDataList = in.createTypedArrayList(Lrc.CREATOR);
        mWordLists = in.createTypedArrayList(WordDetailBean.CREATOR);
        int size = in.readInt();
        mExpandMap = new HashMap<>(size);
        for (int i = 0 ; i < size ; i++){
            String k = in.readString();
            String v = in.readString();
            mExpandMap.put(k,v);
        }

        mModuleId = in.readString();
        mDetailsUrl = in.readString();
        mAudioObj = in.readParcelable(AudioInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays; each instance goes through the
     * protected Parcel constructor.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };
    //endregion
    //*************************************************************************************************************
    // region [Getter、Setter]
    //*************************************************************************************************************

    public Object getAudioObj() {
        return mAudioObj;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDetailsUrl() {
        return mDetailsUrl;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getId() {
        return mId;
    }

    public int getItemPos() {
        return mItemPos;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object and in
     * what is later parceled.
     */
    public List<Lrc> getLrcDataList() {
        return mLrcDataList;
    }

    public int getLrcTextType() {
        return mLrcTextType;
    }

    public String getLrcUrl() {
        return mLrcUrl;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<WordDetailBean> getWordLists() {
        return mWordLists;
    }

    public boolean isPayType() {
        return isPayType;
    }

    /**
     * Store null or a Parcelable here if this item will ever be written to a Parcel.
     */
    public AudioInfo setAudioObj(Object audioObj) {
        mAudioObj = audioObj;
        return this;
    }

    public AudioInfo setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public AudioInfo setDetailsUrl(String detailsUrl) {
        mDetailsUrl = detailsUrl;
        return this;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setId(String id) {
        mId = id;
    }

    public AudioInfo setItemPos(int itemPos) {
        mItemPos = itemPos;
        return this;
    }

    public void setLrcDataList(List<Lrc> lrcDataList) {
        mLrcDataList = lrcDataList;
    }

    public AudioInfo setLrcTextType(int lrcTextType) {
        mLrcTextType = lrcTextType;
        return this;
    }

    public void setLrcUrl(String lrcUrl) {
        mLrcUrl = lrcUrl;
    }

    public AudioInfo setModuleId(String moduleId) {
        mModuleId = moduleId;
        return this;
    }

    public AudioInfo setPayType(boolean payType) {
        isPayType = payType;
        return this;
    }

    public AudioInfo setPlayCount(int playCount) {
        mPlayCount = playCount;
        return this;
    }

    public AudioInfo setSubject(String subject) {
        mSubject = subject;
        return this;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public AudioInfo setWordLists(List<WordDetailBean> wordLists) {
        mWordLists = wordLists;
        return this;
    }
    //endregion
}
