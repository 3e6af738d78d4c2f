/*
 * Numeric codes for book content kinds. value() gives each constant's code and valueOf(int) maps a
 * code back.
 */
package com.galveren.flippedjxb.sdk.data;

public enum BookInfoState {
    CLICKREAD(0), // 点读
    TRANSLATE(1), // 文本
    WORD(2), // 生字
    LANGUAGE(3), // 文曲
    SUN(4), // 太阳文曲、文本（隐藏）
    CONCATEREADE(5),//连读
    NONE(6);

    // 定义私有变量
    private int value = 0;

    // 构造函数，枚举类型只能为私有
    private BookInfoState(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 5 map to their constants. Any other int, including 6, falls to the default NONE,
     * e.g. valueOf(9) gives NONE.
     */
    public static BookInfoState valueOf(int Value) {
        BookInfoState result = NONE;
        switch (Value) {
            case 0:
                result = CLICKREAD;
                break;
            case 1:
                result = TRANSLATE;
                break;
            case 2:
                result = WORD;
                break;
            case 3:
                result = LANGUAGE;
                break;
            case 4:
                result = SUN;
                break;
            case 5:
                result = CONCATEREADE;
                break;
        }
        return result;
    }

    public int value() {
        return this.value;
    }
}
