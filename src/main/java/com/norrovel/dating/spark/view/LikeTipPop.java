/*
 * Popup tip inflated from pop_like_tip, as wide as the screen minus a margin on each side. show
 * drops it below the host's toolbar and dismisses it 3 seconds later. The context must be a
 * ToolbarActivity, because show casts it to one.
 */
package com.norrovel.dating.spark.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;

public class LikeTipPop extends PopupWindow {
    private Context mContext;
    private int left;

    public LikeTipPop(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_like_tip, null);
        setContentView(contentView);

        // The same margin is used for the width and the x offset, which centres the popup.
        // Example: a screen of 1080 px with left = 48 gives a width of 984 and a 48 px gap on each
        // side.
        left = ViewUtils.getDimensionPixelSize(R.dimen.upload_popup_margin_Horizontal);
        //设置已经写完的动画的引用
        setAnimationStyle(R.style.UploadPop);
        setWidth(ScreenUtils.getScreenWidth() - left * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setElevation(20f);
    }


    public void show() {
        showAsDropDown(((ToolbarActivity) mContext).getToolBar(), left, 0);
        // dismiss runs after 3000 ms whether or not the popup was already closed.
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000L);
    }
}
