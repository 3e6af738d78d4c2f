/*
 * Reads the module list in one pass with dom4j, keeping only direct children of the root named
 * module, in document order.
 */
package com.galveren.ienglish.speech.util;

import com.galveren.ienglish.speech.model.ModuleInfo;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;

/**
 * 解析 videos.xml：根下每个 module（属性 name、title、voice）一课；读不了时为空表
 */
public class ModuleListParser {

    public static ArrayList<ModuleInfo> parse(String xml) {
        ArrayList<ModuleInfo> modules = new ArrayList<ModuleInfo>();
        try {
            Document document = DocumentHelper.parseText(xml);
            for (Element element : document.getRootElement().elements("module")) {
                ModuleInfo module = new ModuleInfo();
                module.setModuleName(element.attributeValue("name"));
                module.setTitle(element.attributeValue("title"));
                module.setVoiceName(element.attributeValue("voice"));
                modules.add(module);
            }
        } catch (Exception e) {
            // Any exception, such as malformed XML, is only logged; the caller gets the list built
            // so far, which is empty when parsing itself fails.
            e.printStackTrace();
        }
        return modules;
    }
}
