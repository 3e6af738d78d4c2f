package com.renvatec.sdk.nb_tools

/**
 * For anonymous classes, simpleName is empty.
 */
fun Any.TAG(): String? = javaClass.simpleName
/**
 * 获取下一个元素
 * @param item 当前元素
 * @return 下一个元素，如果没有则为 null
 */
fun <T> List<T>.nextElement(item: T?): T? {
    if (this.isEmpty() || item == null) return null
    // indexOf uses equals and finds the first match, so with duplicates the neighbour is that of
    // the first occurrence.
    val index = this.indexOf(item)
    return if (index != -1 && index < this.size - 1) {
        this[index + 1]
    } else {
        null // 如果是最后一个或找不到，返回 null
    }
}

/**
 * 获取上一个元素
 * @param item 当前元素
 * @return 上一个元素，如果没有则为 null
 */
fun <T> List<T>.previousElement(item: T?): T? {
    if (this.isEmpty() || item == null) return null
    val index = this.indexOf(item)
    return if (index > 0) {
        this[index - 1]
    } else {
        null // 如果是第一个或找不到，返回 null
    }
}
