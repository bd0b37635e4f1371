/*
 * Builds each page of a scrolling banner of upgrade prompts: the base class asks for the page at a
 * position, the ProfileUpgradeBean at that index in mDatas supplies an upgrade type, and the type
 * picks one of four layouts. Like and visitor pages fill placeholder avatars with distinct icons
 * drawn at random from one of two nine-icon sets, chosen by whether the signed-in user's match
 * gender is female, and show counts read from the app's cached notice bean. All other types show
 * the bean's own icon, title and content. detachBannerView only pauses the base class's
 * auto-scroll.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.bean.ProfileUpgradeBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.clickable.MasonClickableSpan;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 个人中心浮出层
 */

public class MyProfileUpgradeBanner extends BaseIndicatorBanner<ProfileUpgradeBean, MyProfileUpgradeBanner> {

    /**
     * Type keys compared with bean.getUpgradeType(); any type other than TWO, LIKE or VISITOR,
     * this one included, falls through to the generic layout.
     */
    public static final String BANNER_TYPE_ONE = "BANNER_TYPE_ONE";
    public static final String BANNER_TYPE_TWO = "BANNER_TYPE_TWO";
    public static final String BANNER_TYPE_LIKE = "BANNER_TYPE_LIKE";
    public static final String BANNER_TYPE_VISITOR = "BANNER_TYPE_VISITOR";

    public MyProfileUpgradeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyProfileUpgradeBanner(Context context) {
        this(context, null);
    }

    public MyProfileUpgradeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View onCreateItemView(int position) {
        View view = null;
        // mDatas is filled by the base class, so position must be a valid index into it.
        ProfileUpgradeBean bean = mDatas.get(position);
        if (BANNER_TYPE_TWO.equals(bean.getUpgradeType())) {
            // The boost page is inflated as-is with nothing bound from the bean; a null root
            // leaves layout params to the banner that adds the view.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_profile_upgrade_boost, null);
        } else if (BANNER_TYPE_LIKE.equals(bean.getUpgradeType())) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_profile_upgrade_like, null);
            if (view != null) {
                SimpleDraweeView sdvPhoto = view.findViewById(R.id.sdvPhoto);
                PhotoLoader.setMyAvatar(sdvPhoto);
                ImageView ivLikeOne = view.findViewById(R.id.ivLikeOne);
                ImageView ivLikeTwo = view.findViewById(R.id.ivLikeTwo);
                ImageView ivLikeThree = view.findViewById(R.id.ivLikeThree);
                ImageView ivLikeFour = view.findViewById(R.id.ivLikeFour);
                ImageView ivLikeFive = view.findViewById(R.id.ivLikeFive);
                // The list order matches the slots, so slot i takes the icon picked by randomIndex
                // at i.
                List<ImageView> imageViewList = new ArrayList<>();
                imageViewList.add(ivLikeOne);
                imageViewList.add(ivLikeTwo);
                imageViewList.add(ivLikeThree);
                imageViewList.add(ivLikeFour);
                imageViewList.add(ivLikeFive);
                // Five distinct indices in 0..8, so no icon repeats among the five like slots.
                List<Integer> randomIndex = getRandomIndex(5);
                // A female match gender selects the woman icon set, anything else the man set.
                int[] iconIdList = MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getMatch_gender())
                        ? womanIconList : manIconList;
                for (int i = 0; i < randomIndex.size(); i++) {
                    imageViewList.get(i).setImageDrawable(ViewUtils.getDrawable(iconIdList[randomIndex.get(i)]));
                }
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                // Counts above 99 collapse to "99+": a total of 150 shows "99+", a total of 42
                // shows "42".
                String count = App.getInstance().cache_noticeBean.getMeet_likes_me_count_total() > 99 ? "99+" :
                        "" + App.getInstance().cache_noticeBean.getMeet_likes_me_count_total();
                tvTitle.setText(String.format(ViewUtils.getString(R.string.label_upgrade_banner_like_title), count));
            }
        } else if (BANNER_TYPE_VISITOR.equals(bean.getUpgradeType())) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_profile_upgrade_visitor, null);
            if (view != null) {
                SimpleDraweeView sdvPhotoOne = view.findViewById(R.id.sdvPhotoOne);
                SimpleDraweeView sdvPhotoTwo = view.findViewById(R.id.sdvPhotoTwo);
                SimpleDraweeView sdvPhotoThree = view.findViewById(R.id.sdvPhotoThree);
                SimpleDraweeView sdvPhotoFour = view.findViewById(R.id.sdvPhotoFour);
                SimpleDraweeView sdvPhotoFive = view.findViewById(R.id.sdvPhotoFive);
                SimpleDraweeView sdvPhotoSix = view.findViewById(R.id.sdvPhotoSix);
                List<SimpleDraweeView> imageViewList = new ArrayList<>();
                imageViewList.add(sdvPhotoOne);
                imageViewList.add(sdvPhotoTwo);
                imageViewList.add(sdvPhotoThree);
                imageViewList.add(sdvPhotoFour);
                imageViewList.add(sdvPhotoFive);
                imageViewList.add(sdvPhotoSix);
                // Six distinct indices are drawn, one per slot, even when fewer slots end up
                // visible.
                List<Integer> randomIndex = getRandomIndex(MAX_VISITOR_SHOW_COUNT);
                int[] iconIdList = MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getMatch_gender())
                        ? womanIconList : manIconList;
                NoticeBean noticeBean = App.getInstance().cache_noticeBean;
                // A missing viewed_count or a total of zero or less both give 0, so no avatars are
                // shown.
                int count = noticeBean.getViewed_count() != null ? noticeBean.getViewed_count().getTotal() > 0 ?
                        noticeBean.getViewed_count().getTotal() : 0 : 0;
                // Clamped to the six slots: a total of 14 shows six avatars, a total of 3 shows
                // the first three; the remaining slots keep the visibility set in the layout.
                count = count < 6 ? count : 6;
                for (int i = 0; i < count; i++) {
                    imageViewList.get(i).setImageResource(iconIdList[randomIndex.get(i)]);
                    imageViewList.get(i).setVisibility(View.VISIBLE);
                }
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                // The title uses the full, unclamped total, so a total of 14 reads 14 while only
                // six avatars appear.
                tvTitle.setText(String.format(ViewUtils.getString(R.string.label_upgrade_banner_visitor_title), "" + (noticeBean.getViewed_count() != null ? noticeBean.getViewed_count().getTotal() : 0)));
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_profile_upgrade, null);
            if (view != null) {
                ImageView ivIcon = view.findViewById(R.id.ivIcon);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvContent = view.findViewById(R.id.tvContent);
                // An icon id of 0 means none, and the layout's default image is left in place.
                if (bean.getIcon() != 0) {
                    ivIcon.setImageDrawable(ViewUtils.getDrawable(bean.getIcon()));
                }
                tvContent.setText(bean.getContent());
                tvTitle.setText(bean.getTitle());
                // Only content equal to this string resource gets the span, which colors
                // characters 0 to 9 with the primary text color; that string must therefore be at
                // least ten characters long.
                if (ViewUtils.getString(R.string.profile_upgrade_content_seven).equals(bean.getContent())) {
                    SpannableString spString = new SpannableString(bean.getContent());
                    spString.setSpan(new MasonClickableSpan(ViewUtils.getColor(R.color.theme_primary_text_color), true, null), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(spString);
                }
            }
        }
        return view;
    }

    /**
     * Nine drawables per set, matching the 0..8 range that getRandomIndex draws from.
     */
    public int[] manIconList = new int[]{
            R.drawable.icon_banner_man_one, R.drawable.icon_banner_man_two, R.drawable.icon_banner_man_three,
            R.drawable.icon_banner_man_four, R.drawable.icon_banner_man_five, R.drawable.icon_banner_man_six,
            R.drawable.icon_banner_man_seven, R.drawable.icon_banner_man_eight, R.drawable.icon_banner_man_nine};

    public int[] womanIconList = new int[]{
            R.drawable.icon_woman_banner_one, R.drawable.icon_woman_banner_two, R.drawable.icon_woman_banner_three,
            R.drawable.icon_woman_banner_four, R.drawable.icon_woman_banner_five, R.drawable.icon_woman_banner_six,
            R.drawable.icon_woman_banner_seven, R.drawable.icon_woman_banner_eight, R.drawable.icon_woman_banner_nine};

    public final static int MAX_VISITOR_SHOW_COUNT = 6;

    /**
     * Draws random values in 0..8 and drops repeats until count distinct values are collected, in
     * draw order; count must not exceed 9, or the loop can never finish.
     */
    private List<Integer> getRandomIndex(int count) {
        Random random = new Random();
        List<Integer> randomList = new ArrayList<>();
        while (randomList.size() < count) {
            int number = random.nextInt(9);
            if (!randomList.contains(number)) {
                randomList.add(number);
            }
        }
        return randomList;
    }

    /**
     * Stops the auto-scroll that the base class drives; nothing else is released.
     */
    public void detachBannerView() {
        pauseScroll();
    }
}
