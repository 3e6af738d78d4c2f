package com.evrovo.yyb.news;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** E24 bilingual reading. */
public class NewsJobsTest extends JobTest {

    @Test
    public void bilingualReadingListsTheStories() throws Exception {
        signIn(1);
        NewsListActivity screen = open(NewsListActivity.class,
                NewsListActivity.newIntent(app(), InformationPresenter.InformationType.EBILINGUALREAD));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Bilingual story 2"), 15000));
    }
}
