/*
 * Backs a RecyclerView grid of pickable images and keeps each row's selected look in step with the
 * ImagePicker singleton's selection. When isShowCameraAndAlbum is set, adapter positions 0 and 1
 * are a camera tile and an album tile, and images are shifted by two; otherwise positions map
 * straight onto images. Visibility is the selection state: a visible cbCheck means unselected, and
 * GONE means the row shows its rlSelect badge and v_mask overlay. The badge and checkbox views of
 * marked rows are collected in rlList and tvListCbCheck, so that clearNumber, renumbering and the
 * insertion of a newly taken photo can change rows without rebinding.
 */
package com.norrovel.dating.imagepicker.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.LifeCycleHandler;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single or multi mode is fixed at construction and can be changed with setMultiMode. The
 * selection cap is Math.min(selectLimit, 4), so a selectLimit of 9 still allows only 4.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ImagePicker imagePicker;
    private boolean isShowCameraAndAlbum;
    private ArrayList<ImageItem> images;                    //当前需要显示的所有的图片数据
    private ArrayList<ImageItem> mSelectedImages;           //全局保存的已经选中的图片数据
    private int mImageSize = 0;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private OnImageItemClickListener listener;               //图片被点击的监听
    private static final int ITEM_TYPE_CAMERA = 0;           //第一个条目是相机
    private static final int ITEM_TYPE_ALBUM = 1;   // 第二个是相册
    private static final int ITEM_TYPE_NORMAL = 2;           //其余条目是正常的图片
    /**
     * Badge views of the rows currently marked, in the order they were marked. Index i pairs with
     * index i of tvListCbCheck.
     */
    private List<RelativeLayout> rlList = new ArrayList<>();
    private List<View> tvListCbCheck = new ArrayList<>();
    /**
     * Running count of marked items in multi mode. It is overwritten with
     * imagePicker.getSelectImageCount() whenever the camera or album tile is tapped.
     */
    private int mSelectedNumber = 0;
    /**
     * With the default of 1, the cap is Math.min(1, 4) = 1 until setSelectLimit is called.
     */
    private int selectLimit = 1;
    private boolean multiMode = false;

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /**
     * The activity must be a BaseActivity, because the camera and album taps cast it to one.
     */
    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images, boolean isShowCamera, boolean isMultiMode) {
        mActivity = activity;
        // A null or empty list is replaced by a new list, so images is never null and getItemCount
        // can call size() safely.
        if (images == null || images.size() == 0) this.images = new ArrayList<>();
        else this.images = images;
        imagePicker = ImagePicker.getInstance();
        isShowCameraAndAlbum = isShowCamera;
        // Read once here. Bound rows compare against it to decide whether they show as selected.
        mSelectedImages = imagePicker.getSelectedImages();
        mInflater = LayoutInflater.from(activity);
        multiMode = isMultiMode;
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新数据
     *
     * @param images
     */
    public void refreshData(ArrayList<ImageItem> images) {
        // Applies the same null/empty rule as the constructor, then rebinds every row. This
        // rebinding resets each row's look from mSelectedImages.
        if (images == null || images.size() == 0) this.images = new ArrayList<>();
        else this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so the camera and album holders are only created
        // when isShowCameraAndAlbum is set.
        if (viewType == ITEM_TYPE_CAMERA) {
            return new CameraViewHolder(mInflater.inflate(R.layout.adapter_camera_item, parent, false));
        } else if (viewType == ITEM_TYPE_ALBUM) {
            return new AlbumViewHolder(mInflater.inflate(R.layout.adapter_album_item, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.image_picker_adapter_image_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding. Image rows receive the adapter position, and
        // getItem translates it past the two leading tiles.
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bindCamera();
        } else if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bindAlbum();
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowCameraAndAlbum) {
            if (position == 0) {
                return ITEM_TYPE_CAMERA;
            }
            if (position == 1) {
                return ITEM_TYPE_ALBUM;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // For example, 10 images with the tiles shown give 12 rows.
        return isShowCameraAndAlbum ? images.size() + 2 : images.size();
    }

    /**
     * Returns null for the two tile positions. With the tiles shown, position 5 yields
     * images.get(3).
     */
    public ImageItem getItem(int position) {
        if (isShowCameraAndAlbum) {
            if (position == 0 || position == 1) return null;
            return images.get(position - 2);
        } else {
            return images.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes whenever items shift, as after
        // setNotifyItemInserted.
        return position;
    }

    /**
     * In multi mode this unmarks every tracked row and zeroes the counter. In single mode it
     * unmarks only the first tracked row, which is the one selected item.
     */
    public void clearNumber() {
        if (isMultiMode()) {
            multiModeClearNumber();
        } else {
            movePreState();
        }
    }

    /**
     * The loop indexes both lists by rlList's size, which relies on the two lists staying the same
     * length.
     */
    private void multiModeClearNumber() {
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
     * 相机条目
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView imgTakePicture;

        CameraViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            imgTakePicture = (ImageView) itemView.findViewById(R.id.imgTakePicture);
        }

        /**
         * The listener is set on every bind because holders are recycled.
         */
        void bindCamera() {
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    // The count is refreshed from the picker before the check, so selections made
                    // elsewhere count too. The first branch of the if is empty and only lets the
                    // flow fall through to the permission request. For example, with selectLimit 2
                    // and 2 already picked, the max_selected message is shown; with 4 or more
                    // picked, no_more_than_4 is shown.
                    mSelectedNumber = imagePicker.getSelectImageCount();
                    if (mSelectedNumber < Math.min(selectLimit, 4)) {
                    } else {
                        String toast;
                        if (mSelectedNumber >= 4) {
                            toast = ViewUtils.getString(R.string.no_more_than_4);
                        } else {
                            toast = mActivity.getString(R.string.max_selected, ViewUtils.getInteger(R.integer.public_album_num), selectLimit);
                        }
                        Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The null check only covers a null activity. A non-BaseActivity throws
                    // ClassCastException here.
                    final BaseActivity toolbarActivity = (BaseActivity) mActivity;
                    if (null != toolbarActivity) {
                        String[] permissions = new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The camera and both storage permissions are requested together. Both
                        // onLessTarget and onGranted open the camera with request code 1001, and a
                        // denial does nothing.
                        toolbarActivity.requestRunTimePermission(permissions, new PermissionListener() {
                            @Override
                            public void onLessTarget() {
                                imagePicker.takePicture(toolbarActivity, 1001);
                            }

                            @Override
                            public void onGranted() {
                                imagePicker.takePicture(toolbarActivity, 1001);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                            }

                        }, PermissionEnum.CAMERA);
                    }
                }
            });
        }
    }

    /**
     * 相册条目
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView imgTakePicture;

        AlbumViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            imgTakePicture = (ImageView) itemView.findViewById(R.id.imgTakeAlbum);
        }

        /**
         * Follows the same cap check as the camera tile, but asks only for the storage
         * permissions.
         */
        void bindAlbum() {
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    mSelectedNumber = imagePicker.getSelectImageCount();
                    if (mSelectedNumber < Math.min(selectLimit, 4)) {
                    } else {
                        String toast;
                        if (mSelectedNumber >= 4) {
                            toast = ViewUtils.getString(R.string.no_more_than_4);
                        } else {
                            toast = mActivity.getString(R.string.max_selected, ViewUtils.getInteger(R.integer.public_album_num), selectLimit);
                        }
                        Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final BaseActivity toolbarActivity = (BaseActivity) mActivity;
                    if (null != toolbarActivity) {
                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        toolbarActivity.requestRunTimePermission(permissions, new PermissionListener() {
                            @Override
                            public void onLessTarget() {
                                // Opens the system content chooser for openable images. The result
                                // comes back to the activity under request code 1008.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // Called with false just before leaving for the chooser.
                                LifeCycleHandler.setAllowShowLockPage(false);
                                toolbarActivity.startActivityForResult(intent, 1008);
                            }

                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                LifeCycleHandler.setAllowShowLockPage(false);
                                toolbarActivity.startActivityForResult(intent, 1008);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }

                        }, PermissionEnum.PHOTO);
                    }
                }
            });
        }
    }

    /**
     * 图片条目
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivThumb;
        TextView tvSelect;
        RelativeLayout rlSelect;
        View checkView;
        View cbCheck;
        View v_mask;

        ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);
            rlSelect = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            checkView = itemView.findViewById(R.id.checkView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            v_mask = itemView.findViewById(R.id.v_mask);
        }

        /**
         * The position and item are captured in the click listeners. This is why
         * setNotifyItemInserted rebinds the shifted range after inserting.
         */
        void bind(final int position) {
            final ImageItem imageItem = getItem(position);
            // Only the thumbnail click is filtered by isFastClick; checkView toggles the selection
            // on every click.
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    handleClick2Choose(position, imageItem);

                }
            });
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick2Choose(position, imageItem);
                }
            });

            // The call passes the mode as an argument rather than reading it inside
            // intiTvSelected.
            if (isMultiMode()) {
                intiTvSelected(imageItem, true);
            } else {
                intiTvSelected(imageItem, false);
            }
            // mImageSize is passed as both the width and the height.
            imagePicker.getImageLoader().displayImage(mActivity, imageItem.path, ivThumb, mImageSize, mImageSize); //显示图片
        }

        /**
         * Every call first resets the row to unselected, so a recycled holder never keeps the
         * previous item's badge. It then marks the row only if mSelectedImages contains the item.
         */
        private void intiTvSelected(ImageItem imageItem, boolean isMultiMode) {
            cbCheck.setVisibility(View.VISIBLE);
            rlSelect.setVisibility(View.GONE);
            v_mask.setVisibility(View.GONE);
            // When nothing is selected the method stops here, and the row stays in the reset,
            // unselected look.
            if (mSelectedImages == null) return;
            if (mSelectedImages.size() == 0) return;
            boolean contains = (mSelectedImages != null && mSelectedImages.size() > 0) ? mSelectedImages.contains(imageItem) : false;
            // The badge number is the item's index in mSelectedImages plus one, so the third entry
            // shows 3. It is only set in multi mode while mSelectedNumber is positive.
            if (contains) {
                cbCheck.setVisibility(View.GONE);
                rlSelect.setVisibility(View.VISIBLE);
                v_mask.setVisibility(View.VISIBLE);
                // In multi mode the badge shows this item's own rank in the selected list.
                if (isMultiMode && mSelectedNumber > 0) {
                    tvSelect.setText(String.valueOf(mSelectedImages.indexOf(imageItem) + 1));
                    tvSelect.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
                }
            } else {
                cbCheck.setVisibility(View.VISIBLE);
                rlSelect.setVisibility(View.GONE);
                v_mask.setVisibility(View.GONE);
            }
        }

        private void handleClick2Choose(int position, ImageItem imageItem) {
            if (isMultiMode()) {
                handleMultiMode(position, imageItem);
            } else {
                handleUnMultiMode(position, imageItem);
            }
        }

        /**
         * cbCheck's visibility is read as the current state. Selecting first unmarks the
         * previously tracked row, then marks this one. It also clears the picker's selection
         * before adding this item, so at most one item stays selected.
         */
        private void handleUnMultiMode(int position, ImageItem imageItem) {
            if (cbCheck.getVisibility() == View.VISIBLE) {
                if (listener != null) listener.onImageItemClick(rootView, imageItem, position);
                movePreState();
                addCurrentState();
                imagePicker.clearSelectedImages(true);
                imagePicker.addSelectedImageItem(position, imageItem, true);
            } else if (cbCheck.getVisibility() == View.GONE) {
                if (listener != null) listener.onImageItemClick(rootView, imageItem, position);
                uncheckedState();
                imagePicker.addSelectedImageItem(position, imageItem, false);
            }
        }

        /**
         * 去除当前状态
         */
        private void uncheckedState() {
            // This reverses addCurrentState for this row and drops its views from the tracked
            // lists.
            rlSelect.setVisibility(View.GONE);
            v_mask.setVisibility(View.GONE);
            cbCheck.setVisibility(View.VISIBLE);
            rlList.remove(rlSelect);
            tvListCbCheck.remove(cbCheck);
        }

        /**
         * 添加当前状态
         */
        private void addCurrentState() {
            // The row's views are appended to the tracked lists so that movePreState can undo them
            // later.
            cbCheck.setVisibility(View.GONE);
            rlSelect.setVisibility(View.VISIBLE);
            v_mask.setVisibility(View.VISIBLE);
            rlList.add(rlSelect);
            tvListCbCheck.add(cbCheck);
        }

        /**
         * This mode is a toggle bounded by the cap, with badges numbered in the order items were
         * marked.
         */
        private void handleMultiMode(int position, ImageItem imageItem) {
            if (cbCheck.getVisibility() == View.VISIBLE) {
                // The counter is incremented first and rolled back if it passes the cap. For
                // example, with a cap of 2 and a count of 2, it becomes 3 and returns to 2.
                // Because 2 is below 4, the max_selected message is shown.
                mSelectedNumber++;
                if (mSelectedNumber > Math.min(selectLimit, 4)) {
                    mSelectedNumber--;
                    String toast;
                    if (mSelectedNumber >= 4) {
                        toast = ViewUtils.getString(R.string.no_more_than_4);
                    } else {
                        toast = mActivity.getString(R.string.max_selected, ViewUtils.getInteger(R.integer.public_album_num), selectLimit);
                    }
                    Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (listener != null) listener.onImageItemClick(rootView, imageItem, position);
                    cbCheck.setVisibility(View.GONE);
                    rlSelect.setVisibility(View.VISIBLE);
                    v_mask.setVisibility(View.VISIBLE);
                    // The badge shows the new count, so the first pick shows 1 and the second
                    // shows 2.
                    if (mSelectedNumber > 0) {
                        tvSelect.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
                        tvSelect.setText(String.valueOf(mSelectedNumber));
                    }
                    imagePicker.addSelectedImageItem(position, imageItem, true);
                    rlList.add(rlSelect);
                    tvListCbCheck.add(cbCheck);
                }
            } else if (cbCheck.getVisibility() == View.GONE) {
                // Deselecting unmarks the row, decrements the counter, and removes the item from
                // both the picker and the tracked lists.
                if (listener != null) listener.onImageItemClick(rootView, imageItem, position);
                rlSelect.setVisibility(View.GONE);
                v_mask.setVisibility(View.GONE);
                cbCheck.setVisibility(View.VISIBLE);
                mSelectedNumber--;
                imagePicker.addSelectedImageItem(position, imageItem, false);
                rlList.remove(rlSelect);
                tvListCbCheck.remove(cbCheck);
                // The remaining badges are renumbered from their position in rlList. If badges
                // read 1, 2 and 3 and the second is removed, the last now reads 2.
                for (int i = 0; i < rlList.size(); i++) {
                    // The number's TextView is expected to be child 1 of the rlSelect layout.
                    // Other children are skipped.
                    View childAt = rlList.get(i).getChildAt(1);
                    if (childAt instanceof TextView) {
                        ((TextView) childAt).setText(String.valueOf(i + 1));
                    }
                }
            }
        }
    }

    /**
     * Unmarks the oldest tracked row, meaning index 0 of each list. Each list is checked
     * separately, so an empty list is skipped.
     */
    private void movePreState() {
        if (rlList.size() > 0) {
            rlList.get(0).setVisibility(View.GONE);
            rlList.remove(0);
        }
        if (tvListCbCheck.size() > 0) {
            tvListCbCheck.get(0).setVisibility(View.VISIBLE);
            // The row's v_mask is found by going two parents up from the checkbox view.
            View mask = ((View) tvListCbCheck.get(0).getParent().getParent()).findViewById(R.id.v_mask);
            if (mask != null)
                mask.setVisibility(View.GONE);
            tvListCbCheck.remove(0);
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /**
     * Does nothing unless the tiles are shown. Entries with the same path as the new photo are
     * removed, and the photo is then placed first, at adapter position 2.
     */
    public void setNotifyItemInserted(ImageItem photo, final LinearLayoutManager linearLayoutManager) {
        if (isShowCameraAndAlbum) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).path.equals(photo.path)) {
                    images.remove(i);
                    notifyDataSetChanged();
                }
            }
            images.add(0, photo);
            notifyItemInserted(2);
            // Every row from position 2 onward is rebound. Their captured positions have shifted
            // by one.
            notifyItemRangeChanged(2, images.size());
            if (linearLayoutManager != null) {
                // The new row is marked after a 300 ms delay on the app handler.
                App.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changTakePictureShowSelectState(linearLayoutManager);
                    }
                }, 300);
            }

        }
    }

    private void changTakePictureShowSelectState(LinearLayoutManager linearLayoutManager) {
        // findViewByPosition returns null when no view is laid out at that position. In that case
        // nothing is marked.
        View view = linearLayoutManager.findViewByPosition(2);
        if (view != null) {
            if (isMultiMode()) {
                handLeMultiModeTakePictureState(view);
            } else {
                handleUmMultiModeTakePistureState(view);
            }
        }
    }

    private void handleUmMultiModeTakePistureState(View view) {
        // In single mode the photo replaces the current selection. The previously tracked row is
        // unmarked first, then the new row's views are tracked.
        movePreState();
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_select);
        View viewMask = view.findViewById(R.id.v_mask);
        if (rl != null && viewMask != null) {
            rl.setVisibility(View.VISIBLE);
            viewMask.setVisibility(View.VISIBLE);
            rlList.add(rl);
        }
        // The checkbox is tracked only when the mask was also found. This keeps it in step with
        // movePreState, which expects both.
        View cb_check = view.findViewById(R.id.cb_check);
        if (cb_check != null && viewMask != null) {
            cb_check.setVisibility(View.GONE);
            viewMask.setVisibility(View.VISIBLE);
            tvListCbCheck.add(cb_check);
        }
    }

    /**
     * In multi mode every tracked row loses its mark before the new row is marked. The new row's
     * badge shows mSelectedNumber, which this method does not change.
     */
    private void handLeMultiModeTakePictureState(View view) {
        for (int i = 0; i < rlList.size(); i++) {
            rlList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < tvListCbCheck.size(); i++) {
            tvListCbCheck.get(i).setVisibility(View.VISIBLE);
        }
        // After this clear, the new row is the only tracked one, so later renumbering starts from
        // it.
        rlList.clear();
        tvListCbCheck.clear();
        TextView tv = (TextView) view.findViewById(R.id.tvSelect);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_select);
        View viewMask = view.findViewById(R.id.v_mask);
        if (tv != null && rl != null && viewMask != null) {
            rl.setVisibility(View.VISIBLE);
            viewMask.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(mSelectedNumber));
            tv.setBackgroundColor(ViewUtils.getColor(R.color.text_theme));
            rlList.add(rl);
        }
        // The checkbox is hidden and tracked so that clearNumber can restore it.
        View cb_check = view.findViewById(R.id.cb_check);
        if (cb_check != null && viewMask != null) {
            cb_check.setVisibility(View.GONE);
            viewMask.setVisibility(View.VISIBLE);
            tvListCbCheck.add(cb_check);
        }
    }
}
