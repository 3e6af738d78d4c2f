/*
 * Six distinct int constants, numbered 1 through 6, each naming one kind of live item.
 */
package com.evrovo.yyb.main.onlivecourse.model;

public interface LiveItemType {

    int LIVE_ITEM = 1;
    int LIVE_BANNER = 2;

    int LIVE_TITLE = 3;

    int LIVE_PUBLICCLSS = 4;

    int LIVE_MYCLASS = 5;

    int LIVE_ABOUT = 6;


}
