/*
 * Callback receiving the key of the sticky group title that was tapped.
 */
package com.ralrofen.common.stickeydecoration

/**
 * 描述：吸顶点击的监听
 */
interface OnGroupClickListener {
    fun onClick(position: Int)
}
