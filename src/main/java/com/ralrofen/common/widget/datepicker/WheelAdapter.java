package com.ralrofen.common.widget.datepicker;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter<T> {

    /**
     * 获取项目数量
     * @return 项目数量
     */
    int getItemsCount();

    /**
     * 获取项目
     * @param index 项目位置
     * @return 项目需求
     */
    T getItem(int index);

    /**
     * 获取项目的位置
     * @param o 项目对象
     * @return 项目对象的位置
     */
    int indexOf(T o);
}
