package com.ralrofen.common.widget.datepicker;

/**
 * Told the index a wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
