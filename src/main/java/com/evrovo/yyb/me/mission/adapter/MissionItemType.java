package com.evrovo.yyb.me.mission.adapter;

/**
 * Row view types; negative values mark header-like rows.
 */
public interface MissionItemType {
    int MISSIONTITLE=-1;//任务标题
    int NEWBIEMISSION=-2;//新手任务
    int MISSIONLISTITEM=0;//任务具体内容
    int MISSIONSPCIAL=1;//特殊类型
    int MISSIONMORE=2;//查看更多
}
