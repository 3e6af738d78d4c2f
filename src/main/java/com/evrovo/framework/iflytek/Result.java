/*
 * Carries the score that JsonParser.parse fills in; it stays 0 when none is found.
 */
package com.evrovo.framework.iflytek;

/**
 * 讯飞语音评测的结果：总分(5分制)
 */
public class Result {

    public float total_score;
}
