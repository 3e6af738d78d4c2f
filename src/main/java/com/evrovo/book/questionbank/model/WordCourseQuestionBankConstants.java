/*
 * Values naming the media layout of a word-course question header: video, image, audio, text, or
 * pairs of these. Any value not listed here matches none of them.
 */
package com.evrovo.book.questionbank.model;

public interface WordCourseQuestionBankConstants {

    /**
     * 题目头类型
     */
    String WORD_QUESTION_TITLE_MP4 = "mp4";//视频
    /**
     * The combined layouts below join two base values with an underscore, for example image plus
     * mp3 gives image_mp3.
     */
    String WORD_QUESTION_TITLE_IMAGE = "image";//图片
    String WORD_QUESTION_TITLE_MP3 = "mp3";//音频
    String WORD_QUESTION_TITLE_IMAGEMP3 = "image_mp3";//图片+音频
    String WORD_QUESTION_TITLE_TEXT = "text";//文字
    String WORD_QUESTION_TITLE_TEXTIMAGE = "text_image";//文字+图片
    String WORD_QUESTION_TITLE_TEXTMP3 = "text_mp3";//文字+音频
}
