package com.evrovo.yyb.main.chinese;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Z2 Chinese book catalogue. */
public class ChineseBookJobsTest extends JobTest {

    @Test
    public void catalogueShowsTheBookItsUnitsAndTheFirstUnitsLessons() throws Exception {
        signIn(1);
        // as the Chinese home opens it, with the user's Chinese book
        ChineseBookCatalogActivity catalog = open(ChineseBookCatalogActivity.class, ChineseBookCatalogActivity.newIntent(app(), "cn101"));
        assertTrue(waitFor(() -> texts(catalog).contains("第一单元 识字|"), 20000));
        String texts = texts(catalog);
        assertTrue(texts, texts.contains("部编版|") && texts.contains("一年级上册|") && texts.contains("第二单元 汉语拼音|"));
        assertTrue(texts, texts.contains("天地人|") && !texts.contains("a o e|"));
    }
}
