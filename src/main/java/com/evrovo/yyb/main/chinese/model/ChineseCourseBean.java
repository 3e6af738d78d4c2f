/*
 * Holds one course section and its list of items as plain data, and flattens both into an Android
 * Parcel so they can be passed between components. ChineseCourseBean writes its own six simple
 * fields and then the ObjBean list, and the nested ObjBean class writes its own twenty-seven
 * fields in turn. Each class's Parcel constructor reads back in exactly the order its
 * writeToParcel wrote. The static CREATOR fields are what the Parcel machinery calls to rebuild
 * instances. Apart from ObjBean.setIndexImg, which routes its argument through Common.getOssUrl,
 * the accessors just read and store fields.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level of the parcel layout: the outer fields come first and the item list last, and each
 * list element carries its own ObjBean layout after it.
 */
public class ChineseCourseBean implements Parcelable {

    private String id;
    /**
     * Sent through the Parcel as one byte, 1 for true and 0 for false; on reading, any nonzero
     * byte counts as true.
     */
    private boolean isMore;
    private String name;
    private String screenFormat;
    private String typeStr;
    private String imageUrl;
    /**
     * May be null when set that way, but after a round trip through a Parcel it is never null,
     * because the Parcel constructor always creates a fresh ArrayList before filling it.
     */
    private List<ObjBean> obj;

    /**
     * One item of the section. Its Parcel layout is a fixed run of strings, ints and one long, so
     * a new field needs a write and a read at the same position in both writeToParcel and the
     * Parcel constructor, or every later field is read from the wrong place.
     */
    public static class ObjBean implements Parcelable {

        private String descrption;
        private String id;
        private String image;
        private String name;

        private int periodCount;
        private int viewNum;

        private int entryNum;
        private String indexImg;
        private int sort;
        private int freeCount;
        private int chapterNum;
        private String parentId;
        private String aliasName;
        private String newFlag;
        private String moduleId;
        private String teaIcon;
        private String stuIcon;
        private String title;//文章标题
        private String authorName;//文章作者
        private String content;//文章内容
        private int isCollection;
        private int viewCount;
        private int collectionCount;
        private String tags;
        private String type;
        /**
         * Written with writeLong and read with readLong; reading it as an int would shift every
         * field after it.
         */
        private long publishDate;
        private int wordsNum;//文章字数

        /**
         * Stores what Common.getOssUrl returns for the argument rather than the argument itself,
         * so getIndexImg may return something different from what was passed in.
         */
        public void setIndexImg(String indexImg) {
            this.indexImg = Common.getOssUrl(indexImg);
        }

        public ObjBean() {
        }

        /**
         * The 0 means the parcelled data holds no special content such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in declaration order; no field is itself Parcelable, so flags does not
         * change the output.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.descrption);
            dest.writeString(this.id);
            dest.writeString(this.image);
            dest.writeString(this.name);
            dest.writeInt(this.periodCount);
            dest.writeInt(this.viewNum);
            dest.writeInt(this.entryNum);
            dest.writeString(this.indexImg);
            dest.writeInt(this.sort);
            dest.writeInt(this.freeCount);
            dest.writeInt(this.chapterNum);
            dest.writeString(this.parentId);
            dest.writeString(this.aliasName);
            dest.writeString(this.newFlag);
            dest.writeString(this.moduleId);
            dest.writeString(this.teaIcon);
            dest.writeString(this.stuIcon);
            dest.writeString(this.title);
            dest.writeString(this.authorName);
            dest.writeString(this.content);
            dest.writeInt(this.isCollection);
            dest.writeInt(this.viewCount);
            dest.writeInt(this.collectionCount);
            dest.writeString(this.tags);
            dest.writeString(this.type);
            dest.writeLong(this.publishDate);
            dest.writeInt(this.wordsNum);
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them. indexImg is assigned
         * directly rather than through setIndexImg, so the value stored before parcelling comes
         * back as it was instead of being passed through Common.getOssUrl a second time.
         */
        protected ObjBean(Parcel in) {
            this.descrption = in.readString();
            this.id = in.readString();
            this.image = in.readString();
            this.name = in.readString();
            this.periodCount = in.readInt();
            this.viewNum = in.readInt();
            this.entryNum = in.readInt();
            this.indexImg = in.readString();
            this.sort = in.readInt();
            this.freeCount = in.readInt();
            this.chapterNum = in.readInt();
            this.parentId = in.readString();
            this.aliasName = in.readString();
            this.newFlag = in.readString();
            this.moduleId = in.readString();
            this.teaIcon = in.readString();
            this.stuIcon = in.readString();
            this.title = in.readString();
            this.authorName = in.readString();
            this.content = in.readString();
            this.isCollection = in.readInt();
            this.viewCount = in.readInt();
            this.collectionCount = in.readInt();
            this.tags = in.readString();
            this.type = in.readString();
            this.publishDate = in.readLong();
            this.wordsNum = in.readInt();
        }

        /**
         * Android finds this field by the name CREATOR when rebuilding ObjBean instances; newArray
         * only allocates an array of nulls of the requested size.
         */
        public static final Creator<ObjBean> CREATOR = new Creator<ObjBean>() {
            @Override
            public ObjBean createFromParcel(Parcel source) {
                return new ObjBean(source);
            }

            @Override
            public ObjBean[] newArray(int size) {
                return new ObjBean[size];
            }
        };

        public String getAliasName() {
            return aliasName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public String getContent() {
            return content;
        }

        public String getDescrption() {
            return descrption;
        }

        public int getEntryNum() {
            return entryNum;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIndexImg() {
            return indexImg;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getName() {
            return name;
        }

        public String getNewFlag() {
            return newFlag;
        }

        public String getParentId() {
            return parentId;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public int getSort() {
            return sort;
        }

        public String getStuIcon() {
            return stuIcon;
        }

        public String getTags() {
            return tags;
        }

        public String getTeaIcon() {
            return teaIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getWordsNum() {
            return wordsNum;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setEntryNum(int entryNum) {
            this.entryNum = entryNum;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public void setPublishDate(long publishDate) {
            this.publishDate = publishDate;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStuIcon(String stuIcon) {
            this.stuIcon = stuIcon;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTeaIcon(String teaIcon) {
            this.teaIcon = teaIcon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public void setWordsNum(int wordsNum) {
            this.wordsNum = wordsNum;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isMore becomes a single byte. writeList then writes the list length, followed by each
     * element tagged with its class and written through ObjBean.writeToParcel; a null list is
     * written as length -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.screenFormat);
        dest.writeString(this.typeStr);
        dest.writeString(this.imageUrl);
        dest.writeList(this.obj);
    }

    public ChineseCourseBean() {
    }

    /**
     * Mirrors writeToParcel field by field. readList appends into an existing list and needs
     * ObjBean's class loader to resolve the class name stored with each element. Because the list
     * is created here first, a list written as null (length -1) comes back empty rather than null.
     */
    protected ChineseCourseBean(Parcel in) {
        this.id = in.readString();
        this.isMore = in.readByte() != 0;
        this.name = in.readString();
        this.screenFormat = in.readString();
        this.typeStr = in.readString();
        this.imageUrl = in.readString();
        this.obj = new ArrayList<ChineseCourseBean.ObjBean>();
        in.readList(this.obj, ObjBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChineseCourseBean> CREATOR = new Parcelable.Creator<ChineseCourseBean>() {
        @Override
        public ChineseCourseBean createFromParcel(Parcel source) {
            return new ChineseCourseBean(source);
        }

        @Override
        public ChineseCourseBean[] newArray(int size) {
            return new ChineseCourseBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this bean's
     * contents.
     */
    public List<ObjBean> getObj() {
        return obj;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getObj and writeToParcel.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
