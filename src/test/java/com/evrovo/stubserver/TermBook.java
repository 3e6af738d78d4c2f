package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * For the job tests of 自领练习: the book of the unit sync plan of the term that today falls in, as the stub server
 * reckons the term (HomeworkRoutes.semester) and lists its books (the first English book of the term), and its units.
 */
public final class TermBook {

    private TermBook() {
    }

    private static JSONObject book() {
        return HomeworkRoutes.gearBooks(HomeworkRoutes.semester()[1]).get(0);
    }

    /** The grade and volume as the plan shows them, e.g. 三年级上册. */
    public static String name() {
        return book().getString("gradeStr") + book().getString("fasciculeStr");
    }

    /** The name of the book's unit at that place. */
    public static String unit(int index) {
        return HomeworkRoutes.bookUnits(book().getString("id")).get(index).getString("name");
    }

    /** The word at that place of the book's unit, or, not right, spelt with its second and third letters swapped. */
    public static String word(int unit, int index, boolean right) {
        String word = HomeworkRoutes.bookUnits(book().getString("id")).get(unit).getJSONArray("words").getJSONObject(index).getString("word");
        return right ? word : word.charAt(0) + word.substring(2, 3) + word.charAt(1) + word.substring(3);
    }

    /** The meaning of a word of the stub's units. */
    public static String meaning(String word) {
        for (Object unit : StubData.array(StubData.UNITS)) {
            for (Object item : ((JSONObject) unit).getJSONArray("words")) {
                if (word.equals(((JSONObject) item).getString("word"))) return ((JSONObject) item).getString("mean");
            }
        }
        return null;
    }
}
