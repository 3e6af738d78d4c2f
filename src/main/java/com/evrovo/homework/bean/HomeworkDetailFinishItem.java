/*
 * Holds the counts, scores and media references of one homework completion record. Fastjson
 * annotations control its JSON form, and it moves between Android components as a Parcelable.
 * Several raw string fields hold lists joined by commas or "#@". The matching getters split them
 * lazily into List fields, which act as caches, and media entries are mapped through
 * Common.getOssUrl. getStudentResultAvg builds on getStudentResults. writeToParcel and the Parcel
 * constructor must handle fields in the same order, and the cached lists travel with the object.
 */
package com.evrovo.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作业完成详情信息Item
 */
public class HomeworkDetailFinishItem implements Parcelable {

    private String id;//作业完成情况记录id
    private String homeworkId;
    private String detailId;
    private String userId;

    private String resourceId;
    private String chapterPage;
    private String chapterNo;

    private Integer listenTimes;//听音次数
    private Integer challengeTimes;//跟读挑战次数
    private Integer voicetestTimes;//语音测试次数
    private Integer readTimes;//朗读次数

    private int status;

    private String img1;//完形填空答案拍照图片1
    private String img2;//朗读拍照图片
    private String img3;//必做：跟读测试照片；
    private String img4;//一起做：牛津高阶
    private String img5;//一起做：智能课堂
    private String img6;//一起做：词汇随记照片

    private String tf;//完形填空 选择题，逗号隔开

    private String vedios;//    跟读测试视频，用#@隔开
    private String audios;//        跟读测试音频，用#@隔开


    private String tfRate;//完形填空的正确率

    private String studentResult;//学生评分。将评分转为String，用#@隔开
    private String sysResult;//系统评分。将评分转为String，用#@隔开。

    private Integer falseCount;
    private Integer trueCount;




    private int costSecond;

    /**
     * Comma-separated; getImageLists splits it and maps every piece, empty ones included, through
     * Common.getOssUrl.
     */
    private String images;
    private String pyAudios;//逗号隔开
    /**
     * Comma-separated; getPyImageLists splits it and drops empty pieces.
     */
    private String pyPics;
    private String pyMessage;
    private String pyMoreJson;

    private String studentName;//查看学生，接收姓名
    private String excellentVal;//优秀率，百分比数字


    /**
     * Lazily built views of the delimited strings above. Each getter rebuilds its list only while
     * the list is null or empty. Once non-empty, a list stays as built even if its source string
     * changes later. Setting a list to null or empty forces a rebuild on the next get.
     */
    private List<String> imageLists;
    private List<String> pyImageLists;
    private List<String> audioLists;
    private List<String> pyAudioLists;
    private List<String> vedioLists;

    private List<String> studentResults;
    private List<String> tfs;

    /**
     * Not written to the Parcel; after unparceling it is rebuilt from sysResult on the first
     * getSysResults call.
     */
    private List<String> sysResults;
    /**
     * Excluded from fastjson serialization and not parceled; getStudentResultAvg treats 0 as not
     * yet computed.
     */
    @JSONField(serialize = false)
    private double studentResultAvg;

    /**
     * Null or empty input leaves the field unchanged. Otherwise the value, commas kept, is stored
     * once through Common.getOssUrl; getPyAudioLists splits it on the commas.
     */
    public void setPyAudios(String pyAudios) {
        if (!TextUtils.isEmpty(pyAudios)) {
            this.pyAudios = Common.getOssUrl(pyAudios);
        }
    }

    /**
     * Splits pyPics on commas, skips empty pieces and maps the rest through Common.getOssUrl. The
     * -1 limit keeps trailing empty pieces, which the loop then skips, so "a.jpg,,b.jpg," yields
     * two entries. When pyPics is null or empty the result is an empty list, rebuilt on every
     * call.
     */
    public List<String> getPyImageLists() {
        if (pyImageLists == null || pyImageLists.isEmpty()) {
            pyImageLists = new ArrayList<>();
            if (!TextUtils.isEmpty(pyPics)) {
                String[] photos = pyPics.split(",", -1);
                for (String p : photos) {
                    if (TextUtils.isEmpty(p)) {
                        continue;
                    }
                    pyImageLists.add(Common.getOssUrl(p));
                }
            }
        }
        return pyImageLists;
    }

    /**
     * Splits pyAudios on commas, skips empty pieces and maps each remaining piece through
     * Common.getOssUrl; "x.mp3,,y.mp3" gives two entries.
     */
    public List<String> getPyAudioLists() {
        if (pyAudioLists == null || pyAudioLists.isEmpty()) {
            pyAudioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(pyAudios)) {
                String[] audios = pyAudios.split(",", -1);

                for (String p : audios) {
                    if (TextUtils.isEmpty(p) || p.contains(",")) {
                        continue;
                    }
                    pyAudioLists.add(Common.getOssUrl(p));
                }
            }
        }
        return pyAudioLists;
    }

    public List<String> getAudioLists() {
        if (audioLists == null || audioLists.isEmpty()) {
            audioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(audios)) {
                String[] audios = this.audios.split("#@", -1);
                for (String p : audios) {
                    if (TextUtils.isEmpty(p)) {
                        continue;
                    }
                    if (p.endsWith(".mp3") || p.endsWith(".wav")) {
                        audioLists.add(Common.getOssUrl(p));
                    }
                }
            }
        }
        return audioLists;
    }

    public List<String> getVedioLists() {
        if (vedioLists == null || vedioLists.isEmpty()) {
            vedioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(vedios)) {
                String[] vs = vedios.split("#@", -1);
                for (int i = 0; i < vs.length; i++) {
                    vedioLists.add(Common.getOssUrl(vs[i]));
                }
            }
        }
        return vedioLists;
    }

    /**
     * Works like getVedioLists but splits images on commas; empty pieces are kept and mapped as
     * well.
     */
    public List<String> getImageLists() {
        if (imageLists == null || imageLists.isEmpty()) {
            imageLists = new ArrayList<>();
            if (!TextUtils.isEmpty(images)) {
                String[] is = images.split(",", -1);
                for (int i = 0; i < is.length; i++) {

                    imageLists.add(Common.getOssUrl(is[i]));
                }
            }
        }
        return imageLists;
    }

    public List<String> getStudentResults() {
        if (studentResults == null || studentResults.isEmpty()) {
            studentResults = new ArrayList<>();
            if (!TextUtils.isEmpty(studentResult)) {
                String[] st = this.studentResult.split("#@", -1);
                Collections.addAll(studentResults, st);
            }
        }
        return studentResults;
    }

    /**
     * Splits tf on commas into raw strings, keeping empty pieces so each index matches its
     * position in the source string.
     */
    public List<String> getTfs() {
        if (tfs == null || tfs.isEmpty()) {
            tfs = new ArrayList<>();
            if (!TextUtils.isEmpty(tf)) {
                String[] st = this.tf.split(",", -1);
                Collections.addAll(tfs, st);
            }
        }
        return tfs;
    }

    public double getStudentResultAvg() {
        if (studentResultAvg == 0 && getStudentResults() != null && !getStudentResults().isEmpty()) {
            double total = 0;
            for (int i = 0; i < getStudentResults().size(); i++) {
                String st = getStudentResults().get(i);
                if (Utils.isNumber(st)) {
                    total += Double.parseDouble(st);
                }

            }
            studentResultAvg = Utils.formatDouble(total / getStudentResults().size());
        }
        return studentResultAvg;
    }

    /**
     * Splits sysResult on "#@" like getStudentResults; the pieces are kept unchanged, empty ones
     * included.
     */
    public List<String> getSysResults() {
        if (sysResults == null || sysResults.isEmpty()) {
            sysResults = new ArrayList<>();
            if (!TextUtils.isEmpty(sysResult)) {
                String[] st = this.sysResult.split("#@", -1);
                Collections.addAll(sysResults, st);
            }
        }
        return sysResults;
    }

    /**
     * Null or empty input is ignored; otherwise the stored value is the result of
     * Common.getImgUrl, while img2 to img6 are stored as given.
     */
    public void setImg1(String img1) {
        if (!TextUtils.isEmpty(img1)) {
            this.img1 = Common.getImgUrl(img1);
        }
    }

    /**
     * The field order here is the wire format: the Parcel constructor must read every field in
     * exactly this order, so adding or moving a field means changing both. Integer counts go
     * through writeValue so that null survives the round trip.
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
        dest.writeString(this.pyAudios);
        dest.writeString(this.pyPics);
        dest.writeString(this.pyMessage);
        dest.writeString(this.pyMoreJson);
        dest.writeString(this.studentName);
        dest.writeString(this.excellentVal);
        // Cached lists are parceled as they stand; a null list comes back as null, so its lazy
        // getter rebuilds it after unparceling.
        dest.writeStringList(this.imageLists);
        dest.writeStringList(this.pyImageLists);
        dest.writeStringList(this.audioLists);
        dest.writeStringList(this.pyAudioLists);
        dest.writeStringList(this.vedioLists);
        dest.writeStringList(this.studentResults);
        dest.writeStringList(this.tfs);
    }

    /**
     * All fields start as null or 0, so each list getter builds from its raw string on first call.
     */
    public HomeworkDetailFinishItem() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; readValue with Integer's class
     * loader restores the nullable counts.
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
        this.pyAudios = in.readString();
        this.pyPics = in.readString();
        this.pyMessage = in.readString();
        this.pyMoreJson = in.readString();
        this.studentName = in.readString();
        this.excellentVal = in.readString();
        // Restored lists are used as caches directly; a non-empty one is returned without
        // re-reading its source string.
        this.imageLists = in.createStringArrayList();
        this.pyImageLists = in.createStringArrayList();
        this.audioLists = in.createStringArrayList();
        this.pyAudioLists = in.createStringArrayList();
        this.vedioLists = in.createStringArrayList();
        this.studentResults = in.createStringArrayList();
        this.tfs = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
     * and newArray allocates a typed array.
     */
    public static final Parcelable.Creator<HomeworkDetailFinishItem> CREATOR = new Parcelable.Creator<HomeworkDetailFinishItem>() {
        @Override
        public HomeworkDetailFinishItem createFromParcel(Parcel source) {
            return new HomeworkDetailFinishItem(source);
        }

        @Override
        public HomeworkDetailFinishItem[] newArray(int size) {
            return new HomeworkDetailFinishItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudios() {
        return audios;
    }

    public Integer getChallengeTimes() {
        return challengeTimes;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getExcellentVal() {
        return excellentVal;
    }

    public Integer getFalseCount() {
        return falseCount;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public Integer getListenTimes() {
        return listenTimes;
    }

    /**
     * Returns the value as stored by setPyAudios, already passed through Common.getOssUrl as a
     * whole.
     */
    public String getPyAudios() {
        return pyAudios;
    }

    public String getPyMessage() {
        return pyMessage;
    }

    public String getPyMoreJson() {
        return pyMoreJson;
    }

    public String getPyPics() {
        return pyPics;
    }

    public Integer getReadTimes() {
        return readTimes;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getStatus() {
        return status;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * The raw "#@"-joined scores; getStudentResults returns them split.
     */
    public String getStudentResult() {
        return studentResult;
    }

    public String getSysResult() {
        return sysResult;
    }

    public String getTf() {
        return tf;
    }

    public String getTfRate() {
        return tfRate;
    }

    public Integer getTrueCount() {
        return trueCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getVedios() {
        return vedios;
    }

    public Integer getVoicetestTimes() {
        return voicetestTimes;
    }

    /**
     * Replaces the cached list. Null or empty makes getAudioLists rebuild from audios on its next
     * call, while a non-empty list is returned as is.
     */
    public void setAudioLists(List<String> audioLists) {
        this.audioLists = audioLists;
    }

    /**
     * A non-empty list already built by getAudioLists is not refreshed by this;
     * setAudioLists(null) makes the next get rebuild from the new value.
     */
    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setChallengeTimes(Integer challengeTimes) {
        this.challengeTimes = challengeTimes;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExcellentVal(String excellentVal) {
        this.excellentVal = excellentVal;
    }

    public void setFalseCount(Integer falseCount) {
        this.falseCount = falseCount;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same cache rule as setAudioLists, applied to getImageLists.
     */
    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    /**
     * Does not refresh a non-empty imageLists already built.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public void setListenTimes(Integer listenTimes) {
        this.listenTimes = listenTimes;
    }

    /**
     * Same cache rule as setAudioLists; a non-empty list here is returned without reading
     * pyAudios.
     */
    public void setPyAudioLists(List<String> pyAudioLists) {
        this.pyAudioLists = pyAudioLists;
    }

    /**
     * Same cache rule as setAudioLists, applied to getPyImageLists.
     */
    public void setPyImageLists(List<String> pyImageLists) {
        this.pyImageLists = pyImageLists;
    }

    public void setPyMessage(String pyMessage) {
        this.pyMessage = pyMessage;
    }

    public void setPyMoreJson(String pyMoreJson) {
        this.pyMoreJson = pyMoreJson;
    }

    /**
     * Does not refresh a non-empty pyImageLists already built.
     */
    public void setPyPics(String pyPics) {
        this.pyPics = pyPics;
    }

    public void setReadTimes(Integer readTimes) {
        this.readTimes = readTimes;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Leaves studentResults and studentResultAvg alone; non-empty or nonzero values they hold stay
     * in use.
     */
    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    /**
     * A nonzero value here is returned by getStudentResultAvg without recomputing; 0 makes the
     * getter compute again.
     */
    public void setStudentResultAvg(double studentResultAvg) {
        this.studentResultAvg = studentResultAvg;
    }

    /**
     * Feeds getStudentResultAvg directly when non-empty, replacing the split of studentResult.
     */
    public void setStudentResults(List<String> studentResults) {
        this.studentResults = studentResults;
    }

    /**
     * Leaves sysResults alone; a non-empty list already built stays in use.
     */
    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    /**
     * Same cache rule as setAudioLists, applied to getSysResults.
     */
    public void setSysResults(List<String> sysResults) {
        this.sysResults = sysResults;
    }

    /**
     * Leaves tfs alone; a non-empty list already built stays in use.
     */
    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    /**
     * Same cache rule as setAudioLists, applied to getTfs.
     */
    public void setTfs(List<String> tfs) {
        this.tfs = tfs;
    }

    public void setTrueCount(Integer trueCount) {
        this.trueCount = trueCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same cache rule as setAudioLists, applied to getVedioLists.
     */
    public void setVedioLists(List<String> vedioLists) {
        this.vedioLists = vedioLists;
    }

    /**
     * Does not refresh a non-empty vedioLists already built.
     */
    public void setVedios(String vedios) {
        this.vedios = vedios;
    }

    public void setVoicetestTimes(Integer voicetestTimes) {
        this.voicetestTimes = voicetestTimes;
    }
}
