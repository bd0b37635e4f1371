/*
 * Status codes 0 to 7 for a video call message, from invite through connect and end to timeout or
 * busy.
 */
package com.ralrofen.common.data

enum class MessageVideoStatusEnum(val value: Int) {
    /**
     * 无效状态
     */
    UNKNOWN(0),

    /**
     * 邀请
     */
    INVITE(1),

    /**
     * 发起方取消
     */
    SPONSOR_CANCEL(2),

    /**
     * 拒绝
     */
    REJECT(3),

    /**
     * 接通
     */
    CONNECT(4),

    /**
     * 结束
     */
    TERMINATE(5),

    /**
     * 超时
     */
    TIMEOUT(6),

    /**
     * 占线
     */
    LINE_BUSY(7);
}
