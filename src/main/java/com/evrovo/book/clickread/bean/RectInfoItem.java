/*
 * Holds one click-read page: pipe-separated strings for chapter numbers, titles, states, videos
 * and image names, plus the list of click boxes, and derives structured views from them on demand.
 * getImages splits the image names, getGroupList buckets boxes by group number into groupMap, and
 * getChapterItemList merges runs of chapter numbers into chapter items, then uses groupMap to
 * stamp each box with its chapter and widen each chapter's time range. Derived results are cached
 * in fields, so later changes to the sources show only after the cache is cleared through a
 * setter.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点读数据(mp3, 文字, 图片)
 */
public class RectInfoItem implements Parcelable {

    private String chapterTitle;
    private String isState;
    private String imageFullPath;
    private String wordIds;
    private String words;
    private String imageName;
    private String mp3Path;
    private String mp3Name;

    private String chapterNo;                       //小节编号, 以 | 分隔
    private List<ClickReadBoxItem> rectInfo;        //所有点读框
    private HashMap<String, Integer> answerTimes;
    private List<Integer> arrangedList;
    private List<String> images;                    //所有图片
    private List<String> chapterNoList;

    //按 group 分组的点读框
    private Map<Integer, List<ClickReadBoxItem>> groupMap;
    //环节列表(目录)
    private List<ChapterItem> chapterItemList;

    public RectInfoItem() {
    }

    /**
     * Splits chapterNo on | keeping trailing empty slots, fills each empty slot with the nearest
     * non-empty value before it, and returns the slot at index, or "" when chapterNo is empty or
     * index is past the end. Example: "A||B|" becomes [A, A, B, B], so index 1 gives "A" and index
     * 4 gives "". Empty slots before the first value stay "". A negative index passes the size
     * check and makes get throw.
     */
    public String getChapterNoByIndex(int index) {
        if (TextUtils.isEmpty(chapterNo)) return "";
        List<String> list = Arrays.asList(chapterNo.split("\\|", -1));
        String perID = "";
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (TextUtils.isEmpty(s)) {
                list.set(i, perID);
            } else {
                perID = list.get(i);
            }
        }
        if (list.size() > index)return list.get(index);
        return "";
    }

    /**
     * Rebuilt from imageName whenever the cache is null or empty, so an empty result is recomputed
     * on every call. "a|b|" gives [a, b, ""] because the split keeps trailing empties, and that
     * list is fixed-size.
     */
    public List<String> getImages() {
        if (images == null || images.isEmpty()) {
            images = new ArrayList<>();
            if (!TextUtils.isEmpty(imageName)) {
                images = Arrays.asList(imageName.split("\\|", -1));
            }
        }
        return images;
    }

    /**
     * On first use, buckets every box of rectInfo by its group number into groupMap, keeping
     * rectInfo order in each bucket, and stamps each box with its index in rectInfo. If rectInfo
     * is null nothing is cached and the build is retried next call. A missing key yields a fresh
     * empty list not stored in the map, while an existing key returns the map's own list, so edits
     * to it change groupMap.
     */
    public List<ClickReadBoxItem> getGroupList(int spinnerIndex) {
        if (groupMap == null) {
            if ((rectInfo != null)) {
                Map<Integer, List<ClickReadBoxItem>> map = new HashMap<>();
                for (int i = 0; i < rectInfo.size(); i++) {
                    rectInfo.get(i).setPosition(i);
                    List<ClickReadBoxItem> list;
                    if (map.containsKey(rectInfo.get(i).getGroup())) {
                        list = map.get(rectInfo.get(i).getGroup());
                        list.add(rectInfo.get(i));
                    } else {
                        list = new ArrayList<>();
                        list.add(rectInfo.get(i));
                    }
                    map.put(rectInfo.get(i).getGroup(), list);
                }
                setGroupMap(map);
            }
        }
        if (groupMap == null || !groupMap.containsKey(spinnerIndex))
            return new ArrayList<>();
        else
            return groupMap.get(spinnerIndex);
    }

    /**
     * Stores the address converted by Common.getOssUrl, so getMp3Path returns the converted form;
     * the Parcel constructor assigns the field directly and does not convert again.
     */
    public void setMp3Path(String mp3Path) {
        this.mp3Path = Common.getOssUrl(mp3Path);
    }

    /**
     * The index passed is irrelevant; the call only builds groupMap, which is still null when
     * rectInfo is null.
     */
    public Map<Integer, List<ClickReadBoxItem>> getGroupMap() {
        if (groupMap == null) {
            getGroupList(0);
        }
        return groupMap;
    }

    /**
     * Pipe-separated video JSON per chapter slot; a slot equal to "empty" in any case means no
     * video.
     */
    private String mChapterVideo;

    /**
     * Builds chapters from the slots of chapterNo; slot index i doubles as a group number and is
     * added to the current chapter's groups. Adjacent slots with the same number, and empty slots,
     * join the current chapter, while a different number closes it and starts the next, taking
     * name, state and video from that slot. Example: "1|1||2" with titles "A|A||B" gives chapter 1
     * (position 0, name A, groups [0,1,2]) and chapter 2 (position 1, name B, groups [3]); "1|2|1"
     * gives three chapters.
     */
    public List<ChapterItem> getChapterItemList() {
        if (chapterItemList == null || 0 == chapterItemList.size()) {
            //解析 chapterNo  和 chapterTitle 然后赋值chapterItemList
            chapterItemList = new ArrayList<>();
            List<String> chapterNos = new ArrayList<>();
            List<String> chapterNames = new ArrayList<>();
            List<String> states = new ArrayList<>();
            List<String> videos = new ArrayList<String>();
            if (!TextUtils.isEmpty(chapterNo)) {
                chapterNos = Arrays.asList(chapterNo.split("\\|", -1));
            }
            if (!TextUtils.isEmpty(chapterTitle)) {
                chapterNames = Arrays.asList(chapterTitle.split("\\|", -1));
            }
            if (!TextUtils.isEmpty(isState)) {
                states = Arrays.asList(isState.split("\\|", -1));
            }
            if (!TextUtils.isEmpty(mChapterVideo)) {
                videos = Arrays.asList(mChapterVideo.split("\\|", -1));
            }
            ChapterItem item = null;
            for (int i = 0; i < chapterNos.size(); i++) {
                // A leading empty slot creates a chapter without a number, and the next non-empty
                // slot fills in that same chapter.
                if (item == null) item = new ChapterItem();
                if (!TextUtils.isEmpty(chapterNos.get(i))) {
                    if (TextUtils.isEmpty(item.getChapterNo())) {
                        item.setChapterNo(chapterNos.get(i));
                        item.setPosition(chapterItemList.size());
                        if (chapterNames.size() > i)
                            item.setChapterName(chapterNames.get(i));
                        if (states.size() > i) {
                            item.setIsState(states.get(i));
                        }
                        if ((!TextTools.isEmpty(videos)) && videos.size() > i) {
                            String v = videos.get(i);
                            if (!"empty".equalsIgnoreCase(v)) {
                                // A slot that fails to parse is logged and the chapter keeps no
                                // video.
                                try {
                                    item.setVideoInfo(JSON.parseObject(v, EnClickReadVideoInfo.class));
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                            }

                        }
                    } else {
                        if (!chapterNos.get(i).equals(item.getChapterNo())) {
                            chapterItemList.add(item);

                            item = new ChapterItem();
                            item.setChapterNo(chapterNos.get(i));
                            item.setPosition(chapterItemList.size());
                            if (chapterNames.size() > i)
                                item.setChapterName(chapterNames.get(i));
                            if (states.size() > i) {
                                item.setIsState(states.get(i));
                            }
                            if ((!TextTools.isEmpty(videos)) && videos.size() > i) {
                                String v = videos.get(i);
                                if (!"empty".equalsIgnoreCase(v)) {
                                    try {
                                        item.setVideoInfo(JSON.parseObject(v, EnClickReadVideoInfo.class));
                                    } catch (Throwable e) {
                                        LogUtils.e(e);
                                    }
                                }
                            }
                        }
                    }
                }
                List<Integer> almGroup = item.getGroups();
                if (almGroup == null) almGroup = new ArrayList<>();
                almGroup.add(i);
                item.setGroups(almGroup);
            }
            // item is null only when chapterNo was empty, leaving the list empty so the next call
            // rebuilds again.
            if (item != null) chapterItemList.add(item);
            // For each chapter j, every box in its groups gets spinner index j and the chapter
            // number, timed or not. Boxes with a positive end then widen the range: the box time
            // times 1000 is compared with the chapter's stored point, and the box's begin or end
            // is passed to the setter; a start point of -1 counts as unset.
            for (int j = 0; j < chapterItemList.size(); j++) {
                ChapterItem it = chapterItemList.get(j);
                List<Integer> tmpA = it.getGroups();
                if (tmpA == null) continue;
                for (int i = 0; i < tmpA.size(); i++) {
                    List<ClickReadBoxItem> listA = getGroupList(tmpA.get(i));
                    for (int n = 0; n < listA.size(); n++) {
                        ClickReadBoxItem item1 = listA.get(n);
                        item1.setSpinnerIndex(j);
                        item1.setGroupNo(it.getChapterNo());
                        if (item1.getEnd()<=0)continue;
                        if (item1.getEnd() * 1000 > it.getEndPoint()) {
                            it.setEndPoint(item1.getEnd());
                        }
                        if (it.getStartPoint() == -1 || it.getStartPoint() > item1.getBegin() * 1000) {
                            it.setStartPoint(item1.getBegin());
                        }
                    }
                }
            }
        }
        return chapterItemList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added or moved in one
     * must be mirrored in the other. groupMap is read as separate lists, so afterwards its boxes
     * are distinct objects from those in rectInfo and stamps made through groupMap do not reach
     * rectInfo.
     */
    protected RectInfoItem(Parcel in) {
        this.chapterTitle = in.readString();
        this.isState = in.readString();
        this.imageFullPath = in.readString();
        this.wordIds = in.readString();
        this.words = in.readString();
        this.imageName = in.readString();
        this.answerTimes = (HashMap<String, Integer>) in.readSerializable();
        this.arrangedList = new ArrayList<Integer>();
        in.readList(this.arrangedList, Integer.class.getClassLoader());
        this.mp3Path = in.readString();
        this.mp3Name = in.readString();
        this.chapterNo = in.readString();
        this.rectInfo = in.createTypedArrayList(ClickReadBoxItem.CREATOR);
        int groupMapSize = in.readInt();
        // With zero entries written, groupMap becomes an empty map rather than null, so
        // getGroupList will not rebuild it from rectInfo.
        this.groupMap = new HashMap<>(groupMapSize);
        for (int i = 0; i < groupMapSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            ArrayList value = in.createTypedArrayList(ClickReadBoxItem.CREATOR);
            this.groupMap.put(key, value);
        }
        this.chapterItemList = in.createTypedArrayList(ChapterItem.CREATOR);
        this.images = in.createStringArrayList();
        this.chapterNoList = in.createStringArrayList();
        mChapterVideo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapterTitle);
        dest.writeString(this.isState);
        dest.writeString(this.imageFullPath);
        dest.writeString(this.wordIds);
        dest.writeString(this.words);
        dest.writeString(this.imageName);
        dest.writeSerializable(this.answerTimes);
        dest.writeList(this.arrangedList);
        dest.writeString(this.mp3Path);
        dest.writeString(this.mp3Name);
        dest.writeString(this.chapterNo);
        // Builds groupMap first so the grouping and the positions it stamps are included; when
        // rectInfo is null the map stays null and a size of 0 with no entries is written.
        Map<Integer, List<ClickReadBoxItem>> map = getGroupMap();
        dest.writeTypedList(this.rectInfo);
        dest.writeInt(map == null ? 0 : map.size());
        if (map != null) for (Map.Entry<Integer, List<ClickReadBoxItem>> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeTypedList(this.chapterItemList);
        dest.writeStringList(this.images);
        dest.writeStringList(this.chapterNoList);
        dest.writeString(this.mChapterVideo);
    }

    public static final Creator<RectInfoItem> CREATOR = new Creator<RectInfoItem>() {
        @Override
        public RectInfoItem createFromParcel(Parcel source) {
            return new RectInfoItem(source);
        }

        @Override
        public RectInfoItem[] newArray(int size) {
            return new RectInfoItem[size];
        }
    };

    public HashMap<String, Integer> getAnswerTimes() {
        return answerTimes;
    }

    public List<Integer> getArrangedList() {
        return arrangedList;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public List<String> getChapterNoList() {
        return chapterNoList;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getChapterVideo() {
        return mChapterVideo;
    }

    public String getImageFullPath() {
        return imageFullPath;
    }

    public String getImageName() {
        return imageName;
    }

    public String getIsState() {
        return isState;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public List<ClickReadBoxItem> getRectInfo() {
        return rectInfo;
    }

    public String getWordIds() {
        return wordIds;
    }

    public String getWords() {
        return words;
    }

    public void setAnswerTimes(HashMap<String, Integer> answerTimes) {
        this.answerTimes = answerTimes;
    }

    public void setArrangedList(List<Integer> arrangedList) {
        this.arrangedList = arrangedList;
    }

    /**
     * Null or an empty list makes the next getChapterItemList rebuild from the strings.
     */
    public void setChapterItemList(List<ChapterItem> chapterItemList) {
        this.chapterItemList = chapterItemList;
    }

    /**
     * Does not clear chapterItemList, so a chapter list already built keeps the old numbers.
     */
    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setChapterNoList(List<String> chapterNoList) {
        this.chapterNoList = chapterNoList;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setChapterVideo(String chapterVideo) {
        mChapterVideo = chapterVideo;
    }

    /**
     * Null lets the next getGroupList rebuild from rectInfo.
     */
    public void setGroupMap(Map<Integer, List<ClickReadBoxItem>> groupMap) {
        this.groupMap = groupMap;
    }

    public void setImageFullPath(String imageFullPath) {
        this.imageFullPath = imageFullPath;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Null or empty lets getImages rebuild from imageName.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsState(String isState) {
        this.isState = isState;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    /**
     * Does not clear groupMap, so a grouping built earlier keeps serving the previous boxes.
     */
    public void setRectInfo(List<ClickReadBoxItem> rectInfo) {
        this.rectInfo = rectInfo;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
