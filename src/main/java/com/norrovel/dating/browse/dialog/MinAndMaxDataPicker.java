/*
 * A range dialog over one list of labels. getInstance normalises the two indexes and copies the
 * values and indexes into the fragment arguments. onCreateDialog reads them back, builds two
 * wheels side by side, and on OK passes the listener the lower and the higher of the two chosen
 * indexes.
 */
package com.norrovel.dating.browse.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** Picks a range from one list of values: a wheel for its first and one for its last entry. */
public class MinAndMaxDataPicker extends DialogFragment {
    public interface OnDataPickedListener {
        void onDataPicked(int startIndex, int endIndex);
    }

    private List<String> values = new ArrayList<>();
    private int startIndex, endIndex;
    /**
     * The listener is not stored in the arguments, so a dialog rebuilt by the system has none
     * until setListener is called again; until then OK does nothing.
     */
    private OnDataPickedListener listener;

    public static MinAndMaxDataPicker getInstance(List<String> values, int startIndex, int endIndex) {
        MinAndMaxDataPicker picker = new MinAndMaxDataPicker();
        picker.values = values;
        // A negative start becomes the first entry.
        picker.startIndex = Math.max(startIndex, 0);
        // A negative end means the last entry: with 5 values, -1 becomes 4.
        picker.endIndex = endIndex < 0 ? values.size() - 1 : endIndex;
        Bundle args = new Bundle();
        // The arguments are copied because a fragment recreated by the system keeps only its
        // arguments, not the fields set above.
        args.putStringArrayList("values", new ArrayList<>(values));
        args.putInt("startIndex", picker.startIndex);
        args.putInt("endIndex", picker.endIndex);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(OnDataPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            values = args.getStringArrayList("values");
            startIndex = args.getInt("startIndex");
            endIndex = args.getInt("endIndex");
        }
        final NumberPicker start = wheel(startIndex), end = wheel(endIndex);
        LinearLayout wheels = new LinearLayout(getActivity());
        // Width 0, height -2 (WRAP_CONTENT) and weight 1 give each wheel half of the row.
        wheels.addView(start, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(end, new LinearLayout.LayoutParams(0, -2, 1));
        return new AlertDialog.Builder(getActivity()).setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) {
                        // Sorting the two values keeps the range ordered even when the wheels
                        // cross: start 4 and end 1 are reported as (1, 4).
                        listener.onDataPicked(Math.min(start.getValue(), end.getValue()), Math.max(start.getValue(), end.getValue()));
                    }
                }).create();
    }

    private NumberPicker wheel(int index) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        // The wheel runs over indexes 0 to size-1, one for each label, so the value it reports is
        // an index into values.
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(index);
        return picker;
    }
}
