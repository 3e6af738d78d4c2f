package com.evrovo.yyb.me.mission;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** C8: my missions lists the server's daily tasks with the action each one leads to. */
public class MissionJobsTest extends JobTest {

    @Test
    public void missionsListTheServersTasks() throws Exception {
        signIn(1);
        // as MineFragment opens it
        MyMissionActivity missions = open(MyMissionActivity.class, MyMissionActivity.newIntent(app()));
        assertTrue(texts(missions), waitFor(() -> texts(missions).contains("邀请好友") && texts(missions).contains("去签到"), 20000));
    }
}
