/*
 * Converts a string to uppercase Hanyu Pinyin with tone numbers, one character at a time, using
 * pinyin4j.
 */
package com.evrovo.framework.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    /**
     * 字符串转拼音
     */
    public static String getPinyin(String input) {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // 创建拼音输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 设置输出为大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 设置音标为数字标识，可以选择三种音标，也可以不带音标
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);

        char[] input2 = input.toCharArray();
        StringBuilder output = new StringBuilder();
        String[] temp = null;

        for (int i = 0; i < input2.length; i++) {
            // 跳过空格
            if (Character.isWhitespace(input2[i])) {
                continue;
            }
            // 汉字与其他字符做区分处理
            if (input2[i] > 127) {
                try {
                    temp = PinyinHelper.toHanyuPinyinStringArray(input2[i], format);
                    // A null array means pinyin4j has no reading for the character, so it is left
                    // out of the output.
                    if (temp != null) {
                        // When a character has several readings, the first, primary reading is
                        // used, as for a character with one.
                        if (temp.length > 1) {
                            output.append(temp[0]);
                        }
                        else {
                            output.append(temp[0]);
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error is only printed, and the character is skipped.
                    e.printStackTrace();
                }
            } else {
                output.append(input2[i]);
            }
        }
        return output.toString();
    }
}
