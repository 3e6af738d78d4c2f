/*
 * Pulls the first total_score value out of a speech-evaluation result string and stores it in a
 * Result.
 */
package com.evrovo.framework.iflytek;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析讯飞语音评测返回的结果文字(XML的total_score属性或JSON的total_score字段)
 */
public class JsonParser {

    /**
     * Accepts quoted or bare keys with = or :, so total_score="3.5" gives 3.5 and "total_score":
     * 4.2 gives 4.2.
     */
    private static final Pattern TOTAL_SCORE = Pattern.compile("\"?total_score\"?\\s*[=:]\\s*\"?([0-9.]+)");

    /**
     * 返回Result；没有总分时总分为0
     */
    public Object parse(String resultString) {
        Result result = new Result();
        if (resultString != null) {
            Matcher matcher = TOTAL_SCORE.matcher(resultString);
            if (matcher.find()) {
                try {
                    result.total_score = Float.parseFloat(matcher.group(1));
                } catch (NumberFormatException e) {
                    // A digit run such as 3.5.1 matches the pattern but fails to parse, so it
                    // yields 0.
                    result.total_score = 0;
                }
            }
        }
        return result;
    }
}
