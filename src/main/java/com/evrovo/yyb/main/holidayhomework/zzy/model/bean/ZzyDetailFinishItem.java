/*
 * Holds one student's completion record for a homework detail item and passes it between Android
 * components as a Parcelable. The images, audios and vedios strings hold entries joined by "#@".
 * Their list getters split and decrypt these entries with AppHelper.decrypt, caching the result in
 * a list field. studentResult is split the same way but not decrypted, and setImg1 encrypts what
 * it stores while other fields are kept as given. writeToParcel and the Parcel constructor move
 * every field, including the cached lists, in one fixed order.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZzyDetailFinishItem implements Parcelable {
    private String id;
    private String homeworkId;
    private String detailId;
    private String userId;
    private String resourceId;
    private String chapterPage;
    private String chapterNo;

    /**
     * Boxed so a missing count stays null. writeToParcel uses writeValue for these so null
     * survives parceling, unlike status and costSecond, which default to 0.
     */
    private Integer listenTimes;
    private Integer challengeTimes;
    private Integer voicetestTimes;
    private Integer readTimes;

    private int status;

    /**
     * img1 holds the encrypted form once set through setImg1; img2 to img6 are stored exactly as
     * passed.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;

    private String tf;
    private String vedios;
    private String audios;
    private String tfRate;
    private String studentResult;
    private String sysResult;
    private Integer falseCount;
    private Integer trueCount;
    private int costSecond;
    /**
     * Raw "#@"-joined, encrypted image entries that getImageLists splits.
     */
    private String images;

    /**
     * Caches filled by the getters. A null or empty cache is rebuilt from its source string on the
     * next call, so a non-empty cache is returned unchanged even if the string later changes.
     */
    private List<String> imageLists;
    private List<String> audioLists;
    private List<String> vedioLists;
    private List<String> studentResults;



    public List<String> getAudioLists() {
        if(audioLists==null || audioLists.isEmpty()) {
            audioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(audios)) {
                String[] temp = audios.split("#@");
                for (int i = 0; i < temp.length; i++) {
                    audioLists.add(AppHelper.decrypt(temp[i]));
                }
            }
        }
        return audioLists;
    }

    /**
     * A non-empty list set here is returned by getAudioLists as is, without reading audios.
     */
    public void setAudioLists(List<String> audioLists) {
        this.audioLists = audioLists;
    }

    /**
     * Same splitting and decrypting as getAudioLists, applied to vedios.
     */
    public List<String> getVedioLists() {
        if(vedioLists==null || vedioLists.isEmpty()){
            vedioLists = new ArrayList<>();
            if(!TextUtils.isEmpty(vedios)){
                String[] temp = vedios.split("#@");
                for (int i = 0; i < temp.length; i++) {
                    vedioLists.add(AppHelper.decrypt(temp[i]));
                }
            }
        }
        return vedioLists;
    }

    public void setVedioLists(List<String> vedioLists) {
        this.vedioLists = vedioLists;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Same splitting and decrypting as getAudioLists, applied to images.
     */
    public List<String> getImageLists() {
        if(imageLists==null || imageLists.isEmpty()) {
            imageLists = new ArrayList<>();
            if (!TextUtils.isEmpty(images)){
                String[] temp = images.split("#@");
                for (int i = 0; i < temp.length; i++) {
                    imageLists.add(AppHelper.decrypt(temp[i]));
                }
            }
        }
        return imageLists;
    }

    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    public List<String> getStudentResults() {
        if(studentResults==null || studentResults.isEmpty()) {
            studentResults = new ArrayList<>();
            if (!TextUtils.isEmpty(studentResult)){
                String[] temp = studentResult.split("#@");
                Collections.addAll(studentResults, temp);
            }
        }
        return studentResults;
    }

    /**
     * A non-empty list set here takes precedence over studentResult in getStudentResults.
     */
    public void setStudentResults(List<String> studentResults) {
        this.studentResults = studentResults;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public Integer getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(Integer listenTimes) {
        this.listenTimes = listenTimes;
    }

    public Integer getChallengeTimes() {
        return challengeTimes;
    }

    public void setChallengeTimes(Integer challengeTimes) {
        this.challengeTimes = challengeTimes;
    }

    public Integer getVoicetestTimes() {
        return voicetestTimes;
    }

    public void setVoicetestTimes(Integer voicetestTimes) {
        this.voicetestTimes = voicetestTimes;
    }

    public Integer getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(Integer readTimes) {
        this.readTimes = readTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored, encrypted value; nothing here decrypts it.
     */
    public String getImg1() {
        return img1;
    }

    /**
     * 非空时加密后保存
     * @param img1
     */
    public void setImg1(String img1) {
        if(!TextUtils.isEmpty(img1)){
            this.img1 = AppHelper.encrypt(img1);
        }

    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getTf() {
        return tf;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public String getVedios() {
        return vedios;
    }

    public void setVedios(String vedios) {
        this.vedios = vedios;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getTfRate() {
        return tfRate;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public String getStudentResult() {
        return studentResult;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public String getSysResult() {
        return sysResult;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public Integer getFalseCount() {
        return falseCount;
    }

    public void setFalseCount(Integer falseCount) {
        this.falseCount = falseCount;
    }

    public Integer getTrueCount() {
        return trueCount;
    }

    public void setTrueCount(Integer trueCount) {
        this.trueCount = trueCount;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly. Adding or
     * moving a field means changing both at the same position, or every later field is read into
     * the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.homeworkId);
        dest.writeString(this.detailId);
        dest.writeString(this.userId);
        dest.writeString(this.resourceId);
        dest.writeString(this.chapterPage);
        dest.writeString(this.chapterNo);
        dest.writeValue(this.listenTimes);
        dest.writeValue(this.challengeTimes);
        dest.writeValue(this.voicetestTimes);
        dest.writeValue(this.readTimes);
        dest.writeInt(this.status);
        dest.writeString(this.img1);
        dest.writeString(this.img2);
        dest.writeString(this.img3);
        dest.writeString(this.img4);
        dest.writeString(this.img5);
        dest.writeString(this.img6);
        dest.writeString(this.tf);
        dest.writeString(this.vedios);
        dest.writeString(this.audios);
        dest.writeString(this.tfRate);
        dest.writeString(this.studentResult);
        dest.writeString(this.sysResult);
        dest.writeValue(this.falseCount);
        dest.writeValue(this.trueCount);
        dest.writeInt(this.costSecond);
        dest.writeString(this.images);
        // Lists are written as they stand, so a null list arrives as null and a filled cache
        // arrives filled, sparing the receiver the decryption.
        dest.writeStringList(this.imageLists);
        dest.writeStringList(this.audioLists);
        dest.writeStringList(this.vedioLists);
        dest.writeStringList(this.studentResults);
    }

    public ZzyDetailFinishItem() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them.
     */
    protected ZzyDetailFinishItem(Parcel in) {
        this.id = in.readString();
        this.homeworkId = in.readString();
        this.detailId = in.readString();
        this.userId = in.readString();
        this.resourceId = in.readString();
        this.chapterPage = in.readString();
        this.chapterNo = in.readString();
        // readValue returns the boxed Integer or null, matching the writeValue call on the writing
        // side.
        this.listenTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.challengeTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.voicetestTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.readTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = in.readInt();
        this.img1 = in.readString();
        this.img2 = in.readString();
        this.img3 = in.readString();
        this.img4 = in.readString();
        this.img5 = in.readString();
        this.img6 = in.readString();
        this.tf = in.readString();
        this.vedios = in.readString();
        this.audios = in.readString();
        this.tfRate = in.readString();
        this.studentResult = in.readString();
        this.sysResult = in.readString();
        this.falseCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.trueCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.costSecond = in.readInt();
        this.images = in.readString();
        // Restores the caches as written, so getters on the copy return these lists directly when
        // they are non-empty.
        this.imageLists = in.createStringArrayList();
        this.audioLists = in.createStringArrayList();
        this.vedioLists = in.createStringArrayList();
        this.studentResults = in.createStringArrayList();
    }

    /**
     * Used by Android to rebuild records from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ZzyDetailFinishItem> CREATOR = new Parcelable.Creator<ZzyDetailFinishItem>() {
        @Override
        public ZzyDetailFinishItem createFromParcel(Parcel source) {
            return new ZzyDetailFinishItem(source);
        }

        @Override
        public ZzyDetailFinishItem[] newArray(int size) {
            return new ZzyDetailFinishItem[size];
        }
    };
}
