/*
 * Holds the system settings as plain fields with getters and setters and is not Parcelable. Apart
 * from one lookup method, every member simply stores or returns a field.
 * getMemberIntroductionPics(memberType, isLandscape) reads the memberIntroductionPics map. When
 * asked, it tries the landscape key memberType + "_land" first and falls back to the plain
 * memberType key. The nested AppMenuBean, holding an id and a userLevelCode, is the element type
 * of appMenuList.
 */
package com.evrovo.framework.bean;

import java.util.List;
import java.util.Map;

/**
 * 服务器下发的系统设置：版本升级信息、客服电话、第三方配置、各种开关等
 */
public class SysSetItem {
    private String id;
    /**
     * The four version fields are ints that default to 0 until set; this class does no comparison
     * between them.
     */
    private int versionNum;
    private int versionMust;
    private int versionNew;
    private int versionTips;
    private String remoteUrl;
    private String appDesc;
    private String phoneModelData;
    /**
     * List and map getters in this class return the stored instance itself, so a caller that
     * changes it also changes this object.
     */
    private List<String> serverPhoneList;
    private ThirdAccessKeyBean thirdAccessKey;
    private String vipType;
    private String sparedPic;
    private String wxCode;
    private String offlineStatus;
    /**
     * systemTime is a long that defaults to 0; it is stored and returned unchanged.
     */
    private long systemTime;
    /**
     * Boolean switches such as questionStemWrap, iosVersionFlag and schoolFlag default to false
     * when never set.
     */
    private boolean questionStemWrap;
    private String havArea;
    private String havShareGf;
    private String domainSwitchType;
    private IflytekConfig xfConfig;
    private boolean notHandleYQC;
    /**
     * typeThres and rateScale are held as Strings; nothing here parses them into numbers.
     */
    private String typeThres;
    private String rateScale;
    private String stuHWHomeAutoLoad;
    private String petStatus;
    /**
     * groupBuyStatus is an int, while petStatus and offlineStatus are Strings, so their values are
     * compared in different ways.
     */
    private int groupBuyStatus;
    private boolean iosVersionFlag;
    private List<AppMenuBean> appMenuList;
    /**
     * Keys are member types, each with an optional "<type>_land" key for the landscape picture.
     * The two-argument getMemberIntroductionPics reads this map.
     */
    private Map<String, String> memberIntroductionPics;
    private List<String> serverPublicPicList;
    private boolean schoolFlag;
    private String shareUrl;
    private String pocketUrl;
    private String studentCodes;
    private String teacherCodes;
    /**
     * Two menu lists are kept side by side, each with its own accessors; nothing in this class
     * chooses between them.
     */
    private List<HomeMenuInfo> enMenuList;
    private List<HomeMenuInfo> zhMenuList;
    private ObsConfigBean obsConfig;
    private CosConfigInfo cosConfig;

    /**
     * 会员介绍图：按会员类型取，横屏时取"类型_land"的图，没有横屏图时用竖屏图
     */
    public String getMemberIntroductionPics(String memberType, boolean isLandscape) {
        // Returns "" rather than null when the map or memberType is null, so callers can use the
        // result without a null check.
        if (memberIntroductionPics == null || memberType == null) {
            return "";
        }
        // The landscape key is tried only when isLandscape is true. For memberType "2" it looks up
        // "2_land"; otherwise pic starts as null and goes straight to the fallback.
        String pic = isLandscape ? memberIntroductionPics.get(memberType + "_land") : null;
        // An empty landscape string counts as missing, the same as null. Example: with {"2":
        // "a.png", "2_land": ""} and isLandscape true, the result is "a.png".
        if (pic == null || pic.length() == 0) {
            pic = memberIntroductionPics.get(memberType);
        }
        // A missing plain entry also yields "" rather than null, so each path returns a non-null
        // String.
        return pic == null ? "" : pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public int getVersionMust() {
        return versionMust;
    }

    public void setVersionMust(int versionMust) {
        this.versionMust = versionMust;
    }

    public int getVersionNew() {
        return versionNew;
    }

    public void setVersionNew(int versionNew) {
        this.versionNew = versionNew;
    }

    public int getVersionTips() {
        return versionTips;
    }

    public void setVersionTips(int versionTips) {
        this.versionTips = versionTips;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getPhoneModelData() {
        return phoneModelData;
    }

    public void setPhoneModelData(String phoneModelData) {
        this.phoneModelData = phoneModelData;
    }

    public List<String> getServerPhoneList() {
        return serverPhoneList;
    }

    public void setServerPhoneList(List<String> serverPhoneList) {
        this.serverPhoneList = serverPhoneList;
    }

    public ThirdAccessKeyBean getThirdAccessKey() {
        return thirdAccessKey;
    }

    public void setThirdAccessKey(ThirdAccessKeyBean thirdAccessKey) {
        this.thirdAccessKey = thirdAccessKey;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getSparedPic() {
        return sparedPic;
    }

    public void setSparedPic(String sparedPic) {
        this.sparedPic = sparedPic;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getOfflineStatus() {
        return offlineStatus;
    }

    public void setOfflineStatus(String offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isQuestionStemWrap() {
        return questionStemWrap;
    }

    public void setQuestionStemWrap(boolean questionStemWrap) {
        this.questionStemWrap = questionStemWrap;
    }

    public String getHavArea() {
        return havArea;
    }

    public void setHavArea(String havArea) {
        this.havArea = havArea;
    }

    public String getHavShareGf() {
        return havShareGf;
    }

    public void setHavShareGf(String havShareGf) {
        this.havShareGf = havShareGf;
    }

    public String getDomainSwitchType() {
        return domainSwitchType;
    }

    public void setDomainSwitchType(String domainSwitchType) {
        this.domainSwitchType = domainSwitchType;
    }

    public IflytekConfig getXfConfig() {
        return xfConfig;
    }

    public void setXfConfig(IflytekConfig xfConfig) {
        this.xfConfig = xfConfig;
    }

    public boolean isNotHandleYQC() {
        return notHandleYQC;
    }

    public void setNotHandleYQC(boolean notHandleYQC) {
        this.notHandleYQC = notHandleYQC;
    }

    public String getTypeThres() {
        return typeThres;
    }

    public void setTypeThres(String typeThres) {
        this.typeThres = typeThres;
    }

    public String getRateScale() {
        return rateScale;
    }

    public void setRateScale(String rateScale) {
        this.rateScale = rateScale;
    }

    public String getStuHWHomeAutoLoad() {
        return stuHWHomeAutoLoad;
    }

    public void setStuHWHomeAutoLoad(String stuHWHomeAutoLoad) {
        this.stuHWHomeAutoLoad = stuHWHomeAutoLoad;
    }

    public String getPetStatus() {
        return petStatus;
    }

    public void setPetStatus(String petStatus) {
        this.petStatus = petStatus;
    }

    public int getGroupBuyStatus() {
        return groupBuyStatus;
    }

    public void setGroupBuyStatus(int groupBuyStatus) {
        this.groupBuyStatus = groupBuyStatus;
    }

    public boolean isIosVersionFlag() {
        return iosVersionFlag;
    }

    public void setIosVersionFlag(boolean iosVersionFlag) {
        this.iosVersionFlag = iosVersionFlag;
    }

    public List<AppMenuBean> getAppMenuList() {
        return appMenuList;
    }

    public void setAppMenuList(List<AppMenuBean> appMenuList) {
        this.appMenuList = appMenuList;
    }

    /**
     * Returns the whole map as stored, "_land" keys included. Use the two-argument overload to get
     * the landscape/portrait fallback.
     */
    public Map<String, String> getMemberIntroductionPics() {
        return memberIntroductionPics;
    }

    public void setMemberIntroductionPics(Map<String, String> memberIntroductionPics) {
        this.memberIntroductionPics = memberIntroductionPics;
    }

    public List<String> getServerPublicPicList() {
        return serverPublicPicList;
    }

    public void setServerPublicPicList(List<String> serverPublicPicList) {
        this.serverPublicPicList = serverPublicPicList;
    }

    public boolean isSchoolFlag() {
        return schoolFlag;
    }

    public void setSchoolFlag(boolean schoolFlag) {
        this.schoolFlag = schoolFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPocketUrl() {
        return pocketUrl;
    }

    public void setPocketUrl(String pocketUrl) {
        this.pocketUrl = pocketUrl;
    }

    public String getStudentCodes() {
        return studentCodes;
    }

    public void setStudentCodes(String studentCodes) {
        this.studentCodes = studentCodes;
    }

    public String getTeacherCodes() {
        return teacherCodes;
    }

    public void setTeacherCodes(String teacherCodes) {
        this.teacherCodes = teacherCodes;
    }

    public List<HomeMenuInfo> getEnMenuList() {
        return enMenuList;
    }

    public void setEnMenuList(List<HomeMenuInfo> enMenuList) {
        this.enMenuList = enMenuList;
    }

    public List<HomeMenuInfo> getZhMenuList() {
        return zhMenuList;
    }

    public void setZhMenuList(List<HomeMenuInfo> zhMenuList) {
        this.zhMenuList = zhMenuList;
    }

    public ObsConfigBean getObsConfig() {
        return obsConfig;
    }

    public void setObsConfig(ObsConfigBean obsConfig) {
        this.obsConfig = obsConfig;
    }

    public CosConfigInfo getCosConfig() {
        return cosConfig;
    }

    public void setCosConfig(CosConfigInfo cosConfig) {
        this.cosConfig = cosConfig;
    }

    /**
     * 应用菜单(学科)信息，带用户在该学科的等级
     */
    public static class AppMenuBean {
        /**
         * The nested class is static, so an instance can exist without a SysSetItem. Both fields
         * start null and are returned as stored.
         */
        private String id;
        private String userLevelCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserLevelCode() {
            return userLevelCode;
        }

        public void setUserLevelCode(String userLevelCode) {
            this.userLevelCode = userLevelCode;
        }
    }
}
