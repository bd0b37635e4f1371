/*
 * Adapter that shows a list of user profiles as avatar tiles. It shows up to six pictures, and
 * once the list holds more than six a seventh "more" tile follows them. It overrides the base bind
 * entry point directly, so the base class's position tags and item click callbacks are not set up,
 * and the typed bind hook does nothing.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BoostShowResultAdapter_TEST extends BaseAdapter<UserProfileItemBean> {

    private final Context mContext;

    public BoostShowResultAdapter_TEST(Context context, List<UserProfileItemBean> data) {
        super(data);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        //最多显示6个+更多
        if (mData.size() > 6) {
            // For example, 9 profiles give 7 rows: avatars at 0–5 and the more tile at 6.
            return 7;
        }
        return super.getItemCount();
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, UserProfileItemBean data, int position) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (mData.size() > 0) {
            // Because getItemCount never goes above 7, position here is at most 6 and within the
            // list.
            UserProfileItemBean bean = mData.get(position);

            if (holder instanceof BoostShowResultViewHolder) {
                BoostShowResultViewHolder boostShowResultViewHolder = (BoostShowResultViewHolder) holder;
                //至少7个才限制位置
                if (mData.size() >= 7) {
                    if (position > 6) {
                        return;
                    }
                    if (position == 6) {
                        // Position 6 shows the more drawable in place of the seventh profile,
                        // reusing the view's rounding parameters.
                        PhotoLoader.setImage(boostShowResultViewHolder.sdBoost, R.drawable.boost_more, boostShowResultViewHolder.sdBoost.getHierarchy().getRoundingParams());
                        return;
                    }
                }
                //判断 photo_hidden  和  profile_hidden  设置默认头像还是真实头像
                if (!bean.isPhotoHidden() && !bean.getProfileHidden()) {
                    // On this branch profileHidden is always false.
                    PhotoLoader.setUserAvatar(boostShowResultViewHolder.sdBoost, bean.getGender(), bean.getProfileHidden(), bean.getPicture());
                } else {
                    PhotoLoader.setDefaultAvatar(boostShowResultViewHolder.sdBoost, bean.getGender(), bean.getProfileHidden());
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
     * The class is non-static so it can reach the adapter's mContext for view injection.
     */
    private class BoostShowResultViewHolder extends BaseViewHolder {

        @BindViewById
        public SimpleDraweeView sdBoost;


        public BoostShowResultViewHolder(View itemView) {
            super(itemView);
            // The injector runs here, before onBindViewHolder reads sdBoost.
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
