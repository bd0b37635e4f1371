/*
 * Binds liked or matched user profiles into RecyclerView rows, filling the avatar, badges, a name
 * line and an age/gender/address line from each UserProfileItemBean. A wink tap marks the bean and
 * its icon at once and sends a request through WinkManager. That mark is rolled back on cancel,
 * network failure, error codes 97 and 99, or when wink messages are not loaded. listType and
 * showRightHeart, fixed at construction, decide which heart icon a row gets and whether it shows.
 * A weekday string derived from added_date is carried from row to row so a repeated time can be
 * hidden, and the list is read directly, so it must be non-null for counting and binding.
 */
package com.norrovel.dating.spark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.manager.WinkManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;

import java.util.List;

public class LetsmeetLastRoundAdapter extends BaseAdapter {

    /**
     * listType values; LIST_TYPE_LIKE_YOU keeps the mutual-like heart from replacing the plain
     * one.
     */
    public final static int LIST_TYPE_YOU_LIKE = 1;
    public final static int LIST_TYPE_LIKE_YOU = 2;

    LayoutInflater mLayoutInflater;
    Context mContext;
    Boolean hasCard = false;
    private List<UserProfileItemBean> mListBean;
    Boolean showRightHeart = false;

    /**
     * Separator placed between age, gender and address; the constructor builds it from
     * R.string.dot with one space on each side.
     */
    String DOT ;
    /**
     * Stays -1 unless the constructor sets it; any value other than LIST_TYPE_LIKE_YOU allows the
     * mutual-like heart.
     */
    private int listType = -1;

    @Override
    public int getItemCount() {
        return this.mListBean.size();
    }

    /**
     * Ids are the positions themselves, so a row's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The list is stored as given, not copied. context must be a FragmentActivity, because the
     * wink click casts it to one before sending a request.
     */
    public LetsmeetLastRoundAdapter(Context context, List<UserProfileItemBean> mListBean, Boolean hasCard, Boolean showRightHeart, int listType) {
        this.mContext = context;
        this.mListBean = mListBean;
        this.hasCard = hasCard;
        this.showRightHeart = showRightHeart;
        this.listType = listType;
        mLayoutInflater = LayoutInflater.from(mContext);
        DOT=" "+context.getResources().getString(R.string.dot)+" ";
    }

    public UserProfileItemBean getItem(int i) {
        return mListBean.get(i);
    }

    @Override
    public LetsmeetMatchesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mLayoutInflater.inflate(R.layout.favorite_list_item_view, parent, false);
        LetsmeetMatchesItemViewHolder viewHolder = new LetsmeetMatchesItemViewHolder(view);
        // Records the head image of the most recently created holder in simpleDraweeView,
        // overwriting it on each creation.
        simpleDraweeView = viewHolder.mHeadImg;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder1, final int p) {
        super.onBindViewHolder(viewHolder1, p);
        final LetsmeetMatchesItemViewHolder viewHolder = (LetsmeetMatchesItemViewHolder) viewHolder1;
        final UserProfileItemBean data = mListBean.get(p);

        // Every visibility below is set in both directions, so a recycled view never keeps state
        // from its previous row.
        if (data.isHasDivideLine()) {
            viewHolder.mDivideLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDivideLine.setVisibility(View.GONE);
        }

        // Only the last row shows the no-margin divider.
        if (p == mListBean.size() - 1) {
            viewHolder.mDivideLineNoMargin.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDivideLineNoMargin.setVisibility(View.GONE);
        }

        // The red point marks entries whose isSeen is false.
        if (!data.isSeen()) {
            viewHolder.mRedpoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRedpoint.setVisibility(View.GONE);
        }

        // The head image is re-tagged with its row position on every bind, so the tag follows
        // recycling.
        viewHolder.mHeadImg.setTag(p);
        viewHolder.mLinearLayoutPhoto.setVisibility(View.GONE);
        //头像
        PhotoLoader.setUserAvatar(viewHolder.mHeadImg, data.getGender(), data.getProfileHidden(), data.getPicture());
        // The golden layout is always shown. Within it, the diamond needs both the app_is_mm
        // resource flag and an income_verify of "1", and the golden and photo badges are also
        // withheld for hidden profiles.
        viewHolder.mLinearLayoutGolden.setVisibility(View.VISIBLE);
        //vip钻石
        if (mContext.getResources().getBoolean(R.bool.app_is_mm) && "1".equals(data.getIncome_verify())) {
            viewHolder.iv_diamond.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_diamond.setVisibility(View.GONE);
        }

        if (data.isGolden() && !data.getProfileHidden()) {
            viewHolder.mIconImgGolden.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIconImgGolden.setVisibility(View.GONE);
        }
        if ("1".equals(data.getPhoto_verify()) && !data.getProfileHidden()) {
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
        } else viewHolder.iv_photo.setVisibility(View.GONE);

        //name
        viewHolder.mBasicInfoTextGolden.setText(data.getUsername());
        // The address is built first because the age line needs it: both age and address must be
        // non-empty for the line to be filled. For example, age "30", gender text "Female" and
        // address A give "30" + DOT + "Female" + DOT + A, and with no gender text the middle part
        // is dropped.
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.getAddressString(data.getCountry(), data.getState(), data.getCity()));

        //age
        if (data.getProfileHidden()) {
            viewHolder.mBasicInfo2TextGolden.setText(ViewUtils.getString(R.string.label_hidden_profile));
            viewHolder.mBasicInfo2TextGolden.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.getAge()) && !TextUtils.isEmpty(builder.toString())) {
            String genderText = MustacheManager.getInstance().getGender().getData(data.getGender(), "");
            if (!TextUtils.isEmpty(genderText)) {
                viewHolder.mBasicInfo2TextGolden.setText(data.getAge() + DOT + genderText + DOT + builder.toString());
            } else {
                viewHolder.mBasicInfo2TextGolden.setText(data.getAge() + DOT + builder.toString());
            }

            viewHolder.mBasicInfo2TextGolden.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBasicInfo2TextGolden.setText("");
        }

        viewHolder.mPhotoTextGolden.setText(data.getNumberofpictures());

        //living with text
        if (mContext.getResources().getBoolean(R.bool.profile_living_with) && !data.getProfileHidden()) {
            // The living-with line appears only when the profile_living_with flag is set, the
            // profile is not hidden and the disability abbreviations are non-empty.
            viewHolder.mLivingWithText.setVisibility(View.VISIBLE);
            String disability = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(data.getDisability(), ",", "");
            if (TextUtils.isEmpty(disability)) {
                viewHolder.mLivingWithText.setVisibility(View.GONE);
            }
            viewHolder.mLivingWithText.setText(disability);
        } else {
            viewHolder.mLivingWithText.setVisibility(View.GONE);
        }
        if (data.getProfileHidden()) {
            viewHolder.mImageViewWink.setVisibility(View.GONE);
        } else {
            viewHolder.mImageViewWink.setVisibility(View.VISIBLE);
        }
        // The selected state mirrors the bean, so the icon shows a wink already sent.
        if (data.isWinked()) {
            viewHolder.mImageViewWink.setSelected(true);
        } else {
            viewHolder.mImageViewWink.setSelected(false);
        }
        // Tapping a row that is already winked only shows the once-a-week toast. Otherwise the
        // bean and icon are marked winked and animated before any request is sent, so each failure
        // path below has to undo both.
        viewHolder.mImageViewWink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isWinked()) {
                    ToastUtils.textToast(mContext, R.string.Wink_once_a_week);
                } else {
                    data.setIsWinked();
                    viewHolder.mImageViewWink.setSelected(true);
                    Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.heartbeat);
                    viewHolder.mImageViewWink.startAnimation(mAnimation);
                    App mApplication = App.getInstance();
                    // The request is sent only when wink messages are loaded. Otherwise the wink
                    // is reverted.
                    if (mApplication.winkMessageList != null && mApplication.winkMessageList.size() > 0) {
                        // WinkManager receives the bean, this callback and the activity, and
                        // winkOperate sends the request.
                        FragmentActivity activity = (FragmentActivity) mContext;


                        new WinkManager(data, new WinkCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(BaseBean bean) {
                                // Error 97 rolls back the wink and opens the open-profile dialog.
                                // The dialog's action clicks the wink again, re-entering this
                                // listener with the bean unwinked, so a new request goes out.
                                if ("97".equals(bean.getErrcode())) {
                                    data.setUnWinked();
                                    viewHolder.mImageViewWink.setSelected(false);
                                    CustomAlertDialogUtil.getOpenProfileDialog(mContext,
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewHolder.mImageViewWink.callOnClick();
                                                }
                                            }).setMsg(R.string.open_profile_to_use_feature).show();
                                } else if ("99".equals(bean.getErrcode())) {
                                    // Error 99 rolls back the wink and shows the server's errmsg;
                                    // any other error code leaves the row marked as winked.
                                    data.setUnWinked();
                                    viewHolder.mImageViewWink.setSelected(false);
                                    ToastUtils.textToast(App.getInstance(), bean.getErrmsg(), Toast.LENGTH_LONG);
                                }
                            }

                            // Cancel and network failure roll back the optimistic mark in the same
                            // way.
                            @Override
                            public void onCancel() {
                                data.setUnWinked();
                                viewHolder.mImageViewWink.setSelected(false);
                            }

                            @Override
                            public void onNetworkError() {
                                data.setUnWinked();
                                viewHolder.mImageViewWink.setSelected(false);
                            }

                            @Override
                            public void onFinish() {

                            }}, null, activity).winkOperate();



                    } else {
                        // Without loaded wink messages no request is sent, and the mark made above
                        // is undone at once.
                        data.setUnWinked();
                        viewHolder.mImageViewWink.setSelected(false);
                    }
                }
            }
        });



        viewHolder.mImageViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat with this user, passing "Spark_My_Like" as the source.
                IntentUtils.toChat(mContext, data.getUsr_id(), "Spark_My_Like");
            }
        });

        // The app_show_wink flag can hide the wink icon for every row, overriding the
        // hidden-profile check above.
        if (!mContext.getResources().getBoolean(R.bool.app_show_wink)) {
            viewHolder.mImageViewWink.setVisibility(View.GONE);
        }


        //时间
        if (!TextUtils.isEmpty(data.getAdded_date())) {
            data.setTimeStr(DateUtils.getWeekDay(data.getAdded_date()));
            showTime(viewHolder.mMatchTime, data, p);
        } else {
            // An undated row inherits the previous bean's timeStr, so the next dated row compares
            // against the last date carried forward; row 0 keeps whatever string it already had.
            if (p > 0) {
                data.setTimeStr(mListBean.get(p - 1).getTimeStr());
            }
            viewHolder.mMatchTime.setVisibility(View.GONE);
        }
        // This hides the time view for every row, after showTime or the branch above has set it.
        viewHolder.mMatchTime.setVisibility(View.GONE);
        // The message icon's selected state follows is_chatted, read back from the list at this
        // position.
        if (mListBean.get(p).getIs_chatted() == 1) {
            viewHolder.mImageViewMessage.setSelected(true);
        } else {
            viewHolder.mImageViewMessage.setSelected(false);
        }


        // Both action icons end up hidden for every row, while their selected states and listeners
        // set above stay in place.
        viewHolder.mImageViewWink.setVisibility(View.GONE);
        viewHolder.mImageViewMessage.setVisibility(View.GONE);
        // The plain heart is set first so a recycled view never keeps the mutual-like icon. For
        // example, mutually_like 1 in a LIST_TYPE_YOU_LIKE list shows you_like_each_other, while
        // the same bean in LIST_TYPE_LIKE_YOU keeps favorite_selected.
        viewHolder.iv_each_other.setImageResource(R.drawable.favorite_selected);
        if (data.getMutually_like() == 1 && listType != LIST_TYPE_LIKE_YOU) {
            viewHolder.iv_each_other.setImageResource(R.drawable.you_like_each_other);
        }

        // showRightHeart alone decides whether either heart is visible.
        if(showRightHeart)
            viewHolder.iv_each_other.setVisibility(View.VISIBLE);
        else
            viewHolder.iv_each_other.setVisibility(View.GONE);
    }

    /**
     * Shows data's timeStr unless the row above has the same string, so a run of rows from one
     * weekday shows the label once. For example, rows 0 and 1 both "Monday" leave row 1's label
     * hidden, and row 0 always shows it. The previous bean's timeStr is set only when that row was
     * bound, so the result depends on bind order.
     */
    private void showTime(TextView mMatchTime, UserProfileItemBean data, int p) {
        mMatchTime.setText(data.getTimeStr());
        // hide the time when it repeats the previous item's
        if (p != 0 && data.getTimeStr().equals(getItem(p - 1).getTimeStr())) {
            mMatchTime.setVisibility(View.GONE);
        } else {
            mMatchTime.setVisibility(View.VISIBLE);
        }
    }
}
