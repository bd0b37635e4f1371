package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.CommonArrayBean;
import com.norrovel.dating.lib.bean.UnseeUserBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists access requests with two modes chosen by the constructor. In one, each row's approved and
 * hidden_by_owner values drive the access and decline buttons. In the other, the hasButton flag
 * does.
 */
public class ManageAccessAdapter extends RecyclerView.Adapter<ManageAccessAdapter.RequestMeViewHolder> {

    private Context mContext;
    private LinkedList<CommonArrayBean> mListBean;
    private LayoutInflater mLayoutInflater;
    private OnClickEventListener mListener;
    private List<UnseeUserBean> unSeeList = new ArrayList<>();

    private boolean hasButton = false;
    private boolean judgeByApproved = false;

    /**
     * Approval mode. hasButton stays false, so the access button and the decline label depend only
     * on each row's approved and hidden_by_owner values.
     */
    public ManageAccessAdapter(Context context, LinkedList<CommonArrayBean> mListBean) {
        this.mContext = context;
        this.mListBean = mListBean;
        this.judgeByApproved = true;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Fixed mode. judgeByApproved is false, so every row shows or hides the access button by
     * hasButton alone.
     */
    public ManageAccessAdapter(Context context, LinkedList<CommonArrayBean> mListBean, boolean hasButton) {
        this.mContext = context;
        this.mListBean = mListBean;
        this.hasButton = hasButton;
        this.judgeByApproved = false;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept as passed, not copied. A null list is accepted and shows no red dots.
     */
    public void setUnSeeList(List<UnseeUserBean> unReadList) {
        this.unSeeList = unReadList;
    }

    public void setListener(OnClickEventListener listener) {
        this.mListener = listener;
    }

    public class RequestMeViewHolder extends RecyclerView.ViewHolder {
        @BindViewById
        public SimpleDraweeView sdvPhoto;
        @BindViewById
        public TextView tvUsername;
        @BindViewById
        public TextView tvAge;
        @BindViewById
        ImageView ivGold;
        @BindViewById
        public TextView tvTime;
        @BindViewById
        public TextView btnAccess;
        @BindViewById
        public TextView btnDecline;
        @BindViewById
        public TextView btnDelete;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        private ImageView ivIncomeVerify;
        @BindViewById
        public TextView tvLivingWith;
        @BindViewById
        public FrameLayout flPhoto;

        public RequestMeViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }
    }

    @Override
    public ManageAccessAdapter.RequestMeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_manage_access, parent, false);
        return new ManageAccessAdapter.RequestMeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ManageAccessAdapter.RequestMeViewHolder holder, int position) {
        final CommonArrayBean arrayBean = mListBean.get(position);
        // A new bean carrying only usr_id is used as the lookup key, so whether the red dot shows
        // depends on how UnseeUserBean defines equals.
        UnseeUserBean uu = new UnseeUserBean();
        uu.setUsr_id(arrayBean.getUsr_id());
        if (unSeeList != null && unSeeList.contains(uu)) {
            showRedPoint(holder.flPhoto, View.VISIBLE);
        } else {
            showRedPoint(holder.flPhoto, View.GONE);
        }
        PhotoLoader.setUserAvatar(holder.sdvPhoto, arrayBean.getGender(), arrayBean.getProfileHidden(), arrayBean.getPicture());
        holder.sdvPhoto.setClickable(false);
        holder.tvUsername.setText(arrayBean.getUsername());

        if ("1".equals(arrayBean.getPhoto_verify())) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }
        if ("1".equals(arrayBean.getIncome_verify())) {
            holder.ivIncomeVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivIncomeVerify.setVisibility(View.GONE);
        }
        if (arrayBean.isGolden()) {
            holder.ivGold.setVisibility(View.VISIBLE);
        }else {
            holder.ivGold.setVisibility(View.GONE);
        }
        // A hidden profile shows only the hidden label in place of age, gender and address.
        if (arrayBean.getProfileHidden()) {
            holder.tvAge.setVisibility(View.VISIBLE);
            holder.tvAge.setText(ViewUtils.getString(R.string.label_hidden_profile));
        } else {
            // When city, country and state are all empty, the whole line is hidden, including the
            // age.
            if (TextUtils.isEmpty(arrayBean.getCity()) && TextUtils.isEmpty(arrayBean.getCountry()) && TextUtils.isEmpty(arrayBean.getState())) {
                holder.tvAge.setVisibility(View.GONE);
            } else {
                holder.tvAge.setVisibility(View.VISIBLE);
                String gender = MustacheManager.getInstance().getGender().getData(arrayBean.getGender(), "");
                if (!TextUtils.isEmpty(gender)) {
                    // For example, age 28 with gender text G gives "28, G · " followed by the
                    // address string.
                    holder.tvAge.setText(arrayBean.getAge() + ", " + gender + " · " + StringUtils.getAddressString(arrayBean.getCountry(), arrayBean.getState(), arrayBean.getCity()));
                } else {
                    holder.tvAge.setText(arrayBean.getAge() + " · " + StringUtils.getAddressString(arrayBean.getCountry(), arrayBean.getState(), arrayBean.getCity()));
                }
            }
        }
        // sent_date is preferred and reformatted. sent_date_2 is used only when sent_date is
        // empty, and is shown exactly as received.
        if (!TextUtils.isEmpty(arrayBean.getSent_date()) || !TextUtils.isEmpty(arrayBean.getSent_date_2())) {
            holder.tvTime.setText(ViewUtils.getString(R.string.Requested_on) + " " + (!TextUtils.isEmpty(arrayBean.getSent_date()) ? TimeUtils.getDateFormat8(arrayBean.getSent_date()) : arrayBean.getSent_date_2()));
        }
        // The living-with line shows only when the resource flag is on, some address part is
        // present and the disability text is non-empty.
        if (ViewUtils.getBoolean(R.bool.profile_living_with)) {
            if (TextUtils.isEmpty(arrayBean.getCity()) && TextUtils.isEmpty(arrayBean.getCountry()) && TextUtils.isEmpty(arrayBean.getState())) {
                holder.tvLivingWith.setVisibility(View.GONE);
            } else {
                holder.tvLivingWith.setVisibility(View.VISIBLE);
                String disability = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(arrayBean.getDisability(), ",", "");
                if (TextUtils.isEmpty(disability)) {
                    holder.tvLivingWith.setVisibility(View.GONE);
                } else {
                    holder.tvLivingWith.setText(disability);
                    holder.tvLivingWith.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.tvLivingWith.setVisibility(View.GONE);
        }
        // Listeners read the position from the view tag, so it is the position at bind time, not
        // at click time.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        if (hasButton) {
            holder.btnAccess.setVisibility(View.VISIBLE);
        } else {
            holder.btnAccess.setVisibility(View.GONE);
        }

        // This runs after the hasButton check and overrides it. Unapproved rows (approved == 0)
        // show the access button.
        if (judgeByApproved) {
            if (arrayBean.getApproved() == 0) {
                holder.btnAccess.setVisibility(View.VISIBLE);
            } else {
                holder.btnAccess.setVisibility(View.GONE);
            }
        }

        holder.btnAccess.setTag(position);
        holder.btnAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the profile is hidden to everyone, the access click opens the open-profile
                // dialog and the listener is not called.
                if (LockSharedpreferences.getHideToAll(mContext)) {
                    doWinks();
                } else {
                    if (mListener != null) {
                        mListener.onAccessClick(v, (int) v.getTag());
                    }
                }
            }
        });
        // Returns true even without a listener, so a long press never also triggers the click.
        holder.itemView.setLongClickable(true);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, (int) v.getTag());
                }
                return true;
            }
        });
        holder.btnDecline.setTag(position);
        holder.btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The flag comes from the button's current text. It is false when the label
                    // equals btn_revoke and true for any other label, so the labels set further
                    // down decide what is passed.
                    if (ViewUtils.getString(R.string.btn_revoke).equals(holder.btnDecline.getText().toString())) {
                        mListener.onDeclineClick(v, (int) v.getTag(), false);
                    } else {
                        mListener.onDeclineClick(v, (int) v.getTag(), true);
                    }
                }
            }
        });
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(v, (int) v.getTag());
                }
            }
        });
        // The delete button always ends up hidden, even though its listener is attached.
        holder.btnDelete.setVisibility(View.GONE);
        // Without buttons, every row's decline button reads revoke and is enabled.
        if (!hasButton) {
            holder.btnDecline.setText(R.string.btn_revoke);
            holder.btnDecline.setEnabled(true);
        }

        // approved 0 and hidden_by_owner 0 gives an enabled decline. approved 0 and
        // hidden_by_owner nonzero hides access and shows a disabled "declined". Any other approved
        // value shows revoke.
        if (judgeByApproved) {
            if (arrayBean.getApproved() == 0) {
                if (arrayBean.getHidden_by_owner() == 0) {
                    holder.btnDecline.setEnabled(true);
                    holder.btnDecline.setText(R.string.btn_decline);
                } else {
                    holder.btnAccess.setVisibility(View.GONE);
                    holder.btnDecline.setText(R.string.btn_declined);
                    holder.btnDecline.setEnabled(false);
                }
            } else {
                holder.btnDecline.setText(R.string.btn_revoke);
                holder.btnDecline.setEnabled(true);
            }
        }
    }

    /**
     * The runnable passed to the dialog clears the hide-to-all preference.
     */
    public void doWinks() {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
            @Override
            public void run() {
                LockSharedpreferences.saveHideToAll(mContext, false);
            }
        }).setMsg(ViewUtils.getString(R.string.open_profile_to_use_feature)).show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListBean == null ? 0 : mListBean.size();
    }

    public interface OnClickEventListener {
        void onAccessClick(View v, int position);
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
        void onDeclineClick(View v, int position, boolean isRevoke);
        void onDeleteClick(View v, int position);
    }

    /**
     *  显示红点小圆点
     */
    private void showRedPoint(View tab, int visibility) {
        // The badge is cached in the view's tag and created only once per view, at 10dp square.
        // That tag must not be reused for anything else.
        BadgeView badge = (BadgeView) tab.getTag();
        if (badge == null) {
            badge = new BadgeView(mContext, tab);
            tab.setTag(badge);
            badge.setText("");
            badge.setBadgePosition(1);
            badge.setBadgeMargin(0, 0);
            int padding = (int) ViewUtil.dip2px(mContext, 10);
            badge.setWidth(padding);
            badge.setHeight(padding);
        }
        if (visibility == View.VISIBLE) {
            badge.show();
        } else {
            badge.hide();
        }
    }
}
