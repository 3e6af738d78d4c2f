/*
 * Holds recitation material for a unit: an id, a unit audio path and time, and a list of
 * ReciteContentBean passages, each of which may carry a result as a ReciteUserResultBean. The
 * outer class parcels its four fields and hands each passage to ReciteContentBean, which in turn
 * nests the result bean through writeParcelable and readParcelable. Passage text is returned by
 * getContent with title and author lines stripped, and that stripped text is stored back into the
 * field, so it also affects what is later parceled.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * 背诵文本
 */
public class ReciteTextBean implements Parcelable {

    private String id;
    /**
     * 听背诵文
     */
    private String unitAudioPath;
    private int unitAudioTime;
    /**
     * 内容文本
     */
    private List<ReciteContentBean> list;

    public ReciteTextBean() {
    }

    /**
     * Read order must match writeToParcel: id, audio path, audio time, then the passage list.
     */
    protected ReciteTextBean(Parcel in) {
        id = in.readString();
        unitAudioPath = in.readString();
        unitAudioTime = in.readInt();
        // Each passage is rebuilt by ReciteContentBean.CREATOR; a null list written by
        // writeTypedList is read back as null.
        list = in.createTypedArrayList(ReciteContentBean.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object; newArray returns an array
     * of the given size with all slots null.
     */
    public static final Creator<ReciteTextBean> CREATOR = new Creator<ReciteTextBean>() {
        @Override
        public ReciteTextBean createFromParcel(Parcel in) {
            return new ReciteTextBean(in);
        }

        @Override
        public ReciteTextBean[] newArray(int size) {
            return new ReciteTextBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, audio path, audio time and then the passages, each passage through its own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(unitAudioPath);
        dest.writeInt(unitAudioTime);
        dest.writeTypedList(list);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitAudioPath() {
        return unitAudioPath;
    }

    public void setUnitAudioPath(String unitAudioPath) {
        this.unitAudioPath = unitAudioPath;
    }

    public int getUnitAudioTime() {
        return unitAudioTime;
    }

    public void setUnitAudioTime(int unitAudioTime) {
        this.unitAudioTime = unitAudioTime;
    }

    public List<ReciteContentBean> getList() {
        return list;
    }

    public void setList(List<ReciteContentBean> list) {
        this.list = list;
    }

    /**
     * One passage. Its Parcel form carries every field, including isChecked, isUploadMp3, position
     * and the alignment values, so a passage moved between components keeps the state set on it.
     */
    public static class ReciteContentBean implements Parcelable {

        /**
         * content : 一天的早晨，一头大象在水中嬉戏，碰坏了渔夫装鱼的笼子。
         * resultContent :
         * {"resultList": [{"lineId": 1, "score": 85, "words": ["一天", "的", "早晨", "，", "一", "头", "大象", "在", "水中", "嬉戏", "，", "碰", "坏", "了", "渔夫", "装", "鱼", "的", "笼子", "。"], "wordScores": [0.0, 0.0, 0.93, 0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.97, 0.96, 0.99, 1.0, 0.98, 1.0, 1.0, 1.0, 0.0]}]}
         * score : 85
         * textAlign : 0  // 页面显示对齐方式 0 靠左对齐 1 居中左缩进10 2 居中右缩进10
         */

        private String content;
        /**
         * id : 46132247645565048
         * moduleConfigId : 8acd99696334c7500163382b79b441a2.0
         * moduleUnitConfigId : 4fe7e44371e6abe70171e6abe70a660003
         * name : 背诵内容2
         * recitePartId : 46129316985757080
         * reciteTime : 3
         * type : 1
         */

        private String id;
        private String moduleConfigId;
        private String moduleUnitConfigId;
        private String mp3Url;
        private String name;
        private String recitePartId;
        private int reciteTime;
        private String resultContent;
        private ReciteUserResultBean resultBean;
        /**
         * A new passage from the no-arg constructor starts at -1 rather than 0 until setScore is
         * called; the Parcel constructor overwrites it with whatever was written.
         */
        private int score = -1;
        private int textAlign;
        /**
         * Also starts at -1 for objects from the no-arg constructor, and is replaced by the
         * parceled value when rebuilt from a Parcel.
         */
        private int position = -1;
        private String type;
        private String segmentType;
        private String reciteState;// 背诵状态：1 已获取  2 已提交未结束 3 已结束
        private boolean isChecked;
        private String title;// 标题
        private int titleAlign;// 标题  // 页面显示对齐方式 0 靠左对齐 1 居中左缩进10 2 居中右缩进10
        private String author;// 作者
        private int authorAlign;// 作者  // 页面显示对齐方式 0 靠左对齐 1 居中左缩进10 2 居中右缩进10
        private boolean isUploadMp3;//是否已上传过录音咯

        public ReciteContentBean() {
        }

        /**
         * The read order follows writeToParcel, not the field declaration order: resultContent
         * comes straight after content, author is read before title, and authorAlign before
         * titleAlign. Any change must be made identically in both methods.
         */
        protected ReciteContentBean(Parcel in) {
            content = in.readString();
            resultContent = in.readString();
            id = in.readString();
            moduleConfigId = in.readString();
            moduleUnitConfigId = in.readString();
            mp3Url = in.readString();
            name = in.readString();
            recitePartId = in.readString();
            reciteTime = in.readInt();
            type = in.readString();
            // Uses the class loader of ReciteUserResultBean so the nested object, written by
            // writeParcelable together with its class name, can be rebuilt; a null result bean
            // written there reads back as null.
            resultBean = in.readParcelable(ReciteUserResultBean.class.getClassLoader());
            score = in.readInt();
            textAlign = in.readInt();
            position = in.readInt();
            reciteState = in.readString();
            // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
            // as true.
            isChecked = in.readByte() != 0;
            author = in.readString();
            title = in.readString();
            segmentType = in.readString();
            authorAlign = in.readInt();
            titleAlign = in.readInt();
            isUploadMp3 = in.readByte() != 0;
        }

        public static final Creator<ReciteContentBean> CREATOR = new Creator<ReciteContentBean>() {
            @Override
            public ReciteContentBean createFromParcel(Parcel in) {
                return new ReciteContentBean(in);
            }

            @Override
            public ReciteContentBean[] newArray(int size) {
                return new ReciteContentBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(resultContent);
            dest.writeString(id);
            dest.writeString(moduleConfigId);
            dest.writeString(moduleUnitConfigId);
            dest.writeString(mp3Url);
            dest.writeString(name);
            dest.writeString(recitePartId);
            dest.writeInt(reciteTime);
            dest.writeString(type);
            // Passes the same flags down to the nested result bean.
            dest.writeParcelable(resultBean, flags);
            dest.writeInt(score);
            dest.writeInt(textAlign);
            dest.writeInt(position);
            dest.writeString(reciteState);
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeString(author);
            dest.writeString(title);
            dest.writeString(segmentType);
            dest.writeInt(authorAlign);
            dest.writeInt(titleAlign);
            dest.writeByte((byte) (isUploadMp3 ? 1 : 0));
        }

        /**
         * Removes every occurrence of the title followed by <br> and of the author followed by
         * <br>, then returns the text. For example, with title T, author A and content
         * T<br>A<br>line, the result is line. The stripped text replaces the field, so later calls
         * and writeToParcel see it; an empty or null title or author is skipped, and empty or null
         * content is returned as it is.
         */
        public String getContent() {
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(title)) {
                    // String.replace removes all matches, not only a leading one, so the same
                    // title text followed by <br> later in the passage is removed too.
                    content = content.replace(title + "<br>", "");
                }
                if (!TextUtils.isEmpty(author)) {
                    content = content.replace(author + "<br>", "");
                }
            }
            return content;
        }

        /**
         * Stores the text unchanged; stripping only happens when getContent is called.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getResultContent() {
            return resultContent;
        }

        public void setResultContent(String resultContent) {
            this.resultContent = resultContent;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModuleConfigId() {
            return moduleConfigId;
        }

        public void setModuleConfigId(String moduleConfigId) {
            this.moduleConfigId = moduleConfigId;
        }

        public String getModuleUnitConfigId() {
            return moduleUnitConfigId;
        }

        public void setModuleUnitConfigId(String moduleUnitConfigId) {
            this.moduleUnitConfigId = moduleUnitConfigId;
        }

        public String getMp3Url() {
            return mp3Url;
        }

        public void setMp3Url(String mp3Url) {
            // Stores the result of Common.getOssUrl rather than the raw value; the Parcel
            // constructor assigns the field directly, so a parceled copy is not passed through it
            // a second time.
            this.mp3Url = Common.getOssUrl(mp3Url);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecitePartId() {
            return recitePartId;
        }

        public void setRecitePartId(String recitePartId) {
            this.recitePartId = recitePartId;
        }

        public int getReciteTime() {
            return reciteTime;
        }

        public void setReciteTime(int reciteTime) {
            this.reciteTime = reciteTime;
        }

        public ReciteUserResultBean getResultBean() {
            return resultBean;
        }

        public void setResultBean(ReciteUserResultBean resultBean) {
            this.resultBean = resultBean;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(int textAlign) {
            this.textAlign = textAlign;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReciteState() {
            return reciteState;
        }

        public void setReciteState(String reciteState) {
            this.reciteState = reciteState;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTitleAlign() {
            return titleAlign;
        }

        public void setTitleAlign(int titleAlign) {
            this.titleAlign = titleAlign;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getAuthorAlign() {
            return authorAlign;
        }

        public void setAuthorAlign(int authorAlign) {
            this.authorAlign = authorAlign;
        }

        public String getSegmentType() {
            return segmentType;
        }

        public void setSegmentType(String segmentType) {
            this.segmentType = segmentType;
        }

        public boolean isUploadMp3() {
            return isUploadMp3;
        }

        public void setUploadMp3(boolean uploadMp3) {
            isUploadMp3 = uploadMp3;
        }
    }
}
