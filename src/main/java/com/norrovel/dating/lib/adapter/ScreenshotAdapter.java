/*
 * Feeds a BaseAdapter list from the caller's pictures and files lists, and edits both in place
 * when a delete mark is tapped; the add cell only reports its tap through onClickExtend.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrovel.dating.lib.R;

import java.io.File;
import java.util.List;

/**
 * Grid of attached screenshots, each with a delete mark, followed by an "add" cell while fewer
 * than max are attached. A picture and its file share one index in the two lists.
 */
public class ScreenshotAdapter extends android.widget.BaseAdapter {
    private final Context context;
    private final List<Bitmap> pictures;
    private final List<File> files;
    private final int max;
    private final onClickItemListener listener;

    public interface onClickItemListener {
        /** The "add" cell was tapped. */
        void onClickExtend();
    }

    public ScreenshotAdapter(Context context, List<Bitmap> pictures, List<File> files, int max, onClickItemListener listener) {
        this.context = context;
        this.pictures = pictures;
        this.files = files;
        this.max = max;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With max 3, two pictures give three cells with add last, and three pictures give three
        // cells and no add cell.
        return pictures.size() < max ? pictures.size() + 1 : max;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        ImageView ivScreenshot = view.findViewById(R.id.iv_screenshot);
        ImageView ivDelete = view.findViewById(R.id.iv_screenshot_delete);
        if (position < pictures.size()) {
            ivScreenshot.setImageBitmap(pictures.get(position));
            ivDelete.setVisibility(View.VISIBLE);
            // A recycled add cell would keep its click listener, so it is cleared here.
            ivScreenshot.setOnClickListener(null);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictures.remove(position);
                    // files may be shorter than pictures, so it is trimmed only when it has this
                    // index.
                    if (position < files.size()) files.remove(position);
                    // Rebinding every cell refreshes the positions that the listeners captured.
                    notifyDataSetChanged();
                }
            });
        } else {
            ivScreenshot.setImageResource(R.drawable.screenshot_add);
            ivDelete.setVisibility(View.GONE);
            ivScreenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClickExtend();
                }
            });
        }
        return view;
    }
}
