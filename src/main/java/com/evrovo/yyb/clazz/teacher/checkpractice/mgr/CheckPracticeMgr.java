/*
 * Gives out one lazily built shared instance of the class, created on the first getInstance call.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.mgr;

import com.evrovo.homework.bean.HomeworkListItem;

public class CheckPracticeMgr {

    private static CheckPracticeMgr instance;

    private CheckPracticeMgr() {

    }

    /**
     * 获取CheckPracticeMgr实例
     *
     * @return 单例实例
     */
    public static CheckPracticeMgr getInstance() {
        if (null == instance) {
            synchronized (CheckPracticeMgr.class) {
                // Checking again inside the class lock means two threads that both passed the
                // outer check do not each construct an instance.
                if (null == instance) {
                    instance = new CheckPracticeMgr();
                }
            }
        }
        return instance;
    }

    private HomeworkListItem homeworkListItem;


}
