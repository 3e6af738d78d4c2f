/*
 * Models one question: title, media, options, answers and a display list for fill-in views, and
 * passes it between components as a Parcelable. Media setters pass values through
 * AppHelper.formatMediaPath, and the title setter drops line-break tags. Option setters number
 * each option so it gets its letter. getViewItemList splits the title into view items with
 * ViewItemPatterns.TITLE_PATTERN, and that list is not parceled, so a copy rebuilds it from the
 * title on first use.
 */
package com.evrovo.yyb.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.book.listenExercise.newlistenexercise.model.ListenExerciseViewItem;
import com.evrovo.yyb.book.listenExercise.newlistenexercise.model.ViewItemPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 题目实体类
 **/

public class QuestionItem implements Parcelable {
    private String id; //唯一标识
    private String analyze; //解析
    private String category; //题目类型
    private String title; //标题
    private String titleImage; //标题图片
    private String caption;
    private String titleMp3;

    private String type;

    /**
     * When set through setQuestionOptionList this is the same list object as questionOptionList,
     * but after parceling the two come back as separate lists.
     */
    private List<QuestionOptionItem> optionList; //选项
    private List<QuestionOptionItem> questionOptionList;

    private boolean isAnswer; //是否有答案
    private boolean isRight;//是否答对整道题了
    private String rightAnswer;//正确答案
    private String userAnswer;//用户答案

    private String name; //试题编号
    private String mp3File; //试题音频


    private int sort;

    private String rectInfo;
    private String imageFile;

    // --------------------------- 填空题界面展示内容
    private List<ListenExerciseViewItem> viewItemList;

    /**
     * Built lazily from title and rebuilt whenever the list is null or empty, so a title that
     * yields no items is re-parsed on every call. A null title yields an empty list.
     */
    public List<ListenExerciseViewItem> getViewItemList() {
        // A list the caller filled through setViewItemList is kept only if it is non-empty.
        // Otherwise it is replaced.
        if(viewItemList == null || viewItemList.isEmpty()) {
            viewItemList = new ArrayList<>();
            if (title == null) {
                return viewItemList;
            }
            Matcher inputMatcher = ViewItemPatterns.TITLE_PATTERN.matcher(title);
            // 只有第一个选项默认选中
            boolean isShouldEditable = true;
            // 每段文本的起始
            int lastEndIndex = 0;
            // Each match splits the title. Example: a 10-character title with one match at 3 to 6
            // gives a text item from 0 to 3 at index 0, the match item at index 1, and the
            // trailing text from 6 to 10 at index 2.
            while (inputMatcher.find()) {
                // Adjacent matches, or a match at position 0, produce no empty text item between
                // them.
                if (lastEndIndex != inputMatcher.start()) {
                    viewItemList.add(new ListenExerciseViewItem().setViewType(1)
                            .setEnable(false)
                            .setIndex(viewItemList.size())
                            .setValue(title.substring(lastEndIndex, inputMatcher.start())).setDefaultValue(title.substring(lastEndIndex, inputMatcher.start())));
                }
                if (inputMatcher.group(1) != null) {
                    // getCategory never returns null, so this equals call cannot throw. Category
                    // "4" gives type-2 items and every other category gives type-3 items.
                    if (getCategory().equals("4")) {
                        viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setViewType(2));
                    } else {
                        // Only the first type-3 item in the title is checked, because the flag
                        // goes false after its first use and never resets within one build.
                        viewItemList.add(new ListenExerciseViewItem().setChecked(isShouldEditable).setIndex(viewItemList.size()).setViewType(3));
                        isShouldEditable = false;
                    }
                } else if (inputMatcher.group(2) != null) {
                    // Groups 2 and 3 both become disabled type-0 items. They are checked in order,
                    // so only the first non-null group decides the item.
                    viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
                } else if (inputMatcher.group(3) != null) {
                    viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
                }
                // Moves the text start past this match so the next text item starts after it.
                lastEndIndex = inputMatcher.end();
            }
            // Adds the text after the last match. With no matches at all, the whole title becomes
            // a single type-1 item.
            if (lastEndIndex != title.length()) {
                viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false)
                        .setIndex(viewItemList.size())
                        .setValue(title.substring(lastEndIndex, title.length())).setDefaultValue(title.substring(lastEndIndex, title.length())));
            }
        }
        return viewItemList;
    }

    public void setViewItemList(List<ListenExerciseViewItem> viewItemList) {
        this.viewItemList = viewItemList;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnalyze() {
        return analyze;
    }

    public void setAnalyze(String analyze) {
        this.analyze = analyze;
    }

    public String getCategory() {
        // Returns "" for null or empty, so callers can compare the category without a null check.
        return TextUtils.isEmpty(category) ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null or empty input is ignored, so an earlier title is kept. Removing the tags changes
        // the text that getViewItemList later parses.
        if (!TextUtils.isEmpty(title)) {
            this.title = title.replaceAll("<br>", "").replaceAll("</br>", "");
        }
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        // Unlike the path setters in ModuleItem, this has no empty check, so every value, null
        // included, goes through formatMediaPath.
        this.titleImage = AppHelper.formatMediaPath(titleImage);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTitleMp3() {
        return titleMp3;
    }

    public void setTitleMp3(String titleMp3) {
        this.titleMp3 = AppHelper.formatMediaPath(titleMp3);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<QuestionOptionItem> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<QuestionOptionItem> optionList) {
        this.optionList = optionList;
        if(this.optionList != null) {
            // Numbers options by position, so each option's letter follows its place in the list:
            // the third option gets index 2 and letter "C".
            for (int i = 0; i < this.optionList.size(); i++) {
                this.optionList.get(i).setIndex(i);
            }
        }
    }

    public List<QuestionOptionItem> getQuestionOptionList() {
        return questionOptionList;
    }

    public void setQuestionOptionList(List<QuestionOptionItem> questionOptionList) {
        this.questionOptionList = questionOptionList;
        // Stores the same list in both fields and renumbers it, so options get letters even when
        // only this setter is used.
        setOptionList(questionOptionList);
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public String getRightAnswer() {
        return this.rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = AppHelper.formatMediaPath(mp3File);
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public String getRectInfo() {
        return rectInfo;
    }

    public void setRectInfo(String rectInfo) {
        this.rectInfo = rectInfo;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = AppHelper.formatMediaPath(imageFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the QuestionItem(Parcel) constructor must read in
        // the same order. viewItemList is not written.
        dest.writeString(this.id);
        dest.writeString(this.analyze);
        dest.writeString(this.category);
        dest.writeString(this.title);
        dest.writeString(this.titleImage);
        dest.writeString(this.caption);
        dest.writeString(this.titleMp3);
        dest.writeString(this.type);
        dest.writeTypedList(this.optionList);
        dest.writeTypedList(this.questionOptionList);
        dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeString(this.rightAnswer);
        dest.writeString(this.userAnswer);
        dest.writeString(this.name);
        dest.writeString(this.mp3File);
        dest.writeInt(this.sort);
        dest.writeString(this.rectInfo);
        dest.writeString(this.imageFile);
    }

    public QuestionItem() {
    }

    /**
     * Reads raw values without the setters, so titles and media paths are not processed again, and
     * option indexes come from the parcel instead of being renumbered.
     */
    protected QuestionItem(Parcel in) {
        this.id = in.readString();
        this.analyze = in.readString();
        this.category = in.readString();
        this.title = in.readString();
        this.titleImage = in.readString();
        this.caption = in.readString();
        this.titleMp3 = in.readString();
        this.type = in.readString();
        this.optionList = in.createTypedArrayList(QuestionOptionItem.CREATOR);
        this.questionOptionList = in.createTypedArrayList(QuestionOptionItem.CREATOR);
        this.isAnswer = in.readByte() != 0;
        this.isRight = in.readByte() != 0;
        this.rightAnswer = in.readString();
        this.userAnswer = in.readString();
        this.name = in.readString();
        this.mp3File = in.readString();
        this.sort = in.readInt();
        this.rectInfo = in.readString();
        this.imageFile = in.readString();
    }

    public static final Parcelable.Creator<QuestionItem> CREATOR = new Parcelable.Creator<QuestionItem>() {
        public QuestionItem createFromParcel(Parcel source) {
            return new QuestionItem(source);
        }

        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };
}
