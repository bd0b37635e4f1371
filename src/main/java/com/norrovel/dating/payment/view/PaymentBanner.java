/*
 * Builds each page of a rotating upgrade banner from a list of PaymentBannerBean items.
 * onCreateItemView picks a layout by the bean's upgrade-type string. The like and visitor pages
 * fill their avatar slots with distinct random stock drawables, taken from a list chosen by the
 * current user's match gender, and read their counts from the notice bean cached on the App
 * instance. The two detail pages show one blurred user photo with a gendered title, and any other
 * type falls back to a plain title, content and icon layout.
 */
package com.norrovel.dating.payment.view;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.clickable.MasonClickableSpan;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.bean.PaymentBannerBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaymentBanner extends BaseIndicatorBanner<PaymentBannerBean, PaymentBanner> {

    /**
     * Upper bound on filled visitor slots; it equals the six drawee views the visitor branch
     * collects.
     */
    public static final int MAX_VISITOR_SHOW_COUNT = 6;
    /**
     * Keys compared against bean.getUpgradeType(). Because each comparison calls equals on the
     * constant, a null or unknown type falls through to the generic layout.
     */
    public static final String BANNER_TYPE_LIKE = "BANNER_TYPE_LIKE";
    public static final String BANNER_TYPE_VISITOR = "BANNER_TYPE_VISITOR";
    public static final String BANNER_TYPE_NEW_MESSAGE = "BANNER_TYPE_NEW_MESSAGE";
    public static final String BANNER_TYPE_ONE = "BANNER_TYPE_ONE";
    public static final String BANNER_TYPE_LIKE_ITEM = "BANNER_TYPE_LIKE_ITEM";
    public static final String BANNER_TYPE_ITEM_VISITOR = "BANNER_TYPE_ITEM_VISITOR";

    /**
     * getRandomIndex draws indices 0 to 8, so this list and womanIconList must each keep at least
     * nine entries.
     */
    public int[] manIconList = new int[]{R.drawable.icon_banner_man_one,
            R.drawable.icon_banner_man_two,
            R.drawable.icon_banner_man_three,
            R.drawable.icon_banner_man_four,
            R.drawable.icon_banner_man_five,
            R.drawable.icon_banner_man_six,
            R.drawable.icon_banner_man_seven,
            R.drawable.icon_banner_man_eight,
            R.drawable.icon_banner_man_nine,};
    /**
     * Used instead of manIconList when the current user's match gender counts as female.
     */
    public int[] womanIconList = new int[]{
            R.drawable.icon_woman_banner_one,
            R.drawable.icon_woman_banner_two,
            R.drawable.icon_woman_banner_three,
            R.drawable.icon_woman_banner_four,
            R.drawable.icon_woman_banner_five,
            R.drawable.icon_woman_banner_six,
            R.drawable.icon_woman_banner_seven,
            R.drawable.icon_woman_banner_eight,
            R.drawable.icon_woman_banner_nine,
    };

    public PaymentBanner(Context context) {
        super(context);
    }

    public PaymentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        // mDatas is the base class's item list, and position indexes into it.
        PaymentBannerBean bean = mDatas.get(position);


        View rootView = null;
        if (BANNER_TYPE_LIKE.equals(bean.getUpgradeType())) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_like, null);
            if (rootView != null) {

                SimpleDraweeView sdvPhoto = rootView.findViewById(R.id.sdvPhoto);
                PhotoLoader.setMyAvatar(sdvPhoto);

                ImageView ivLikeOne = rootView.findViewById(R.id.ivLikeOne);
                ImageView ivLikeTwo = rootView.findViewById(R.id.ivLikeTwo);
                ImageView ivLikeThree = rootView.findViewById(R.id.ivLikeThree);
                ImageView ivLikeFour = rootView.findViewById(R.id.ivLikeFour);
                ImageView ivLikeFive = rootView.findViewById(R.id.ivLikeFive);


                List<ImageView> imageViewList = new ArrayList<>();
                imageViewList.add(ivLikeOne);
                imageViewList.add(ivLikeTwo);
                imageViewList.add(ivLikeThree);
                imageViewList.add(ivLikeFour);
                imageViewList.add(ivLikeFive);


                // Five distinct indices, one per like slot, so no two slots show the same
                // drawable.
                List<Integer> randomIndex = getRandomIndex(5);

                int[] iconList;
                // The choice depends on the gender the current user is matched with, not on the
                // user's own gender.
                if (MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getMatch_gender())) {
                    iconList = womanIconList;
                } else {
                    iconList = manIconList;
                }


                // randomIndex has exactly as many entries as imageViewList, so every slot is
                // filled.
                for (int i = 0; i < randomIndex.size(); i++) {
                    imageViewList.get(i).setImageDrawable(ViewUtils.getDrawable(iconList[randomIndex.get(i)]));
                }

                TextView tvTitle = rootView.findViewById(R.id.tvTitle);

                // The title shows the total like count from the cached notice bean.
                tvTitle.setText(String.format(ViewUtils.getString(R.string.label_upgrade_banner_like_title),
                        "" + App.getInstance().cache_noticeBean.getMeet_likes_me_count_total()));

            }
        } else if (BANNER_TYPE_VISITOR.equals(bean.getUpgradeType())) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_visitor, null);

            if (rootView != null) {
                SimpleDraweeView sdvPhotoOne = rootView.findViewById(R.id.sdvPhotoOne);
                SimpleDraweeView sdvPhotoTwo = rootView.findViewById(R.id.sdvPhotoTwo);
                SimpleDraweeView sdvPhotoThree = rootView.findViewById(R.id.sdvPhotoThree);
                SimpleDraweeView sdvPhotoFour = rootView.findViewById(R.id.sdvPhotoFour);
                SimpleDraweeView sdvPhotoFive = rootView.findViewById(R.id.sdvPhotoFive);
                SimpleDraweeView sdvPhotoSix = rootView.findViewById(R.id.sdvPhotoSix);

                List<SimpleDraweeView> sdvList = new ArrayList<>();
                sdvList.add(sdvPhotoOne);
                sdvList.add(sdvPhotoTwo);
                sdvList.add(sdvPhotoThree);
                sdvList.add(sdvPhotoFour);
                sdvList.add(sdvPhotoFive);
                sdvList.add(sdvPhotoSix);

                // Six distinct indices, enough for every slot even when the visible count is
                // capped.
                List<Integer> randomIndex = getRandomIndex(6);
                int[] iconList;
                if (MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getMatch_gender())) {
                    iconList = womanIconList;
                } else {
                    iconList = manIconList;
                }


                NoticeBean noticeBean = App.getInstance().cache_noticeBean;

                // Both counts stay 0 when the viewed count is missing or not positive, so no slot
                // is made visible and the title reads 0.
                int showCount = 0;
                int visitorCount = 0;
                if (noticeBean.getViewed_count() != null && noticeBean.getViewed_count().getTotal() > 0) {
                    showCount = noticeBean.getViewed_count().getTotal();
                    visitorCount = noticeBean.getViewed_count().getTotal();
                }

                // A total of 10 gives showCount 6 and visitorCount 10; a total of 4 fills four
                // slots and the title reads 4.
                if (showCount >= MAX_VISITOR_SHOW_COUNT) {
                    showCount = MAX_VISITOR_SHOW_COUNT;
                }

                // Only the first showCount slots get an image and become visible; the rest keep
                // whatever visibility the layout gives them.
                for (int i = 0; i < showCount; i++) {
                    sdvList.get(i).setImageResource(iconList[randomIndex.get(i)]);
                    sdvList.get(i).setVisibility(View.VISIBLE);
                }


                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                tvTitle.setText(String.format(ViewUtils.getString(R.string.label_upgrade_banner_visitor_title), "" + visitorCount));

                TextView tvVisitorCount = rootView.findViewById(R.id.tvVisitorCount);
                // Reads the total directly, so unlike the title it is not held at zero when the
                // total is zero or below.
                tvVisitorCount.setText("" + (App.getInstance().cache_noticeBean.getViewed_count() != null
                        ? App.getInstance().cache_noticeBean.getViewed_count().getTotal() : 0));

            }

        } else if (BANNER_TYPE_NEW_MESSAGE.equals(bean.getUpgradeType())) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_message, null);

            if (rootView != null) {

                SimpleDraweeView sdvPhoto = rootView.findViewById(R.id.sdvPhoto);
                SimpleDraweeView sdvOtherPhoto = rootView.findViewById(R.id.sdvOtherPhoto);

                PhotoLoader.setMyAvatar(sdvPhoto);
                // The other user's avatar is loaded from the bean's gender and avatar value.
                PhotoLoader.setUserAvatar(sdvOtherPhoto, bean.getUserGender(), bean.getUserAvatar());

                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                // Pronoun by the other user's gender: female gives her, male gives him, and
                // anything else gives they.
                if (MustacheManager.getInstance().getGender().isFemale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_message_new, "her")));
                } else if (MustacheManager.getInstance().getGender().isMale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_message_new, "him")));
                } else {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_message_new, "they")));
                }
            }

        } else if (BANNER_TYPE_LIKE_ITEM.equals(bean.getUpgradeType())) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_detail_like, null);

            if (rootView != null) {
                SimpleDraweeView sdvOtherPhoto = rootView.findViewById(R.id.sdvOtherPhoto);

                // Only a valid URL is loaded. The request fetches the 100 variant from
                // PhotoLoader.getUrl and box-blurs it, reuses the view's current controller, and
                // lets a failed load be retried by tapping.
                if (URLUtil.isValidUrl(bean.getUserAvatar())) {
                    ImageRequest mediumImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(bean.getUserAvatar(), 100)))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                            .build();
                    DraweeController mediumDraweeController =
                            Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(mediumImageRequest)
                                    .setTapToRetryEnabled(true)
                                    .setOldController(sdvOtherPhoto.getController())
                                    .build();
                    sdvOtherPhoto.setController(mediumDraweeController);
                } else {
                    // Any value that is not a valid URL shows the failed-avatar drawable through a
                    // res URI instead.
                    sdvOtherPhoto.setImageURI(Uri.parse("res:///" + R.drawable.main_avartar_failed));
                }

                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                // Same pronoun rule as the message page, but capitalised as She, He or They to fit
                // the like-detail title.
                if (MustacheManager.getInstance().getGender().isFemale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_like_detail, "She")));
                } else if (MustacheManager.getInstance().getGender().isMale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_like_detail, "He")));
                } else {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_like_detail, "They")));
                }

            }

        } else if (BANNER_TYPE_ITEM_VISITOR.equals(bean.getUpgradeType())) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_upgrade_detail_visitor, null);

            if (rootView != null) {

                SimpleDraweeView sdvOtherPhoto = rootView.findViewById(R.id.sdvOtherPhoto);

                // Same blurred-photo loading as the like-detail page; only the title resource
                // differs.
                if (URLUtil.isValidUrl(bean.getUserAvatar())) {
                    ImageRequest mediumImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(bean.getUserAvatar(), 100)))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                            .build();
                    DraweeController mediumDraweeController =
                            Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(mediumImageRequest)
                                    .setTapToRetryEnabled(true)
                                    .setOldController(sdvOtherPhoto.getController())
                                    .build();
                    sdvOtherPhoto.setController(mediumDraweeController);
                }else {
                    sdvOtherPhoto.setImageURI(Uri.parse("res:///" + R.drawable.main_avartar_failed));
                }


                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                // Capitalised pronoun for the visitor-detail title, chosen by the same gender
                // checks as above.
                if (MustacheManager.getInstance().getGender().isFemale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_visitor_detail, "She")));
                } else if (MustacheManager.getInstance().getGender().isMale(bean.getUserGender())) {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_visitor_detail, "He")));
                } else {
                    tvTitle.setText(String.format(ViewUtils.getString(R.string.label_banner_title_visitor_detail, "They")));
                }
            }

        } else {
            // Fallback for every other type. Title, content and icon come straight from the bean.
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_payment_banner, null);

            ImageView ivBannerIcon = rootView.findViewById(R.id.ivBannerIcon);
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            TextView tvContent = rootView.findViewById(R.id.tvContent);

            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            ivBannerIcon.setImageDrawable(ViewUtils.getDrawable(bean.getBannerIcon()));

            // Only when the content equals the banner-more string do its first ten characters get
            // a white MasonClickableSpan, so that string must be at least ten characters long.
            if (ViewUtils.getString(R.string.label_banner_content_more).equals(bean.getContent())) {
                SpannableString spannableReAddressBook = new SpannableString(bean.getContent());
                spannableReAddressBook.setSpan(new MasonClickableSpan(ViewUtils.getColor(R.color.white), true, null), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableReAddressBook);
            }

        }


        return rootView;
    }

    /**
     * 获取指定范围内的N个不重复的随机数
     *
     * @param num 要获取几个随机数
     */
    private List<Integer> getRandomIndex(int num) {
        // Draws from 0 to 8 until num distinct values are collected; for example, num 5 may give
        // 3, 7, 0, 8, 1. num must be at most 9, or the loop never ends.
        List<Integer> result = new ArrayList<>();
        Random random = new Random();
        while (result.size() < num) {
            int index = random.nextInt(9);
            if (!result.contains(index)) {
                result.add(index);
            }
        }
        return result;
    }


    /**
     * Only pauses the base banner's scrolling; the items and pages already built are kept.
     */
    public void detachBannerView() {
        pauseScroll();
    }

}
