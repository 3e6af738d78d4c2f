/*
 * Holds one student's finished answer record for a homework item and carries it between Android
 * components as a Parcelable. Raw fields are kept as delimited strings: audios, vedios and
 * studentResult are joined by "#@", while images and tf are joined by commas. The list getters
 * split these strings on first use and cache the result in matching list fields. writeToParcel and
 * the Parcel constructor copy every field, cached lists included, in one fixed order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.evrovo.framework.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeworkDetailFinishItem implements Parcelable {

    private String id;
    private String homeworkId;
    private String detailId;

    private String userId;
    private String resourceId;
    private String chapterPage;
    private String chapterNo;
    /**
     * These counts are boxed, so a missing value stays null rather than becoming 0; they are
     * parceled with writeValue so the null survives.
     */
    private Integer listenTimes;
    private Integer challengeTimes;
    private Integer voicetestTimes;
    private Integer readTimes;
    private int status;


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

    private int costSecond;   //单位：秒

    private String images;
    private String studentName;

    /**
     * These lists are derived from the delimited strings above. They stay null until a getter
     * first builds them or a Parcel restores them.
     */
    private List<String> imageLists;
    private List<String> audioLists;              //我的录音
    private List<String> vedioLists;              //我的录像
    private List<String> studentResults;          //按"#@"分割后的答案
    private List<String> tfs;


    public List<String> getAudioLists() {
        if(audioLists == null || audioLists.isEmpty()) {
            audioLists = new ArrayList<>();
            if(!TextUtils.isEmpty(audios)) {
                String[] split = audios.split("#@",-1);
                for(int i=0;i<split.length;i++) {
                    audioLists.add(UrlUtils.toResourceUrl(split[i]));
                }
            }
        }
        return audioLists;
    }

    public void setAudioLists(List<String> audioLists) {
        this.audioLists = audioLists;
    }



    /**
     * Uses the same lazy split as getAudioLists, applied to vedios with the "#@" separator and
     * resource-URL conversion.
     */
    public List<String> getVedioLists() {
        if(vedioLists == null || vedioLists.isEmpty()) {
            vedioLists = new ArrayList<>();
            if(!TextUtils.isEmpty(vedios)) {
                String[] split = vedios.split("#@",-1);
                for(int i=0;i<split.length;i++) {
                    vedioLists.add(UrlUtils.toResourceUrl(split[i]));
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
     * Splits images on commas rather than "#@". For example, "x,y" gives two entries, each
     * converted with UrlUtils.toResourceUrl, and an empty images string leaves the list empty.
     */
    public List<String> getImageLists() {
        if(imageLists == null || imageLists.isEmpty()) {
            imageLists = new ArrayList<>();

            if(!TextUtils.isEmpty(images)) {
                String[] split = images.split(",",-1);
                for(int i=0;i<split.length;i++) {
                    imageLists.add(UrlUtils.toResourceUrl(split[i]));
                }
            }
        }
        return imageLists;
    }

    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    public List<String> getStudentResults() {
        if(studentResults == null || studentResults.isEmpty()) {
            studentResults = new ArrayList<>();

            if(!TextUtils.isEmpty(studentResult)) {
                String[] split = studentResult.split("#@",-1);
                Collections.addAll(studentResults, split);
            }
        }
        return studentResults;
    }

    public void setStudentResults(List<String> studentResults) {
        this.studentResults = studentResults;
    }

    /**
     * Splits tf on commas into raw strings. As with the other list getters, a non-empty cached
     * list is returned unchanged.
     */
    public List<String> getTfs() {
        if(tfs == null || tfs.isEmpty()) {
            tfs = new ArrayList<>();

            if(!TextUtils.isEmpty(tf)) {
                String[] split = tf.split(",",-1);
                Collections.addAll(tfs, split);
            }
        }
        return tfs;
    }

    public void setTfs(List<String> tfs) {
        this.tfs = tfs;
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

    public String getImg1() {
        return img1;
    }

    /**
     * Only img1 is converted, with UrlUtils.toImageUrl. A null or empty argument is ignored and
     * keeps the previous value, while img2 to img6 are stored exactly as given.
     */
    public void setImg1(String img) {
        if(!TextUtils.isEmpty(img)) {
            this.img1 = UrlUtils.toImageUrl(img);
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

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }


    /**
     * Leaves every field null or zero, so the list getters return empty lists until the source
     * strings are set.
     */
    public HomeworkDetailFinishItem() {
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor, so adding, removing or
     * moving a field in one place without the other shifts every later value. Boxed Integer fields
     * go through writeValue so that null survives. The cached lists are written too, so a rebuilt
     * item returns the same lists without splitting again.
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
        dest.writeString(this.studentName);
        // writeStringList accepts a null list, and createStringArrayList then reads it back as
        // null, which lets the getters build it lazily later.
        dest.writeStringList(this.imageLists);
        dest.writeStringList(this.audioLists);
        dest.writeStringList(this.vedioLists);
        dest.writeStringList(this.studentResults);
        dest.writeStringList(this.tfs);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The Integer class loader is
     * passed to readValue to restore the boxed counts, null included.
     */
    protected HomeworkDetailFinishItem(Parcel in) {
        this.id = in.readString();
        this.homeworkId = in.readString();
        this.detailId = in.readString();
        this.userId = in.readString();
        this.resourceId = in.readString();
        this.chapterPage = in.readString();
        this.chapterNo = in.readString();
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
        this.studentName = in.readString();
        this.imageLists = in.createStringArrayList();
        this.audioLists = in.createStringArrayList();
        this.vedioLists = in.createStringArrayList();
        this.studentResults = in.createStringArrayList();
        this.tfs = in.createStringArrayList();
    }

    /**
     * Required by Parcelable: createFromParcel rebuilds an item through the Parcel constructor,
     * and newArray creates typed arrays of the given size.
     */
    public static final Creator<HomeworkDetailFinishItem> CREATOR = new Creator<HomeworkDetailFinishItem>() {
        @Override
        public HomeworkDetailFinishItem createFromParcel(Parcel source) {
            return new HomeworkDetailFinishItem(source);
        }

        @Override
        public HomeworkDetailFinishItem[] newArray(int size) {
            return new HomeworkDetailFinishItem[size];
        }
    };
}
