/*
 * Lets the user pick an age range with two number wheels, a low age and a max age, bounded by a
 * start and end age and kept at least intervalAge apart. Turning either wheel runs one of two
 * update methods. Each one first pushes the other wheel's value so the gap holds, then resets both
 * wheels' ranges from defaultStartAge, defaultEndAge and intervalAge. Both listeners get the pair
 * as (max, min), read back by parsing each wheel's own input text. Saved state keeps the pair, and
 * restore repeats whichever update ran last.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 年龄区间选择控件，包含最小年龄和最大年龄两个选择器
 */
public class CustomAgePicker extends FrameLayout {
    private static final boolean DEFAULT_SPINNERS_SHOWN = true;
    private static final boolean DEFAULT_ENABLED_STATE = true;

    /**
     * These three fields are filled by the MasonViewUtils inject call in the constructor, so they
     * are null until it has run.
     */
    @BindViewById(id = "pickers")
    private LinearLayout mSpinners;
    @BindViewById(id = "month")
    private NumberPicker mLowAgeSpinner;
    @BindViewById(id = "year")
    private NumberPicker mMaxAgeSpinner;

    /**
     * The text fields inside each NumberPicker; getMaxAge and getMinAge parse their shown text, so
     * they are the source of every age this view reports.
     */
    private final EditText mLowAgeSpinnerInput;
    private final EditText mMaxAgeSpinnerInput;

    private OnDateChangedListener mOnAgeChangedListener;
    private OnAgeChangedExtendListener mOnAgeChangedExtendListener;

    /**
     * Outer age bounds: the low wheel spans [defaultStartAge, defaultEndAge - intervalAge] and the
     * max wheel spans [defaultStartAge + intervalAge, defaultEndAge]; XML attributes can override
     * both in the constructor.
     */
    private int defaultStartAge = 18;
    private int defaultEndAge = 99;

    private boolean mIsEnabled = DEFAULT_ENABLED_STATE;


    private int intervalAge;//年龄区间大小，默认为0（不控制LowAge和MaxAge的大小）
    /**
     * Visible row count handed to each wheel's setShowCount; read from XML, 3 when not set.
     */
    private int showCount;

    /**
     * update MinAge（Last）or MaxAge（First）
     **/
    boolean isMaxAgeChange = false;


    /**
     * Set the min age
     */
    public void setStartAge(int startAge) {
        // Accepted only when positive and below the current end age, so the range can't be emptied
        // or inverted; otherwise ignored silently.
        if (startAge > 0 && startAge < defaultEndAge) {
            this.defaultStartAge = startAge;
            updateSpinnersMinAge();
        }
    }

    /**
     * Set the max age
     */
    public void setEndAge(int endAge) {
        // Accepted only above the current start age; updateSpinnersMaxAge then re-applies the
        // ranges and keeps the low wheel at least intervalAge below the max.
        if (endAge > defaultStartAge) {
            this.defaultEndAge = endAge;
            updateSpinnersMaxAge();
        }
    }

    /**
     * 年龄改变时的回调，返回MaxAge和MinAge
     **/
    public static interface OnAgeChangedExtendListener {
        /**
         * Arguments come max first, then min, the same order as OnDateChangedListener.
         */
        void onAgeChanged(int mMaxAge, int mMinAge);
    }

    public void setOnAgeChangedExtendListener(OnAgeChangedExtendListener onAgeChangedExtendListener) {
        this.mOnAgeChangedExtendListener = onAgeChangedExtendListener;
    }

    /**
     * The callback used to indicate the user changes the age.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon an age change.
         *
         * @param view   The view associated with this listener.
         * @param maxAge The selected max age.
         * @param minAge The selected min age.
         */
        void onDateChanged(CustomAgePicker view, int maxAge, int minAge);
    }

    /**
     * Sets the current value of the low age spinner.
     */
    public void setCurrentLowAgeValue(int minYearDiff) {
        // Sets the wheel directly without calling updateSpinnersMinAge, so the interval rule isn't
        // applied here.
        mLowAgeSpinner.setValue(minYearDiff);
    }

    /**
     * Sets the current value of the max age spinner.
     */
    public void setCurrentHighAgeValue(int maxYearDiff) {
        mMaxAgeSpinner.setValue(maxYearDiff);
    }

    public CustomAgePicker(Context context) {
        this(context, null);
    }

    public CustomAgePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.datePickerStyle);
    }

    @SuppressWarnings("ResourceType")
    public CustomAgePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are resolved against defStyle, which the two-argument constructor sets to
        // R.attr.datePickerStyle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAgePicker,
                defStyle, 0);
        boolean spinnersShown = a.getBoolean(R.styleable.CustomAgePicker_dp_spinnersShown_age,
                DEFAULT_SPINNERS_SHOWN);
        int startAge = a.getInt(R.styleable.CustomAgePicker_dp_startAge, defaultStartAge);
        int endAge = a.getInt(R.styleable.CustomAgePicker_dp_endAge, defaultEndAge);
        // XML bounds replace the defaults so that later setStartAge/setEndAge checks and update
        // methods use them.
        defaultStartAge = startAge;
        defaultEndAge = endAge;
        int layoutResId = a.getResourceId(R.styleable.CustomAgePicker_dp_internalLayout_age,
                R.layout.age_picker_holo);
        intervalAge = a.getInt(R.styleable.CustomAgePicker_dp_intervalAge, 0);
        showCount = a.getInt(R.styleable.CustomAgePicker_dp_showCount, 3);
        a.recycle();

        // Inflating with attachToRoot true makes this view the parent, so inject below can find
        // the wheels by id.
        LayoutInflater.from(context).inflate(layoutResId, this, true);

        MasonViewUtils.getInstance(context).inject(this, this);

        // Listener for the low wheel: a new low value may push the max wheel up, then listeners
        // are told.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateInputState();
                updateSpinnersMinAge();
                notifyDateChanged();
            }
        };

        // Listener for the max wheel: a new max value may pull the low wheel down.
        NumberPicker.OnValueChangeListener onChangeListener2 = new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateInputState();
                updateSpinnersMaxAge();
                notifyDateChanged();
            }
        };

        // low age

        mLowAgeSpinner.setMinValue(startAge);
        mLowAgeSpinner.setShowCount(showCount);
        mLowAgeSpinner.setMaxValue(endAge);
        // Wrapping is off so the wheels stop at their ends instead of rolling from the end age
        // back to the start age.
        mLowAgeSpinner.setWrapSelectorWheel(false);
        mLowAgeSpinner.setOnLongPressUpdateInterval(200);
        mLowAgeSpinner.setOnValueChangedListener(onChangeListener);
        // Every scroll-state change also runs the update and notify, so listeners may be called
        // more than once for a single fling.
        mLowAgeSpinner.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                updateInputState();
                updateSpinnersMinAge();
                notifyDateChanged();
            }
        });

        mLowAgeSpinnerInput = (EditText) ViewUtils.findViewById(mLowAgeSpinner,
                R.id.np__numberpicker_input);
        // Not focusable, so values change only by turning the wheel, and the parsed text is always
        // a value the wheel produced.
        mLowAgeSpinnerInput.setFocusable(false);
        // max age
        mMaxAgeSpinner.setMinValue(startAge);
        mMaxAgeSpinner.setShowCount(showCount);
        mMaxAgeSpinner.setMaxValue(endAge);
        mMaxAgeSpinner.setOnLongPressUpdateInterval(100);
        mMaxAgeSpinner.setWrapSelectorWheel(false);
        mMaxAgeSpinner.setOnValueChangedListener(onChangeListener2);
        mMaxAgeSpinner.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                updateInputState();
                updateSpinnersMaxAge();
                notifyDateChanged();
            }
        });

        mMaxAgeSpinnerInput = (EditText) ViewUtils.findViewById(mMaxAgeSpinner,
                R.id.np__numberpicker_input);
        mMaxAgeSpinnerInput.setFocusable(false);

        // Order matters: the input fields must be looked up before reorderSpinners, which detaches
        // and re-adds the wheels.
        setSpinnersShown(spinnersShown);
        reorderSpinners();
        setContentDescriptions();
    }

    /**
     * Notifies the listeners of an age change.
     */
    private void notifyDateChanged() {
        // Sends an accessibility event before the callbacks; both listeners, when set, receive the
        // same freshly parsed pair.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (mOnAgeChangedListener != null) {
            mOnAgeChangedListener.onDateChanged(this, getMaxAge(),
                    getMinAge());
        }
        if (mOnAgeChangedExtendListener != null) {
            mOnAgeChangedExtendListener.onAgeChanged(getMaxAge(),
                    getMinAge());
        }
    }

    /**
     * @return The selected max age.
     */
    public int getMaxAge() {
        // Parses the input's text rather than asking the wheel for its value; Integer.parseInt
        // throws if that text isn't a plain integer.
        return Integer.parseInt(mMaxAgeSpinnerInput.getText().toString());
    }

    public int getMinAge() {
        return Integer.parseInt(mLowAgeSpinnerInput.getText().toString());
    }

    private void updateInputState() {
        // Only one of the two inputs is handled per call; whichever owns the active input method
        // loses focus and the soft keyboard is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive(mMaxAgeSpinnerInput)) {
                mMaxAgeSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (inputMethodManager.isActive(mLowAgeSpinnerInput)) {
                mLowAgeSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns whether this age picker is enabled.
     *
     * @return True if enabled.
     */
    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Sets the enabled state of this view. The interpretation of the enabled
     * state varies by subclass.
     *
     * @param enabled True if this view is enabled, false otherwise.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so the wheels aren't set again needlessly.
        if (mIsEnabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        mLowAgeSpinner.setEnabled(enabled);
        mMaxAgeSpinner.setEnabled(enabled);
        mIsEnabled = enabled;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state; the values of both wheels come back through
        // onRestoreInstanceState instead.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // SavedState's month slot holds the max age and its year slot holds the min age.
        return new SavedState(superState, getMaxAge(),
                getMinAge());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mMaxAgeSpinner.setValue(ss.mMonth);
        mLowAgeSpinner.setValue(ss.mYear);
        // Reruns whichever update ran last so the restored pair gets the same interval adjustment
        // as before saving.
        if (isMaxAgeChange) {
            updateSpinnersMaxAge();
        } else {
            updateSpinnersMinAge();
        }
    }

    private void updateSpinnersMaxAge() {
        // Example with intervalAge 5, max 30, min 28: 30 - 5 = 25 < 28, so the low wheel drops to
        // 25.
        if (getMaxAge() - intervalAge < getMinAge()) {
            mLowAgeSpinner.setValue(getMaxAge() - intervalAge);
        }
        // With start 18, end 99 and interval 5 this gives max [23, 99] and low [18, 94]; with
        // interval 0 both wheels span 18 to 99.
        mMaxAgeSpinner.setMinValue(defaultStartAge + intervalAge);
        mMaxAgeSpinner.setMaxValue(defaultEndAge);
        // Changing the min or max value can turn wrapping back on in the picker, so it is switched
        // off again after each range change.
        mMaxAgeSpinner.setWrapSelectorWheel(false);
        mLowAgeSpinner.setMinValue(defaultStartAge);
        mLowAgeSpinner.setMaxValue(defaultEndAge - intervalAge);
        mLowAgeSpinner.setWrapSelectorWheel(false);
        // Remembers that the max wheel moved last; onRestoreInstanceState reads this flag.
        isMaxAgeChange = true;
    }

    private void updateSpinnersMinAge() {
        // Example with intervalAge 5, min 40, max 42: 40 + 5 = 45 > 42, so the max wheel rises to
        // 45.
        if (getMinAge() + intervalAge > getMaxAge()) {
            mMaxAgeSpinner.setValue(getMinAge() + intervalAge);
        }
        mMaxAgeSpinner.setMinValue(defaultStartAge + intervalAge);
        mMaxAgeSpinner.setMaxValue(defaultEndAge);
        mMaxAgeSpinner.setWrapSelectorWheel(false);
        mLowAgeSpinner.setMinValue(defaultStartAge);
        mLowAgeSpinner.setMaxValue(defaultEndAge - intervalAge);
        mLowAgeSpinner.setWrapSelectorWheel(false);
        isMaxAgeChange = false;
    }

    /**
     * Sets the currently visible spinners.
     *
     * @param shown True to show the spinners, false to hide.
     */
    public void setSpinnersShown(boolean shown) {
        // GONE hides the whole wheel row and frees its layout space.
        mSpinners.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void setImeOptions(NumberPicker spinner, int spinnerCount, int spinnerIndex) {
        final int imeOptions;
        // Every wheel but the last gets Next on the keyboard; the last gets Done. With two wheels
        // the low wheel gets Next and the max wheel gets Done.
        if (spinnerIndex < spinnerCount - 1) {
            imeOptions = EditorInfo.IME_ACTION_NEXT;
        } else {
            imeOptions = EditorInfo.IME_ACTION_DONE;
        }
        TextView input = (TextView) spinner.findViewById(R.id.np__numberpicker_input);
        input.setImeOptions(imeOptions);
    }

    private void reorderSpinners() {
        // Fixed order: low age spinner first, then max age spinner
        final int spinnerCount = 2;
        // Both wheels are detached and added back in the fixed low-then-max order; the input
        // lookups in the constructor happen before this.
        mSpinners.removeAllViews();
        char[] order = {'L', 'H'};
        for (int i = 0; i < spinnerCount; i++) {
            switch (order[i]) {
                case 'L':
                    mSpinners.addView(mLowAgeSpinner);
                    setImeOptions(mLowAgeSpinner, spinnerCount, i);
                    break;
                case 'H':
                    mSpinners.addView(mMaxAgeSpinner);
                    setImeOptions(mMaxAgeSpinner, spinnerCount, i);
                    break;
                default:
                    // Reached only if the order array holds a letter other than L or H.
                    throw new IllegalArgumentException();
            }
        }
    }

    private void setContentDescriptions() {
    }

    /**
     * Sets the description from the string resource only when a view with that id exists under
     * root.
     */
    private void trySetContentDescription(View root, int viewId, int contDescResId) {
        View target = root.findViewById(viewId);
        if (target != null) {
            target.setContentDescription(getContext().getString(contDescResId));
        }
    }

    /**
     * Class for managing state storing/restoring.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * mMonth carries the max age and mYear the min age, as filled by onSaveInstanceState.
         */
        private final int mMonth;
        private final int mYear;

        /**
         * Constructor called from {@link CustomAgePicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int month, int year) {
            super(superState);
            mMonth = month;
            mYear = year;
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields must be read in the same order writeToParcel writes them: mMonth, then mYear.
            mMonth = in.readInt();
            mYear = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mMonth);
            dest.writeInt(mYear);
        }

        /**
         * The Android framework uses this creator to rebuild the state from a Parcel after the
         * process is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
