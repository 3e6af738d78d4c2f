/*
 * Holds one example entry for a word and passes it between Android components as a Parcelable,
 * carrying a nested SentenceInfo inside it. mFilePath keeps raw JSON text, and getFileUrlList
 * parses it on each call into the non-empty "filePath" strings. Writing, reading into an existing
 * instance and constructing from a Parcel all use one fixed field order that must stay identical,
 * or every later field reads the wrong bytes.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyWordWordExampleInfo implements Parcelable {

    private String mId;                             //主键id
    private String mType;                           //1例句2词义3辨析4搭配5词组
    private String mContent;                        //内容
    private int mSort;                              //排序
    /**
     * Holds the unparsed JSON array text of objects, each expected to carry a "filePath" key;
     * getFileUrlList reads it.
     */
    private String mFilePath;                       //音频地址列表
    private SentenceInfo mSentenceInfo;             //例句信息
    private String mName;                           //名字

    public EasyWordWordExampleInfo() {
    }

    /**
     * Returns null when mFilePath is null or empty, otherwise a new list built on each call; for
     * example [{"filePath":"a.mp3"},{"filePath":""},{}] gives just ["a.mp3"], because missing or
     * empty values are skipped.
     */
    public List<String> getFileUrlList() {
        if (TextUtils.isEmpty(mFilePath)) {
            return null;
        }
        List<String> fileUrlList = new ArrayList<>();
        // Any parse failure is swallowed: text that is not a JSON array returns an empty list, and
        // an element that is not an object stops the loop, so the paths collected before it are
        // still returned.
        try {
            JSONArray jsonArray = new JSONArray(mFilePath);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // optString with a "" default turns a missing key into an empty string, which the
                // emptiness test then skips.
                if (!TextUtils.isEmpty(jsonObject.optString("filePath", ""))) {
                    fileUrlList.add(jsonObject.optString("filePath", ""));
                }
            }
        } catch (Throwable t){}
        return fileUrlList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mType);
        dest.writeString(this.mContent);
        dest.writeInt(this.mSort);
        dest.writeString(this.mFilePath);
        // writeParcelable also records the nested object's class, and a null mSentenceInfo is
        // written so that it reads back as null.
        dest.writeParcelable(this.mSentenceInfo, flags);
        dest.writeString(this.mName);
    }

    /**
     * Refills an existing instance from a Parcel using the same sequence as the constructor below,
     * overwriting all seven fields.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mType = source.readString();
        this.mContent = source.readString();
        this.mSort = source.readInt();
        this.mFilePath = source.readString();
        // The SentenceInfo class loader lets the Parcel find the nested class by the name stored
        // when it was written.
        this.mSentenceInfo = source.readParcelable(SentenceInfo.class.getClassLoader());
        this.mName = source.readString();
    }

    protected EasyWordWordExampleInfo(Parcel in) {
        this.mId = in.readString();
        this.mType = in.readString();
        this.mContent = in.readString();
        this.mSort = in.readInt();
        this.mFilePath = in.readString();
        this.mSentenceInfo = in.readParcelable(SentenceInfo.class.getClassLoader());
        this.mName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<EasyWordWordExampleInfo> CREATOR = new Parcelable.Creator<EasyWordWordExampleInfo>() {
        @Override
        public EasyWordWordExampleInfo createFromParcel(Parcel source) {
            return new EasyWordWordExampleInfo(source);
        }

        @Override
        public EasyWordWordExampleInfo[] newArray(int size) {
            return new EasyWordWordExampleInfo[size];
        }
    };

    public String getContent() {
        return mContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public SentenceInfo getSentenceInfo() {
        return mSentenceInfo;
    }

    public int getSort() {
        return mSort;
    }

    public String getType() {
        return mType;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSentenceInfo(SentenceInfo mSentenceInfo) {
        this.mSentenceInfo = mSentenceInfo;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Nested Parcelable of six strings for one sentence; it is written and read inside its parent
     * through writeParcelable and readParcelable.
     */
    public static class SentenceInfo implements Parcelable{
        private String mId;                             //例句id
        private String mContent;                        //答案
        private String mTranslate;                      //答案翻译
        private String mFilePath;                       //例句音频地址
        private String mRemarks;                        //词性
        private String mImagePath;                      //图片地址

        public SentenceInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mId);
            dest.writeString(this.mContent);
            dest.writeString(this.mTranslate);
            dest.writeString(this.mFilePath);
            dest.writeString(this.mRemarks);
            dest.writeString(this.mImagePath);
        }

        /**
         * Overwrites all six fields of an existing instance in the same order the constructor
         * uses.
         */
        public void readFromParcel(Parcel source) {
            this.mId = source.readString();
            this.mContent = source.readString();
            this.mTranslate = source.readString();
            this.mFilePath = source.readString();
            this.mRemarks = source.readString();
            this.mImagePath = source.readString();
        }

        protected SentenceInfo(Parcel in) {
            this.mId = in.readString();
            this.mContent = in.readString();
            this.mTranslate = in.readString();
            this.mFilePath = in.readString();
            this.mRemarks = in.readString();
            this.mImagePath = in.readString();
        }

        /**
         * Needed by readParcelable in the parent to rebuild the nested object; newArray returns an
         * array with every element null.
         */
        public static final Parcelable.Creator<SentenceInfo> CREATOR = new Parcelable.Creator<SentenceInfo>() {
            @Override
            public SentenceInfo createFromParcel(Parcel source) {
                return new SentenceInfo(source);
            }

            @Override
            public SentenceInfo[] newArray(int size) {
                return new SentenceInfo[size];
            }
        };

        public String getContent() {
            return mContent;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getId() {
            return mId;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public String getRemarks() {
            return mRemarks;
        }

        public String getTranslate() {
            return mTranslate;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        public void setFilePath(String mFilePath) {
            this.mFilePath = mFilePath;
        }

        public void setId(String mId) {
            this.mId = mId;
        }

        public void setImagePath(String mImagePath) {
            this.mImagePath = mImagePath;
        }

        public void setRemarks(String mRemarks) {
            this.mRemarks = mRemarks;
        }

        public void setTranslate(String mTranslate) {
            this.mTranslate = mTranslate;
        }
    }
}
