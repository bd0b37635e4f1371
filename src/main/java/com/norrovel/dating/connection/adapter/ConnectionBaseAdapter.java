/*
 * Gives the connection-list adapters a shared base: a footer flag that subclasses read when
 * counting and typing rows, a stored content view, marking a row's profile as seen, and avatar
 * corner rounding.
 */
package com.norrovel.dating.connection.adapter;

import android.view.View;

import com.norrovel.dating.lib.adapter.BaseAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class ConnectionBaseAdapter<T> extends BaseAdapter<T> {
    /**是否有底部*/
    protected boolean hasBottom;

    protected View mContentView;

    public ConnectionBaseAdapter(List<T> list) {
        super(list);
    }

    /**设置是否有底部*/
    public void setHasBottom(boolean hasBottom) {
        this.hasBottom = hasBottom;
    }

    /**是否有底部*/
    public boolean isHasBottom() {
        return hasBottom;
    }

    public void setContentView(View contentView){
        mContentView = contentView;
    }

    /**
     * Indexes the data list directly with the given position, and only marks entries that are
     * profile beans.
     */
    public void hidePoint(int position){
        T t = getData().get(position);
        if (t instanceof UserProfileItemBean){
            ((UserProfileItemBean)t).setSeen(true);
        }
    }

    /**
     * 修改头像的圆角
     * @param sdv 头像ImageView
     */
    public RoundingParams getRoundingParams(SimpleDraweeView sdv) {
        // Changes the rounding params the avatar hierarchy already holds to a 23 dp corner radius
        // in pixels, and returns that same object.
        RoundingParams rp = sdv.getHierarchy().getRoundingParams();
        rp.setCornersRadius(ScreenUtils.dip2px(App.getInstance(), 23f));
        return rp;
    }
}
