package com.evrovo.framework.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本工具类
 */
public class TextTools {

  public static final String DEFAULT_DELIMITER = ",";

  /**
   * 集合转字符串
   *
   * @param objs 要拼接的对象集合
   * @return 返回初始化好的字符串
   */
  public static String spliceString(List<?> objs) {
    return spliceString(objs, DEFAULT_DELIMITER);
  }

  /**
   * 集合转字符串
   *
   * @param objs          要拼接的对象集合
   * @param delimiterChar 使用的分隔符
   * @return 返回初始化好的字符串
   */
  public static String spliceString(List<?> objs, String delimiterChar) {
    // Null and empty lists both give "", never null.
    if (isEmpty(objs)) {
      return "";
    }
    if (TextUtils.isEmpty(delimiterChar)) {
      delimiterChar = DEFAULT_DELIMITER;
    }
    StringBuilder builder = new StringBuilder();
    for (Object obj : objs) {
      // The separator is added only after something has been written, so leading elements that
      // print as empty add no separator: ["", "a"] gives "a". A null element prints as "null".
      if (builder.length() > 0) {
        builder.append(delimiterChar);
      }
      builder.append(obj);
    }
    // The joined text is trimmed, so spaces at the outer edges of the first and last elements are
    // lost.
    return toString(builder);
  }

  /**
   * 判断集合是否为空
   *
   * @param source 要判断的集合
   * @return true/false 表示集合是否为空
   */
  public static boolean isEmpty(List<?> source) {
    return source == null || source.isEmpty();
  }

  /**
   * 判断Map是否为空
   *
   * @param source 要判断的集合
   * @return true/false 表示集合是否为空
   */
  public static boolean isEmpty(Map<?, ?> source) {
    return source == null || source.isEmpty();
  }

  /**
   * 字符串格式化，小于两位数，前面补0
   *
   * @param num 要格式化的值
   * @return 初始化好的字符串
   */
  public static String formatTwoDigits(int num) {
    if (num < 10) {
      return "0" + num;
    }
    return String.valueOf(num);
  }

  /**
   * 将数组转为集合
   *
   * @param source 要操作的数组
   * @param <T>    数据类型
   * @return 集合形式的数据
   */
  public static <T> List<T> arrayToList(T[] source) {
    // An empty array gives null, not an empty list. The returned list is a fixed-size view over
    // the array, so add and remove throw.
    if (source == null || source.length == 0) {
      return null;
    }
    return Arrays.asList(source);
  }

  /**
   * 将数组转为集合
   *
   * @param source 要操作数组
   * @param <T>    数据类型
   * @return 集合形式的数据
   */
  public static <T> ArrayList<T> arrayToArrayList(T[] source) {
    // Unlike arrayToList, an empty array here gives an empty list that can grow.
    if (source == null) {
      return null;
    }
    ArrayList<T> result = new ArrayList<>();
    for (T item : source) {
      result.add(item);
    }
    return result;
  }

  /**
   * 将集合转为数组
   *
   * @param source 要操作的集合
   * @return 数组形式的数据
   */
  public static String[] listToStringArray(List<String> source) {
    return isEmpty(source) ? null : source.toArray(new String[source.size()]);
  }

  /**
   * 字符串分割为字符串数组
   *
   * @param source    要操作的字符串
   * @param separator 分隔符
   * @return 字符串数组
   */
  public static String[] splitString(String source, String separator) {
    if (TextUtils.isEmpty(source)) {
      return null;
    }
    // The separator is a regular expression, so "." or "|" must be escaped. Trailing empty pieces
    // are dropped by split.
    return source.split(separator);
  }

  /**
   * 字符串分割为int数组
   *
   * @param source    要操作的字符串
   * @param separator 分隔符
   * @return int数组
   */
  public static int[] splitStringToInt(String source, String separator) {
    if (TextUtils.isEmpty(source) || TextUtils.isEmpty(separator)) {
      return null;
    }
    // If any piece fails to parse, the whole result is null. This includes an empty piece from
    // "1,,2" and a padded piece like " 2".
    String[] items = source.split(separator);
    try {
      int[] values = new int[items.length];
      for (int i = 0; i < items.length; i++) {
        values[i] = Integer.parseInt(items[i]);
      }
      return values;
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * 字符串分割为int集合
   *
   * @param source    要操作的字符串
   * @param separator 分隔符
   * @return int集合
   */
  public static List<Integer> splitStringToIntList(String source, String separator) {
    if (TextUtils.isEmpty(source) || TextUtils.isEmpty(separator)) {
      return null;
    }
    String[] items = source.split(separator);
    try {
      List<Integer> values = new ArrayList<>();
      for (int i = 0; i < items.length; i++) {
        // Empty pieces are skipped here, so "1,,2" gives [1, 2] where splitStringToInt gives null.
        if (!TextUtils.isEmpty(items[i])) {
          values.add(Integer.parseInt(items[i]));
        }
      }
      return values;
    } catch (Throwable ignored) {
      return null;
    }
  }


  /**
   * 字符串分割为float数组
   *
   * @param source    要操作的字符串
   * @param separator 分隔符
   * @return float数组
   */
  public static float[] splitStringToFloat(String source, String separator) {
    if (TextUtils.isEmpty(source) || TextUtils.isEmpty(separator)) {
      return null;
    }
    String[] items = source.split(separator);
    try {
      float[] values = new float[items.length];
      for (int i = 0; i < items.length; i++) {
        values[i] = Float.parseFloat(items[i]);
      }
      return values;
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * 判断分隔符分割的数据中是否包含指定字符串
   *
   * @param source    要处理的字符串
   * @param target    要搜索的字符串
   * @param separator 分隔符
   * @return true/false
   */
  public static boolean isContainText(String source, String target, String separator) {
    if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
      return false;
    }
    try {
      // Only whole pieces count: "ab,cd" searched for "a" is false. A source made only of
      // separators splits to nothing, arrayToList returns null, and the catch answers false.
      return arrayToList(source.split(separator)).contains(target);
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * 检测字符串是否为字母
   *
   * @param source String
   * @return boolean
   */
  public static boolean isAlphabet(String source) {
    if (TextUtils.isEmpty(source)) {
      return false;
    }
    try {
      // matches() needs the whole string to fit, so only a single ASCII letter returns true; "ab"
      // is false.
      Pattern pattern = Pattern.compile("[a-zA-Z]");
      Matcher isNum = pattern.matcher(source);
      return isNum.matches();
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * 转为int类型
   *
   * @param target 要转换的值
   * @return int数据
   */
  public static int toInteger(String target) {
    return toInteger(target, 0);
  }

  /**
   * 转为int类型
   *
   * @param target       要转换的值
   * @param defaultValue 默认值
   * @return int数据
   */
  public static int toInteger(String target, int defaultValue) {
    if (TextUtils.isEmpty(target)) {
      return defaultValue;
    }
    try {
      // Parsing as a double first lets decimals and exponents through, and they are then rounded
      // half up: "2.5" gives 3, "-2.5" gives -2, "1e3" gives 1000.
      double tempNum = Double.parseDouble(target);

      long rounded = Math.round(tempNum);
      if (rounded < Integer.MIN_VALUE || rounded > Integer.MAX_VALUE) {
        return defaultValue;
      }

      return toIntValue(tempNum);

    } catch (Throwable ignored) {
      return defaultValue;
    }
  }

  public static int toIntValue(Integer data, int defaultValue) {

    if (data == null) {

      return defaultValue;
    }

    return data;
  }

  public static int toIntValue(double number) {

    return (int) Math.round(number);
  }

  /**
   * 转为Float类型
   *
   * @param target 要转换的值
   * @return Float数据
   */
  public static float toFloat(String target) {
    if (TextUtils.isEmpty(target)) {
      return 0.0f;
    }
    try {
      return Float.parseFloat(target);
    } catch (Throwable ignored) {
      return 0.0f;
    }
  }

  /**
   * 转为Double类型
   *
   * @param target 要转换的值
   * @return Double数据
   */
  public static double toDouble(String target) {
    if (TextUtils.isEmpty(target)) {
      return 0.0f;
    }
    try {
      return Double.parseDouble(target);
    } catch (Throwable ignored) {
      return 0.0f;
    }
  }

  /**
   * 转为Long类型
   *
   * @param target 要转换的值
   * @return Long数据
   */
  public static long toLong(String target) {
    if (TextUtils.isEmpty(target)) {
      return 0;
    }
    try {
      return Long.parseLong(target);
    } catch (Throwable ignored) {
      return 0;
    }
  }

  /**
   * 字符串是否为http或https开头的网址
   *
   * @param text 要验证的字符串
   * @return true/false 表示字符串是否为http或https开头的网址
   */
  public static boolean isHttpUrl(String text) {
    return !TextUtils.isEmpty(text)
        && (text.trim().toLowerCase().startsWith("http://") || text.trim().toLowerCase().startsWith("https://"));
  }

  /**
   * 将对象转为string
   *
   * @param object 对象
   * @return 返回String数据，如果失败则返回""
   */
  public static String toString(Object object) {
    if (object == null) {
      return "";
    }
    return object.toString().trim();
  }

  /**
   * 将对象转为boolean
   *
   * @param object 对象
   * @return 返回boolean数据，如果失败则返回false
   */
  public static boolean toBoolean(Object object) {
    return toBoolean(object, false);
  }

  /**
   * 将对象转为boolean
   *
   * @param object       对象
   * @param defaultValue 默认值
   * @return 返回boolean数据，如果失败则返回默认值
   */
  public static boolean toBoolean(Object object, boolean defaultValue) {
    try {
      // Only "true", in any case and after trimming, yields true; every other value gives false.
      return Boolean.parseBoolean(toString(object));
    } catch (Throwable ignored) {
      return defaultValue;
    }
  }

  /**
   * 去除字符串收尾空格
   *
   * @param source 字符串
   * @return 去除前后空格后的字符串
   */
  public static String trim(String source) {
    return source != null ? source.trim() : "";
  }

  /**
   * 去除字符串内所有空格包含Tab，回车\n等
   *
   * @param source 字符串
   * @return 去除前后空格后的字符串
   */
  public static String trimBlank(String source) {
    // This is the text with all whitespace removed. If it still appears in the source, the source
    // had no inner whitespace, so this is already the answer.
    String result = source != null ? source.replaceAll("\\s*", "") : "";
    if (!TextUtils.isEmpty(result)) {
      //如果result不为空才处理
      if (!source.contains(result)) {
        //如果结果不匹配才处理
        try {
          // Otherwise the source is cut from its first to its last non-whitespace character, so
          // inner whitespace survives: "  a b " gives "a b".
          int start = 0;
          int end = 0;
          char[] array = source.toCharArray();
          for (int i = 0; i < array.length; i++) {
            //检测前面的空格
            String item = String.valueOf(array[i]);
            String temp = item.replaceAll("\\s*", "");
            if (!TextUtils.isEmpty(temp)) {
              //不为空字符串
              start = i;
              break;
            }
          }
          for (int i = array.length - 1; i >= 0; i--) {
            //检测后面空格
            String item = String.valueOf(array[i]);
            String temp = item.replaceAll("\\s*", "");
            if (!TextUtils.isEmpty(temp)) {
              //不为空字符串
              end = i;
              break;
            }
          }
          if (end > start) {
            //如果两者一致说明不需要处理
            result = source.substring(start, end + 1);
          }
        } catch (Throwable ignored) {
        }
      }
    }
    return result;
  }

  /**
   * 字符串转为小写
   *
   * @param source 字符串
   * @return 转为小写的字符串
   */
  public static String toLowerCase(String source) {
    try {
      // Null gives "" rather than null.
      return toString(source).toLowerCase();
    } catch (Throwable ignored) {
      return toString(source);
    }
  }

  /**
   * 解析URL中‘?’后面的参数转为map
   *
   * @param url 要解析的URL
   * @return map对象
   */
  public static Map<String, String> getQueryUrlParams(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Map<String, String> result = new HashMap<>();
    try {
      // Without a '?', the whole string is read as the query.
      int index = url.indexOf("?");
      if (index >= 0) {
        url = url.substring(index + 1);
      }
      String[] array = url.split("&");
      for (String item : array) {
        // Pairs without '=' or with an empty key are skipped. A repeated key keeps its last value.
        if (item.indexOf("=") > 0) {
          result.put(trim(item.split("=", -1)[0]), trim(item.split("=", -1)[1]));
        }
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * 保留一位小数
   *
   * @param value
   * @return
   */
  public static double retainDecimals1(double value) {

    // DecimalFormat rounds half-even: 2.25 gives 2.2, not 2.3.
    return toDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
  }

  /**
   * 保留一位小数
   *
   * @param value
   * @return
   */
  public static String retainDecimals1(double value, boolean isReserve) {

    String oneDecimal = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);

    if (isReserve) {// 是否保留小数点位

      return oneDecimal;
    }

    // The ".0" is dropped when rounding to one place lands on a whole number: 2.04 gives "2" and
    // 2.96 gives "3", while 2.5 stays "2.5".
    float floatValue = toFloat(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value));

    if (floatValue == (float) toIntValue(value)) {

      return toIntValue(value) + "";
    }

    return oneDecimal;
  }

  /**
   * 保留两位小数
   *
   * @param value
   * @return
   */
  public static float retainDecimals2(double value) {

    // Rounds to two places and returns a float: 3.14159 gives 3.14f.
    return toFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
  }

  /**
   * 是否是标点符号
   *
   * @param data
   * @return
   */
  public static boolean isPunctuation(String data) {

    //判断是否为单个标点符号
    // \p{P}或[\pP] :P（其中的p是小写）的意思是 标点字符 ：! " # % & ' ( ) * , - . / : ; ? @ [ \ ] _ { }。

    if (toString(data).matches("\\p{P}")) {//是标点符号

      // The whole string must be exactly one Unicode punctuation character. Symbols such as "$" or
      // "+" belong to another category and give false.
      return true;
    }

    return false;
  }

  /**
   * 使用正则表达式进行校验，校验text是否是整数字符串 +
   *
   * @param text
   * @return
   */
  public static boolean isIntString(String text) {

    if (TextUtils.isEmpty(text)) {

      return false;
    }

    // Only positive integers without a leading zero pass: "0", "007" and "-5" are false. There is
    // no length limit, so a true result can still overflow int.
    return text.matches("^[1-9]\\d*$");
  }

  /**
   * 使用正则表达式进行校验，校验这个文本在给定的文本中出现多少次
   *
   * @param content 初始文本
   * @param text    要校验的文本
   * @return
   */
  public static int countWithRegex(String content, String text) {


    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(text)) {

      return 0;
    }


    try {
      // Pattern.quote makes the text literal. Limit -1 keeps trailing empty pieces, so a match at
      // the very end still counts: "abab" with "ab" splits into three pieces, giving 2. Matches do
      // not overlap: "aaa" with "aa" gives 1.
      return content.split(Pattern.quote(text), -1).length - 1;

    } catch (Throwable e) {
      LogUtils.e(e);
    }

    return 0;

  }

  /**
   * 清除字符串头部和尾部的中文空格
   *
   * @param text
   * @return
   */
  public static String trimChineseSpace(String text) {

    // Null and "" come back as given, unlike trim(), which turns null into "".
    if (text == null || text.isEmpty()) {
      return text;
    }

    // 去除头部中文空格和普通空格
    String result = text.replaceAll("^[\\s\u3000]+", "");
    // 去除尾部中文空格和普通空格
    result = result.replaceAll("[\\s\u3000]+$", "");

    return result;
  }

  /**
   * 检查字符串中是否包含大写字母
   *
   * @param text
   * @return
   */
  public static boolean containsUpperCase(String text) {

    if (TextUtils.isEmpty(text)) {
      return false;
    }


    try {
      // Only ASCII A–Z count, and find() looks anywhere in the text.
      Pattern pattern = Pattern.compile("[A-Z]");
      Matcher matcher = pattern.matcher(text);
      return matcher.find();
    } catch (Throwable e) {
      LogUtils.e(e); // 如果正则表达式出错，默认返回 false
    }

    return false;

  }

  /**
   * 格式化字符串（中文语言环境）
   *
   * @param text
   * @return
   */
  public static String format(String text, Object... args) {

    // A fixed locale keeps number formatting, such as the '.' decimal point, independent of the
    // device language.
    return String.format(Locale.CHINA/*中文语言环境*/, text, args);
  }


  /**
   * 替换富文本中的标签
   *
   * @param text
   * @return
   */
  public static String replaceRichTextTag(String text) {

    if (TextUtils.isEmpty(text)) {

      return text;
    }

    String temp = text;

    // These replacements run before processHtmlTags so the converted paragraphs match its style
    // branch and keep their <p> wrapper.
    if (temp.contains("class=\"ql-align-center\"")) {

      temp = temp.replace("class=\"ql-align-center\"", "style=\"text-align: center;\"");
    }

    if (temp.contains("class=\"ql-align-left\"")) {

      temp = temp.replace("class=\"ql-align-left\"", "style=\"text-align: left;\"");
    }

    if (temp.contains("class=\"ql-align-right\"")) {

      temp = temp.replace("class=\"ql-align-right\"", "style=\"text-align: right;\"");
    }

    temp = processHtmlTags(temp);

    return temp;
  }

  /**
   * 处理 HTML 标签，保留带有属性的 <p> 标签，将不带属性的 <p> 标签替换为 <br/>
   *
   * @param htmlText 原始 HTML 字符串
   * @return 处理后的 HTML 字符串
   */
  public static String processHtmlTags(String htmlText) {
    if (TextUtils.isEmpty(htmlText)) {
      return "";
    }
    try {
      // 正则表达式：匹配带有 style 属性的 <p> 标签
      String pPatternWithStyle = "<p\\s+style\\s*=\\s*\"[^\"]*\"\\s*>.*?</p>";
      // 正则表达式：匹配不带属性的 <p> 标签
      String pPatternWithoutAttributes = "<p>.*?</p>";
      // 组合正则表达式
      String combinedPattern = "(" + pPatternWithStyle + ")|(" + pPatternWithoutAttributes + ")";

      // '.' does not cross line breaks here, so a paragraph spanning lines matches neither branch
      // and is copied unchanged. A <p> whose attributes are anything other than a single style is
      // also left as is.
      Pattern pattern = Pattern.compile(combinedPattern);
      Matcher matcher = pattern.matcher(htmlText);
      StringBuilder resultBuilder = new StringBuilder();
      int lastEnd = 0;

      while (matcher.find()) {
        // 添加上一个匹配结束到当前匹配开始之间的非匹配部分
        resultBuilder.append(htmlText, lastEnd, matcher.start());
        if (matcher.group(1) != null) {
          // 如果匹配到带有属性的 <p> 标签，直接保留
          resultBuilder.append(matcher.group(1));
        } else {
          // 如果匹配到不带属性的 <p> 标签，取其内部内容
          String pContent = matcher.group(2);
          // Example: "<p>a</p><p>b</p>" becomes "a<br/>b<br/>", and an empty "<p></p>" becomes
          // "<br/>".
          if (!TextUtils.isEmpty(pContent)) {
            // 替换 <p> 为空
            pContent = pContent.replace("<p>", "");
            // 替换 </p> 为 <br/>
            pContent = pContent.replace("</p>", "<br/>");
            resultBuilder.append(pContent);
          }
        }
        lastEnd = matcher.end();
      }

      // 添加最后一个匹配结束到字符串末尾的非匹配部分
      resultBuilder.append(htmlText.substring(lastEnd));

      return resultBuilder.toString();
    } catch (Throwable ex) {
      LogUtils.e(ex);
      return htmlText;
    }
  }


  /**
   * 输入的字符串中连续的空格过滤为一个空格
   *
   * @param input 原始字符串
   * @return 处理后的字符串
   */
  public static String replaceMultipleSpaces(String input) {

    if (TextUtils.isEmpty(input)) {

      return "";
    }

    // 使用正则表达式匹配一个或多个空白字符，并替换为一个空格
    String result = input.replaceAll("\\s+", " ");

    // \s+ also matches line breaks, so the result is a single line, and it is then trimmed.
    return toString(result);
  }


  /**
   * 对英文例句进行格式的优化
   *
   * @param text
   * @return
   */
  public static String formatEnglishSentence(String text) {

    if (TextUtils.isEmpty(text)) {
      return "";
    }

    try {


      // 替换连续空格为一个空格
      String input = replaceMultipleSpaces(toString(text));


      // Text containing '-' takes a separate filter. If either filter fails, the trimmed original
      // text is returned.
      if (input.contains("-")) {// 包含-的时候使用另一个算法进行处理

        return Utils.testForStringFilter2(input);
      }


      String cleaned = Utils.testForStringFilter(input);

      return cleaned;
    } catch (Throwable e) {
      LogUtils.e(e);
    }

    return toString(text);
  }


  /**
   *
   * 识别富文本中的换行，并进行处理,使用\n对换行进行标识，其他的标签将不使用
   *
   * @param input
   * @return
   */
  public static String stripHtmlWithLineBreaks(String input) {

    if (input == null) {
      return "";
    }

    try {
      String result = input;

      // 将<br>标签转换为换行符 '\n'
      result = result.replace("<br>", "\n");
      result = result.replace("<br/>", "\n");
      result = result.replace("<br />", "\n");

      // 移除所有其他HTML标签
      Pattern pattern = Pattern.compile("<[^>]*>");
      // The <br> forms were converted first because this pattern would otherwise delete them along
      // with every other tag.
      Matcher matcher = pattern.matcher(result);
      result = matcher.replaceAll("");

      // 处理HTML实体
      // 只替换常见的HTML实体
      pattern = Pattern.compile("&nbsp;");
      matcher = pattern.matcher(result);
      // Only &nbsp; is decoded; entities such as &amp; stay literal.
      result = matcher.replaceAll(" ");

      // 将连续的非换行空白压缩为一个空格
      pattern = Pattern.compile("[^\\S\\n]+");
      matcher = pattern.matcher(result);
      // '\r' counts as non-newline whitespace, so "\r\n" becomes " \n" here and then "\n" below.
      result = matcher.replaceAll(" ");

      // 去除换行符两侧的空格
      result = result.replace(" \n", "\n");
      // After collapsing, at most one space touches each side of a break, so one pass each way is
      // enough: "a <br/> b" gives "a\nb".
      result = result.replace("\n ", "\n");

      // 去除开头和结尾的空白
      return result.trim();
    } catch (Throwable ex) {
      LogUtils.e(ex);
    }

    // On failure the input is returned unprocessed, tags included.
    return input;
  }


}
