/*
 * Static helpers that point Fresco SimpleDraweeView instances at avatars, cropped photos,
 * full-size pictures and blurred pictures. Most public methods are thin overloads that fill in
 * defaults and pass them to a few worker methods. The workers pick a URL and configure the view's
 * hierarchy (background, failure image, rounding, scale type). Most then build an ImageRequest and
 * attach a controller that is given the view's old controller to reuse. In the avatar loaders,
 * remote URLs get a width query parameter from getUrl, and an empty URL is replaced by a local
 * gender placeholder chosen through MustacheManager; several loaders also ask
 * FrescoCacheKeyFactory for a smaller URL to show first and report the source URL back after the
 * final image is set.
 */
package com.norrovel.dating.lib.manager;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.frescoView.ImageLoadingDrawable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;

public class PhotoLoader {
    /**
     * One ColorDrawable, built when the class loads, is shared as the background image that many
     * loaders here install behind the picture.
     */
    private static ColorDrawable backgroundDrawable = new ColorDrawable(ViewUtils.getColor(R.color.silver));

    /**
     * Pixel sizes; PX_500 is the fallback decode size for a view not yet measured, and PX_300 and
     * PX_200 set the preview width in setOriginPicture.
     */
    public static final int PX_60 = 60;
    public static final int PX_100 = 100;
    public static final int PX_150 = 150;
    public static final int PX_200 = 200;
    public static final int PX_300 = 300;
    public static final int PX_400 = 400;
    public static final int PX_500 = 500;

    public static String getUrl(String url, int width) {
        if (url == null) {
            return "";
        }
        if (url.contains("?")) {
            return url + "&w=" + width;
        } else {
            return url + "?w=" + width;
        }
    }

    /**
     * Public entry for the square placeholder; the profile is treated as visible.
     */
    public static int getPlaceHolderAvatar(String gender, int size) {
        return getPlaceHolderAvatar(gender, false, size);
    }

    /**
     * Returns an SVG placeholder resource. The hidden-profile image is used when the flag is set
     * or gender is null or empty; otherwise man, woman or couple by MustacheManager's gender
     * checks. A gender matching none of them keeps the man default. The size argument does not
     * affect the choice.
     */
    private static int getPlaceHolderAvatar(String gender, boolean isHideProfile, int size) {
        int resId = R.drawable.svg_man;
        MustacheManager mustacheManager = MustacheManager.getInstance();
        if (isHideProfile || TextUtils.isEmpty(gender)) {
            resId = R.drawable.svg_hide_profile;
        } else {
            if (mustacheManager.getGender().isMale(gender)) {
                resId = R.drawable.svg_man;
            } else if (mustacheManager.getGender().isFemale(gender)) {
                resId = R.drawable.svg_woman;
            } else if (mustacheManager.getGender().isCouple(gender)) {
                resId = R.drawable.svg_couple;
            }
        }
        return resId;
    }

    /**
     * Circular placeholder for a visible profile.
     */
    private static int getCircelPlaceHolderAvatar(String gender, int size) {
        return getCircelPlaceHolderAvatar(gender, false, size);
    }

    /**
     * Circular counterpart of getPlaceHolderAvatar. When the app_icon_support_svg boolean resource
     * is false it returns the non-SVG drawables instead. Unlike the square version, an empty
     * gender is not mapped to the hidden-profile image here: it goes through the gender checks and
     * falls back to the circular man image if none matches.
     */
    private static int getCircelPlaceHolderAvatar(String gender, boolean isHideProfile, int size) {
        if (!ViewUtils.getBoolean(R.bool.app_icon_support_svg)) {
            return getPlaceHolderAvatarWithoutSVG(gender, isHideProfile, size);
        }
        int resId = R.drawable.svg_man_circel;
        MustacheManager mustacheManager = MustacheManager.getInstance();
        if (isHideProfile) {
            resId = R.drawable.svg_hide_profile_circel;
        } else {
            if (mustacheManager.getGender().isMale(gender)) {
                resId = R.drawable.svg_man_circel;
            } else if (mustacheManager.getGender().isFemale(gender)) {
                resId = R.drawable.svg_woman_circel;
            } else if (mustacheManager.getGender().isCouple(gender)) {
                resId = R.drawable.svg_couple_circel;
            }
        }
        return resId;
    }

    public static int getPlaceHolderAvatarWithoutSVG(String gender, boolean isHideProfile, int size) {
        int resId = R.drawable.main_avartar_male;
        MustacheManager mustacheManager = MustacheManager.getInstance();
        if (isHideProfile) {
            resId = R.drawable.main_avartar_failed;
        } else {
            if (mustacheManager.getGender().isMale(gender)) {
                resId = R.drawable.main_avartar_male;
            } else if (mustacheManager.getGender().isFemale(gender)) {
                resId = R.drawable.main_avartar_female;
            } else if (mustacheManager.getGender().isCouple(gender)) {
                resId = R.drawable.main_avartar_couple;
            }
        }
        return resId;
    }

    /**
     * Round placeholder at size 100 for a visible profile.
     */
    public static void setDefaultAvatar(SimpleDraweeView imageView, String gender) {
        setDefaultAvatar(imageView, gender, true, 100);
    }

    public static void setDefaultAvatar(SimpleDraweeView imageView, String gender, boolean isHideProfile) {
        setDefaultAvatar(imageView, gender, true, isHideProfile, 100);
    }

    public static void setDefaultAvatar(SimpleDraweeView imageView, String gender, boolean circle, int size) {
        setDefaultAvatar(imageView, gender, circle, false, size);
    }

    /**
     * Shows only the placeholder. The gender image becomes the failure image over the shared
     * background, with center-crop scaling. For circle, the existing rounding params are reused or
     * created and only re-applied when not already circular, so border or overlay settings they
     * carry are kept.
     */
    public static void setDefaultAvatar(SimpleDraweeView imageView, String gender, boolean circle, boolean isHideProfile, int size) {
        int avatar = circle ? PhotoLoader.getCircelPlaceHolderAvatar(gender, isHideProfile, size) : PhotoLoader.getPlaceHolderAvatar(gender, isHideProfile, size);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        if (circle) {
            RoundingParams param = hierarchy.getRoundingParams();
            if (param == null) {
                param = new RoundingParams();
            }
            if (!param.getRoundAsCircle()) {
                param.setRoundAsCircle(true);
                hierarchy.setRoundingParams(param);
            }
        }
        hierarchy.setFailureImage(avatar);
        hierarchy.setBackgroundImage(backgroundDrawable);
        imageView.setHierarchy(hierarchy);
        // The empty URI replaces whatever source the view held before, so it is set after the
        // hierarchy holds the placeholder.
        imageView.setImageURI("");
    }

    public static void setImage(SimpleDraweeView imageView, int avatar, RoundingParams params) {
        int scaleX = 100;
        int scaleY = 100;
        if (imageView.getHeight() != 0) {
            scaleY = imageView.getHeight();
        }
        if (imageView.getWidth() != 0) {
            scaleX = imageView.getWidth();
        }
        // This immediate URI is superseded by the controller built below, which adds the resize
        // options and tap-to-retry.
        imageView.setImageURI(Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + avatar));
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(
                        Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + avatar))
                .setResizeOptions(new ResizeOptions(scaleX, scaleY)).build();
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setBackgroundImage(backgroundDrawable);
        hierarchy.setRoundingParams(params);
        imageView.setHierarchy(hierarchy);
        // setOldController lets Fresco reuse the view's current controller instead of creating a
        // new one on every call.
        PipelineDraweeController controller =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setTapToRetryEnabled(true)
                        .setOldController(imageView.getController())
                        .build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);
    }

    /**
     * Round avatar of the current user, with canSeePhoto set to true.
     */
    public static void setMyAvatar(SimpleDraweeView imageView) {
        setMyAvatar(imageView, null, true, true);
    }

    public static void setMyAvatar(SimpleDraweeView imageView, boolean circle) {
        setMyAvatar(imageView, null, circle, true);
    }

    public static void setMyAvatar(SimpleDraweeView imageView, String picTag, boolean circle, boolean canSeePhoto) {
        setMyAvatar(imageView, picTag, circle, canSeePhoto, -1);
    }

    public static void setMyAvatar(SimpleDraweeView imageView, String picTag, boolean circle, boolean canSeePhoto, int defaultAvatar) {
        if (!TextUtils.isEmpty(picTag)) {
            imageView.setTag(R.id.pic_tag, picTag);
        }
        String url = getMyAvatarUrl();
        if (TextUtils.isEmpty(url)) {
            url = "res://msg/" + PhotoLoader.getPlaceHolderAvatarWithoutSVG(App.getUser_2().getGender(), false, 300);
        }

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setBackgroundImage(backgroundDrawable);
        // canSeePhoto picks the failure image: the generic man SVG, or the gender-specific non-SVG
        // drawable for the current user.
        if (canSeePhoto) {
            hierarchy.setFailureImage(R.drawable.svg_man);
        } else {
            hierarchy.setFailureImage(PhotoLoader.getPlaceHolderAvatarWithoutSVG(App.getUser_2().getGender(), false, 300));
        }

        RoundingParams params = hierarchy.getRoundingParams();
        if (params == null)
            params = new RoundingParams();

        // Rounding is only ever turned on here; with circle false the view keeps whatever rounding
        // its hierarchy already had.
        if (circle) {
            params.setRoundAsCircle(true);
            hierarchy.setRoundingParams(params);
        }
        imageView.setHierarchy(hierarchy);

        if (url.startsWith("res://")) {
            imageView.setImageURI(Uri.parse(url));
        } else {
            imageView.setImageURI(PhotoLoader.getUrl(url, 300));
        }

    }

    /**
     * Builds fresh circular RoundingParams on each call, so no instance is shared between views.
     */
    private static RoundingParams getRoundingParams() {
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);

        return params;
    }

    /**
     * Reads only the first entry of the current user's picture list. Returns null when the list is
     * null or empty, or when the first entry is null, has no picture or is marked deleted.
     * Otherwise returns the icon URL, or the full picture URL when the icon is empty. Callers test
     * the result with TextUtils.isEmpty, which accepts null.
     */
    public static String getMyAvatarUrl() {
        String url = null;
        LinkedList<PictureBean> pictureList = App.getUser_2().getComplete_profile_info().getPictures();
        if (pictureList != null && pictureList.size() >= 1) {
            PictureBean bean = pictureList.get(0);
            if (bean != null && bean.getPicture() != null && !bean.isDeleted()) {
                url = bean.getIcon();
                if (TextUtils.isEmpty(url)) {
                    url = bean.getPicture();
                }
            }
        }
        return url;
    }

    /**
     * Round avatar with size 0, which the worker turns into 100, no tag, in color and for a
     * visible profile.
     */
    public static void setUserAvatar(SimpleDraweeView imageView, String gender, String url) {
        setUserAvatarWithTag(imageView, gender, url, 0, true, "", false);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, String url, boolean isHideProfile) {
        setUserAvatarWithTag(imageView, gender, url, 0, true, "", false, isHideProfile);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, String url, boolean isHideProfile, boolean round) {
        setUserAvatarWithTag(imageView, gender, url, 0, round, "", false, isHideProfile);
    }
    public static void setUserAvatar(SimpleDraweeView imageView, String gender, String url, String tag) {
        setUserAvatarWithTag(imageView, gender, url, 0, true, tag, false);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, String url, String tag, boolean isHideProfile) {
        setUserAvatarWithTag(imageView, gender, url, 0, true, tag, false, isHideProfile);
    }

    /**
     * Here size sets both the w parameter and the square decode bound; 0 or less becomes 100.
     */
    public static void setUserAvatar(SimpleDraweeView imageView, String gender, int size, String url) {
        setUserAvatarWithTag(imageView, gender, url, size, true, "", false);
    }

    /**
     * Public seven-argument form; the profile is treated as visible.
     */
    public static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, boolean round, String tag, boolean blackAndWhite) {
        setUserAvatarWithTag(imageView, gender, url, size, round, tag, blackAndWhite, false);
    }

    /**
     * Main worker for avatars with a boolean rounding flag. The order matters: special tags return
     * before any URL work, and an empty URL or hidden profile is replaced by a local placeholder.
     * Only then is the hierarchy configured and a controller attached.
     */
    private static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, boolean round, String tag, boolean blackAndWhite, boolean isHideProfile, ControllerListener controllerListener) {
        if (imageView == null) {
            return;
        }
        if (size <= 0) {
            size = 100;
        }
        // Tag comparisons ignore case, so "SUPPORT" also shows the fixed support avatar. These
        // paths set a plain resource and build no Fresco request.
        if ("support".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.support_avatar);
            return;
        }
        if ("LiveSupport".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.livesupport_avatar);
            return;
        }
        if ("MMCounselor".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.mm_counselor_avatar);
            return;
        }

        if (TextUtils.isEmpty(url) || isHideProfile) {
            url = "res://msg/" + PhotoLoader.getPlaceHolderAvatarWithoutSVG(gender, isHideProfile, 100);
        }

        if (size < 1)
            size = 100;
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setBackgroundImage(backgroundDrawable);

        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Square SVG placeholder as the failure image. When round is true it is replaced below by
        // the circular one, and the later call wins.
        hierarchy.setFailureImage(getPlaceHolderAvatar(gender, size), ScalingUtils.ScaleType.CENTER_CROP);
        ImageRequestBuilder builder;
        if (url.startsWith("res://")) {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, size))).setResizeOptions(new ResizeOptions(size, size));
        }
        RoundingParams param = hierarchy.getRoundingParams();
        if (param == null) {
            param = new RoundingParams();
        }

        // With round false, the hierarchy's current rounding params stay as they were; nothing
        // resets them to square.
        if (round) {
            param.setRoundAsCircle(true);
            hierarchy.setRoundingParams(param);
            hierarchy.setFailureImage(getCircelPlaceHolderAvatar(gender, size), ScalingUtils.ScaleType.CENTER_CROP);
        }
        imageView.setHierarchy(hierarchy);

        // Grayscale loads use a postprocessor and a plain controller, with no low-res preview and
        // no listener, so their URLs are never reported to FrescoCacheKeyFactory.
        if (blackAndWhite) {
            builder.setPostprocessor(BitmapUtil.getBlackWhitePostprocessor());
            ImageRequest request = builder
                    .build();
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .build();
            imageView.setController(controller);
        } else {
            final ImageRequest request = builder
                    .build();
            // The low-res request uses FrescoCacheKeyFactory's small-cache URL for the same
            // source, so a smaller copy can show while the full request loads.
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString())))
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController());
            // Of the listener callbacks, only onFinalImageSet does anything.
            controllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable) {
                    // Reports the source URL only after a real final image arrives, and only for
                    // requests allowed into the memory cache, so failed loads are never recorded
                    // for later preview lookups.
                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {

                }
            });
            imageView.setController(controllerBuilder.build());
        }
    }

    /**
     * Forwards with no controller listener.
     */
    private static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, boolean round, String tag, boolean blackAndWhite, boolean isHideProfile) {
        setUserAvatarWithTag(imageView, gender, url, size, round, tag, blackAndWhite, isHideProfile, null);
    }

    /**
     * Public form taking explicit RoundingParams, with SVG placeholders allowed.
     */
    public static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, RoundingParams params, String tag, boolean blackAndWhite, boolean isHideProfile) {
        setUserAvatarWithTag(imageView, gender, url, size, params, tag, blackAndWhite, isHideProfile, true);
    }

    /**
     * Picks the URL from the bean by requested size. At 300 px or more, the full picture is
     * preferred and the icon is the fallback. Below 300, the icon is preferred and the full
     * picture is used with w=60. A size of 0 counts as below 300, although the worker later treats
     * it as 100. The view's hierarchy must already hold rounding params, because they are read and
     * set to circle or not in place before being passed on.
     */
    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean, int size, boolean round, boolean blackAndWhite, boolean isHideProfile, boolean suitableForSVG) {
        String url = null;
        if (size >= 300) {
            if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
                url = bean.getPicture();
            } else if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
                url = bean.getIcon();
            }
        } else {
            if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
                url = bean.getIcon();
            } else if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
                url = PhotoLoader.getUrl(bean.getPicture(), 60);
            }
        }
        setUserAvatarWithTag(imageView, gender, url, size, imageView.getHierarchy().getRoundingParams().setRoundAsCircle(round), "", blackAndWhite, isHideProfile, suitableForSVG);
    }

    /**
     * Forwards with no controller listener.
     */
    private static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, RoundingParams params, String tag, boolean blackAndWhite, boolean isHideProfile, boolean suitableForSVG) {
        setUserAvatarWithTag(imageView, gender, url, size, params, tag, blackAndWhite, isHideProfile, suitableForSVG, null);
    }

    /**
     * RoundingParams variant of the worker. It runs the same tag, placeholder and URL steps as the
     * boolean version, but it always installs the given params, null included, and lets
     * suitableForSVG choose between SVG and plain-drawable placeholders.
     */
    private static void setUserAvatarWithTag(SimpleDraweeView imageView, String gender, String url, int size, RoundingParams params, String tag, boolean blackAndWhite, boolean isHideProfile, boolean suitableForSVG, ControllerListener controllerListener) {
        if (imageView == null) {
            return;
        }
        if (size <= 0) {
            size = 100;
        }
        if ("support".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.support_avatar);
            return;
        }
        if ("LiveSupport".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.livesupport_avatar);
            return;
        }
        if ("MMCounselor".equalsIgnoreCase(tag)) {
            imageView.setImageResource(R.drawable.mm_counselor_avatar);
            return;
        }

        // Same placeholder substitution as the boolean worker: a hidden profile or an empty URL
        // both end in a local drawable.
        if (TextUtils.isEmpty(url) || isHideProfile) {
            url = "res://msg/" + PhotoLoader.getPlaceHolderAvatarWithoutSVG(gender, isHideProfile, 100);
        }

        if (size < 1)
            size = 100;
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();

        // The caller's params replace the hierarchy's outright; passing null removes rounding.
        hierarchy.setRoundingParams(params);

        hierarchy.setBackgroundImage(backgroundDrawable);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The failure image follows the params: circular placeholders only when the params are
        // circular. Without SVG support the plain drawable is used for both shapes, and the
        // circular SVG path itself falls back to plain drawables when app_icon_support_svg is
        // false.
        if (params != null && params.getRoundAsCircle()) {
            hierarchy.setFailureImage(suitableForSVG ? getCircelPlaceHolderAvatar(gender, size) : getPlaceHolderAvatarWithoutSVG(gender, isHideProfile, size), ScalingUtils.ScaleType.CENTER_CROP);

        } else {
            hierarchy.setFailureImage(suitableForSVG ? getPlaceHolderAvatar(gender, size) : getPlaceHolderAvatarWithoutSVG(gender, isHideProfile, size), ScalingUtils.ScaleType.CENTER_CROP);

        }
        ImageRequestBuilder builder;
        if (url.startsWith("res://")) {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, size))).setResizeOptions(new ResizeOptions(size, size));
        }

        imageView.setHierarchy(hierarchy);

        // Same split as the boolean worker: grayscale loads skip the low-res preview and the cache
        // reporting.
        if (blackAndWhite) {
            builder.setPostprocessor(BitmapUtil.getBlackWhitePostprocessor());
            ImageRequest request = builder
                    .build();
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .build();
            imageView.setController(controller);
        } else {
            final ImageRequest request = builder
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString())))
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController());
            controllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable) {
                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {

                }
            });
            imageView.setController(controllerBuilder.build());
        }
    }

    /**
     * Placeholder-only variant using plain drawables: the failed-avatar image for hidden profiles
     * or an empty gender, otherwise male, female or couple, defaulting to male. The drawable is
     * set both as the failure image and directly as the view's image resource before the URI is
     * cleared.
     */
    public static void setDefaultAvatar(SimpleDraweeView imageView, String gender, RoundingParams params, boolean isHideProfile, int size) {
        int avatar = R.drawable.main_avartar_male;
        MustacheManager mustacheManager = MustacheManager.getInstance();
        if (isHideProfile || TextUtils.isEmpty(gender)) {
            avatar = R.drawable.main_avartar_failed;
        } else {
            if (mustacheManager.getGender().isMale(gender)) {
                avatar = R.drawable.main_avartar_male;
            } else if (mustacheManager.getGender().isFemale(gender)) {
                avatar = R.drawable.main_avartar_female;
            } else if (mustacheManager.getGender().isCouple(gender)) {
                avatar = R.drawable.main_avartar_couple;
            }
        }


        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setBackgroundImage(backgroundDrawable);

        hierarchy.setRoundingParams(params);

        hierarchy.setFailureImage(avatar);
        imageView.setImageResource(avatar);
        imageView.setHierarchy(hierarchy);
        imageView.setImageURI(Uri.parse(""));


    }

    /**
     * Bean-based overloads default size to 0, round to true, color and a visible profile, and all
     * end in the seven-argument form below.
     */
    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean) {
        setUserAvatar(imageView, gender, bean, 0, true);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean, boolean round) {
        setUserAvatar(imageView, gender, bean, 0, round);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, boolean isHideProfile, PictureBean bean) {
        setUserAvatar(imageView, gender, bean, 0, true, false, isHideProfile);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, boolean isHideProfile, PictureBean bean, boolean round) {
        setUserAvatar(imageView, gender, bean, 0, round, false, isHideProfile);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean, int size, boolean round) {
        setUserAvatar(imageView, gender, bean, size, round, false);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean, int size, boolean round, boolean blackAndWhite) {
        setUserAvatar(imageView, gender, bean, size, round, blackAndWhite, false);
    }

    public static void setUserAvatar(SimpleDraweeView imageView, String gender, PictureBean bean, int size, boolean round, boolean blackAndWhite, boolean isHideProfile) {
        String url = null;
        if (size >= 300) {
            if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
                url = bean.getPicture();
            } else if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
                url = bean.getIcon();
            }
        } else {
            if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
                url = bean.getIcon();
            } else if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
                url = PhotoLoader.getUrl(bean.getPicture(), 60);
            }
        }
        setUserAvatarWithTag(imageView, gender, url, size, round, "", blackAndWhite, isHideProfile);
    }

    /**
     * Small crops use a 100 px width parameter and a 100x100 decode bound.
     */
    public static void setCropPictureSmall(SimpleDraweeView draweeView, String url, Drawable placeholder) {
        setCropPicture(draweeView, url, 100, placeholder); // small
    }

    /**
     * Medium crops prefer the full picture over the icon, the reverse of small avatars, and load
     * at 300.
     */
    public static void setCropPictureMedium(SimpleDraweeView draweeView, PictureBean bean, Drawable placeholder) {
        String url = null;
        if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
            url = bean.getPicture();
        } else if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
            url = bean.getIcon();
        }
        setCropPicture(draweeView, url, 300, placeholder); // medium
    }

    /**
     * Shared body of the crop loaders. A null placeholder becomes the profile head background
     * color. An empty URL only sets the view background and makes no request, so any controller
     * from an earlier call stays attached. Otherwise the placeholder becomes the failure image,
     * and the URL gets w=size and a size x size decode bound, with the same preview lookup and
     * cache reporting as the avatar loaders.
     */
    private static void setCropPicture(SimpleDraweeView draweeView, String url, Integer size, Drawable placeholder) {
        if (placeholder == null) {
            placeholder = ViewUtils.getDrawable(R.color.userprofiel_head_background);
        }
        if (TextUtils.isEmpty(url)) {
            draweeView.setBackgroundDrawable(placeholder);
        } else {
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.setFailureImage(placeholder);
            hierarchy.setBackgroundImage(backgroundDrawable);
            draweeView.setHierarchy(hierarchy);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, size)))
                    .setResizeOptions(new ResizeOptions(size, size))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setTapToRetryEnabled(true)
                            .setOldController(draweeView.getController())
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            })
                            .setLowResImageRequest(ImageRequest.fromUri(FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString())))
                            .setImageRequest(request);
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Loads a full-size picture with the URL unchanged and no w parameter, at the view's measured
     * size; 0 in either dimension becomes PX_500. A null placeholder becomes transparent, and an
     * empty URL only sets the view background. A progress drawable is installed in the hierarchy.
     */
    public static void setOriginPicture(SimpleDraweeView imageView, String url, Drawable placeHolder) {
        if (placeHolder == null) {
            placeHolder = ViewUtils.getDrawable(R.color.transparent);
        }
        if (url == null || "".equals(url)) {
            imageView.setBackgroundDrawable(placeHolder);
        } else {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            // A view without a hierarchy gets a new one with the shared background; an existing
            // hierarchy only has its failure image replaced here.
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                        .setFailureImage(placeHolder)
                        .setBackground(backgroundDrawable).build();
            } else {
                hierarchy.setFailureImage(placeHolder);
            }
            hierarchy.setProgressBarImage(new ImageLoadingDrawable());
            imageView.setHierarchy(hierarchy);

            int scaleY = imageView.getHeight();
            int scaleX = imageView.getWidth();
            if (scaleY == 0) {
                scaleY = PX_500;
            }
            if (scaleX == 0) {
                scaleX = PX_500;
            }

            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(scaleX, scaleY))
                    .build();

            String smallCacheUrl = FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString());
            if (TextUtils.isEmpty(smallCacheUrl)) {
                if (scaleY >= PX_500) {
                    smallCacheUrl = PhotoLoader.getUrl(url, PX_300);
                } else {
                    smallCacheUrl = PhotoLoader.getUrl(url, PX_200);
                }
            }
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(smallCacheUrl))
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            });
            imageView.setController(controllerBuilder.build());
        }
    }

    /**
     * Blurred full-size picture with an int resource as the fallback. Both branches end in the
     * same controller setup. With an empty URL, the request is for the resource itself, blurred
     * the same way, and the hierarchy is left alone. With a URL, the resource becomes the failure
     * image. iterations is the single constructor argument of IterativeBoxBlurPostProcessor.
     */
    public static void setOriginPictureWithBlur(final SimpleDraweeView draweeView, String url, final int replaceHolder, int iterations) {
        ImageRequest imageRequest = null;
        if (url == null || "".equals(url)) {
            imageRequest =
                    ImageRequestBuilder.newBuilderWithResourceId(replaceHolder)
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations))
                            .build();
        } else {
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            if (hierarchy == null) {
                // ContextCompat.getDrawable resolves the resource for the failure image in both
                // hierarchy paths.
                hierarchy = new GenericDraweeHierarchyBuilder(draweeView.getResources())
                        .setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), replaceHolder))
                        .setBackground(backgroundDrawable).build();
            } else {
                hierarchy.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), replaceHolder));
            }
            // Applied again so that an existing hierarchy also gets the shared background.
            hierarchy.setBackgroundImage(backgroundDrawable);
            draweeView.setHierarchy(hierarchy);


            int scaleY = draweeView.getHeight();
            int scaleX = draweeView.getWidth();
            if (scaleY == 0) {
                scaleY = PX_500;
            }
            // An unmeasured width falls back to 500 px
            if (scaleX == 0) {
                scaleX = PX_500;
            }
            imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(scaleX, scaleY))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations))
                            .build();
        }
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setTapToRetryEnabled(true)
                        .setOldController(draweeView.getController())
                        .build();
        draweeView.setController(controller);
    }

    /**
     * Drawable-placeholder version: null becomes transparent, and an empty URL only sets the view
     * background and attaches no request. Otherwise the picture is decoded at the view size, or
     * 500 for each unmeasured side, and blurred, with no low-res preview or cache reporting.
     */
    public static void setOriginPictureWithBlur(SimpleDraweeView imageView, String url, Drawable placeHolder, int iterations) {
        if (placeHolder == null) {
            placeHolder = ViewUtils.getDrawable(R.color.transparent);
        }
        ImageRequest imageRequest;
        if (url == null || "".equals(url)) {
            imageView.setBackgroundDrawable(placeHolder);
        } else {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources())
                        .setFailureImage(placeHolder)
                        .setBackground(backgroundDrawable).build();
            } else {
                hierarchy.setFailureImage(placeHolder);
            }

            hierarchy.setBackgroundImage(backgroundDrawable);

            imageView.setHierarchy(hierarchy);

            int scaleY = imageView.getHeight();
            int scaleX = imageView.getWidth();
            if (scaleY == 0) {
                scaleY = PX_500;
            }
            if (scaleX == 0) {
                scaleX = PX_500;
            }

            imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(scaleX, scaleY))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations))
                            .build();
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .build();
            imageView.setController(controller);
        }
    }

    /**
     * Uses a default blur argument of 60.
     */
    public static void setOriginPictureWithBlur(SimpleDraweeView imageView, String url, Drawable placeHolder) {
        setOriginPictureWithBlur(imageView, url, placeHolder, 60);
    }

    /**
     * Profile-header variant. An empty URL shows the resource as the view background and detaches
     * the controller with setController(null), so no earlier image stays drawn over it. With a
     * URL, the resource is both the failure image and the view background behind the drawee, and a
     * progress drawable is added.
     */
    public static void setOriginPictureForUserProfile(SimpleDraweeView imageView, String url, int placeHolder) {
        if (url == null || "".equals(url)) {
            imageView.setBackgroundResource(placeHolder);
            imageView.setController(null);
        } else {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources()).setFailureImage(placeHolder).build();
            } else {
                hierarchy.setFailureImage(placeHolder);
            }
            imageView.setBackgroundResource(placeHolder);
            hierarchy.setProgressBarImage(new ImageLoadingDrawable());
            imageView.setHierarchy(hierarchy);

            int scaleY = imageView.getHeight();
            int scaleX = imageView.getWidth();
            if (scaleY == 0) {
                scaleY = PX_500;
            }
            if (scaleX == 0) {
                scaleX = PX_500;
            }

            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(scaleX, scaleY))
                    .build();
            // Same preview fallback as setOriginPicture, written with literal sizes: a height of
            // 500 or more previews at w=300, otherwise at w=200.
            String smallCacheUrl = FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString());
            if (TextUtils.isEmpty(smallCacheUrl)) {
                if (scaleY >= 500) {
                    smallCacheUrl = PhotoLoader.getUrl(url, 300);
                } else {
                    smallCacheUrl = PhotoLoader.getUrl(url, 200);
                }
            }
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(smallCacheUrl))
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            });
            imageView.setController(controllerBuilder.build());
        }
    }

    /**
     * Sizes a moment or blog image to the screen width minus dipFormScreen dp and keeps the
     * image's aspect ratio. Height is capped at the screen height minus 150 dp. Zero image
     * dimensions are replaced by the available width and the height cap. The returned layout
     * params are the same object already applied to the view.
     */
    public static ViewGroup.LayoutParams adjustMomentAndBlogImageView(Context context, int mImageWidth, int mImageHeight, View imageView, String url, float dipFormScreen) {
        int maxImageHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 150);
        if (mImageWidth == 0) {
            mImageWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, dipFormScreen);
        }
        if (mImageHeight == 0) {
            mImageHeight = maxImageHeight;
        }
        if (maxImageHeight < mImageHeight) {
            mImageHeight = maxImageHeight;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view width is always the screen width minus the margin; mImageWidth only sets the
        // ratio and the decode width.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, dipFormScreen);
        // Integer arithmetic. Suppose the cap is 1470 px and the available width is 1020 px: an
        // 800x600 image gives 1020*600/800 = 765. For a 400x2000 image the height is first clamped
        // to 1470, then 1020*1470/400 = 3748, which the next check cuts to 1470.
        layoutParams.height = layoutParams.width * mImageHeight / mImageWidth;
        if (layoutParams.height > maxImageHeight) {
            layoutParams.height = maxImageHeight;
        }
        imageView.setLayoutParams(layoutParams);

        // Drawee views get a w=300 URL decoded at the image dimensions computed above, with the
        // usual preview lookup and cache reporting.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            draweeView.setHierarchy(hierarchy);

            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, 300)))
                    .setResizeOptions(new ResizeOptions(mImageWidth, mImageHeight))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString())))
                            .setImageRequest(request)
                            .setTapToRetryEnabled(true)
                            .setOldController(draweeView.getController())
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    if (imageInfo != null && request.isMemoryCacheEnabled() && request.getSourceUri() != null) {
                                        FrescoCacheKeyFactory.getInstance().putCacheUrl(request.getSourceUri().toString());
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            });
            draweeView.setController(controllerBuilder.build());
        } else if (imageView instanceof ImageView && !TextUtils.isEmpty(url)) {
            ImageView photoImageView = (ImageView) imageView;
            photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(photoImageView, url);
        }
        return layoutParams;
    }
}
