package com.ralrofen.common.stickeydecoration

/**
 * 描述：标题栏监听
 */
interface StickyGroupListener {
    /**
     * 根据position返回所属的组名来判断是否是同一组的
     *
     * @param position position
     * @return group name
     */
    fun getGroupName(position: Int): String
}
