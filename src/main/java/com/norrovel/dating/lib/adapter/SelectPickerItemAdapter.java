/*
 * Backs a single-choice list, usually in a dialog, over an array of key/value beans. A row counts
 * as chosen when its key equals the stored key, or, if no key is stored, when its value equals the
 * stored value. A click stores the tapped bean's key and value, tells the callback, may cancel the
 * dialog, and redraws so the mark moves. mSelectBean is filled as a side effect of drawing, so it
 * only reflects rows that have been bound.
 */
package com.norrovel.dating.lib.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.utils.ViewUtils;

public class SelectPickerItemAdapter extends android.widget.BaseAdapter{
    private Context mContext;
    private MustacheBean[] mListBean;
    private MustacheBean mSelectBean;
    private ChooseItem chooseItem;
    private String key = null;
    private String value = null;
    private Dialog mDialog;
    /**
     * When true, a choice cancels mDialog, but only if a chooseItem callback was given.
     */
    private boolean isAutoCancel;

    public SelectPickerItemAdapter(Context context, MustacheBean[] mListBean, ChooseItem chooseItem, String key, String value, Dialog dialog, boolean isAutoCancel){
        this.mContext = context;
        this.mListBean = mListBean;
        this.chooseItem = chooseItem;
        this.key = key;
        this.value = value;
        mDialog = dialog;
        this.isAutoCancel = isAutoCancel;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list.
        if (mListBean == null)
            return 0;
        return mListBean.length;
    }

    @Override
    public Object getItem(int position) {
        return mListBean[position];
    }

    /**
     * Replaces data and selection without calling notifyDataSetChanged, so the list keeps its old
     * rows until something refreshes it.
     */
    public void reSetDate(MustacheBean[] mListBean, String key, String value){
        this.mListBean = mListBean;
        this.key = key;
        this.value = value;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_picker_choose_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemText = (TextView) convertView.findViewById(R.id.select_picker_choose_item_text);
            viewHolder.mSelectImg = (ImageView) convertView.findViewById(R.id.select_picker_choose_item_selected_img);
            viewHolder.mIvlevel = (ImageView) convertView.findViewById(R.id.ivLevel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MustacheBean mData = mListBean[position];
        viewHolder.mItemText.setText(mListBean[position].getValue());
        // Every bind first resets the text to the normal colour, so a recycled row that was chosen
        // does not stay highlighted.
        viewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.location_item_normal));
        // A non-empty key takes priority; the value is compared only when no key is set.
        if (!TextUtils.isEmpty(key)) {
            if (mListBean[position].getKey() != null && mListBean[position].getKey().equals(key)) {
                // 选中状态
                viewHolder.mSelectImg.setVisibility(View.VISIBLE);
                viewHolder.mSelectImg.setSelected(true);
                mSelectBean=mData;
                viewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.text_theme));
            } else {
                // 未选中状态
                viewHolder.mSelectImg.setVisibility(View.INVISIBLE);
            }
        } else if (!TextUtils.isEmpty(value)) {
            if (mListBean[position].getValue() != null && mListBean[position].getValue().equals(value)) {
                // 选中状态
                viewHolder.mSelectImg.setVisibility(View.VISIBLE);
                viewHolder.mSelectImg.setSelected(true);
                mSelectBean=mData;
                viewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.text_theme));
            } else {
                // 未选中状态
                viewHolder.mSelectImg.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mSelectImg.setVisibility(View.INVISIBLE);
        }

        // Rows whose value is exactly "Invisible" show the level icon; all others hide it.
        if("Invisible".equals(mListBean[position].getValue())){
            viewHolder.mIvlevel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mIvlevel.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is the bean captured for this bind, so the click acts on the row's own
                // item.
                setSelectItem(mData);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView mItemText;
        ImageView mSelectImg,mIvlevel;
    }

    public interface ChooseItem {
        void chooseItem(MustacheBean bean);
    }

    /**
     * bean must not be null. Setting both key and value means the redraw matches this bean by key
     * if it has one, else by value.
     */
    public void setSelectItem(MustacheBean bean) {
        key = bean.getKey();
        value = bean.getValue();
        if (chooseItem != null) {
            chooseItem.chooseItem(bean);
            if(isAutoCancel&&mDialog!=null){
                mDialog.cancel();
            }
        }
        // Redraws the rows so the mark and mSelectBean move to the new choice.
        notifyDataSetChanged();
    }

    public void setListBean(MustacheBean[] listBean){
        this.mListBean = listBean;
        notifyDataSetChanged();
    }

    /**
     * Changes the matched key without a redraw; it takes effect on the next getView.
     */
    public void setDefaultValue(String key){
        this.key = key;
    }

    public String getDefaultValue(){
        return key;
    }

    public MustacheBean getSelectBean(){
        return mSelectBean;
    }
}
