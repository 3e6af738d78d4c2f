/*
 * Holds one page's click-read data: text fields, the boxes in rectInfo, and chapter and group
 * structures derived from them. getGroupList lazily buckets the rectInfo boxes by group number
 * into groupMap. getChapterItemList splits the pipe-separated chapterNo and chapterTitle strings,
 * whose entries line up with group numbers, into ChapterItem objects whose time spans come from
 * their groups' boxes. Both derived structures are cached in fields and carried through the
 * Parcel.
 */
package com.evrovo.yyb.book.clickread.newclick.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RectInfoItem implements Parcelable {

    private String chapterTitle;
    private String imageFullPath;
    private String wordIds;
    private String words;
    private String imageName;
    private String mp3Path;
    private String mp3Name;
    private String chapterNo;
    private Map<Integer, List<ClickReadBoxItem>> groupMap;
    private List<ClickReadBoxItem> rectInfo;
    private List<ChapterItem> chapterItemList;

    public RectInfoItem() {
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getImageFullPath() {
        return imageFullPath;
    }

    public void setImageFullPath(String imageFullPath) {
        this.imageFullPath = imageFullPath;
    }

    public String getWordIds() {
        return wordIds;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public List<ClickReadBoxItem> getRectInfo() {
        return rectInfo;
    }

    public void setRectInfo(List<ClickReadBoxItem> rectInfo) {
        this.rectInfo = rectInfo;
    }

    public Map<Integer, List<ClickReadBoxItem>> getGroupMap() {
        // Builds the map on demand; it stays null when rectInfo is null.
        if (groupMap == null) {
            getGroupList(0);
        }
        return groupMap;
    }

    public void setGroupMap(Map<Integer, List<ClickReadBoxItem>> groupMap) {
        this.groupMap = groupMap;
    }

    public List<ChapterItem> getChapterItemList() {
        // Rebuilt whenever null or empty, so when chapterNo is empty the list is recomputed on
        // every call.
        if (chapterItemList == null || chapterItemList.size() == 0) {
            chapterItemList = new ArrayList<>();
            List<String> chapterNos = new ArrayList<>();
            List<String> chapterNames = new ArrayList<>();
            if (!TextUtils.isEmpty(getChapterNo())) {
                // A limit of -1 keeps trailing empty entries, so each position still lines up with
                // its group index.
                chapterNos = Arrays.asList(getChapterNo().split("\\|", -1));
            }

            if (!TextUtils.isEmpty(getChapterTitle())) {
                chapterNames = Arrays.asList(getChapterTitle().split("\\|", -1));
            }

            ChapterItem chapterItem = null;
            // Equal consecutive chapter numbers and empty entries join the current chapter, and a
            // different number closes it and starts the next. Example: "1|1||2" gives chapter 1
            // with groups [0, 1, 2] at position 0 and chapter 2 with groups [3] at position 1.
            // Leading empty entries go to the first chapter, and "1|2|1" gives three chapters.
            for (int i = 0; i < chapterNos.size(); i++) {
                if (chapterItem == null) {
                    chapterItem = new ChapterItem();
                }
                if (!TextUtils.isEmpty(chapterNos.get(i))) {
                    if (TextUtils.isEmpty(chapterItem.getChapterNo())) {
                        chapterItem.setChapterNo(chapterNos.get(i));
                        chapterItem.setPosition(chapterItemList.size());
                        if (chapterNames.size() > i) {
                            chapterItem.setChapterName(chapterNames.get(i));
                        }
                    } else {
                        if (!chapterNos.get(i).equals(chapterItem.getChapterNo())) {
                            chapterItemList.add(chapterItem);
                            chapterItem = new ChapterItem();
                            chapterItem.setChapterNo(chapterNos.get(i));
                            chapterItem.setPosition(chapterItemList.size());
                            if (chapterNames.size() > i) {
                                chapterItem.setChapterName(chapterNames.get(i));
                            }
                        }
                    }
                }

                List<Integer> groups = chapterItem.getGroups();
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                groups.add(i);
                chapterItem.setGroups(groups);
            }

            // Adds the last open chapter; it is null only when chapterNo yields no entries.
            if (chapterItem != null) {
                chapterItemList.add(chapterItem);
            }

            // Each box is tagged with its chapter's list index. The chapter's span becomes the
            // lowest begin and highest end of those boxes that have a positive end, compared in
            // the times-1000 scale the setters store. Example: boxes with begin/end 1.0/2.0 and
            // 0.5/3.0 give start 500 and end 3000.
            for (int j = 0; j < chapterItemList.size(); j++) {
                ChapterItem chapterItem1 = chapterItemList.get(j);
                List<Integer> groups = chapterItem1.getGroups();
                if (groups != null) {
                    for (int i = 0; i < groups.size(); i++) {
                        List<ClickReadBoxItem> boxItems = getGroupList(groups.get(i));
                        for (int i1 = 0; i1 < boxItems.size(); i1++) {
                            ClickReadBoxItem boxItem = boxItems.get(i1);
                            boxItem.setSpinnerIndex(j);
                            if (boxItem.getEnd() <= 0) {
                                continue;
                            }

                            if (boxItem.getEnd() * 1000 > chapterItem1.getEndPoint()) {
                                chapterItem1.setEndPoint(boxItem.getEnd());
                            }

                            if (chapterItem1.getStartPoint() == -1 || chapterItem1.getStartPoint() > boxItem.getBegin() * 1000) {
                                chapterItem1.setStartPoint(boxItem.getBegin());
                            }
                        }
                    }
                }

            }
        }
        return chapterItemList;
    }

    public void setChapterItemList(List<ChapterItem> chapterItemList) {
        this.chapterItemList = chapterItemList;
    }

    /**
     * Splits without a limit, so trailing empty entries are dropped. The result is fixed-size,
     * except for the empty ArrayList returned when imageName is empty.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(imageName)) {
            list = Arrays.asList(imageName.split("\\|"));
        }
        return list;
    }

    /**
     * The first call buckets the rectInfo boxes by getGroup(), keeps rectInfo order within each
     * group, and records each box's rectInfo index as its position. The map is built only once, so
     * replacing rectInfo later does not rebuild it. A known group returns the map's own list; an
     * unknown one returns a new empty list.
     */
    public List<ClickReadBoxItem> getGroupList(int groupIndex) {
        if (groupMap == null && rectInfo != null) {
            Map<Integer, List<ClickReadBoxItem>> pointGroup = new HashMap<>();
            for (int i = 0; i < rectInfo.size(); i++) {
                rectInfo.get(i).setPosition(i);
                List<ClickReadBoxItem> group;
                if (pointGroup.containsKey(rectInfo.get(i).getGroup())) {
                    group = pointGroup.get(rectInfo.get(i).getGroup());
                    group.add(rectInfo.get(i));
                } else {
                    group = new ArrayList<ClickReadBoxItem>();
                    group.add(rectInfo.get(i));
                }
                pointGroup.put(rectInfo.get(i).getGroup(), group);
            }
            setGroupMap(pointGroup);
        }

        if (groupMap != null && groupMap.containsKey(groupIndex)) {
            return groupMap.get(groupIndex);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapterTitle);
        dest.writeString(this.imageFullPath);
        dest.writeString(this.wordIds);
        dest.writeString(this.words);
        dest.writeString(this.imageName);
        dest.writeString(this.mp3Path);
        dest.writeString(this.mp3Name);
        dest.writeString(this.chapterNo);
        // Builds groupMap before writing, so the count and entries below reflect rectInfo.
        getGroupMap();
        dest.writeTypedList(this.rectInfo);
        // Written as a count followed by key and list pairs, matching the read loop in the Parcel
        // constructor.
        dest.writeInt(this.groupMap == null ? 0 : this.groupMap.size());
        if (this.groupMap != null) {
            for (Map.Entry<Integer, List<ClickReadBoxItem>> entry : this.groupMap.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeTypedList(entry.getValue());
            }
        }
        dest.writeTypedList(this.chapterItemList);
    }

    protected RectInfoItem(Parcel in) {
        this.chapterTitle = in.readString();
        this.imageFullPath = in.readString();
        this.wordIds = in.readString();
        this.words = in.readString();
        this.imageName = in.readString();
        this.mp3Path = in.readString();
        this.mp3Name = in.readString();
        this.chapterNo = in.readString();
        // After unparcelling, rectInfo and the lists in groupMap hold separate box objects, so a
        // change made through getGroupList does not show in rectInfo.
        this.rectInfo = in.createTypedArrayList(ClickReadBoxItem.CREATOR);
        int groupMapSize = in.readInt();
        // groupMap is never null after unparcelling, though it may be empty, so getGroupList will
        // not rebuild it from rectInfo.
        this.groupMap = new HashMap<Integer, List<ClickReadBoxItem>>(groupMapSize);
        for (int i = 0; i < groupMapSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            List<ClickReadBoxItem> value = in.createTypedArrayList(ClickReadBoxItem.CREATOR);
            this.groupMap.put(key, value);
        }
        this.chapterItemList = in.createTypedArrayList(ChapterItem.CREATOR);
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
}
