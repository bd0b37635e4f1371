/* Stand-in for SimonVT's android-datepicker (net.simonvt.datepicker), not served by the registry:
 * app B only names the type (a parameter of its own onDateChanged). */
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A date picker view. */
public class DatePicker extends FrameLayout {
    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
