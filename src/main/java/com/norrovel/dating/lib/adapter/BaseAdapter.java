/*
 * Base RecyclerView adapter that keeps a mutable item list and turns row clicks and long clicks
 * into typed listener callbacks. The framework bind call tags each row with its position and then
 * hands off to the abstract three-argument bind. The click handlers read that tag back to find the
 * item.
 */
package com.norrovel.dating.lib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<E> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> implements View.OnLongClickListener, View.OnClickListener {
    protected List<E> mData;

    protected OnItemClickListener<E> mListener;

    protected OnItemLongClickListener<E> mLongClickListener;

    /**
     * A null list becomes a new empty ArrayList. Otherwise the caller's list object itself is
     * held, so edits made through either side are shared.
     */
    public BaseAdapter(List<E> data) {
        this.mData = data;
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<E> longClickListener) {
        mLongClickListener = longClickListener;
    }

    public List<E> getData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position tag and both the click and long-click handlers are set up only when a click
        // listener exists, so a long-click listener set on its own never fires.
        if (mListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }
        onBindViewHolder(holder, getRealData(position), position);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return false;
        }
        // The tag is read back as text and parsed, giving -1 on failure. A position at or past
        // getItemCount is ignored. The method returns true only when a long-click listener handled
        // the event.
        int pos = StringUtils.toInt(v.getTag().toString(), -1);
        if (pos != -1 && pos < getItemCount()) {
            E data = getRealData(pos);
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, data, pos);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = StringUtils.toInt(view.getTag().toString(), -1);
        if (pos != -1 && pos < getItemCount()) {
            E data = getRealData(pos);
            if (mListener != null) {
                mListener.onItemClick(view, data, pos);
            }
        }
    }

    protected abstract void onBindViewHolder(BaseViewHolder holder, E data, int position);

    /**
     * 模拟真实数据位置
     *
     * @param position
     * @return
     */
    protected E getRealData(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(E data) {
        insert(data, mData.size());
    }

    public void insert(E data, int location) {
        if (mData == null) mData = new ArrayList<>();
        // A location at or past the end appends the item, and location is reset to the new last
        // index. For example, with 3 items an insert at 10 lands at index 3. A negative location
        // throws from List.add.
        if (location < mData.size()) {
            mData.add(location, data);
        } else {
            mData.add(data);
            location = mData.size() - 1;
        }
        this.notifyItemInserted(location);
        // Later rows are rebound too, so their position tags match their new indices.
        this.notifyItemRangeChanged(location, mData.size());
    }

    public void remove(int location) {
        mData.remove(location);
        this.notifyItemRemoved(location);
        this.notifyItemRangeChanged(location, mData.size());
    }

    public void clear() {
        // The count is taken before clearing because the removal range needs it.
        int count = mData.size();
        mData.clear();
        this.notifyItemRangeRemoved(0, count);
    }

    /**
     * clearData, setData and append only change the list and send no notification, so the caller
     * has to notify the adapter before rows refresh.
     */
    public void clearData() {
        mData.clear();
    }

    public void setData(List<E> list) {
        mData.clear();
        mData.addAll(list);
    }

    public void append(List<E> list) {
        int itemCount = mData.size();
        mData.addAll(itemCount, list);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }


    public interface OnItemClickListener<T> {
        void onItemClick(View v, T mData, int position);
    }


    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, T mData, int position);
    }
}
