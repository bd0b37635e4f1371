/*
 * Shows gallery images for picking, with an optional camera tile at position 0 that shifts every
 * image's index up by one. Selection is held in two places. The ImagePicker singleton's selected
 * list decides how each row is drawn when it is bound. The adapter's paired lists rlList and
 * tvListCbCheck hold the badge layouts and check views now shown as selected, and click, clear and
 * after-photo code toggle those views directly. In single mode a new pick first undoes the oldest
 * recorded row through movePreState. In multi mode the counter mSelectedNumber numbers the badges
 * and is capped by the smaller of selectLimit and 4.
 */
package com.norrovel.dating.messages.adapter;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.ImageItem;
import com.norrovel.dating.messages.widget.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two values are returned by getItemViewType and tested in onCreateViewHolder to choose
     * the holder type.
     */
    private static final int ITEM_TYPE_CAMERA = 0;  //第一个条目是相机
    private static final int ITEM_TYPE_NORMAL = 1;  //第一个条目不是相机


    private Activity mActivity;
    private List<ImageItem> images; //当前需要显示的所有的图片数据
    private LayoutInflater mInflater;
    private boolean isShowCamera;  //是否显示相机按钮
    private ImagePicker imagePicker;   //图片选择
    private OnImageItemClickListener listener; //图片被点击的监听
    /**
     * Kept paired with tvListCbCheck: entry i of both lists comes from the same row, because every
     * add or remove touches both lists together.
     */
    private List<RelativeLayout> rlList = new ArrayList<>();//用于存储记录所有选中的条目
    private List<View> tvListCbCheck = new ArrayList<>();//用于存储点击选中的条目
    /**
     * Multi-mode pick count. It becomes the badge number of the next pick and is set back to 0 by
     * clearing and after a photo is taken.
     */
    private int mSelectedNumber = 0;
    //图片展示可选择数量
    private int selectLimit = 1;
    private boolean multiMode = false;
    /**
     * The list returned by the picker at construction; binding tests each item's membership in it
     * to redraw the selected state.
     */
    private List<ImageItem> mSelectedImages;//已选中的图片
    //初始化，传入图片数据
    public ImageRecyclerAdapter(Activity activity, List<ImageItem> images, boolean isShowCamera, boolean multiSelect) {
        mActivity = activity;
        // A null or empty input is replaced with a new ArrayList, so images is never null and
        // setNotifyItemInserted can add to it.
        if (images == null || images.isEmpty()) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
        imagePicker = ImagePicker.getInstance();
        this.isShowCamera = isShowCamera;
        mSelectedImages = imagePicker.getSelectedImages();
        mInflater = LayoutInflater.from(activity);

        multiMode = multiSelect;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    //当数据源变化时，使用该方法刷新
    public void refreshData(ArrayList<ImageItem> images) {
        // Same null or empty rule as the constructor; the full rebind redraws every row's selected
        // state from mSelectedImages.
        if (images == null || images.size() == 0) this.images = new ArrayList<>();
        else this.images = images;
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CAMERA) {
            return new CameraViewHolder(mInflater.inflate(R.layout.adapter_camera_item, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.adapter_image_list_item, parent, false));
        }
    }

    //设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bindCamera();
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only while the camera tile is shown, gets the camera type.
        return (isShowCamera && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The camera tile takes one extra slot, e.g. 10 images with the camera shown give 11 rows.
        if (isShowCamera) return images.size() + 1;
        return images.size();
    }

    public ImageItem getItem(int position) {
        if (isShowCamera) {
            // With the camera shown, position 0 has no image and yields null, and other positions
            // shift down by one, e.g. position 3 maps to images[2].
            if (position == 0) return null;
            return images.get(position - 1);
        } else {
            return images.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when a photo is inserted at the top.
        return position;
    }

    /**
     * 一键清除按钮效果显示
     */
    public void clearNumber() {
        // Multi mode resets every recorded row and the counter. Single mode undoes only the oldest
        // recorded row. Neither path changes the picker's selection.
        if (isMultiMode()) {
            multiModeClearNumber();
        } else {
            movePreState();

        }
    }

    private void multiModeClearNumber() {
        // Loops over rlList's size but indexes tvListCbCheck with the same i, so both lists must
        // stay the same length.
        int size = rlList.size();
        for (int i = 0; i < size; i++) {
            rlList.get(i).setVisibility(View.GONE);
            tvListCbCheck.get(i).setVisibility(View.VISIBLE);
        }

        rlList.clear();
        tvListCbCheck.clear();
        mSelectedNumber = 0;
    }
    /**
     * 设置上传图片数量
     *
     * @param limit 数量限制
     */
    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    /**
     * 拍照之后，选中当前刚刚拍的图片
     */
    public void setNotifyItemInserted(ImageItem item, final LinearLayoutManager layoutManager) {
        // Acts only while the camera tile is shown; otherwise the photo is not added at all.
        if (isShowCamera) {
            // images[0] is adapter position 1, the first slot after the camera tile.
            images.add(0,item);
            notifyItemInserted(1);
            // Rows from position 1 on are rebound because their positions, and the positions their
            // click listeners captured, have moved by one.
            notifyItemRangeChanged(1, images.size());
            if (null != layoutManager) {
                // 状态恢复
                App.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changTakePictureShowSelectState(layoutManager);
                        // The photo is sent already and is not in the picker's selection, so the
                        // count of picks starts again at 0.
                        mSelectedNumber = 0;
                    }
                }, 300);
            }
        }
    }

    /**
     * 拍照之后选中拍照名字的状态
     *
     * @param layoutManager
     */
    private void changTakePictureShowSelectState(LinearLayoutManager layoutManager) {
        // Position 1 holds the fresh photo because the camera tile occupies position 0.
        View headerView = layoutManager.findViewByPosition(1);
        if (headerView == null) return;
        if (isMultiMode()) {
            handLeMultiModeTakePictureState(headerView);
        } else {
            handleUmMultiModeTakePistureState(headerView);
        }
    }

    /**
     * Undoes the previous single pick, then shows the badge and mask on the new row. The row is
     * recorded only when its check view exists, which keeps the two lists paired.
     */
    private void handleUmMultiModeTakePistureState(View headerView) {
        movePreState();
        RelativeLayout rlSelect = headerView.findViewById(R.id.rl_select);
        View mask = headerView.findViewById(R.id.v_mask);
        View cbCheck = headerView.findViewById(R.id.cb_check);
        if (rlSelect != null) {
            rlSelect.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            if (cbCheck != null) {
                cbCheck.setVisibility(View.GONE);
                rlList.add(rlSelect);
                tvListCbCheck.add(cbCheck);
            }
        }
    }

    /**
     * Hides every earlier badge, restores their check views and empties both lists, then shows
     * badge "1" on the new row. That row is not added to rlList or tvListCbCheck.
     */
    private void handLeMultiModeTakePictureState(View headerView) {
        //判断拍照完毕返回之后，上一个选中的预选图片状态消除
        for (int i = 0; i < rlList.size(); i++) {
            rlList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < tvListCbCheck.size(); i++) {
            tvListCbCheck.get(i).setVisibility(View.VISIBLE);
        }
        rlList.clear();
        tvListCbCheck.clear();
        mSelectedNumber = 1;
        TextView tvSelect = headerView.findViewById(R.id.tvSelect);
        RelativeLayout rlSelect = headerView.findViewById(R.id.rl_select);
        View mask = headerView.findViewById(R.id.v_mask);

        if (null != tvSelect && rlSelect != null) {
            rlSelect.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            tvSelect.setText(String.valueOf(mSelectedNumber));
            tvSelect.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
        }
    }

    /**
     * Only index 0, the earliest recorded row, is undone. Empty lists leave everything unchanged.
     */
    private void movePreState() {
        if (rlList.size() > 0) {
            rlList.get(0).setVisibility(View.GONE);
            rlList.remove(0);
        }
        if (tvListCbCheck.size() > 0) {
            tvListCbCheck.get(0).setVisibility(View.VISIBLE);
            tvListCbCheck.remove(0);
        }
    }
    /**
     * 拍照 holder
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView imgTakePicture;

        CameraViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            imgTakePicture = itemView.findViewById(R.id.imgTakePicture);
        }

        /**
         * A tap is dropped by the isFastClick debounce, or it requests camera and storage
         * permissions. takePicture runs on onGranted or onLessTarget, and nothing happens on
         * denial.
         */
        void bindCamera() {

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    // The cast requires the activity given to the constructor to be a
                    // BaseActivity; any other Activity throws ClassCastException here.
                    BaseActivity baseActivity = (BaseActivity) mActivity;
                    if(null != baseActivity){
                        baseActivity.requestRunTimePermission(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                            @Override
                            public void onLessTarget() {
                                if (listener != null) {
                                    listener.takePicture();
                                }
                            }

                            @Override
                            public void onGranted() {
                                if (listener != null) {
                                    listener.takePicture();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedList) {

                            }
                        }, PermissionEnum.CAMERA);
                    }
                }
            });
        }
    }

    /**
     * 内容holder
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView ivThumb;
        TextView tvSelect;
        View checkView;
        View cbCheck;
        View mask;
        RelativeLayout rlSelect;

        ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvSelect = itemView.findViewById(R.id.tvSelect);
            rlSelect = itemView.findViewById(R.id.rl_select);
            checkView = itemView.findViewById(R.id.checkView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            mask = itemView.findViewById(R.id.v_mask);
        }

        /**
         * getItem applies the camera shift. The listeners capture this bind's position, which is
         * why the range rebind after an insert is needed. Only the thumbnail tap is debounced.
         */
        void bind(final int position) {
            final ImageItem item = getItem(position);
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    handleClick2Choose(position, item);
                }
            });
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick2Choose(position, item);
                }
            });
            if (isMultiMode()) {
                intiTvSelected(item, true);
            } else {
                intiTvSelected(item, false);
            }

            imagePicker.getImageLoader().displayImage(mActivity, item.path, ivThumb);
        }
        /**
         * 显示选择的状态
         *
         * @param item
         */
        private void intiTvSelected(ImageItem item, boolean isMulti) {
            // Resets to the unselected look first, because a recycled holder may still show
            // another row's badge.
            cbCheck.setVisibility(View.VISIBLE);
            rlSelect.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            if (mSelectedImages.contains(item)) {
                cbCheck.setVisibility(View.GONE);
                rlSelect.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                //判断多选还是单选
                //多选逻辑
                if (isMulti) {
                    //选择状态判断
                    if (mSelectedNumber > 0) {
                        // The badge text comes from the item's own place in the selection.
                        tvSelect.setText(String.valueOf(mSelectedImages.indexOf(item) + 1));
                        // E.g. an item third in the picker's selection shows "3". No number is
                        // written while mSelectedNumber is 0.
                        tvSelect.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
                    }
                }
            } else {
                cbCheck.setVisibility(View.VISIBLE);
                rlSelect.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }
        }

        private void handleClick2Choose(int position, ImageItem item) {
            if (isMultiMode()) {
                handleMultiMode(position, item);
            } else {
                handleUnMultiMode(position, item);
            }
        }

        private void handleUnMultiMode(int position, ImageItem item) {
            // 0 is View.VISIBLE and 8 is View.GONE; a visible check view means the row is not
            // selected yet.
            if (0 == cbCheck.getVisibility()) {
                movePreState();
                addCurrentState();
                // The picker is cleared before adding, so in single mode it ends up holding only
                // this item.
                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(position, item, true);
                // onImageItemClick
                if (null != listener) {
                    listener.onImageItemClick(rootView, item, position, true);
                }
            } else if (8 == cbCheck.getVisibility()) {
                // Deselecting removes this row's views from the lists by identity; if they were
                // never recorded, the removes change nothing.
                uncheckedState();
                imagePicker.addSelectedImageItem(position, item, false);
                if (null != listener) {
                    listener.onImageItemClick(rootView, item, position, false);
                }
            }
        }

        /**
         * List removal is by object identity, so only this holder's own views are dropped.
         */
        private void uncheckedState() {
            rlSelect.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            cbCheck.setVisibility(View.VISIBLE);
            rlList.remove(rlSelect);
            tvListCbCheck.remove(cbCheck);
        }

        private void addCurrentState() {
            cbCheck.setVisibility(View.GONE);
            rlSelect.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            rlList.add(rlSelect);
            tvListCbCheck.add(cbCheck);
        }

        //多选模式
        private void handleMultiMode(int position, ImageItem item) {
            // The count is raised first and rolled back if it passes the cap.
            if (0 == cbCheck.getVisibility()) {
                //可以选择，设置选中
                mSelectedNumber++;
                // The cap never exceeds 4, e.g. selectLimit 9 gives 4 and selectLimit 2 gives 2.
                final int images = Math.min(selectLimit, 4);

                if (mSelectedNumber > images) {
                    mSelectedNumber--;
                    String msg;
                    // E.g. with cap 4, a fifth pick raises the count to 5, rolls back to 4 and
                    // shows no_more_than_4. With selectLimit 2, a third pick rolls back to 2 and
                    // shows max_selected formatted with public_album_num and selectLimit.
                    if (mSelectedNumber >= 4) {
                        msg = ViewUtils.getString(R.string.no_more_than_4);
                    } else {
                        msg = mActivity.getString(R.string.max_selected, Integer.valueOf(ViewUtils.getInteger(R.integer.public_album_num)), selectLimit);
                    }
                    Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    //选中，添加颜色
                    cbCheck.setVisibility(View.GONE);
                    rlSelect.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    if (mSelectedNumber > 0) {
                        tvSelect.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
                        // The badge shows the running count, so picks are numbered 1, 2, 3 in tap
                        // order.
                        tvSelect.setText(String.valueOf(mSelectedNumber));
                    }
                    //后续逻辑
                    imagePicker.addSelectedImageItem(position, item, true);
                    // The row is recorded so it can be renumbered or cleared later.
                    rlList.add(rlSelect);
                    tvListCbCheck.add(cbCheck);
                    //相应选中监听
                    if (null != listener) {
                        listener.onImageItemClick(rootView, item, position, true);
                    }

                }
            } else if (8 == cbCheck.getVisibility()) {
                //取消选中
                rlSelect.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                cbCheck.setVisibility(View.VISIBLE);
                // Lowering the count makes the next pick take the number after the remaining
                // picks.
                mSelectedNumber--;
                //其他条目事件重置
                imagePicker.addSelectedImageItem(position, item, false);
                rlList.remove(rlSelect);
                tvListCbCheck.remove(cbCheck);
                // Remaining recorded rows are renumbered by their place in rlList. E.g. badges 1,
                // 2, 3 with 2 removed leave the former 3 showing 2.
                for (int i = 0; i < rlList.size(); i++) {
                    // Relies on the badge TextView being child index 1 of the rl_select layout.
                    TextView tvSelect = (TextView) rlList.get(i).getChildAt(1);
                    tvSelect.setText(String.valueOf(i + 1));
                }
                //相应未选中监听
                if (null != listener) {
                    listener.onImageItemClick(rootView, item, position, false);
                }
            }
        }
    }

    /**
     * onImageItemClick gets isAdd true on a pick and false on a deselect; takePicture comes from
     * the camera tile after the permission request.
     */
    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position, boolean isAdd);

        void takePicture();
    }

    /**
     * Without a listener, taps still change the row visuals and the picker, but nothing else is
     * told.
     */
    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }
}
