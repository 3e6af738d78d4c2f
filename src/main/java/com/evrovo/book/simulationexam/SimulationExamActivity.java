package com.evrovo.book.simulationexam;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;

/**
 * 模拟考试 (unit sync study): an exam paper answered like a statistics test, with
 * StatisticsTestActivity's pages, timer and submission.
 */
public class SimulationExamActivity extends StatisticsTestActivity {

    public static Intent newIntent(Context context, AppExamPaperBean appExamPaperBean, StatisticsInfoBean statisticsInfoBean, boolean isSimulation) {
        return StatisticsTestActivity.newIntent(context, appExamPaperBean, statisticsInfoBean).setClass(context, SimulationExamActivity.class);
    }
}
