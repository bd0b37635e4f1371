/*
 * Builds the pages of a full-screen profile picture pager, where each ProfilePictureBean becomes
 * one of four page kinds. instantiateItem checks the bean's flags in a fixed order (upload,
 * private request, upgrade) and otherwise falls back to a zoomable view of the real picture. The
 * three placeholder kinds show the picture blurred behind a button. Every button, and a single tap
 * on a normal page, is forwarded to one SpecialLargePictureListener, which may be null. The
 * isRequestSuccess flag is shared by all private-request pages but read only when such a page is
 * built. After setRequestSuccess the pager therefore needs notifyDataSetChanged, which
 * POSITION_NONE turns into a full rebuild.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.bean.ProfilePictureBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.frescoView.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class LargeUserProfilePicturePagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Chooses between the sent and not-yet-sent states of the private-photo request button; read
     * in addRequestPrivatePhotoView.
     */
    private boolean isRequestSuccess;

    private List<ProfilePictureBean> profilePictureBeans;
    private SpecialLargePictureListener specialLargePictureListener;

    /**
     * The three click listeners are created once and shared across pages. Each checks the callback
     * at click time, so with a null callback the buttons do nothing.
     */
    private View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (specialLargePictureListener != null) {
                specialLargePictureListener.onClickUpgrade();
            }
        }
    };

    private View.OnClickListener requestPrivatePhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (specialLargePictureListener != null) {
                specialLargePictureListener.onClickRequestPrivatePhoto();
            }
        }
    };

    private View.OnClickListener uploadPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (specialLargePictureListener != null) {
                specialLargePictureListener.onClickUploadPhoto();
            }
        }
    };


    public LargeUserProfilePicturePagerAdapter(Context context, List<ProfilePictureBean> profilePictureBeans, SpecialLargePictureListener specialPictureListener, boolean isRequestSuccess) {
        this.context = context;
        this.specialLargePictureListener = specialPictureListener;
        this.profilePictureBeans = profilePictureBeans;
        this.isRequestSuccess = isRequestSuccess;
    }

    /**
     * Only affects pages built afterwards; pages already on screen keep their old state until they
     * are re-created.
     */
    public void setRequestSuccess(boolean requestSuccess) {
        isRequestSuccess = requestSuccess;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is not reached in that case.
        return profilePictureBeans != null ? profilePictureBeans.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Unlike getCount there is no null check here; the pager only asks for positions below
        // getCount.
        ProfilePictureBean pictureBean = profilePictureBeans.get(position);
        View view;
        // Order matters: a bean with several flags set gets the first matching kind, e.g. upload
        // and private both true yields the upload page.
        if (pictureBean.isFillWithUploadPhotoEnable()) {
            view = addUploadPhotoView(pictureBean);
        } else if (pictureBean.isFillWithPrivatePhotoEnable()) {
            view = addRequestPrivatePhotoView(pictureBean);
        } else if (pictureBean.isFillWithUpgradePhotoEnable()) {
            view = addUpgradeView(pictureBean);
        } else {
            view = addNormalView(pictureBean);
        }
        container.addView(view);
        return view;
    }

    private View addUploadPhotoView(ProfilePictureBean pictureBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_dialog_upload_photo, null);

        TextView tvAddPhoto = (TextView) view.findViewById(R.id.tvAddPhoto);
        int morePhotoSize = pictureBean.getMorePhotoSize();
        // Picks plural or singular text, then formats the count into it. For example, 3 uses the
        // plural string with 3, while 1 and 0 both use the singular string.
        tvAddPhoto.setText(String.format(ViewUtils.getString(morePhotoSize > 1 ? R.string.label_profile_upload_photos : R.string.label_profile_upload_photo), morePhotoSize));

        SimpleDraweeView photoView = view.findViewById(R.id.photo);
        // The picture is loaded blurred over a default-colour placeholder drawable.
        PhotoLoader.setOriginPictureWithBlur(photoView, pictureBean.getPictureBean().getPicture(), ViewUtils.getDrawable(R.color.color_profile_picture_default));

        View btnAddPhotos = view.findViewById(R.id.btnAddPhoto);
        btnAddPhotos.setOnClickListener(uploadPhotoClickListener);
        return view;
    }

    private View addRequestPrivatePhotoView(ProfilePictureBean pictureBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_dialog_request_private_photo, null);
        SimpleDraweeView ivPhoto = view.findViewById(R.id.photo);
        PhotoLoader.setOriginPictureWithBlur(ivPhoto, pictureBean.getPictureBean().getPicture(), ViewUtils.getDrawable(R.color.color_profile_picture_default));

        Button btnRequest = (Button) view.findViewById(R.id.btnRequestAccess);
        TextView tvPrivateRequest = (TextView) view.findViewById(R.id.tvPrivateRequest);
        btnRequest.setOnClickListener(requestPrivatePhotoClickListener);

        // Both helpers are public, so the same state can also be applied to views that already
        // exist when a request result arrives.
        if (isRequestSuccess) {
            requestPhotoSuccess(btnRequest, tvPrivateRequest, pictureBean.getMorePhotoSize());
        } else {
            requestPhotoFailure(btnRequest, tvPrivateRequest, pictureBean.getMorePhotoSize());
        }
        return view;
    }

    private View addNormalView(ProfilePictureBean pictureBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, null);
        ZoomableDraweeView photoView = (ZoomableDraweeView) view.findViewById(R.id.photo);

        // Guarded in case the layout lacks the photo id; the page is then returned with no image
        // set.
        if (photoView != null) {
            String url = pictureBean.getPictureBean().getPicture();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setTapToRetryEnabled(true)
                    .setOldController(photoView.getController())
                    .build();
            photoView.setController(controller);

            // The URL tag lets code holding only the page view find which picture it shows.
            view.setTag(url);
            if (specialLargePictureListener != null) {
                photoView.setTapListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        specialLargePictureListener.onSingleTapUp();
                        // Returning false leaves the tap unconsumed, as the default listener does.
                        return false;
                    }
                });
            }

        }
        return view;
    }


    private View addUpgradeView(ProfilePictureBean pictureBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_dialog_upgrade, null);

        SimpleDraweeView photoView = view.findViewById(R.id.photo);
        PhotoLoader.setOriginPictureWithBlur(photoView, pictureBean.getPictureBean().getPicture(), ViewUtils.getDrawable(R.color.color_profile_picture_default));

        View btnUpgrade = view.findViewById(R.id.btnUpgrade);
        btnUpgrade.setOnClickListener(upgradeClickListener);
        return view;
    }

    /**
     * Disables the button so a sent request cannot be repeated from this page. It logs an
     * analytics event on each call, including every rebuild of a private page while
     * isRequestSuccess is true.
     */
    public void requestPhotoSuccess(Button btnRequest, TextView tvPrivateRequest, int morePhotoSize) {
        btnRequest.setEnabled(false);
        tvPrivateRequest.setText(R.string.You_will_be_notified);
        btnRequest.setText(R.string.Request_sent);
        AnalyticsHelper.logEvent("User profile_Request_Private_Successful");
    }

    /**
     * Re-enables the button. A count of exactly 1 uses a fixed singular text, and any other count,
     * including 0, is formatted into the plural text; e.g. 4 gives the plural string with 4.
     */
    public void requestPhotoFailure(Button btnRequest, TextView tvPrivateRequest, int morePhotoSize) {
        btnRequest.setText(R.string.Request_Access);
        btnRequest.setEnabled(true);
        if (morePhotoSize == 1) {
            tvPrivateRequest.setText(R.string.label_profile_more_private_photo);
        } else {
            tvPrivateRequest.setText(String.format(ViewUtils.getString(R.string.label_profile_more_private_photos), morePhotoSize));
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged re-create every page, which is how a changed
        // isRequestSuccess or list reaches the screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Callbacks for the pager's host: a tap on a normal picture and the three placeholder buttons
     * (upgrade, request private photo, upload photo).
     */
    public interface SpecialLargePictureListener {
        void onSingleTapUp();

        void onClickUpgrade();

        void onClickRequestPrivatePhoto();

        void onClickUploadPhoto();

    }
}
