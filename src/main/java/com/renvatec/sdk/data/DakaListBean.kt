/*
 * Models one card in a list, combining the served fields with right_page_bean, which callers
 * attach afterwards; its helper methods derive countdown, completion and task state from page_id,
 * page_type, status and detail_data.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DakaListBean(
    var page_id: Int = 0,
    var status: Int = -1,
    var desc_title: String? = null,
    var desc_subtitle: String? = null,
    var countdown: Int = 0, // 倒计时时长(秒)
    var page_type: Int = 0, // 卡片类型
    var finish_count: Int = 0, // 完成度
    var total_count: Int = 0, // 总数
    var detail_data: DetailData?, // 详细信息
    var right_page_bean: DakaListBean? = null, // 该参数是后面拼接的，并非接口返回，右侧课堂快报和天天向上不是单独的，而是右上角的15分钟默写
) {
    // 是否是倒计时任务
    fun isCountDownTask(ignoreLand: Boolean = false) = (page_id == 5 && page_type == 3) || (page_id == 15 && page_type == 1) || (page_id == 15 && page_type == 1)

    /**
     * Done unless either status is -1; when detail_data is null the second test becomes null !=
     * -1, which is true, so status alone decides, e.g. status 0 with no detail gives true.
     */
    fun isPageTaskDone(ignoreLand: Boolean = false) = status != -1 && (detail_data?.status != -1)

    fun isPageTaskNotDone(ignoreLand: Boolean = false) = !isPageTaskDone(ignoreLand)

    //应当以返回的countdown字段为准
    fun getCountdown(ignoreLand: Boolean = false): Int {
        return when (page_id) {
            5 -> {
                countdown
            }

            else -> countdown
        }
    }

    fun getFinishCount(ignoreLand: Boolean = false): Int {
        return when (page_id) {
            // With a detail status of 1, the detail's score replaces finish_count.
            13 -> {
                // 字词作业单独处理
                if (detail_data?.status == 1) detail_data!!.score!! else finish_count
            }

            else -> finish_count
        }
    }

    fun getTotalCount(ignoreLand: Boolean = false): Int {
        return when (page_id) {
            else -> total_count
        }
    }
}
