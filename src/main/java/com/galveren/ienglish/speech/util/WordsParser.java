/*
 * Builds a book's word list in one pass over its modules. Each word is tagged with its module's
 * name and two zero-based indexes, so it can be located again from the list alone. Unlike
 * ModuleListParser, malformed XML reaches the caller as a DocumentException.
 */
package com.galveren.ienglish.speech.util;

import com.galveren.ienglish.speech.bean.WordItem;
import com.galveren.ienglish.speech.bean.WordModule;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析书包里的 words.xml：根下每个 module（属性 name）一个单元，单元下每个 word（属性 en、cn）一个词；
 * 词记下单元序号和在单元里的序号
 */
public class WordsParser {

    public static ArrayList<WordModule> parse(String xml) throws DocumentException {
        ArrayList<WordModule> modules = new ArrayList<WordModule>();
        Document document = DocumentHelper.parseText(xml);
        List<Element> moduleElements = document.getRootElement().elements("module");
        for (int i = 0; i < moduleElements.size(); i++) {
            Element moduleElement = moduleElements.get(i);
            WordModule module = new WordModule();
            module.setModuleName(moduleElement.attributeValue("name"));
            List<Element> wordElements = moduleElement.elements("word");
            for (int j = 0; j < wordElements.size(); j++) {
                WordItem item = new WordItem();
                item.setWord(wordElements.get(j).attributeValue("en"));
                item.setMeaning(wordElements.get(j).attributeValue("cn"));
                item.setModuleName(module.getModuleName());
                // Zero-based indexes: the second word of the third module gets menuPosition 2 and
                // position 1.
                item.setMenuPosition(i);
                item.setPosition(j);
                module.getWords().add(item);
            }
            // A module with no word elements is still added, keeping module indexes aligned with
            // the XML.
            modules.add(module);
        }
        return modules;
    }
}
