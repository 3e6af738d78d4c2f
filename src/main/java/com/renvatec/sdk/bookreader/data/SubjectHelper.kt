/*
 * Maps a lesson category string to a BookSubject by case-insensitive whole-string comparison
 * against a fixed set of names, returning the first match. A null or unrecognised category yields
 * BookSubject.GermanBook.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 根据课程类别得到对应的 BookSubject
 */
object SubjectHelper {

    fun getBookSubject(category_lesson: String?): BookSubject {
        // String?.equals returns false for a null receiver, so null reaches else. Matching is
        // exact apart from case, so "French_Short" gives Short.FR while "french short" falls to
        // GermanBook.
        return when {
            category_lesson.equals(
                "german",
                ignoreCase = true
            ) -> BookSubject.Server.LangProduct.GE
            category_lesson.equals(
                "french",
                ignoreCase = true
            ) -> BookSubject.Server.LangProduct.FR
            category_lesson.equals("japanese", ignoreCase = true) -> {
                BookSubject.Server.LangProduct.JP
            }
            category_lesson.equals("korean", ignoreCase = true) -> {
                BookSubject.Server.LangProduct.KO
            }
            category_lesson.equals(
                "french_short",
                ignoreCase = true
            ) -> BookSubject.Server.LangProduct.Short.FR
            category_lesson.equals(
                "debate",
                ignoreCase = true
            ) -> BookSubject.Server.LangProduct.Short.DE
            category_lesson.equals("news", ignoreCase = true) -> {
                BookSubject.Server.LangProduct.Short.NW
            }
            category_lesson.equals("portuguese", ignoreCase = true) -> {
                BookSubject.Server.LangProduct.Short.PT
            }
            else -> BookSubject.GermanBook
        }
    }
}
