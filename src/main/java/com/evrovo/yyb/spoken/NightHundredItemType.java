/*
 * View-type codes NightHundredAdapter uses to pick a row layout and binding branch.
 */
package com.evrovo.yyb.spoken;

public interface NightHundredItemType {

    int TYPE_DEFAULT = 0;
    int TYPE_SPOKEN = 1;


}
