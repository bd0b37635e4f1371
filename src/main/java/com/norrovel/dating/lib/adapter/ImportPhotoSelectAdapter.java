/*
 * Drives a photo-picking grid in which the user taps thumbnails to pick up to a limit, and picks
 * are numbered in the order they are made. Three pieces of state change together: selectState
 * holds one flag per list position, selectedItemNo holds the running count, and tvList holds the
 * label views of picked rows in pick order. Each bean's ins_picture_id stores its number, so a
 * rebound row can draw that number again. A click updates all of these, then reports the count to
 * an optional callback, and getUrlStrings reads the flags to build the result. With maxNumber 1 a
 * new tap replaces the earlier pick, and labels show a single space instead of a number.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImportPhotoSelectAdapter extends RecyclerView.Adapter<ImportPhotoSelectAdapter.FacebookPhotoViewHolder> {

    /**
     * Counts the picks made in this adapter; the count only grows by one per pick and shrinks by
     * one per unpick, and single-pick mode resets it to 0 before adding one.
     */
    private int selectedItemNo = 0;    // 被选中的图片数量
    private int maxNumber = 0;
    /**
     * Photos already held outside this picker; they use up part of maxNumber in the capacity
     * check.
     */
    private int alreadyNumber = 0;
    private List<ImportPhotoBean> photoList;
    private Context mContext;
    /**
     * In multi-pick mode the label at index n shows number n+1, which lets an unpick find a row's
     * label by its number.
     */
    private List<TextView> tvList;
    /**
     * Sized once in the constructor, so it matches the list length at that moment.
     */
    private boolean[] selectState;

    private ItemClickCallback clickCallback;

    public ImportPhotoSelectAdapter(Context context, List<ImportPhotoBean> list, int alreadyNumber, int maxNumber) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (list == null) {
            list = new LinkedList<>();
        }
        photoList = list;
        this.maxNumber = maxNumber;
        this.alreadyNumber = alreadyNumber;
        selectState = new boolean[list.size()];
        tvList = new ArrayList<>();
    }

    /**
     * Joins the URLs of flagged photos in list order, e.g. flags on positions 0 and 2 with URLs a
     * and c give "a,c"; with nothing picked it returns an empty string.
     */
    public String getUrlStrings() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < selectState.length; i++) {
            if (selectState[i]) {
                s.append(photoList.get(i).getUrl()).append(",");
            }
        }
        // The emptiness check keeps substring from running on an empty builder; otherwise the one
        // trailing comma is cut off.
        if (!TextUtils.isEmpty(s.toString()) && ",".equals(s.substring(s.length() - 1, s.length()))) {
            s = new StringBuilder(s.substring(0, s.length() - 1));
        }
        return s.toString();
    }

    @Override
    public FacebookPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_import_photo_select, parent, false);
        return new FacebookPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FacebookPhotoViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        final ImportPhotoBean data = photoList.get(position);

        // Rows are recycled, so both states set text and enabled state; a picked row redraws the
        // number stored in its bean.
        if (!selectState[position]) {
            holder.tvSelect.setText("");
            holder.tvSelect.setEnabled(false);
        } else {
            holder.tvSelect.setText(maxNumber != 1 ? data.getIns_picture_id() : " ");
            holder.tvSelect.setEnabled(true);
        }

        String url = data.getUrl();
        Uri uri = Uri.parse(data.getUrl());
        holder.ivContent.setImageURI(uri);
        // This controller for the same URL replaces the one set by setImageURI just above, and
        // adds tap-to-retry on a failed load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setTapToRetryEnabled(true)
                .build();
        holder.ivContent.setController(controller);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time.
                if (!selectState[position]) {
                    //未被选中-> 选中
                    if (alreadyNumber + selectedItemNo - maxNumber >= 0) {
                        // In single-pick mode a full grid means the earlier pick is replaced:
                        // labels showing a space or a number are blanked and dropped from tvList,
                        // and every flag is cleared.
                        if (maxNumber == 1) {
                            selectedItemNo = 0;
                            for (int j = 0; j < tvList.size(); j++) {
                                if (" ".equals(tvList.get(j).getText().toString()) || StringUtils.isNumeric(tvList.get(j).getText().toString())) {
                                    tvList.get(j).setText("");
                                    tvList.get(j).setEnabled(false);
                                }
                                tvList.remove(j);
                            }
                            for (int j = 0; j < selectState.length; j++) {
                                selectState[j] = false;
                            }
                            // The count restarts at 1, the label shows a space, and the bean
                            // stores "1"; the toggle at the end then flags this row.
                            selectedItemNo += 1;
                            holder.tvSelect.setText((maxNumber != 1 ? selectedItemNo : " ") + "");
                            holder.tvSelect.setEnabled(true);
                            data.setIns_picture_id(selectedItemNo + "");
                            tvList.add(holder.tvSelect);
                        } else {
                            ToastUtils.textToast("Max number of photos reached.");
                        }

                    } else {
                        //可选中
                        selectedItemNo += 1;
                        // The next number in pick order, e.g. with two picks this row shows 3 and
                        // its bean stores "3".
                        holder.tvSelect.setText((maxNumber != 1 ? selectedItemNo : " ") + "");
                        holder.tvSelect.setEnabled(true);
                        data.setIns_picture_id(selectedItemNo + "");
                        tvList.add(holder.tvSelect);
                    }
                } else {
                    // Tapping the picked row in single-pick mode runs the same reset; the toggle
                    // below turns its flag back on, so it stays picked.
                    if (maxNumber == 1) {
                        selectedItemNo = 0;
                        for (int j = 0; j < tvList.size(); j++) {
                            if (" ".equals(tvList.get(j).getText().toString()) || StringUtils.isNumeric(tvList.get(j).getText().toString())) {
                                tvList.get(j).setText("");
                                tvList.get(j).setEnabled(false);
                            }
                            tvList.remove(j);
                        }
                        for (int j = 0; j < selectState.length; j++) {
                            selectState[j] = false;
                        }
                        selectedItemNo += 1;
                        holder.tvSelect.setText((maxNumber != 1 ? selectedItemNo : " ") + "");
                        holder.tvSelect.setEnabled(true);
                        data.setIns_picture_id(selectedItemNo + "");
                        tvList.add(holder.tvSelect);
                    } else {
                        //已被选中->未选中
                        if (!TextUtils.isEmpty(holder.tvSelect.getText())) {
                            selectedItemNo -= 1;
                            int k = Integer.valueOf(holder.tvSelect.getText().toString()) - 1;
                            holder.tvSelect.setText("");
                            data.setIns_picture_id("");
                            holder.tvSelect.setEnabled(false);
                            // Labels after index k drop by one, so numbering stays gap-free.
                            for (int i2 = 0; i2 < tvList.size(); i2++) {
                                if (i2 > k) {
                                    if (StringUtils.isNumeric(tvList.get(i2).getText().toString())) {
                                        tvList.get(i2).setText(Integer.valueOf(tvList.get(i2).getText().toString()) - 1 + "");
                                    }
                                }
                            }
                            // The stored numbers of other picked photos above n also drop by one,
                            // so rows bound later show the new order. Example: picks 1, 2, 3;
                            // unpicking 2 gives k = 1, label and id 3 become 2, and tvList[1] is
                            // removed.
                            for (int j = 0; j < selectState.length; j++) {
                                String id = photoList.get(j).getIns_picture_id();
                                if (j != position && selectState[j] && !TextUtils.isEmpty(id) && StringUtils.isNumeric(id)
                                        && Integer.valueOf(id) > k + 1) {
                                    photoList.get(j).setIns_picture_id(Integer.valueOf(id) - 1 + "");
                                }
                            }
                            if (k >= 0 && k < tvList.size()) {
                                tvList.remove(k);
                            }
                        }
                    }
                }
                // Runs after every branch above.
                selectState[position] = !selectState[position]; // 状态取反
                if (clickCallback != null) {
                    // The listener receives the running count, not the number of flags set.
                    clickCallback.onItemClickListener(selectedItemNo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    class FacebookPhotoViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelect;
        SimpleDraweeView ivContent;

        public FacebookPhotoViewHolder(View itemView) {
            super(itemView);
            tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);
            ivContent = (SimpleDraweeView) itemView.findViewById(R.id.imageview_content);
        }
    }

    public void setClickCallback(ItemClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface ItemClickCallback {
        void onItemClickListener(int selectedNo);
    }
}
