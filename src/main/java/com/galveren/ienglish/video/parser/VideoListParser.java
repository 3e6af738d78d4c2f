/*
 * Builds the unit list from the XML text with dom4j. Only the root's direct children named module
 * are read, in document order. Each missing attribute leaves its field null.
 */
package com.galveren.ienglish.video.parser;

import com.galveren.ienglish.video.model.VideoModule;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;

/**
 * 解析 videos.xml：根下每个 module（属性 name、title、voice）一个单元；读不了时为空表
 */
public class VideoListParser {

    public static ArrayList<VideoModule> parse(String xml) {
        ArrayList<VideoModule> modules = new ArrayList<VideoModule>();
        try {
            Document document = DocumentHelper.parseText(xml);
            for (Element element : document.getRootElement().elements("module")) {
                VideoModule module = new VideoModule();
                module.setModuleName(element.attributeValue("name"));
                module.setTitle(element.attributeValue("title"));
                module.setVoiceName(element.attributeValue("voice"));
                modules.add(module);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modules;
    }
}
