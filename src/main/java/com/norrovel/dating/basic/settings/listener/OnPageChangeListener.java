package com.norrovel.dating.basic.settings.listener;

import android.os.Bundle;

/** The Settings host's page switching, for its sub pages (page ids as in SettingsFragment: 257 options ...). */
public interface OnPageChangeListener {
    void onPageChange(int currPageStatus, int targetPageStatus);

    void onPageChange(int currPageStatus, int targetPageStatus, Bundle bundle);

    /** Back to the previous page (or out of Settings). */
    void backClick();

    /** Takes the page off the back stack. */
    void clearPage(int targetPageStatus);
}
