/*
 * Shows profile comments from a list it holds by reference. showAll is fixed at construction, and
 * when it is false the count is capped at one. Each row binds the poster's avatar and name and the
 * comment text, and a tap reports the row's current position to the listener. setCommentList swaps
 * the list without notifying, so the caller must trigger the redraw.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.profile.ProfileCommentBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.List;

/** Comments on a profile, each with its poster's photo and name; showAll lists them all, else only the first. */
public class ProfileCommentsPreviewAdapter extends RecyclerView.Adapter<ProfileCommentsPreviewAdapter.CommentHolder> {
    public interface OnItemClickListener {
        void onOnclick(int position);
    }

    private final Context mContext;
    private List<ProfileCommentBean> commentList;
    private final boolean showAll;
    private OnItemClickListener listener;

    public ProfileCommentsPreviewAdapter(Context context, List<ProfileCommentBean> commentList, boolean showAll) {
        this.mContext = context;
        this.commentList = commentList;
        this.showAll = showAll;
    }

    /**
     * Only the reference is replaced; the rows change at the next notify call.
     */
    public void setCommentList(List<ProfileCommentBean> commentList) {
        this.commentList = commentList;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_profile_comment_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        ProfileCommentBean comment = commentList.get(position);
        UserProfileItemBean poster = comment.getUser_item();
        // Rows are reused, so a missing poster clears the avatar and name instead of leaving the
        // previous row's.
        if (poster != null) {
            PhotoLoader.setUserAvatar(holder.sdvCommentAvatar, poster.getGender(), poster.getPicture());
            holder.tvCommentUsername.setText(poster.getUsername());
        } else {
            holder.sdvCommentAvatar.setImageURI((String) null);
            holder.tvCommentUsername.setText("");
        }
        holder.tvCommentText.setText(comment.getText());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it stays right after moves; with no listener
            // the tap is ignored.
            if (listener != null) listener.onOnclick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        if (commentList == null) return 0;
        // A null list counts as empty. With five comments, showAll gives 5 and the preview gives
        // min(1, 5) = 1; an empty list gives 0 either way.
        return showAll ? commentList.size() : Math.min(1, commentList.size());
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        @BindViewById
        SimpleDraweeView sdvCommentAvatar;
        @BindViewById
        TextView tvCommentUsername;
        @BindViewById
        TextView tvCommentText;

        CommentHolder(View view) {
            super(view);
            // Fills the fields marked BindViewById from the row view here, before any bind.
            MasonViewUtils.getInstance(view.getContext()).inject(this, view);
        }
    }
}
