/*
 * Groups a lesson's caption lines with its role mode, which defaults to 0.
 */
package com.galveren.ienglish.speech.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一课的字幕：角色模式（1 = 行首 "角色:" 是角色名）和各行
 */
public class RoleData {

    private int roleMode;
    /**
     * Starts as an empty list so lines can be appended at once; the setter swaps in the caller's
     * list itself.
     */
    private List<CaptionLine> captionLines = new ArrayList<CaptionLine>();

    public int getRoleMode() {
        return roleMode;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }

    public List<CaptionLine> getCaptionLines() {
        return captionLines;
    }

    public void setCaptionLines(List<CaptionLine> captionLines) {
        this.captionLines = captionLines;
    }
}
