/*
 * Wraps a CustomAgePicker in a dialog. Its Done button reads the picker's min and max age, passes
 * them with the picker to the listener when one is set, and then always dismisses. The listener
 * can be set any time before Done is tapped.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.widget.CustomAgePicker;

/** Picks an age range with a CustomAgePicker; Done hands the range to the listener. */
public class AgePickerDialog extends Dialog {
    public interface onAgeSetListner {
        void onAgeSet(CustomAgePicker view, int startAge, int endAge);
    }

    /**
     * Public, so callers can reach the picker directly; Done reads whatever values the picker
     * holds when it is tapped.
     */
    public CustomAgePicker mAgePicker;
    private onAgeSetListner onAgeSetListener;

    public AgePickerDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_age_picker);
        mAgePicker = findViewById(R.id.agePicker);
        findViewById(R.id.ibDone).setOnClickListener(v -> {
            if (onAgeSetListener != null) onAgeSetListener.onAgeSet(mAgePicker, mAgePicker.getMinAge(), mAgePicker.getMaxAge());
            dismiss();
        });
    }

    public void setOnAgeSetListener(onAgeSetListner listener) {
        onAgeSetListener = listener;
    }
}
