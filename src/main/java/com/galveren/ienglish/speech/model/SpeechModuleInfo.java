/*
 * A Serializable holder of the same three strings as ModuleInfo but a separate type, so the two
 * are not interchangeable where a parameter names one of them; no field is checked or derived.
 */
package com.galveren.ienglish.speech.model;

import java.io.Serializable;

/**
 * 语音评测目录里的一课：单元名、标题、课文名（voice）
 */
public class SpeechModuleInfo implements Serializable {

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
}
