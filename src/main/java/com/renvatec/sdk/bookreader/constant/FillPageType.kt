package com.renvatec.sdk.bookreader.constant

/**
 * 为凑齐横屏双页而补的空白页位置：第一页之前、中间、最后一页之后；LEFT / RIGHT: the filler side of
 * a spread (BookPage.handlerRightBookPage)
 */
enum class FillPageType {
    START,
    MIDDLE,
    END,
    LEFT,
    RIGHT
}

/**
 * Both extensions take a nullable receiver, so they work on a missing value.
 */
val FillPageType?.isStartPage: Boolean
    get() = this == FillPageType.START

val FillPageType?.isMiddleOrEnd: Boolean
    get() = this == FillPageType.MIDDLE || this == FillPageType.END
