/*
 * Two int codes: MY_RANKING is 0, USER_RANKING is 1.
 */
package com.evrovo.activities.dubbing.bean;

public interface InterestDubbingRankType {
    int USER_RANKING = 1;//用户榜单
     int MY_RANKING = 0;//我的榜单
}
