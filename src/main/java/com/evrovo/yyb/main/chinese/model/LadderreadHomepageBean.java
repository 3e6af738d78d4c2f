/*
 * Holds the data of one reading home page and lets the whole tree travel through an Android
 * Parcel. The data is five parts (a reading user, an article list, a plan, statistics and a theme
 * reading list) plus a state string. Each nested class implements Parcelable the same way:
 * writeToParcel writes its fields in a fixed order, and the protected Parcel constructor, reached
 * through that class's CREATOR, reads them back in the same order. The outer bean writes its
 * single beans with writeParcelable and its lists with writeTypedList, so rebuilding it relies on
 * each nested CREATOR and class loader. Setters only assign, except ThemeReadListBean's image
 * setter, which passes its argument through Common.getOssUrl first.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class LadderreadHomepageBean  implements Parcelable {

    /**
     * Starts as "0", so a bean built with the no-arg constructor has a non-null state before any
     * setter runs; the state is parcelled last, after the theme list.
     */
    private String state = "0";//网络请求状态

    private ReadUserBean readUser;
    private List<ArticleListBean> articleList;
    private PlanBean plan;
    private StatisticsBean statistics;
    private List<ThemeReadListBean> themeReadList;

    public LadderreadHomepageBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: readUser, articleList, plan, statistics,
     * themeReadList, state. Reading in any other order would hand bytes to the wrong fields. A
     * null bean comes back as null from readParcelable, and a null list written by writeTypedList
     * comes back as null from createTypedArrayList, so nulls survive the round trip.
     */
    protected LadderreadHomepageBean(Parcel in) {
        // The nested class's loader is given so that readParcelable can resolve the class name
        // that writeParcelable stored in front of the bean's own fields.
        readUser = in.readParcelable(ReadUserBean.class.getClassLoader());
        // The element CREATOR is passed directly because writeTypedList stores only a count and
        // each element's fields, with no class names to look up.
        articleList = in.createTypedArrayList(ArticleListBean.CREATOR);
        plan = in.readParcelable(PlanBean.class.getClassLoader());
        statistics = in.readParcelable(StatisticsBean.class.getClassLoader());
        themeReadList = in.createTypedArrayList(ThemeReadListBean.CREATOR);
        state = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the bean from a
     * Parcel, for example from Intent extras or a Bundle.
     */
    public static final Creator<LadderreadHomepageBean> CREATOR = new Creator<LadderreadHomepageBean>() {
        @Override
        public LadderreadHomepageBean createFromParcel(Parcel in) {
            return new LadderreadHomepageBean(in);
        }

        @Override
        public LadderreadHomepageBean[] newArray(int size) {
            // The new array's slots are all null until the caller fills them.
            return new LadderreadHomepageBean[size];
        }
    };

    /**
     * Returns the same list object the bean holds, not a copy.
     */
    public List<ArticleListBean> getArticleList() {
        return articleList;
    }

    public PlanBean getPlan() {
        return plan;
    }

    public ReadUserBean getReadUser() {
        return readUser;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public List<ThemeReadListBean> getThemeReadList() {
        return themeReadList;
    }

    public String getState() {
        return state;
    }

    /**
     * Keeps the passed reference as is, with no copy and no null check; null is parcelled and
     * restored as null.
     */
    public void setArticleList(List<ArticleListBean> articleList) {
        this.articleList = articleList;
    }

    public void setPlan(PlanBean plan) {
        this.plan = plan;
    }

    public void setReadUser(ReadUserBean readUser) {
        this.readUser = readUser;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public void setThemeReadList(List<ThemeReadListBean> themeReadList) {
        this.themeReadList = themeReadList;
    }

    /**
     * 0 means none of the parcelled contents carries a file descriptor; the same holds for every
     * nested bean below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable puts the bean's class name ahead of its fields, which is why the
        // constructor reads it back with a class loader rather than a CREATOR.
        dest.writeParcelable(readUser, flags);
        dest.writeTypedList(articleList);
        dest.writeParcelable(plan, flags);
        dest.writeParcelable(statistics, flags);
        dest.writeTypedList(themeReadList);
        // State is written last to match the constructor's final readString; a new field must go
        // at the same position on both sides.
        dest.writeString(state);
    }

    /**
     * Carries one reading user's ids, name, author fields, image and three counters. Until a
     * setter runs, the ints are 0 and the strings null, and the no-arg constructor leaves them
     * that way.
     */
    public static class ReadUserBean implements Parcelable{

        private String id;
        private String ladderReadId;
        private String name;
        private String imgUrl;
        private int chapterNum;
        private int finishNum;
        private int readNum;
        private String authorName;
        private String authorType;

        public ReadUserBean() {
        }

        /**
         * The parcel order is not the declaration order: authorType comes before authorName, then
         * imgUrl, then chapterNum, finishNum and readNum. writeToParcel uses this same order, and
         * both methods must change together.
         */
        protected ReadUserBean(Parcel in) {
            id = in.readString();
            ladderReadId = in.readString();
            name = in.readString();
            authorType = in.readString();
            authorName = in.readString();
            imgUrl = in.readString();
            chapterNum = in.readInt();
            finishNum = in.readInt();
            readNum = in.readInt();
        }

        public static final Creator<ReadUserBean> CREATOR = new Creator<ReadUserBean>() {
            @Override
            public ReadUserBean createFromParcel(Parcel in) {
                return new ReadUserBean(in);
            }

            @Override
            public ReadUserBean[] newArray(int size) {
                return new ReadUserBean[size];
            }
        };

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorType() {
            return authorType;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLadderReadId() {
            return ladderReadId;
        }

        public String getName() {
            return name;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAuthorType(String authorType) {
            this.authorType = authorType;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the argument unchanged; ThemeReadListBean and ListSynReadBean.ReadListBean send
         * theirs through Common.getOssUrl instead.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLadderReadId(String ladderReadId) {
            this.ladderReadId = ladderReadId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the read order in the Parcel constructor above, including
            // authorType ahead of authorName.
            dest.writeString(id);
            dest.writeString(ladderReadId);
            dest.writeString(name);
            dest.writeString(authorType);
            dest.writeString(authorName);
            dest.writeString(imgUrl);
            dest.writeInt(chapterNum);
            dest.writeInt(finishNum);
            dest.writeInt(readNum);
        }
    }

    /**
     * One entry of the outer articleList. Its three strings are parcelled in declaration order and
     * rebuilt through this CREATOR by createTypedArrayList.
     */
    public static class ArticleListBean implements Parcelable {

        private String id;
        private String name;
        private String freeState;
        /**
         * Reads id, name, freeState, the same order writeToParcel writes.
         */
        protected ArticleListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            freeState = in.readString();
        }

        public static final Creator<ArticleListBean> CREATOR = new Creator<ArticleListBean>() {
            @Override
            public ArticleListBean createFromParcel(Parcel in) {
                return new ArticleListBean(in);
            }

            @Override
            public ArticleListBean[] newArray(int size) {
                return new ArticleListBean[size];
            }
        };

        public ArticleListBean() {
        }


        public String getFreeState() {
            return freeState;
        }

        public void setFreeState(String freeState) {
            this.freeState = freeState;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(freeState);
        }
    }

    /**
     * Three strings followed by one int, parcelled in declaration order with readNum last.
     */
    public static class PlanBean implements Parcelable{

        private String id;
        private String planType;
        private String readTime;
        private int readNum;

        public PlanBean() {
        }

        /**
         * The int is read last because writeToParcel writes it after the three strings.
         */
        protected PlanBean(Parcel in) {
            id = in.readString();
            planType = in.readString();
            readTime = in.readString();
            readNum = in.readInt();
        }

        public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
            @Override
            public PlanBean createFromParcel(Parcel in) {
                return new PlanBean(in);
            }

            @Override
            public PlanBean[] newArray(int size) {
                return new PlanBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getPlanType() {
            return planType;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getReadTime() {
            return readTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(planType);
            dest.writeString(readTime);
            dest.writeInt(readNum);
        }
    }

    /**
     * Two strings followed by six int counters. It has the same types and parcel order as
     * ReadUserStatisticsBean without that class's trailing cardCount.
     */
    public static class StatisticsBean implements Parcelable{

        private String userId;
        private String userName;
        private int articleNum;
        private int presentArticleNum;
        private int wordNum;
        private int cardDay;
        private int cardNum;
        private int readDay;

        public StatisticsBean() {
        }

        /**
         * Reads userId and userName, then articleNum, presentArticleNum, wordNum, cardDay, cardNum
         * and readDay, mirroring writeToParcel position by position.
         */
        protected StatisticsBean(Parcel in) {
            userId = in.readString();
            userName = in.readString();
            articleNum = in.readInt();
            presentArticleNum = in.readInt();
            wordNum = in.readInt();
            cardDay = in.readInt();
            cardNum = in.readInt();
            readDay = in.readInt();
        }

        public static final Creator<StatisticsBean> CREATOR = new Creator<StatisticsBean>() {
            @Override
            public StatisticsBean createFromParcel(Parcel in) {
                return new StatisticsBean(in);
            }

            @Override
            public StatisticsBean[] newArray(int size) {
                return new StatisticsBean[size];
            }
        };

        public int getArticleNum() {
            return articleNum;
        }

        public int getCardDay() {
            return cardDay;
        }

        public int getCardNum() {
            return cardNum;
        }

        public int getPresentArticleNum() {
            return presentArticleNum;
        }

        public int getReadDay() {
            return readDay;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getWordNum() {
            return wordNum;
        }

        public void setArticleNum(int articleNum) {
            this.articleNum = articleNum;
        }

        public void setCardDay(int cardDay) {
            this.cardDay = cardDay;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }

        public void setPresentArticleNum(int presentArticleNum) {
            this.presentArticleNum = presentArticleNum;
        }

        public void setReadDay(int readDay) {
            this.readDay = readDay;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWordNum(int wordNum) {
            this.wordNum = wordNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeInt(articleNum);
            dest.writeInt(presentArticleNum);
            dest.writeInt(wordNum);
            dest.writeInt(cardDay);
            dest.writeInt(cardNum);
            dest.writeInt(readDay);
        }
    }

    /**
     * One entry of the outer themeReadList, rebuilt through this CREATOR when the outer bean is
     * unparcelled.
     */
    public static class ThemeReadListBean implements Parcelable{

        private String id;
        private String name;
        private String imgUrl;
        private int chapterNum;
        private int readNum;
        private String grade;

        public ThemeReadListBean() {
        }

        /**
         * grade is read before imgUrl, not in declaration order; writeToParcel uses the same
         * sequence, and swapping either side alone would mix up the two strings.
         */
        protected ThemeReadListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            grade = in.readString();
            imgUrl = in.readString();
            chapterNum = in.readInt();
            readNum = in.readInt();
        }

        public static final Creator<ThemeReadListBean> CREATOR = new Creator<ThemeReadListBean>() {
            @Override
            public ThemeReadListBean createFromParcel(Parcel in) {
                return new ThemeReadListBean(in);
            }

            @Override
            public ThemeReadListBean[] newArray(int size) {
                return new ThemeReadListBean[size];
            }
        };

        public int getChapterNum() {
            return chapterNum;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores what Common.getOssUrl returns for the argument, not the raw argument.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = Common.getOssUrl(imgUrl);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(grade);
            // Writes the stored value, which a setter has already run through Common.getOssUrl.
            // The Parcel constructor assigns it directly, so it is restored without a second pass.
            dest.writeString(imgUrl);
            dest.writeInt(chapterNum);
            dest.writeInt(readNum);
        }
    }
}
