/*
 * Check box that plays the standard click sound itself when the base performClick returns false,
 * meaning no click listener handled the click. When a listener did run, the base class has already
 * played the sound.
 */
package com.norrovel.dating.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SuperCheckBox extends AppCompatCheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        boolean flag = super.performClick();
        if (!flag) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return flag;
    }
}
