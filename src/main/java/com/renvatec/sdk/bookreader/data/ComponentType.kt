/*
 * Plain enum with no fields or behaviour; its members name the reader page's components.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 阅读页上的组件类型（BookVM 按类型显示、隐藏、记录组件）
 */
enum class ComponentType {
    VIEW_COMPONENT,
    TITLE,
    BOTTOM_MENU,
    LANDSCAPE_LEFT_MENU,
    CATALOGUE,
    SETTING,
    REPEAT,
    FOLLOW,
    RECITE,
    EVALUATION_FOLLOW,
    EVALUATION_RESULT,
    EVALUATION_SCORES
}
