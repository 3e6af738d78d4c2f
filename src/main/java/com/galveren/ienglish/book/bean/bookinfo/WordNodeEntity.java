/*
 * Mutable dictionary entry for one word. Unlike the page beans, it is not Serializable. It holds a
 * nested list of definitions and a list of example strings, and all fields stay null until set.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.util.List;

/**
 * 单词词条：词、音标、词频、发音文件、释义和例句
 */
public class WordNodeEntity {

    private String word;
    private String entry;
    private String frequency;
    private String pronunciationPath;
    /**
     * Holds DefinitionList objects, each tied to an enclosing WordNodeEntity; the setter stores
     * the caller's list by reference.
     */
    private List<DefinitionList> dt_list;
    /**
     * Examples are plain strings, with no separate field for their translations.
     */
    private List<String> exampleList;

    /**
     * 一条释义：词性、释义和配图
     */
    public class DefinitionList {
        /**
         * DefinitionList is an inner, non-static class, so each instance needs an enclosing entry
         * and is created as entry.new DefinitionList().
         */
        private String pos;
        private String definition;
        private String imagePath;

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPronunciationPath() {
        return pronunciationPath;
    }

    public void setPronunciationPath(String pronunciationPath) {
        this.pronunciationPath = pronunciationPath;
    }

    public List<DefinitionList> getDt_list() {
        return dt_list;
    }

    public void setDt_list(List<DefinitionList> dt_list) {
        this.dt_list = dt_list;
    }

    public List<String> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<String> exampleList) {
        this.exampleList = exampleList;
    }
}
