/*
 * Binds a chat partner's profile strip, where each row is either a header card (name, photo count,
 * address) or a photo thumbnail, chosen by the bean's isHead flag. The displayed list drives the
 * rows and the item count. The separate full list is scanned only when a thumbnail is tapped, to
 * build a gallery of every non-head picture. The header card and the "see more" label both use
 * this adapter as their click listener, which opens the profile of the user in the first displayed
 * bean. Thumbnails load through Fresco with a shared placeholder.
 */
package com.norrovel.dating.messages.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.ChatUserProfileBean;
import com.norrovel.dating.messages.bean.db.ImageMessageBean;
import com.norrovel.dating.messages.dialog.MessageGalleryDialog;
import com.norrovel.dating.messages.holder.UserProfileHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChatUserProfileAdapter extends RecyclerView.Adapter<UserProfileHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Rows actually shown. Its size sets getItemCount, and its first element supplies the user id
     * for profile navigation.
     */
    private List<ChatUserProfileBean> mChatUserProfileBean;
    /**
     * Superset used only to collect gallery pictures; it can hold entries that are not shown as
     * rows.
     */
    private List<ChatUserProfileBean> mChatUserProfileBeanAll;

    public ChatUserProfileAdapter(Context context, List<ChatUserProfileBean> chatUserProfileBean, List<ChatUserProfileBean> chatUserProfileBeanAll) {
        this.mContext = context;
        this.mChatUserProfileBean = chatUserProfileBean;
        this.mChatUserProfileBeanAll = chatUserProfileBeanAll;
    }

    @NonNull
    @Override
    public UserProfileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_profile, parent, false);
        return new UserProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserProfileHolder holder, final int position) {
        final ChatUserProfileBean chatUserProfileBean = mChatUserProfileBean.get(position);
        // Only the first row gets the "see more" label, and only when more than five rows are
        // shown. Every other bind hides it, so a recycled holder does not keep the label.
        if (mChatUserProfileBean != null && mChatUserProfileBean.size() > 5 && position == 0) {
            holder.tvSeeMore.setVisibility(View.VISIBLE);
            holder.tvSeeMore.setOnClickListener(this);
        } else {
            holder.tvSeeMore.setVisibility(View.GONE);
        }
        if (chatUserProfileBean.isHead()) {
            holder.tvUsername.setText(chatUserProfileBean.getUserName());
            // Counts above 1 show the number followed by the plural label, so "3" gives "3 " plus
            // the photos string. Both 0 and 1 fall to the single-photo string. The count is parsed
            // with Integer.parseInt, so a non-numeric value throws.
            holder.tvPhoto.setText(Integer.parseInt(chatUserProfileBean.getPhotoCount()) > 1 ? Integer.parseInt(chatUserProfileBean.getPhotoCount()) + " " + mContext.getString(R.string.chat_userprofile_photos) : mContext.getString(R.string.chat_userprofile_one_photo));
            holder.tvAddress.setText(chatUserProfileBean.getAddress());
            holder.clUserInfo.setVisibility(View.VISIBLE);
            holder.clUserInfo.setOnClickListener(this);
            holder.sdvPhoto.setVisibility(View.GONE);
        } else {
            showSnapshot(holder.sdvPhoto, chatUserProfileBean.getIconurl());
            holder.clUserInfo.setVisibility(View.GONE);
            holder.sdvPhoto.setVisibility(View.VISIBLE);
            holder.sdvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageMessageBean bean = new ImageMessageBean();
                    // The gallery start index is measured from the end of the displayed list: with
                    // 6 rows and a tap on position 3, it is 6 - 3 - 2 = 1.
                    bean.setPosition(mChatUserProfileBean.size() - position - 2);
                    List<PictureBean> list = new ArrayList<>();
                    // Gallery entries take getUrl from every non-head bean in the full list, in
                    // list order, while the thumbnail itself shows getIconurl.
                    for (int i = 0; i < mChatUserProfileBeanAll.size(); i++) {
                        if (!mChatUserProfileBeanAll.get(i).isHead()) {
                            PictureBean pictureBean = new PictureBean();
                            pictureBean.setPicture(mChatUserProfileBeanAll.get(i).getUrl());
                            list.add(pictureBean);
                        }
                    }
                    bean.setPictureBeans(list);
                    // No dialog opens when the full list yields no picture.
                    if (!bean.getPictureBeans().isEmpty()) {
                        MessageGalleryDialog dialog = new MessageGalleryDialog(mContext, bean.getPictureBeans(), chatUserProfileBean.getUserid(), bean.getPosition(), false);
                        dialog.show();
                    }
                }
            });
        }
    }

    private void showSnapshot(SimpleDraweeView sdv, String iconUrl) {
        // A null or empty URL shows the placeholder and clears the controller, so the view
        // does not keep whatever it last showed.
        if (TextUtils.isEmpty(iconUrl)) {
            sdv.getHierarchy().setPlaceholderImage(R.drawable.image_upload_default, ScalingUtils.ScaleType.FIT_CENTER);
            sdv.setController(null);
            return;
        }
        // Passing the view's current controller as the old one lets Fresco reuse it when a
        // recycled holder is rebound to another URL.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.
                newDraweeControllerBuilder().setImageRequest(request).
                setOldController(sdv.getController()).build();
        sdv.getHierarchy().setPlaceholderImage(R.drawable.image_upload_default, ScalingUtils.ScaleType.FIT_CENTER);
        sdv.setController(controller);
    }

    /**
     * 获取图片圆角
     */
    private RoundingParams getRoundingParams(SimpleDraweeView sdv) {
        // Switches the hierarchy's own rounding params to a circle and returns that same object.
        // It returns null when the hierarchy has no rounding params, so callers must accept null.
        RoundingParams roundingParams = sdv.getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            roundingParams.setRoundAsCircle(true);
        }
        return roundingParams;
    }

    @Override
    public int getItemCount() {
        return mChatUserProfileBean.size();
    }

    @Override
    public void onClick(View view) {
        UserProfileItemBean item = new UserProfileItemBean();
        item.setUsr_id(mChatUserProfileBean.get(0).getUserid());
        IntentUtils.toUserProfile(mContext, item);
    }
}
