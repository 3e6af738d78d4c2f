/*
 * A Serializable value object for one list entry, so a whole list can travel as an intent extra to
 * the player screen. Its fields are set from XML attributes and stay null when an attribute is
 * missing.
 */
package com.galveren.ienglish.video.model;

import java.io.Serializable;

/**
 * 看动画的一个单元：单元名（如 "MODULE 1 - Unit 1"）、标题和视频文件名
 */
public class VideoModule implements Serializable {

    private String moduleName;
    private String title;
    private String voiceName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * 分组名：单元名里 " - " 之前的部分（"MODULE 1 - Unit 1" 为 "MODULE 1"）
     */
    public String getGroupName() {
        int split = moduleName.indexOf(" - ");
        // Without the separator the whole name is the group; a null module name makes indexOf
        // throw.
        return split < 0 ? moduleName : moduleName.substring(0, split);
    }
}
