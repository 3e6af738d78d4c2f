/*
 * File kinds keyed by lower-case strings. value() gives a constant's string and stringToFileType
 * parses one back.
 */
package com.galveren.flippedjxb.sdk.data;

public enum FileType {

    BOOK("book"),
    AUDIO("audio"),
    MP4("mp4"),
    WORD("word"),
    TEXT("text"),
    VOICE("voice"),
    PDF("pdf"),
    GRAMMERS("grammers"),
    DICT("dict");

    // 定义私有变量
    private String value;

    // 构造函数，枚举类型只能为私有
    private FileType(String value) {
        this.value = value;
    }

    /**
     * Only an exact lower-case match picks a constant. Anything else, such as "Book", "PDF" or "",
     * falls to BOOK. A null argument throws NullPointerException, because Java's switch on a
     * String dereferences it.
     */
    public static FileType stringToFileType(String Value) {
        FileType result = null;
        switch (Value) {
            case "book":
                result = BOOK;
                break;
            case "audio":
                result = AUDIO;
                break;
            case "mp4":
                result = MP4;
                break;
            case "word":
                result = WORD;
                break;
            case "text":
                result = TEXT;
                break;
            case "voice":
                result = VOICE;
                break;
            case "pdf":
                result = PDF;
                break;
            case "grammers":
                result = GRAMMERS;
                break;
            case "dict":
                result = DICT;
                break;
            default:
                result = BOOK;
        }
        return result;
    }

    public String value() {
        return this.value;
    }

}
