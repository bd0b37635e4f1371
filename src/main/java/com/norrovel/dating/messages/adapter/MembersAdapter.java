/*
 * Binds member profiles into chat-room rows showing avatar, name, an age and gender line, region,
 * and gold, online and invisible markers. Each bind takes one of three branches: support account,
 * hidden profile, or normal. The normal branch builds the region text and hides age and region if
 * the hidden-profile label appears in the age or the address. meOnline is shared across the
 * adapter; setMeOnline rebinds everything so the current user's row shows or hides the invisible
 * icon. Tapping a row hands its bean to the avatar-click listener.
 */
package com.norrovel.dating.messages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.constant.Constants;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.messages.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The adapter is declared with a raw type, so onBindViewHolder casts the holder to
 * CustomViewHolder.
 */
public class MembersAdapter extends RecyclerView.Adapter {

    private OnClickHeadAvatarListener mClickHeadAvatarListener;
    /**
     * Starts true, so the invisible icon stays hidden until setMeOnline(false) is called.
     */
    private boolean meOnline = true;

    public interface OnClickHeadAvatarListener {
        void clickHeadAvatarListener(UserProfileItemBean itemBean);
    }

    public void setClickHeadAvatarListener(OnClickHeadAvatarListener clickHeadAvatarListener) {
        this.mClickHeadAvatarListener = clickHeadAvatarListener;
    }

    private Context context;

    /**
     * Kept as given; a null list gives a count of 0.
     */
    private List<UserProfileItemBean> listVisitorBean;

    public MembersAdapter(Context context, List<UserProfileItemBean> listVisitorBean) {
        this.context = context;
        this.listVisitorBean = listVisitorBean;
        // The returned inflater is not kept; onCreateViewHolder obtains its own.
        LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chatroom_list, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;

        final UserProfileItemBean data = (UserProfileItemBean) getItem(position);
        // The current user gets their own avatar. Others use their picture when it exists with a
        // non-empty path, otherwise their icon. getUsr_id() must not be null here, because equals
        // is called on it.
        if (data.getUsr_id().equals(App.getUser_2().getUsr_id())) {
            PhotoLoader.setMyAvatar(customViewHolder.sdvAvatar);
        } else if (null != data.getPicture() && !"".equals(data.getPicture().getPicture())) {
            PhotoLoader.setUserAvatar(customViewHolder.sdvAvatar, data.getGender(), data.getPicture());
        } else {
            PhotoLoader.setUserAvatar(customViewHolder.sdvAvatar, data.getGender(), data.getIcon());
        }

        // A blocked member keeps the slot, but the container is hidden, so it is neither seen nor
        // tapped.
        if (data.isBlocked()) {
            customViewHolder.rlContainer.setVisibility(View.GONE);
        } else {
            customViewHolder.rlContainer.setVisibility(View.VISIBLE);

        }

        // The listener is read at tap time, so one set after binding still takes effect.
        customViewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickHeadAvatarListener != null) {
                    mClickHeadAvatarListener.clickHeadAvatarListener(data);
                }
            }
        });

        // The avatar does not take clicks, leaving taps to the container's listener.
        customViewHolder.sdvAvatar.setClickable(false);
        customViewHolder.tvUsername.setText(data.getUsername());
        // A row is support when the username is "LiveSupport" or the id equals LIVESUPPORT_USERID.
        // An empty username never counts, even when the id matches.
        boolean isSupport = !TextUtils.isEmpty(data.getUsername()) && (data.getUsername().equals("LiveSupport") || data.getUsr_id().equals(Constants.LIVESUPPORT_USERID.toString()));
        if (isSupport) {
            RoundingParams rp = new RoundingParams();
            rp.setRoundAsCircle(true);
            // The support image replaces the avatar set above, and the shown name is forced to
            // "LiveSupport".
            PhotoLoader.setImage(customViewHolder.sdvAvatar, R.drawable.support_avatar, rp);
            customViewHolder.tvUsername.setText("LiveSupport");
            customViewHolder.tvAge.setVisibility(View.GONE);
            customViewHolder.vDot.setVisibility(View.GONE);
            customViewHolder.tvRegion.setVisibility(View.GONE);
        } else if (data.getProfileHidden()) {
            customViewHolder.tvAge.setVisibility(View.GONE);
            customViewHolder.tvAge.setText(context.getResources().getString(R.string.label_profile_hidden));
            customViewHolder.vDot.setVisibility(View.GONE);
            customViewHolder.tvRegion.setVisibility(View.GONE);
        } else {
            customViewHolder.tvAge.setVisibility(View.VISIBLE);
            // An age that carries the hidden-profile label hides the age, dot and region, the same
            // as a hidden profile.
            if (!TextUtils.isEmpty(data.getAge()) && data.getAge().contains(context.getResources().getString(R.string.label_profile_hidden))) {
                customViewHolder.tvAge.setText(context.getResources().getString(R.string.label_profile_hidden));
                customViewHolder.tvAge.setVisibility(View.GONE);
                customViewHolder.vDot.setVisibility(View.GONE);
                customViewHolder.tvRegion.setVisibility(View.GONE);
            } else {
                //有年龄信息
                if (!TextUtils.isEmpty(data.getAge())) {
                    // The gender word comes from the Mustache gender data with "" as the default,
                    // and member_age is formatted with the age and that word.
                    String sex = MustacheManager.getInstance().getGender().getData(data.getGender(), "");
                    String age = data.getAge();
                    String ageStr = ViewUtils.getString(R.string.member_age, age, sex);
                    customViewHolder.tvAge.setText(ageStr);
                } else {
                    customViewHolder.tvAge.setText("");
                    customViewHolder.vDot.setVisibility(View.GONE);
                }

                String localCountry = App.getUser_2().getCountry_name();
                // The address starts with the " · " separator. A country equal to the viewer's own
                // is passed as "", so only state and city follow, and an empty country leaves just
                // " · ".
                String address = " · ";

                if (!TextUtils.isEmpty(data.getCountry())) {
                    address += StringUtils.getAddressString(data.getCountry().equals(localCountry) ? "" : data.getCountry(), data.getState(), data.getCity());
                }

                // On a match the age text becomes the label while its visibility is left as set
                // above.
                if (address.contains(context.getResources().getString(R.string.label_profile_hidden))) {
                    customViewHolder.tvAge.setText(context.getResources().getString(R.string.label_profile_hidden));
                    customViewHolder.vDot.setVisibility(View.GONE);
                    customViewHolder.tvRegion.setVisibility(View.GONE);
                } else {
                    customViewHolder.tvRegion.setText(address);
                    customViewHolder.vDot.setVisibility(View.VISIBLE);
                    customViewHolder.tvRegion.setVisibility(View.VISIBLE);
                }
            }
        }

        customViewHolder.tvInvisible.setVisibility(View.GONE);
        // Shown only on the current user's own row, and only while meOnline is false.
        if (data.getUsr_id().equals(App.getUser_2().getUsr_id()) && !meOnline) {
            customViewHolder.ivInvisible.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.ivInvisible.setVisibility(View.GONE);
        }
        // Gold shows only for golden members whose profile is visible and who are not system
        // users.
        if (data.isGolden() && !data.getProfileHidden() && !isSystemUser(data.getUsername())){
            customViewHolder.ivGold.setVisibility(View.VISIBLE);
        }
        else{
            customViewHolder.ivGold.setVisibility(View.GONE);
        }
        // An empty username hides the dot whatever the branches above chose.
        if(TextUtils.isEmpty(data.getUsername())){
            customViewHolder.vDot.setVisibility(View.GONE);
        }
        customViewHolder.ivOnline.setVisibility(View.GONE);
        //在线标志
        if ("1".equals(data.getOnline())){
            customViewHolder.ivOnline.setVisibility(View.VISIBLE);
        }else {
            customViewHolder.ivOnline.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive match against fixed account names. "MMCounselor" counts only when the
     * is_show_MMCounselor resource is true. A null username matches none and gives false.
     */
    public boolean isSystemUser(String username){
        boolean isShowMMCounselor = ViewUtils.getBoolean(com.norrovel.dating.lib.R.bool.is_show_MMCounselor);
        //是否系统用户
        if ("support".equalsIgnoreCase(username)) {
            return true;
        }
        else if ("LiveSupport".equalsIgnoreCase(username)) {
            return true;
        }
        else if (isShowMMCounselor && "MMCounselor".equalsIgnoreCase(username)) {
            return true;
        }
        else if ("datingadvisor".equalsIgnoreCase(username)) {
            return true;
        }
        else if ("stdcounselor".equalsIgnoreCase(username)) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, so no row is ever bound from it.
        return listVisitorBean != null ? listVisitorBean.size() : 0;
    }

    public Object getItem(int position) {
        return listVisitorBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order rather than the member.
        return position;
    }

    public void setMeOnline(boolean meOnline) {
        this.meOnline = meOnline;
        // Every row is rebound, because any row may be the current user's.
        notifyDataSetChanged();
    }

    /* view holder class */
    public final class CustomViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        RelativeLayout rlContainer;
        @BindViewById
        SimpleDraweeView sdvAvatar;
        @BindViewById
        TextView tvUsername;
        @BindViewById
        TextView tvInvisible;
        @BindViewById
        TextView tvAge;
        @BindViewById
        TextView tvRegion;
        @BindViewById
        View vDot;
        @BindViewById
        View ivInvisible;
        @BindViewById
        View ivGold;
        @BindViewById
        View ivOnline;


        public CustomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
