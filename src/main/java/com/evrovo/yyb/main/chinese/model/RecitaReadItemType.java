/*
 * Two int view-type codes, 0 and 1, exposed as interface constants.
 */
package com.evrovo.yyb.main.chinese.model;

public interface RecitaReadItemType {

    int TITLE_READ = 0;

    int READ_ITEM = 1;



}
