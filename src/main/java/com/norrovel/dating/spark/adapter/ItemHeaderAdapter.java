/*
 * Pages through one user's pictures. Each page inflates item_spark_card_image, loads the picture
 * at that position, opens the user's profile on tap and shows an online-status label. The page
 * count is the picture list size, or 0 when the list is null. instantiateItem adds the page to the
 * container and returns it as its own key, and destroyItem removes it.
 */
package com.norrovel.dating.spark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.spark.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

/**
 * Spark ViewPager
 */

public class ItemHeaderAdapter extends PagerAdapter {
    private Context mContext;
    private LinkedList<PictureBean> pictureBeanLinkedList;
    /**
     * String flag value compared with getOnline and getOnline_recently.
     */
    private static final String ONLINE = "1";
    private LayoutInflater inflater;
    private UserProfileItemBean userProfileItemBean;
    public ItemHeaderAdapter(Context mContext, UserProfileItemBean userProfileItemBean) {
        this.mContext = mContext;
        // The picture list is read once here, so later changes to the bean's pictures are not
        // picked up.
        this.pictureBeanLinkedList = userProfileItemBean.getPictures();
        this.userProfileItemBean = userProfileItemBean;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return pictureBeanLinkedList == null ? 0 : pictureBeanLinkedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view is its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without a parent and added to the container by hand, so the XML root's layout_
        // attributes are not applied.
        View itemView = inflater.inflate(R.layout.item_spark_card_image, null);
        LinearLayout lnProfileOnlineStatus = (LinearLayout) itemView.findViewById(R.id.lnProfileOnlineStatus);
        View vOnline = itemView.findViewById(R.id.vOnline);
        View vOnlineRecent = itemView.findViewById(R.id.vOnlineRecent);
        TextView tvProfileOnlineStatus = (TextView) itemView.findViewById(R.id.tvProfileOnlineStatus);
        view.addView(itemView);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item);
        PhotoLoader.setUserAvatar(simpleDraweeView, userProfileItemBean.getGender(), pictureBeanLinkedList.get(position), 500, false,userProfileItemBean.getProfileHidden());
        // Making the image non-clickable lets taps reach the item view's listener below.
        simpleDraweeView.setClickable(false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toUserProfile(mContext, userProfileItemBean,"OPEN_FROM_SPARK");
                AnalyticsHelper.logEvent("Discover_Spark_Photo_User profile");
            }
        });
        // This block runs first, so when both flags are "1" the online-now block below overrides
        // it; when neither is "1", the status views keep their layout defaults.
        if (!TextUtils.isEmpty(userProfileItemBean.getOnline_recently()) && ONLINE.equals(userProfileItemBean.getOnline_recently())) {
        lnProfileOnlineStatus.setVisibility(View.VISIBLE);
        tvProfileOnlineStatus.setText(R.string.profile_online_recently);
        vOnline.setVisibility(View.GONE);
        vOnlineRecent.setVisibility(View.VISIBLE);
        vOnline.setBackgroundResource(R.drawable.shape_online_recent);
        }
        if (!TextUtils.isEmpty(userProfileItemBean.getOnline()) && ONLINE.equals(userProfileItemBean.getOnline())) {
        lnProfileOnlineStatus.setVisibility(View.VISIBLE);
        tvProfileOnlineStatus.setText(R.string.profile_online_now);
        vOnline.setVisibility(View.VISIBLE);
        vOnlineRecent.setVisibility(View.GONE);
        vOnline.setBackgroundResource(R.drawable.shape_online);
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
