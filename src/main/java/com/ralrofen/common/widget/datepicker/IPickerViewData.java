package com.ralrofen.common.widget.datepicker;

/**
 * 滚轮文本对象必须实现IPickerViewData
 */
public interface IPickerViewData {

    /**
     * 滚轮文本内容
     * @return
     */
    String getPickerViewText();

}
