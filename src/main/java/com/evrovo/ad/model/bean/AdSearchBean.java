/*
 * Collects the filter values used to query which ads to show: position IDs, book IDs, grades,
 * abilities, scores and user types, each kept in its own list of strings. The add* methods build
 * these lists one value at a time and return this, so calls can be chained. The *Str methods then
 * turn each list into a single string through Utils.listToString. The whole filter can also be
 * parcelled, with writeToParcel and the Parcel constructor handling the six lists in the same
 * order.
 */
package com.evrovo.ad.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 广告展示，配置集合
 */

public class AdSearchBean implements Parcelable {
    //广告位ID
    private List<String> postionIds;
    //书（版本）ID
    private List<String> bookIds;
    //年级
    private List<String> grades;
    //能力
    private List<String> abilitys;
    //积分
    private List<String> scores;
    //用户类型
    private List<String> types;

    /**
     * Creates the list on first use, then adds the value only if it is non-empty and not already
     * present. For example, addPositionId("a").addPositionId("a").addPositionId("") leaves the
     * list as ["a"]. Even a call with an empty value creates the empty list, so getPositionsStr no
     * longer takes its null branch. Every add* method below follows the same rules.
     */
    public AdSearchBean addPositionId(String postion) {
        if (this.postionIds == null) {
            this.postionIds = new ArrayList<>();
        }

        // contains scans the list linearly and compares with equals, so the cost grows with list
        // length and values that differ only in case are kept as separate entries.
        if (!TextUtils.isEmpty(postion) && !postionIds.contains(postion)) {
            this.postionIds.add(postion);
        }

        return this;
    }

    public AdSearchBean addBookId(String bookId) {
        if (this.bookIds == null) {
            this.bookIds = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(bookId) && !this.bookIds.contains(bookId)) {
            this.bookIds.add(bookId);
        }

        return this;
    }

    public AdSearchBean addgrade(String gradeId) {
        if (this.grades == null) {
            this.grades = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(gradeId) && !this.grades.contains(gradeId)) {
            this.grades.add(gradeId);
        }
        return this;
    }

    public AdSearchBean addAility(String ility) {
        if (this.abilitys == null) {
            this.abilitys = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(ility) && !this.abilitys.contains(ility)) {
            this.abilitys.add(ility);
        }

        return this;
    }

    public AdSearchBean addScores(String score) {
        if (this.scores == null) {
            this.scores = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(score) && !this.scores.contains(score)) {
            this.scores.add(score);
        }
        return this;
    }

    public AdSearchBean addTypes(String type) {
        if (this.types == null) {
            this.types = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(type) && !this.types.contains(type)) {
            this.types.add(type);
        }
        return this;
    }

    /**
     * 获取String 类型
     */
    public String getPositionsStr() {
        // A null list, meaning no add or set call has run for it, gives an empty string. A list
        // that exists but is empty is still passed to Utils.listToString.
        if (this.postionIds != null ) {
            return Utils.listToString(this.postionIds);
        }
        return "";
    }

    public String getBookIdsStr() {
        if (this.bookIds != null ) {
            return Utils.listToString(this.bookIds);
        }
        return "";
    }

    public String getGradesStr() {
        if (this.grades != null ) {
            return Utils.listToString(this.grades);
        }
        return "";
    }

    public String getAbilitysStr() {
        if (this.abilitys != null ) {
            return Utils.listToString(this.abilitys);
        }
        return "";
    }

    public String getScoresStr() {
        if (this.scores != null ) {
            return Utils.listToString(this.scores);
        }
        return "";
    }

    public String getTypesStr() {
        if (this.types != null ) {
            return Utils.listToString(this.types);
        }
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList stores null and empty lists differently, and createStringArrayList
        // restores them as null and empty respectively. As a result, the null checks in the *Str
        // methods behave the same after unparceling.
        dest.writeStringList(this.postionIds);
        dest.writeStringList(this.bookIds);
        dest.writeStringList(this.grades);
        dest.writeStringList(this.abilitys);
        dest.writeStringList(this.scores);
        dest.writeStringList(this.types);
    }

    public AdSearchBean() {
    }

    protected AdSearchBean(Parcel in) {
        this.postionIds = in.createStringArrayList();
        this.bookIds = in.createStringArrayList();
        this.grades = in.createStringArrayList();
        this.abilitys = in.createStringArrayList();
        this.scores = in.createStringArrayList();
        this.types = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AdSearchBean> CREATOR = new Parcelable.Creator<AdSearchBean>() {
        @Override
        public AdSearchBean createFromParcel(Parcel source) {
            return new AdSearchBean(source);
        }

        @Override
        public AdSearchBean[] newArray(int size) {
            return new AdSearchBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getAbilitys() {
        return abilitys;
    }

    public List<String> getBookIds() {
        return bookIds;
    }

    public List<String> getGrades() {
        return grades;
    }

    /**
     * Returns the live list, or null if nothing was added or set for it.
     */
    public List<String> getPostionIds() {
        return postionIds;
    }

    public List<String> getScores() {
        return scores;
    }

    public List<String> getTypes() {
        return types;
    }

    /**
     * Replaces the list with the caller's reference, and later add* calls append to that same list
     * object.
     */
    public void setAbilitys(List<String> abilitys) {
        this.abilitys = abilitys;
    }

    public void setBookIds(List<String> bookIds) {
        this.bookIds = bookIds;
    }

    public void setGrades(List<String> grades) {
        this.grades = grades;
    }

    public void setPostionIds(List<String> postionIds) {
        this.postionIds = postionIds;
    }

    public void setScores(List<String> scores) {
        this.scores = scores;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
