/*
 * Two int codes: TEXT is 1 and FLOW_LAYOUT is 2.
 */
package com.evrovo.activities.dubbing.bean;

public interface ScreeningConditionsType {
    int TEXT=1;
    int FLOW_LAYOUT=2;
}
