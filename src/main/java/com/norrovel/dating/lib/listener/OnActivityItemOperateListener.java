package com.norrovel.dating.lib.listener;

import android.view.View;

import com.norrovel.dating.lib.bean.ActivityItemBean;

/** Taps on a moment's row: comment, a report sent, its picture. */
public interface OnActivityItemOperateListener {
    void onActivityComment(View v, ActivityItemBean bean);

    void onReport();

    void onPictureClick(View cover);
}
