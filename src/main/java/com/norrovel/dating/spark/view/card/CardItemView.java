/*
 * Binds one LetsMeetGameBean to a swipe card and shows one of three faces. A user id of "-2" shows
 * a likes-me summary, "-1" shows an upload-photo prompt, and any other id shows a profile card
 * with a photo pager, name, info line, badges and status text. The same view can be refilled, so
 * each branch resets the visibility of the other faces. While a profile is shown, a pager listener
 * keeps scrollDirection current, and getScrollDirection exposes it. The likes-me buttons call back
 * into the parent CardSlidePanel.
 */
package com.norrovel.dating.spark.view.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.adapter.ItemHeaderAdapter;
import com.norrovel.dating.spark.adapter.SparkCardLikesMeAdapter;
import com.norrovel.dating.spark.cache.LetsMeetCardLikesMePreferences;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardItemView extends LinearLayout {

    private final Context mContext;

    public TextView mTextViewName;
    public TextView mTextViewInfo;
    public SimpleDraweeView mHeaderView;
    public View rootView;
    public View leftPassView;
    public View rightPassView;
    private FrameLayout fl_card;
    /**
     * Holds the bean passed to the latest fillData call; the region text reads its location
     * fields.
     */
    private LetsMeetGameBean currentLetsMeetGameBean;
    private LinearLayout ll_like_you;
    private ImageView iv_like_you;
    private TextView tv_like_you;
    public LinearLayout fl_info;
    private ViewPager vvp_header;
    public TextView tv_photo_num;
    public TextView tv_status;
    private LinearLayout ll_photo_num;
    private ImageView iv_premium;
    private ImageView iv_verify;
    /**
     * Stays -1 until fillData runs. After that it is 2 for one or fewer pictures, 0 on the first
     * page, 1 on the last page and -1 on a middle page.
     */
    private int scrollDirection = -1;
    private ViewStub uploadPhotoFL;
    private TextView tv_living_with;
    private ViewStub view_card_likes_me;
    private ViewStub view_card_boost;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the card_item layout as children and returns this same
        // view, so rootView is the card itself.
        rootView = inflate(context, R.layout.card_item, this);
        mContext = getContext();
        leftPassView = findViewById(R.id.pass_left);
        rightPassView = findViewById(R.id.pass_right);
        mHeaderView = (SimpleDraweeView) findViewById(R.id.card_image_view);
        mTextViewName = (TextView) findViewById(R.id.tv_name);
        mTextViewInfo = (TextView) findViewById(R.id.tv_info);
        iv_premium = (ImageView) findViewById(R.id.iv_premium);
        iv_verify = (ImageView) findViewById(R.id.iv_verify);
        ll_like_you = (LinearLayout) findViewById(R.id.ll_like_you);
        iv_like_you = (ImageView) findViewById(R.id.iv_like_you);
        tv_like_you = (TextView) findViewById(R.id.tv_like_you);
        uploadPhotoFL = (ViewStub) findViewById(R.id.upload_photo);
        fl_card = (FrameLayout) findViewById(R.id.fl_card);
        view_card_boost = (ViewStub) findViewById(R.id.view_card_boost);
        fl_info = (LinearLayout) findViewById(R.id.fl_info);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_photo_num = (LinearLayout) findViewById(R.id.ll_photo_num);
        vvp_header = (ViewPager) findViewById(R.id.vvp_header);
        tv_living_with = (TextView) findViewById(R.id.tv_living_with);
        view_card_likes_me = (ViewStub) findViewById(R.id.view_card_likes_me);
    }


    /**
     * 初始化卡片的主体内容
     *
     * @param itemData 卡片所需要的数据
     */
    public void fillData(final LetsMeetGameBean itemData) {
        // Stored before branching, so the bean is kept for every face, including the likes-me and
        // upload cards.
        this.currentLetsMeetGameBean = itemData;

        // getUsr_id() must not be null, because equals is called on its result.
        if (itemData.getUsr_id().equals("-2")) {
            uploadPhotoFL.setVisibility(GONE);
            initLikesMeCard();
            return;
        }

        // Once a ViewStub has been inflated, setVisibility applies to the inflated view, so this
        // hides a likes-me or boost face left over from an earlier fill.
        view_card_likes_me.setVisibility(GONE);
        view_card_boost.setVisibility(GONE);
        if (itemData.getUsr_id().equals("-1")) {
            // INVISIBLE keeps the profile area's layout space while the upload prompt covers it.
            fl_card.setVisibility(INVISIBLE);
            // A ViewStub can be inflated only once, so later calls show the already inflated
            // prompt through the stub's visibility.
            if (uploadPhotoFL.getParent() != null) {
                uploadPhotoFL.inflate().setOnClickListener(upLoadPhotoOnClickListener);
            } else {
                uploadPhotoFL.setVisibility(VISIBLE);
            }
            return;
        }
        // Hides an upload prompt left over from a previous fill of this reused view.
        uploadPhotoFL.setVisibility(GONE);
        fl_card.setVisibility(VISIBLE);

        // Sets the starting value before any page change is reported, matching what onPageSelected
        // gives for page 0.
        if (itemData.getPictures().size() <= 1) {
            scrollDirection = 2;
        } else {
            scrollDirection = 0;
        }
        final ItemHeaderAdapter adapter = new ItemHeaderAdapter(mContext, itemData);
        vvp_header.setAdapter(adapter);
        // The listener captures itemData, so dropping old listeners stops an earlier card's data
        // from still changing scrollDirection after a refill.
        vvp_header.clearOnPageChangeListeners();
        vvp_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pictures, position 0 gives 0, position 1 gives -1 and position 2 gives 1;
                // with 1 picture every position gives 2.
                if (itemData.getPictures().size() <= 1) {
                    scrollDirection = 2;
                } else if (position == 0) {
                    scrollDirection = 0;
                } else if (position == itemData.getPictures().size() - 1) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returns a refilled card to its first photo.
        vvp_header.setCurrentItem(0, true);

        String gender = itemData.getGender();
        PhotoLoader.setUserAvatar(mHeaderView, gender, itemData.getPicture(), 300, false);
        // A new RoundingParams with the card corner dimension on all four corners replaces
        // whatever rounding the avatar had before.
        RoundingParams params = new RoundingParams();
        float round = ViewUtils.getDimensionPixelSize(R.dimen.corner_spark_card);
        params.setCornersRadii(round, round, round, round);
        mHeaderView.getHierarchy().setRoundingParams(params);
        mTextViewName.setText(itemData.getUsername());


        /* 构造地址数据 */
        StringBuilder sb_region = new StringBuilder();
        String city = itemData.getCity();
        String district = itemData.getState();
        String country = itemData.getCountry();
        String region = StringUtils.getAddressString(country, district, city);
        String current_local = currentLetsMeetGameBean.getCurrent_location();
        // The current location is used only when it is non-empty and getIs_hide_current_location()
        // is 0; otherwise the country, state and city string is used.
        sb_region.append(TextUtils.isEmpty(current_local) || currentLetsMeetGameBean.getIs_hide_current_location() != 0 ? region : current_local);

        /* 构造基本信息 */
        StringBuilder sb = new StringBuilder();
        // The info line starts with the age. The gender label and region follow, each after a
        // spaced R.string.dot separator, giving age, dot, gender, dot, region.
        sb.append(itemData.getAge());
        MustacheManager.MustacheGender mustacheGender = MustacheManager.getInstance().getGender();
        String value = mustacheGender.getData(gender, "");
        if (!TextUtils.isEmpty(value)) {
            sb.append(" ").append(ViewUtils.getString(R.string.dot)).append(" ").append(value);
        }
        // The region is added only when it is non-empty and the spark_card_need_region flag is
        // set.
        if (!TextUtils.isEmpty(sb_region) && ViewUtils.getBoolean(R.bool.spark_card_need_region)) {
            sb.append(" ").append(ViewUtils.getString(R.string.dot)).append(" ").append(sb_region.toString());
        }
        mTextViewInfo.setText(sb);

        // Badges show only when App.getUser_2().isGolden() is true. A message with
        // getLatest_message_status() of 0 takes precedence over a like.
        if (App.getUser_2().isGolden()) {
            if (itemData.getMessaged_me() == 1 && itemData.getLatest_message_status() == 0) {
                ll_like_you.setVisibility(VISIBLE);
                iv_like_you.setImageResource(R.drawable.message_spark_card);
                tv_like_you.setText(ViewUtils.getString(R.string.they_messaged_you));
            } else {
                if (itemData.getLike_me()) {
                    ll_like_you.setVisibility(VISIBLE);
                    iv_like_you.setImageResource(R.drawable.like_spark_card);
                    tv_like_you.setText(ViewUtils.getString(R.string.they_like_you));
                } else {
                    ll_like_you.setVisibility(GONE);
                }
            }
        } else {
            ll_like_you.setVisibility(GONE);
        }

        // Public and private counts are summed, and luxury pictures are added only when
        // app_support_luxury_show is set. For example, 2 public plus 1 private gives 3, so "3" is
        // shown; a total of 1 or 0 hides the counter.
        int pic = 0;
        pic += StringUtils.toInt(itemData.getNumberofpictures());
        pic += StringUtils.toInt(itemData.getNumber_of_private_pictures());
        if (getResources().getBoolean(R.bool.app_support_luxury_show)) {
            pic += StringUtils.toInt(itemData.getNumber_of_luxury_pictures());
        }
        if (pic > 1) {
            tv_photo_num.setText(pic + "");
            ll_photo_num.setVisibility(VISIBLE);
        } else {
            ll_photo_num.setVisibility(GONE);
        }

        // Writes this card's height into the shared singleton's height data, so the value outlives
        // this call.
        MustacheManager.getInstance().getHeight().selected = itemData.getHeight();

        // Abbreviations are joined with ",". An empty result makes the text INVISIBLE and keeps
        // its space, while a disabled profile_living_with flag removes it with GONE.
        String disability = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(itemData.getDisability(), ",", "");
        if (ViewUtils.getBoolean(R.bool.profile_living_with)) {
            if (TextUtils.isEmpty(disability)) {
                tv_living_with.setVisibility(INVISIBLE);
            } else {
                tv_living_with.setVisibility(VISIBLE);
                tv_living_with.setText(disability);
            }
        } else {
            tv_living_with.setVisibility(GONE);
        }

        iv_premium.setVisibility(itemData.isGolden() ? VISIBLE : GONE);
        iv_verify.setVisibility("1".equals(itemData.getPhoto_verify()) ? VISIBLE : GONE);

        boolean online = "1".equals(itemData.getOnline());
        boolean onlineRecently = "1".equals(itemData.getOnline_recently());
        boolean photoVerify = "1".equals(itemData.getPhoto_verify());

        String onlineNow = ViewUtils.getString(R.string.online_now_reply);
        String onlineRecent = ViewUtils.getString(R.string.online_recently_reply);
        String interested = ViewUtils.getString(R.string.verified_interested);

        String he = ViewUtils.getString(R.string.he_is);
        String she = ViewUtils.getString(R.string.she_is);
        String they = ViewUtils.getString(R.string.they_are);

        StringBuilder onlineBuilder = new StringBuilder();
        // Only one status is chosen, in the order online, online recently, then photo verified.
        if (online) {
            onlineBuilder.append(onlineNow);
        } else if (onlineRecently) {
            onlineBuilder.append(onlineRecent);
        } else if (photoVerify) {
            onlineBuilder.append(interested);
        }

        // A chosen status gets a space and a gendered subject in front: the he string, the she
        // string, or the they string when the gender is neither male nor female.
        if (onlineBuilder.length() > 0) {
            onlineBuilder.insert(0, " ");
            if (mustacheGender.isMale(gender)) {
                onlineBuilder.insert(0, he);
            } else if (mustacheGender.isFemale(gender)) {
                onlineBuilder.insert(0, she);
            } else {
                onlineBuilder.insert(0, they);
            }
        }

        // An empty builder trims to an empty string, which hides the status view.
        String string = onlineBuilder.toString().trim();
        tv_status.setText(string);
        tv_status.setVisibility(TextUtils.isEmpty(string) ? GONE : VISIBLE);
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    private void initLikesMeCard() {
        // Keeps the profile area's space while the likes-me face is shown over it.
        fl_card.setVisibility(INVISIBLE);
        // An uninflated stub still has a parent, so it is inflated the first time; later calls
        // only make the existing view visible again.
        if (view_card_likes_me.getParent() != null) {
            view_card_likes_me.inflate();
        } else {
            view_card_likes_me.setVisibility(VISIBLE);
        }

        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_likes_me_list);
        Button btBuy = (Button) findViewById(R.id.bt_likes_me_buy);
        Button btOk = (Button) findViewById(R.id.bt_likes_me_ok);
        TextView tvTitle = (TextView) findViewById(R.id.tv_likes_me_title);
        // RecyclerView sums the offsets of all its decorations, so adding this one on every call
        // would stack the overlap; it is added only when the list has none.
        if (listView.getItemDecorationCount() == 0) listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Overlap the avatars, each later one drawn above the previous
                int position = parent.getChildAdapterPosition(view);
                // Each avatar after the first is pulled 66dp left onto the previous one and raised
                // by 5 per position. For example, position 3 gets elevation 15 and draws above
                // positions 0 to 2.
                if (position == 0) {
                    outRect.left = 0;
                    view.setElevation(0);
                } else {
                    outRect.left = -ScreenUtils.dip2px(66f);
                    view.setElevation(position * 5);
                }
            }
        });
        // The adapter is built even when the stored data is null; the title then keeps its layout
        // text.
        LetsMeetLikesBean data = LetsMeetCardLikesMePreferences.getData(mContext);
        listView.setAdapter(new SparkCardLikesMeAdapter(data));

        if (data != null) {
            int count = data.getMeet_likes_me_count();
            // The plural string is used only when count is above 1, so both 0 and 1 use the
            // singular string.
            tvTitle.setText(ViewUtils.getString(count > 1 ? R.string.you_received_s_likes : R.string.you_received_s_like, count));
        }

        btBuy.setAllCaps(true);
        btOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the card's direct parent to be a CardSlidePanel.
                CardSlidePanel panel = (CardSlidePanel) getParent();
                panel.vanishOnBtnClick(0);
            }
        });

        btBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is dismissed through the panel before the upgrade page opens and the
                // purchase event is logged.
                CardSlidePanel panel = (CardSlidePanel) getParent();
                panel.vanishOnBtnClick(0);

                IntentUtils.goToUpgrade(mContext, "Discover_Spark_Likes_me_Purchase");
                AnalyticsHelper.logEvent("Discover_Spark_Likes_me_Purchase");
            }
        });
        AnalyticsHelper.logEvent("Discover_Spark_Likes_me_View");
    }

    /**
     * Opens the ImageGridActivity page with flags for an upload without description and a
     * statistics source, then logs the same event name.
     */
    private final OnClickListener upLoadPhotoOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("ImageSelectorCallFrom", 2);
            bundle.putBoolean("UploadPhotoWithoutDesc", true);
            bundle.putString("statistics_from", "Discover_Spark_Upload_Photo");
            CorePageManager.getInstance().openPage(mContext, "ImageGridActivity", bundle);
            AnalyticsHelper.logEvent("Discover_Spark_Upload_Photo");
        }
    };
}
