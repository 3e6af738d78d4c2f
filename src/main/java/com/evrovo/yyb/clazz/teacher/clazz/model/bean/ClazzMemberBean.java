/*
 * Holds one page of class-member records together with the paging counters that came with it, each
 * record being a ListBean. ListBean stores member profile fields, mostly as strings. Its photo
 * setter rewrites a non-empty value through Common.getUserImgUrl before storing it. ListBean sorts
 * by a pinyin key built from studentName, and compareTo builds and caches that key on both objects
 * it compares. Sorting a list of ListBean therefore also changes the elements. Both classes
 * implement Serializable, so an instance can be passed as a Serializable extra or stored with Java
 * serialization.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.util.List;

public class ClazzMemberBean implements Serializable {

    private int count;
    private int pageNo;
    private int pageSize;
    private int totalPage;
    /**
     * Null until setList is called; getList hands back this same reference, so changes made
     * through it show up in the bean.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Natural order is the pinyin form of studentName. It is used by Collections.sort or a sorted
     * collection over these records.
     */
    public static class ListBean implements Comparable<ListBean>,Serializable {

        private String auroraId;
        private int availablePoint;
        private String changePwdFlag;
        private String clazzId;
        private String costPoint;
        private String createDate;
        private String id;
        private String isTest;
        private String loginDate;
        private String loginName;
        private String name;
        private String password;
        private String phone;
        private String photo;
        private String point;
        private String pointLevelId;
        private String remarks;
        private String sex;
        private String type;
        private String updateDate;
        private int favoriteNum;
        /**
         * Starts as "" rather than null, so a fresh instance still takes the pinyin path in
         * compareTo; only an explicit setStudentName(null) makes compareTo return 0 for it.
         */
        private String studentName="";
        /**
         * Cached sort key, null until compareTo fills it or setPinyin sets it; once non-empty it
         * is never rebuilt, so changing studentName afterwards leaves the old key in use unless
         * setPinyin("") or setPinyin(null) clears it.
         */
        private String pinyin;


        public String getAuroraId() {
            return auroraId;
        }

        public void setAuroraId(String auroraId) {
            this.auroraId = auroraId;
        }

        public int getAvailablePoint() {
            return availablePoint;
        }

        public void setAvailablePoint(int availablePoint) {
            this.availablePoint = availablePoint;
        }

        public String getChangePwdFlag() {
            return changePwdFlag;
        }

        public void setChangePwdFlag(String changePwdFlag) {
            this.changePwdFlag = changePwdFlag;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public String getCostPoint() {
            return costPoint;
        }

        public void setCostPoint(String costPoint) {
            this.costPoint = costPoint;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsTest() {
            return isTest;
        }

        public void setIsTest(String isTest) {
            this.isTest = isTest;
        }

        public String getLoginDate() {
            return loginDate;
        }

        public void setLoginDate(String loginDate) {
            this.loginDate = loginDate;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            // A null or empty argument is ignored rather than clearing the field, so an earlier
            // photo survives; otherwise the stored value is the result of Common.getUserImgUrl,
            // not the argument itself, and getPhoto returns that result.
            if(!TextUtils.isEmpty(photo))
                this.photo = Common.getUserImgUrl(photo);
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPointLevelId() {
            return pointLevelId;
        }

        public void setPointLevelId(String pointLevelId) {
            this.pointLevelId = pointLevelId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }




        public String getStudentName() {
            return studentName;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        @Override
        public int compareTo(ListBean o) {
            // Both names must be non-null and the other record present; if any of these is missing
            // the records are reported equal, so such items keep no defined place relative to the
            // rest.
            if(studentName!=null&&o!=null&&o.getStudentName()!=null){
                // Pinyin.toPinyin turns each Chinese character into its pinyin syllable and joins
                // the pieces with ","; the result is stored in this object so later comparisons
                // skip the conversion.
                if(TextUtils.isEmpty(pinyin)) {
                    pinyin = Pinyin.toPinyin(studentName, ",");
                }
                // Writes the private field of the other record directly, so comparing also fills
                // in the argument's cache.
                if(TextUtils.isEmpty(o.pinyin)){
                    o.pinyin=Pinyin.toPinyin(o.getStudentName(), ",");
                }
                // Plain String.compareTo on the joined keys: case-sensitive, by character code,
                // and a key that is a prefix of another sorts first, e.g. "A" before "A,B" because
                // the shorter string ends first.
                return pinyin.compareTo(o.pinyin);
            }
            else{
                return 0;
            }
        }
        public int getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }
    }
}
