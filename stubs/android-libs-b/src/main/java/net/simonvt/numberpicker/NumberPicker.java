/* Stand-in for SimonVT android-numberpicker (served only as an apklib) with the setShowCount of the fork
 * app B used: only the members app B calls, written from its call sites. */
package net.simonvt.numberpicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A number field limited to [min, max]; a typed value is clamped and reported to the listener.
 *  Its text field carries the app's id "np__numberpicker_input". */
public class NumberPicker extends LinearLayout {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    private final EditText input;
    private int min, max, value, showCount = 3;
    private boolean wrap = true;
    private long longPressInterval = 300;
    private OnValueChangeListener valueListener;
    private OnScrollListener scrollListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This stub shows only a numeric text field. The library's scrolling wheel and its
        // increment and decrement buttons are absent, so the value changes only by typing.
        input = new EditText(context);
        input.setId(getResources().getIdentifier("np__numberpicker_input", "id", context.getPackageName()));
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                try {
                    changeValue(Integer.parseInt(v.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    show();
                }
            }
            return false;
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void changeValue(int newVal) {
        int old = value;
        setValue(newVal);
        if (old != value && valueListener != null) valueListener.onValueChange(this, old, value);
        if (scrollListener != null) scrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void show() {
        input.setText(String.valueOf(value));
    }

    public void setValue(int v) {
        if (wrap && max > min && (v < min || v > max)) {
            int n = max - min + 1;
            v = min + ((v - min) % n + n) % n;
        }
        value = Math.max(min, Math.min(max, v));
        show();
    }

    public int getValue() {
        return value;
    }

    public void setMinValue(int min) {
        this.min = min;
        if (max < min) max = min;
        setValue(value);
    }

    public void setMaxValue(int max) {
        this.max = max;
        if (min > max) min = max;
        setValue(value);
    }

    public void setShowCount(int count) {
        showCount = count;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
    }

    public void setOnLongPressUpdateInterval(long interval) {
        // The interval is stored but never used here, because there are no buttons to hold. In the
        // library it sets how fast a held button steps the value.
        longPressInterval = interval;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        valueListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        input.setEnabled(enabled);
    }
}
