package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** H4 stage test: the teacher's preview of a paper as AssignStageDetailActivity hands it (newIntent(ctx, bean, true)). */
public class StageTestJobsTest extends JobTest {

    @Test
    public void previewShowsThePapersFirstPart() throws Exception {
        signIn(2);
        AppExamPaperBean.VolumeStructureDataBean.ChildListBean child = new AppExamPaperBean.VolumeStructureDataBean.ChildListBean();
        child.setChildName("Part A listening");
        child.setQuestionList(new ArrayList<>());
        AppExamPaperBean.VolumeStructureDataBean volume = new AppExamPaperBean.VolumeStructureDataBean();
        volume.setSubsectionName("Volume I");
        volume.setChildList(new ArrayList<>(List.of(child)));
        AppExamPaperBean paper = new AppExamPaperBean();
        paper.setExamName("Unit 1 test");
        paper.setData(new ArrayList<>(List.of(volume)));
        Activity a = open(StageTestActivity.class, StageTestActivity.newIntent(app(), paper, true));
        assertTrue(texts(a), waitFor(() -> texts(a).contains("Volume I") && texts(a).contains("Part A listening"), 10000));
    }
}
