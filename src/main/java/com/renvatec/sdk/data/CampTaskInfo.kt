/*
 * Moshi model of a camp task. The helper methods count finished pages in verticalPageList and
 * check the task rule's end time against the current time in seconds. page_list and
 * horizontalPageList are not counted.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class CampTaskInfo(
    var status: Int? = 0,
    var open_page_id: Int?,
    var schedule_id: Int?,
    var teacher_headimage: String?,
    @JsonJSONObject
    var previous_action: JSONObject? = null,
    @JsonJSONObject
    var next_action: JSONObject? = null,
    @JsonJSONObject
    var trans_param: JSONObject? = null,
    var tips: TaskTips? = null,
    var task_rule: TaskRule? = null,
    var page_list: List<DakaListBean>?,
    var task_id: Int = 0,
    var verticalPageList: List<DakaListBean>? = null,
    var horizontalPageList: List<DakaListBean>? = null
) {

  fun getTaskDoneCount(ignoreLand: Boolean = false) =
      verticalPageList?.count { it.isPageTaskDone(ignoreLand) } ?: 0

  /**
   * 答题是不是全部都做完
   */
  fun isAllTaskDone(): Boolean {
    // If verticalPageList is null, the count is 0 and the size is null, so the result is false.
    return getTaskDoneCount() == verticalPageList?.size
  }

  /**
   * 没有一道题答对
   */
  fun isAllTaskUnDone(): Boolean {
    return getTaskDoneCount() == 0
  }

  /**
   * 打卡时间还没截止
   */
  fun isPageTaskDue(): Boolean {
    // Elvis binds tighter than <, so a missing rule or end time compares against 0 and gives
    // false.
    return System.currentTimeMillis() / 1000 < task_rule?.end_time ?: 0
  }
}
