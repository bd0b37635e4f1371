/*
 * Adapter for a grid of avatars from boost results. It shows up to six user pictures, and once
 * there are more than six entries a seventh "more" tile follows them. It replaces the base class's
 * bind entry point, so no position tags or item listeners are attached, and the typed bind hook
 * does nothing.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.BoostShowResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BoostShowResultAdapter extends BaseAdapter<BoostShowResultBean.ResBean> {

    private final Context mContext;

    public BoostShowResultAdapter(Context context, List<BoostShowResultBean.ResBean> data) {
        super(data);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        //最多显示6个+更多
        if (mData.size() > 6) {
            // For example, 10 results give 7 rows: avatars at indices 0–5 and the more tile at 6.
            return 7;
        }
        return super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, BoostShowResultBean.ResBean data, int position) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With the count capped at 7, position is at most 6, so mData.get stays in range. A null
        // bean or null user item returns early, which leaves the recycled view's previous image in
        // place.
        if (mData.size() > 0) {
            BoostShowResultBean.ResBean bean = mData.get(position);
            if (bean == null) {
                return;
            }
            UserProfileItemBean user_item = bean.getUser_item();
            if (user_item != null && holder instanceof BoostShowResultViewHolder) {
                BoostShowResultViewHolder boostShowResultViewHolder = (BoostShowResultViewHolder) holder;
                //至少7个才限制位置
                if (mData.size() >= 7) {
                    if (position > 6) {
                        return;
                    }
                    if (position == 6) {
                        // The more tile reuses the view's current rounding parameters.
                        PhotoLoader.setImage(boostShowResultViewHolder.sdBoost, R.drawable.boost_more, boostShowResultViewHolder.sdBoost.getHierarchy().getRoundingParams());
                        return;
                    }
                }
                //判断 photo_hidden  和  profile_hidden  设置默认头像还是真实头像
                if (!user_item.isPhotoHidden() && !user_item.getProfileHidden()) {
                    // On this branch profileHidden is always false.
                    PhotoLoader.setUserAvatar(boostShowResultViewHolder.sdBoost, user_item.getGender(), user_item.getProfileHidden(), user_item.getPicture());
                } else {
                    PhotoLoader.setDefaultAvatar(boostShowResultViewHolder.sdBoost, user_item.getGender(), user_item.getProfileHidden());
                }
            }
        }
    }

    /**
     * Every row uses the item_boost_result layout, and viewType is not consulted.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoostShowResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost_result, parent, false));
    }


    /**
     * The class is non-static so the constructor can pass the enclosing adapter's mContext to the
     * injector.
     */
    private class BoostShowResultViewHolder extends BaseViewHolder {

        @BindViewById
        public SimpleDraweeView sdBoost;


        public BoostShowResultViewHolder(View itemView) {
            super(itemView);
            // Injection runs in the constructor, before onBindViewHolder reads sdBoost.
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
        }

        @OnClickEvent(ids = "sdBoost")
        public void onClickEvent(View view) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            if (view.getId() == R.id.sdBoost) {
            }
        }

    }
}
