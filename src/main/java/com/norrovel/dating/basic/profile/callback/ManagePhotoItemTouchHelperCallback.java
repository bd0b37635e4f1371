/*
 * Connects RecyclerView's ItemTouchHelper to an adapter so photos can be dragged into a new order
 * but never swiped away. The adapter decides per position whether dragging may start, is told each
 * step as an item passes another, and is told once when the drag ends through onClearView.
 */
package com.norrovel.dating.basic.profile.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ManagePhotoItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * 拖动时的交互回调
     */
    private ItemTouchHelperAdapter mAdapter;

    public ManagePhotoItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //是否可以滑动
        int swipeFlags = 0;
        //是否可以拖动
        int dragFlags;
        // A draggable item may move in all four directions, which suits a grid. A 0 flag means the
        // item cannot be picked up at all. canDrag gets the holder's adapter position as it is,
        // which RecyclerView reports as NO_POSITION (-1) while the layout is being updated.
        dragFlags = mAdapter.canDrag(viewHolder.getAdapterPosition()) ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true accepts every target, so ItemTouchHelper goes on to call onMoved, and the
        // adapter reorders its data there.
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Runs once for each step in a drag. For example, dragging an item from slot 0 to slot 2
        // reports each swap the helper makes on the way, and the adapter must move its data and
        // notify the view each time.
        mAdapter.onItemMove(fromPos, toPos);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the item is released, whether it was dropped or the drag was cancelled, so the
        // adapter's onClearView is the one point to act on the final order.
        mAdapter.onClearView();
    }

    public interface ItemTouchHelperAdapter {
        /**
         * item被拖动时调用
         *
         * @param formPostion 拖动Item的当前位置
         * @param toPostion   拖动item要到达的位置
         */
        void onItemMove(int formPostion, int toPostion);

        /**
         * item被滑动删除时候调用
         */
        void onItemDismiss(int position);

        /**
         * 是否可以被拖动
         */
        boolean canDrag(int position);

        /**
         * 拖动结束后回调
         */
        void onClearView();
    }
}
