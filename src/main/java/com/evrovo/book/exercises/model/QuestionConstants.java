/*
 * Shared constants for questions: regexes that split or strip markup, symbol lists for English
 * words, question category and type codes, and view type codes.
 */
package com.evrovo.book.exercises.model;

import com.evrovo.framework.utils.TextTools;

import java.util.List;
import java.util.regex.Pattern;

public interface QuestionConstants {
    // pattern
    Pattern SPACE_PATTERN = Pattern.compile("(\\|space\\<\\|\\|\\>space\\|)|(\\r\\n)|(\\n)|(<br/>)|(<br>)");
    Pattern NBSP_PATTERN = Pattern.compile("( )");
    /**
     * Matches one tag, from < to the next >, so replacing all matches removes the tags and keeps
     * the text.
     */
    Pattern HTML_PATTERN=Pattern.compile("<[^>]+>");
    // 英文字符旁的特殊符号
    List<String> EN_SPECIAL_SYMBOLS_LIST= TextTools.arrayToList(new String[]{"'", "-","_",")", "]", ".","·",":",";"});
    // 英文单词内部符号
    List<String> EN_WORD_SYMBOL_LIST=TextTools.arrayToList(new String[]{"'","-","_",".","·","@","&"});
    // 题型（单选图片）
    String CATEGORY_CHOOSE_PIC="1";
    // 题型（单选文字）
    String CATEGORY_CHOOSE_TXT="2";
    // 题型（空地选择）
    String CATEGORY_SPACE_PICK="3";
    // 题型（空地填写）
    String CATEGORY_SPACE_INPUT="4";
    // 题型（答案为图片的排序）
    String CATEGORY_SORT_PIC="5";
    // 题型（答案为文字的排序）
    String CATEGORY_SORT_TXT="6";
    // 题型（匹配）
    String CATEGORY_MATCH="7";
    // 题型(U)
    String TYPE_1="1";
    // 题型(S)
    String TYPE_2="2";
    // 题型(P)
    String TYPE_3="3";
    // 视图类型
    int VIEW_HR=0;
    int VIEW_TEXT=1;
    int VIEW_EDIT=2;
    int VIEW_TEXT_BTN=3;
    int VEW_TEXT_BTN_CIRCLE=4;
    int VIEW_BTN=5;
}
