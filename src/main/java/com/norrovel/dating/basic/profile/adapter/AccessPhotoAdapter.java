/*
 * Binds a list of user entries for photo-access requests into RecyclerView rows. Each row shows an
 * avatar, name, verification and gold badges, an age/gender/location line, an optional living-with
 * line and an unread dot. When isNeedDivide is set, onBindViewHolder adds section headings: one
 * above position 0 if that entry is unapproved, and one above the first approved entry that gets
 * bound. That second heading's position is remembered in isAccessRequest and subPosition, so it
 * depends on the order in which rows are first bound. Tapping a row opens the user's profile and
 * marks the entry seen, and a long press reports the bound position to an optional listener.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.CommonArrayBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

public class AccessPhotoAdapter extends RecyclerView.Adapter<AccessPhotoAdapter.AccessItemHolder> {

    private Context mContext;
    private LinkedList<CommonArrayBean> mListBean;
    private LayoutInflater mLayoutInflater;
    /**
     * Becomes true once an approved entry has been bound and is never reset, so subPosition keeps
     * the first such position for the adapter's lifetime.
     */
    boolean isAccessRequest = false;
    private OnLongClickListener longClickListener;
    /**
     * -1 means no approved entry has been bound yet, so no row matches it and no Authorised Access
     * heading is shown.
     */
    private int subPosition = -1;

    public AccessPhotoAdapter(Context context, LinkedList<CommonArrayBean> list) {
        mContext = context;
        mListBean = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds a long-press callback; with the two-argument constructor it stays null, and long
     * presses are still consumed without a callback.
     */
    public AccessPhotoAdapter(Context context, LinkedList<CommonArrayBean> list, OnLongClickListener longClickListener) {
        this(context, list);
        this.longClickListener = longClickListener;
    }

    /**
     * Turns on the section headings in onBindViewHolder; when false, tvTitle's visibility is never
     * touched and keeps whatever the layout or a recycled row left.
     */
    public boolean isNeedDivide = false;

    @Override
    public AccessItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_access_photo, parent, false);
        AccessItemHolder holder = new AccessItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AccessItemHolder holder, final int position) {
        final CommonArrayBean item = mListBean.get(position);
        if (item.getHadSeen()) {
            showRedPoint(holder.flPhoto, 0);
        } else {
            showRedPoint(holder.flPhoto, 1);
        }

        // Example: if entries 0 to 2 are unapproved and entry 3 is the first approved one bound,
        // subPosition becomes 3 and only row 3 gets the Authorised Access heading.
        if (!isAccessRequest && item.getApproved() == 1) {
            isAccessRequest = true;
            subPosition = position;
        }

        // The click listener reads the entry back from this tag rather than from the position
        // captured at bind time.
        holder.itemView.setTag(item);
        if (isNeedDivide) {
            if (position == 0 && item.getApproved() == 0) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(R.string.label_requested);
            } else if (subPosition == position) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(R.string.Authorised_Access);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
        }

        PhotoLoader.setUserAvatar(holder.sdvPhoto, item.getGender(), item.getPicture());
        holder.tvUsername.setText(item.getUsername());
        // The income badge needs both the resource flag and the exact string "1"; any other value,
        // including null, hides it.
        if (ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && "1".equals(item.getIncome_verify())) {
            holder.ivIncomeVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivIncomeVerify.setVisibility(View.GONE);
        }
        if ("1".equals(item.getPhoto_verify())) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }

        if (item.isGolden()) {
            holder.ivGold.setVisibility(View.VISIBLE);
        } else {
            holder.ivGold.setVisibility(View.GONE);
        }

        if (item.getApproved() != 1) {
            holder.btnAccess.setVisibility(View.VISIBLE);
            holder.btnAccess.setTag(item);
        } else {
            holder.btnAccess.setVisibility(View.GONE);
        }

        holder.btnAccess.setVisibility(View.GONE);

        holder.itemView.setLongClickable(true);
        // Reports the position captured at bind time; returning true consumes the press, so no
        // normal click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(position);
                }
                return true;
            }
        });

        if (item.getProfileHidden()) {
            //profile hidden
            holder.tvAge.setVisibility(View.VISIBLE);
            holder.tvAge.setText(ViewUtils.getString(R.string.label_hidden_profile));
        } else {
            // With no city, state or country the whole line is hidden, even though age and gender
            // are known.
            if (TextUtils.isEmpty(item.getCity()) && TextUtils.isEmpty(item.getCountry()) && TextUtils.isEmpty(item.getState())) {
                holder.tvAge.setVisibility(View.GONE);
            } else {
                holder.tvAge.setVisibility(View.VISIBLE);
                // An empty gender lookup drops the ", gender" part; for example, age 28 with
                // gender text "Woman" gives "28, Woman · " followed by the address string.
                String strGender = MustacheManager.getInstance().getGender().getData(item.getGender(), "");
                if (!TextUtils.isEmpty(strGender)) {
                    holder.tvAge.setText(item.getAge() + ", " + strGender + " · " + StringUtils.getAddressString(item.getCountry(), item.getState(), item.getCity()));
                } else {
                    holder.tvAge.setText(item.getAge() + " · " + StringUtils.getAddressString(item.getCountry(), item.getState(), item.getCity()));
                }
            }
        }


        if (!TextUtils.isEmpty(item.getSent_date()) || !TextUtils.isEmpty(item.getSent_date_2())) {
            // Prefers sent_date, formatted by getDateFormat8, and falls back to the raw
            // sent_date_2 text.
            holder.tvPhotoNum.setText(mContext.getString(R.string.Requested_on) + " " + (!TextUtils.isEmpty(item.getSent_date()) ? TimeUtils.getDateFormat8(item.getSent_date()) : item.getSent_date_2()));
            holder.tvPhotoNum.setVisibility(View.GONE);
        }

        if (mContext.getResources().getBoolean(R.bool.profile_living_with)) {
            if (TextUtils.isEmpty(item.getCity()) && TextUtils.isEmpty(item.getCountry()) && TextUtils.isEmpty(item.getState())) {
                // INVISIBLE rather than GONE keeps the space the line takes when there is no
                // location.
                holder.tvLivingWith.setVisibility(View.INVISIBLE);
            } else {
                holder.tvLivingWith.setVisibility(View.VISIBLE);
                // Joins the abbreviated disability labels with commas, passing the default
                // living-with string as the fallback text.
                String disability = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(item.getDisability(), ",", ViewUtils.getString(R.string.browse_default_living_with_value));
                holder.tvLivingWith.setText(disability);
            }
        } else {
            holder.tvLivingWith.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf finds the first equal entry in the list, and the cast requires the
                // entries to be UserProfileItemBean instances.
                CommonArrayBean item = (CommonArrayBean) view.getTag();
                int p = mListBean.indexOf(item);
                IntentUtils.toUserProfile(mContext, (UserProfileItemBean) mListBean.get(p), "OPEN_FROM_ACCESS_PHOTO");

                mListBean.get(p).setHadSeen(true);
                // Rebinds every row so the tapped row's unread dot is hidden.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        return mListBean.size();
    }

    /**
     * Creates the BadgeView once per photo frame and caches it in the frame's tag, so recycled
     * rows reuse it; visible 0 hides the dot and any other value shows it.
     */
    private void showRedPoint(View view, int visible) {
        BadgeView mRedPoint = (BadgeView) view.getTag();
        if (null == mRedPoint) {
            mRedPoint = new BadgeView(mContext, view);
            view.setTag(mRedPoint);
            mRedPoint.setText("");
            mRedPoint.setBadgePosition(2);
            mRedPoint.setBadgeMargin(0, 0);
            mRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        if (visible == 0) {
            mRedPoint.hide();
        } else {
            mRedPoint.show();
        }
    }

    /**
     * Receives the adapter position captured when the row was last bound.
     */
    public interface OnLongClickListener {
        void onLongClick(int position);
    }

    /**
     * Non-static so that its constructor can use the adapter's mContext; the annotated fields are
     * injected from itemView.
     */
    class AccessItemHolder extends RecyclerView.ViewHolder {
        @BindViewById
        public SimpleDraweeView sdvPhoto;
        @BindViewById
        public TextView tvUsername, tvTitle;
        @BindViewById
        public TextView tvAge, tvLivingWith;
        @BindViewById
        public TextView tvPhotoNum;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        private ImageView ivIncomeVerify;
        @BindViewById
        private FrameLayout flPhoto;
        @BindViewById
        private ImageView ivGold;

        @BindViewById
        public View btnAccess;
        public int position;

        public AccessItemHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
        }
    }
}
