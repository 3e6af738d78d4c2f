/*
 * Two int constants naming kinds of filter rows: text and flow layout.
 */
package com.evrovo.framework.bean;

public interface ScreeningConditionsType {
    int TEXT = 1;
    int FLOW_LAYOUT = 2;
}
