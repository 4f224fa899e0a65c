/*
 * Four reward claim states, with ordinals 0 to 3 in declaration order.
 */
package com.tool.supertalent.grade.model

enum class GradeTaskStatus {
    /**
     * 尚未开放领取
     */
    NOT_AVAILABLE,
    /**
     * 可领取
     */
    AVAILABLE,
    /**
     * 已领取
     */
    RECEIVED,
    /**
     * 已过期无法领取
     */
    EXPIRED,
}
