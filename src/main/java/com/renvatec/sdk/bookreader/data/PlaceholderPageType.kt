package com.renvatec.sdk.bookreader.data

/**
 * 占位页类型：BookPage.placeholderPageType, null on a textbook page (see BookPage.isBookPage).
 * No page sets a type yet, so no constant is declared.
 */
enum class PlaceholderPageType
