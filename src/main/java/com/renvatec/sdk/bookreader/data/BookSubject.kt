package com.renvatec.sdk.bookreader.data

/**
 * 书本学科: the textbook line (GermanBook, every category SubjectHelper does not list) or one of
 * the server's language products.
 */
sealed class BookSubject {

    object GermanBook : BookSubject()

    sealed class Server : BookSubject() {

        sealed class LangProduct : Server() {
            object GE : LangProduct()
            object FR : LangProduct()
            object JP : LangProduct()
            object KO : LangProduct()

            sealed class Short : LangProduct() {
                object FR : Short()
                object DE : Short()
                object NW : Short()
                object PT : Short()
            }
        }
    }
}

/**
 * Declared on a nullable receiver, so it may be called on null.
 */
fun BookSubject?.isEnglish(): Boolean {
    // An unknown subject counts as the textbook line, as callers do with `?: true`; the language
    // products are evaluated the other way.
    return this !is BookSubject.Server
}
