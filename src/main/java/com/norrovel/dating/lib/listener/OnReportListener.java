package com.norrovel.dating.lib.listener;

/** Told when a report was sent. */
public interface OnReportListener {
    void onReportSuccess();
}
