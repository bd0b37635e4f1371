/*
 * Fills a grid of upload actions, one tile per string key, with text and icon picked by a switch
 * on that key. Views are reused through a holder kept in the view's tag, and the tile background
 * found at inflation is saved so each bind can restore it.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.List;

public class UploadPhotoGridAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> photoType;

    public UploadPhotoGridAdapter(Context context, List<String> photoType) {
        this.mContext = context;
        this.photoType = photoType;
    }

    /**
     * Swaps the keys without calling notifyDataSetChanged; the grid changes once the caller
     * refreshes it.
     */
    public void setPhotoType(List<String> names) {
        photoType = names;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero tiles.
        if (photoType == null || photoType.size() <= 0) {
            return 0;
        } else {
            return photoType.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or stable id; getView reads the key straight from photoType.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_uploadphoto, null);
            holder = new ActionHolder(convertView);
            // Saved once per inflated view, while the background is still the one from the layout.
            holder.defaultBackground = holder.ll_root.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ActionHolder) convertView.getTag();
        }

        // Keys are matched exactly and case-sensitively; a key with no case keeps whatever text
        // and icon the inflated or recycled view already had.
        String text = photoType.get(position);
        holder.iv_picture.setVisibility(View.VISIBLE);
        holder.ll_root.setBackground(holder.defaultBackground);
        switch (text) {
            case "TakePhoto":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_photo_camara));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_camera));
                break;
            case "Upload_Video":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_video));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_upload_video));
                // Only Upload_Video sets this background and only Upload_ID hides the icon. Both
                // are reset before the switch, so a recycled view does not keep them.
                holder.ll_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_line_down));
                break;
            case "Upload_ID":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_id));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_upload_id));
                holder.iv_picture.setVisibility(View.GONE);
                break;
            case "ChooseFacebook":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_photo_facebook));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_facesbook));
                break;
            case "chooselibrary":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_photo_gallery));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_gallery));
                break;
            case "ChooseInstagram":
                holder.tv_text.setText(ViewUtils.getString(R.string.import_photo_instagram));
                holder.iv_picture.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_instagram));
                break;
        }
        return convertView;
    }

    class ActionHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "iv_picture")
        public ImageView iv_picture;
        @BindViewById(id = "tv_text")
        public TextView tv_text;
        @BindViewById(id = "ll_root")
        public LinearLayout ll_root;
        Drawable defaultBackground;

        /**
         * ll_root is read right after construction, so the base constructor has to bind the
         * annotated views.
         */
        ActionHolder(View v) {
            super(v);
        }
    }
}
