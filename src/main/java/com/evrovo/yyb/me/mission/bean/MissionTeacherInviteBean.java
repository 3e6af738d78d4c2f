/*
 * Declares an empty class that holds no data and has no behaviour.
 */
package com.evrovo.yyb.me.mission.bean;

public class MissionTeacherInviteBean{
}
