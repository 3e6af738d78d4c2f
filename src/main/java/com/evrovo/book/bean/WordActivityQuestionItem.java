/*
 * Holds one question's data and passes it between Android components as a Parcelable. Setters for
 * the title and analysis strip paragraph tags and one leading line break. File setters store what
 * Common.getOssUrl returns instead of the raw value. Options given through setQuestionOptionList
 * go into both option fields and are numbered, which also gives each option its letter.
 * getViewItemList turns the title into a flat list of ListenExerciseViewItem: SPACE_PATTERN
 * matches become answer blanks or disabled items, and createSpace splits the text between them
 * according to the system setting for stem wrapping.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.exercises.model.QuestionConstants;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class WordActivityQuestionItem implements Parcelable {

    private String remarks;

    private String createDate;

    private String updateDate;

    private String id;

    private String wordId;

    private String wordName;

    private String ids;

    private String wordIds;

    private String groupGrade;

    private String segment;

    private String subject;

    private String difficulty;

    private String isPublic;

    private String createBy;

    private String updateBy;

    private String bookUnitId;

    private String answerTime;

    private String grade;

    private String questionNumber;

    private String releaseState;

    private String mUnitWordId;

    private String analyze;

    private String name;

    private boolean isAnswer;

    private String analyzeFile;

    private String category;

    /**
     * Set only together with optionList through setQuestionOptionList, which stores the same list
     * in both fields.
     */
    private List<WordActivityQuestionOptionItem> questionOptionList;

    private String removeId;

    private boolean isRight;

    private int sort;

    private String title;

    private String caption;

    private String rightAnswer;

    private String titleImage;

    private String titleMp3;

    private String type;

    /**
     * After setOptionList, each option's index equals its position, and its letter follows from
     * that index.
     */
    private List<WordActivityQuestionOptionItem> optionList;

    private String mp3File;

    private String userAnswer;  //用户答案

    private String rectInfo;

    private String imageFile;

    private String questionChildType;

    /**
     * Built lazily from title by getViewItemList; each item's index equals its position in the
     * list.
     */
    private List<ListenExerciseViewItem> viewItemList;

    private String userQuestionType;

    private String questionType;

    /**
     * Rebuilds the item from a parcel. Reads must follow the exact order and types of
     * writeToParcel; id, for instance, comes after mUnitWordId in both. Moving or adding a field
     * on one side only shifts every later value.
     */
    protected WordActivityQuestionItem(Parcel in) {
        remarks = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        wordId = in.readString();
        wordName = in.readString();
        ids = in.readString();
        wordIds = in.readString();
        groupGrade = in.readString();
        segment = in.readString();
        subject = in.readString();
        difficulty = in.readString();
        isPublic = in.readString();
        createBy = in.readString();
        updateBy = in.readString();
        bookUnitId = in.readString();
        answerTime = in.readString();
        grade = in.readString();
        questionNumber = in.readString();
        releaseState = in.readString();
        mUnitWordId = in.readString();
        id = in.readString();
        analyze = in.readString();
        analyzeFile = in.readString();
        category = in.readString();
        title = in.readString();
        titleImage = in.readString();
        caption = in.readString();
        titleMp3 = in.readString();
        type = in.readString();
        // Both option lists are read as separate new lists, so the list shared through
        // setQuestionOptionList is no longer shared after a parcel round trip. A null list written
        // by writeTypedList comes back as null.
        optionList = in.createTypedArrayList(WordActivityQuestionOptionItem.CREATOR);
        questionOptionList = in.createTypedArrayList(WordActivityQuestionOptionItem.CREATOR);
        removeId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        isAnswer = in.readByte() != 0;
        isRight = in.readByte() != 0;
        rightAnswer = in.readString();
        userAnswer = in.readString();
        name = in.readString();
        mp3File = in.readString();
        sort = in.readInt();
        rectInfo = in.readString();
        imageFile = in.readString();
        viewItemList = in.createTypedArrayList(ListenExerciseViewItem.CREATOR);
        userQuestionType = in.readString();
        questionType = in.readString();
        questionChildType = in.readString();

    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so both must change
     * together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remarks);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(wordId);
        dest.writeString(wordName);
        dest.writeString(ids);
        dest.writeString(wordIds);
        dest.writeString(groupGrade);
        dest.writeString(segment);
        dest.writeString(subject);
        dest.writeString(difficulty);
        dest.writeString(isPublic);
        dest.writeString(createBy);
        dest.writeString(updateBy);
        dest.writeString(bookUnitId);
        dest.writeString(answerTime);
        dest.writeString(grade);
        dest.writeString(questionNumber);
        dest.writeString(releaseState);
        dest.writeString(mUnitWordId);
        dest.writeString(id);
        dest.writeString(analyze);
        dest.writeString(analyzeFile);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(titleImage);
        dest.writeString(caption);
        dest.writeString(titleMp3);
        dest.writeString(type);
        dest.writeTypedList(optionList);
        dest.writeTypedList(questionOptionList);
        dest.writeString(removeId);
        dest.writeByte((byte) (isAnswer ? 1 : 0));
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        dest.writeString(name);
        dest.writeString(mp3File);
        dest.writeInt(sort);
        dest.writeString(rectInfo);
        dest.writeString(imageFile);
        dest.writeTypedList(viewItemList);
        dest.writeString(userQuestionType);
        dest.writeString(questionType);
        dest.writeString(questionChildType);
    }

    /**
     * Builds the items from title only when the list is null or empty. An empty title therefore
     * leaves an empty list, and the build is tried again on the next call. A non-empty list,
     * whether built, set or read from a parcel, is returned unchanged even if the title has
     * changed since.
     */
    public List<ListenExerciseViewItem> getViewItemList() {
        if (viewItemList == null || viewItemList.isEmpty()) {
            viewItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(title)) {
                createViewItem(title);
            }

        }

        return viewItemList;
    }

    /**
     * Walks the SPACE_PATTERN matches in order. For each match it adds the text before it through
     * createSpace, then one item for the match itself. Example: with one match at positions 4 to 7
     * of a 10-character value, it adds createSpace for 0..4, one match item, then createSpace for
     * 7..10.
     */
    private void createViewItem(String value) {
        if (TextUtils.isEmpty(value))
            return;

        Matcher matcher = QuestionConstants.SPACE_PATTERN.matcher(value);

        // index marks the end of the text already consumed.
        int index = 0;
        // Only the first type-3 blank built in one call is marked checked; later ones get
        // setChecked(false).
        boolean needFocus = true;
        while (matcher.find()) {
            //将前面的文本添加
            if (index != matcher.start())
                createSpace(value.substring(index, matcher.start()));

            // Group 1 becomes an answer blank. Its type depends on questionChildType, or on
            // category when questionChildType is empty.
            if (null != matcher.group(1)) {
                // Tests the raw field, because getQuestionChildType never returns empty and would
                // substitute "radio".
                if (TextUtils.isEmpty(questionChildType)) {
                    // With no child type, category "4" gives a type-2 blank. Any other category,
                    // including the default "2" from getCategory, gives a type-3 blank.
                    if (getCategory().equals("4")) {
                        viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setViewType(2));
                    } else {
                        viewItemList.add(new ListenExerciseViewItem().setChecked(needFocus).setIndex(viewItemList.size()).setViewType(3));
                        needFocus = false;
                    }
                } else {
                    // "hand_written" gives a type-2 blank; every other child type gives a type-3
                    // blank.
                    if (getQuestionChildType().equals("hand_written")) {
                        viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setViewType(2));
                    } else {
                        viewItemList.add(new ListenExerciseViewItem().setChecked(needFocus).setIndex(viewItemList.size()).setViewType(3));
                        needFocus = false;
                    }
                }
            } else if (null != matcher.group(2)) {
                // Group 2 becomes a disabled type-0 item with no value set.
                viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            } else if (null != matcher.group(3) || (null != matcher.group(4))) {
                viewItemList.add(new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            }

            // Moving index to the match end keeps the matched text out of the next createSpace
            // call.
            index = matcher.end();
        }

        // Text after the last match, or the whole value when nothing matched, goes through
        // createSpace.
        if (index != value.length())
            createSpace(value.substring(index, value.length()));

    }

    /**
     * Turns plain text between matches into disabled type-1 items whose value and default value
     * are the same text.
     */
    private void createSpace(String value) {
        // A segment with an HTML_PATTERN match is kept whole as one item, so tags inside it are
        // not split apart.
        if (QuestionConstants.HTML_PATTERN.matcher(value).find()) {
            viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(value).setDefaultValue(value));
        } else {
            SysSetItem setItem = null;
            // Without base constants, setItem stays null and word splitting is used.
            if (null != GloableParams.getBaseConstants())
                setItem = GloableParams.getBaseConstants().getSysSet();

            // True when there is no setting or isQuestionStemWrap is false; only then is the text
            // split by words and symbols instead of by NBSP_PATTERN.
            boolean IS_NOT_REPLACE = null == setItem || !setItem.isQuestionStemWrap();

            if (IS_NOT_REPLACE) {
                //按单词与符号拆分成多段
                char[] array = value.toCharArray();
                String s, next;
                StringBuilder stringBuilder = new StringBuilder();
                boolean startAdd, endAdd;
                // Worked example, assuming letters pass isAlphabet, the space does not, and
                // neither is in EN_SPECIAL_SYMBOLS_LIST: for "go home", 'o' is followed by the
                // space, so endAdd flushes "go". The space is followed by 'h', so startAdd flushes
                // "&nbsp;". "home" is flushed at its last character or by the check after the
                // loop, giving "go", "&nbsp;", "home".
                for (int i = 0; i < array.length; i++) {
                    s = String.valueOf(array[i]);
                    if (i < array.length - 1)
                        next = String.valueOf(array[i + 1]);
                    else
                        next = "";

                    // A space is stored as the six-character "&nbsp;", so the builder length
                    // counts the entity, not one character.
                    stringBuilder.append(" ".equals(s) ? "&nbsp;" : s);

                    // Flushes just before a word starts: s is not a letter, and next is a letter
                    // that is not in the special symbols list.
                    startAdd = (!TextTools.isAlphabet(s)) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(next) && TextTools.isAlphabet(next);

                    // Flushes at the end of a word: s is a letter and next is neither a letter nor
                    // in the special symbols list. When next is in that list, the symbol is
                    // appended to the same segment as the word.
                    endAdd = TextTools.isAlphabet(s) && !TextTools.isAlphabet(next) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(next);

                    if ((!startAdd) && !endAdd) {
                        // Any other non-alphabet character is flushed only once the builder holds
                        // more than 2 characters. A single mark such as "," stays in the builder
                        // and joins the next character. A space (6 characters as "&nbsp;") is
                        // always flushed.
                        if (!TextTools.isAlphabet(s) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(next)) {
                            //其他符号
                            if (stringBuilder.length() > 2)
                                endAdd = true;
                        }
                    }

                    // A new builder after each flush starts the next segment empty.
                    if (startAdd || endAdd) {
                        viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(TextTools.toString(stringBuilder)).setDefaultValue(TextTools.toString(stringBuilder)));
                        stringBuilder = new StringBuilder();
                    }
                }

                // Anything left in the builder, such as the last word, becomes the final item.
                if (stringBuilder.length() > 0)
                    viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(TextTools.toString(stringBuilder)).setDefaultValue(TextTools.toString(stringBuilder)));
            }   else {
                //按空格拆分
                Matcher matcher = QuestionConstants.NBSP_PATTERN.matcher(value);
                int index = 0;
                // Text between matches becomes items as it stands. Only group-1 matches add an
                // "&nbsp;" item; other matched text is dropped.
                while (matcher.find()) {
                    //将前面的文本添加
                    if (index != matcher.start())
                        viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(value.substring(index, matcher.start())).setDefaultValue(value.substring(index, matcher.start())));

                    if (null != matcher.group(1)) {  //表示是空格
                        viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue("&nbsp;").setDefaultValue("&nbsp;"));
                    }

                    index = matcher.end();
                }

                if (index != value.length())
                    viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(value.substring(index, value.length())).setDefaultValue(value.substring(index, value.length())));
            }

        }
    }

    /**
     * Removes every "<p>" and turns every "</p>" into "<br/>". It then strips at most one leading
     * "<br>", one "<br/>" and one "\r\n", checked in that order. Example: "<p>a</p><p>b</p>"
     * becomes "a<br/>b<br/>". Null and empty values are stored unchanged.
     */
    public void setAnalyze(String analyze) {
        if (!TextUtils.isEmpty(analyze)) {
            analyze = analyze.replaceAll("<p>", "").replaceAll("</p>", "<br/>");
            if (analyze.startsWith("<br>"))
                analyze = analyze.substring(4, analyze.length());

            if (analyze.startsWith("<br/>"))
                analyze = analyze.substring(5, analyze.length());

            if (analyze.startsWith("\r\n"))
                analyze = analyze.substring(2, analyze.length());
        }
        this.analyze = analyze;
    }

    /**
     * Stores what Common.getOssUrl returns for the given value, and getAnalyzeFile returns that
     * stored value; the other file setters work the same way.
     */
    public void setAnalyzeFile(String analyzeFile) {
        this.analyzeFile = Common.getOssUrl(analyzeFile);
    }

    /**
     * Falls back to "2" when category is null or empty, so createViewItem can call equals on the
     * result without a null check.
     */
    public String getCategory() {
        if (TextUtils.isEmpty(category))
            return "2";

        return category;
    }

    /**
     * Cleans the title the same way as setAnalyze. It does not reset viewItemList, so a list
     * already built from an older title is kept.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            title = title.replaceAll("<p>", "").replaceAll("</p>", "<br/>");
            if (title.startsWith("<br>"))
                title = title.substring(4, title.length());

            if (title.startsWith("<br/>"))
                title = title.substring(5, title.length());

            if (title.startsWith("\r\n"))
                title = title.substring(2, title.length());
        }
        this.title = title;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = Common.getOssUrl(titleImage);
    }

    public void setTitleMp3(String titleMp3) {
        this.titleMp3 = Common.getOssUrl(titleMp3);
    }

    /**
     * Falls back to "2" when type is null or empty.
     */
    public String getType() {
        if (TextUtils.isEmpty(type))
            return "2";

        return type;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, which is kept.
     */
    public List<WordActivityQuestionOptionItem> getOptionList() {
        if (null == optionList)
            optionList = new ArrayList<>();

        return optionList;
    }

    //为每个选项设置序号
    public void setOptionList(List<WordActivityQuestionOptionItem> optionList) {
        // Stores the given list itself and numbers each option from 0, which also sets its letter
        // through setIndex. A null list is stored as null, and getOptionList later replaces it
        // with an empty one.
        this.optionList = optionList;
        if (null != this.optionList) {
            for (int i = 0; i < this.optionList.size(); i++) {
                this.optionList.get(i).setIndex(i);
            }
        }
    }

    //直接赋值到选项层
    public void setQuestionOptionList(List<WordActivityQuestionOptionItem> questionOptionList) {
        // Both fields end up holding the same list, so a change made through one is seen through
        // the other.
        this.questionOptionList = questionOptionList;
        setOptionList(questionOptionList);
    }

    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    public void setImageFile(String imageFile) {
        this.imageFile = Common.getOssUrl(imageFile);
    }

    /**
     * Returns "radio" when the field is null or empty, so the result is never null.
     */
    public String getQuestionChildType() {
        if (TextUtils.isEmpty(questionChildType))
            return "radio"; //默认是选择题

        return questionChildType;
    }

    public WordActivityQuestionItem() {

    }

    /**
     * Used by Parcel to rebuild single items and arrays of items.
     */
    public static final Creator<WordActivityQuestionItem> CREATOR = new Creator<WordActivityQuestionItem>() {
        @Override
        public WordActivityQuestionItem createFromParcel(Parcel in) {
            return new WordActivityQuestionItem(in);
        }

        @Override
        public WordActivityQuestionItem[] newArray(int size) {
            return new WordActivityQuestionItem[size];
        }
    };

    /**
     * Returns 0, so no special objects such as file descriptors are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnalyze() {
        return analyze;
    }

    public String getAnalyzeFile() {
        return analyzeFile;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getBookUnitId() {
        return bookUnitId;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getGrade() {
        return grade;
    }

    public String getGroupGrade() {
        return groupGrade;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getName() {
        return name;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    /**
     * Unlike getOptionList, this can return null.
     */
    public List<WordActivityQuestionOptionItem> getQuestionOptionList() {
        return questionOptionList;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getRectInfo() {
        return rectInfo;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRemoveId() {
        return removeId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getSegment() {
        return segment;
    }

    public int getSort() {
        return sort;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getTitleMp3() {
        return titleMp3;
    }

    public String getUnitWordId() {
        return mUnitWordId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getUserQuestionType() {
        return userQuestionType;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordIds() {
        return wordIds;
    }

    public String getWordName() {
        return wordName;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setBookUnitId(String bookUnitId) {
        this.bookUnitId = bookUnitId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGroupGrade(String groupGrade) {
        this.groupGrade = groupGrade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionChildType(String questionChildType) {
        this.questionChildType = questionChildType;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRectInfo(String rectInfo) {
        this.rectInfo = rectInfo;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemoveId(String removeId) {
        this.removeId = removeId;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitWordId(String unitWordId) {
        this.mUnitWordId = unitWordId;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserQuestionType(String userQuestionType) {
        this.userQuestionType = userQuestionType;
    }

    /**
     * Replaces the cached list; a non-empty list given here is returned by getViewItemList without
     * the title being parsed.
     */
    public void setViewItemList(List<ListenExerciseViewItem> viewItemList) {
        this.viewItemList = viewItemList;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }
}
