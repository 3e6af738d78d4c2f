/*
 * Int codes for row kinds; interface fields are implicitly static and final.
 */
package com.evrovo.yyb.microclass.exercise.bean;

public interface VoiceItemType {

    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    int LIST_ITEM = 0;
    int EVALUATION_ITEM = 1;

    int EVALUATION_LISTEN = 2;
}
