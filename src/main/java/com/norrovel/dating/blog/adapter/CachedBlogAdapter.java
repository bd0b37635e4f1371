/*
 * Lists blog posts that have not finished publishing, in a ListView. Each row shows a local
 * thumbnail or a text marker, plus either an upload progress bar or retry and delete controls.
 * Retry and confirmed delete go to the OnButtonClickListener set through setListener. The Edit
 * menu choice asks for storage permission through the host activity and then opens PublishActivity
 * with the cached content. That path casts the constructor's context to BaseActivity, so the
 * context must be one for editing to work.
 */
package com.norrovel.dating.blog.adapter;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.model.BlogStatusBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 尚未发布成功的Blog列表适配器
 */

public class CachedBlogAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<BlogStatusBean> dataList;
    private LayoutInflater mInflater;
    /**
     * Built once from the screen width and reused for every new row, so each row spans the full
     * screen.
     */
    private ViewGroup.LayoutParams params;
    private OnButtonClickListener mListener;

    public CachedBlogAdapter(Context context, List<BlogStatusBean> list) {
        this.mContext = context;
        this.dataList = list;
        this.mInflater = LayoutInflater.from(mContext);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        this.params = new AbsListView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnButtonClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public BlogStatusBean getItem(int offset) {
        return dataList.get(offset);
    }

    @Override
    public long getItemId(int offset) {
        return offset;
    }

    class ViewHolder {
        SimpleDraweeView ivPhoto;
        ImageView ivTipsText;
        ImageView ivRetry;
        ProgressBar mProgressBar;
        LinearLayout lnlOperate;
        ImageView ivDelete;
    }

    /**
     * Holds the action sheet labels. It is rebuilt on each doDelete, and menu clicks map their
     * index back into it, so its order must match the items given to the dialog.
     */
    private List<String> reportTypeList = new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows create and tag a holder; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the shared full-width params set next take effect.
            convertView = mInflater.inflate(R.layout.item_blog_cached, null, false);
            convertView.setLayoutParams(params);
            holder.mProgressBar = (ProgressBar) ViewUtils.findViewById(convertView, R.id.mProgressBar);
            holder.lnlOperate = (LinearLayout) ViewUtils.findViewById(convertView, R.id.lnlOperate);
            holder.ivPhoto = (SimpleDraweeView) ViewUtils.findViewById(convertView, R.id.ivPhoto);
            holder.ivTipsText = (ImageView) ViewUtils.findViewById(convertView, R.id.ivTipsText);
            holder.ivRetry = (ImageView) ViewUtils.findViewById(convertView, R.id.ivRetry);
            holder.ivDelete = (ImageView) ViewUtils.findViewById(convertView, R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BlogStatusBean blogStatusBean = dataList.get(position);
        // Type "text" shows the text marker. Any other type shows a thumbnail loaded from the
        // local file path; an empty path skips the load.
        if (blogStatusBean.getType().equals("text")) {
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivTipsText.setVisibility(View.VISIBLE);
        } else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivTipsText.setVisibility(View.GONE);
            String path = blogStatusBean.getImgPath();
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.fromFile(new File(path));
                holder.ivPhoto.setImageURI(uri);
            }
        }
        // Status 1 shows the retry and delete controls. Status 3 shows the progress bar with the
        // bean's progress value. Other status values change neither view.
        if (blogStatusBean.getStatus() == 1) {
            holder.lnlOperate.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
        } else if (blogStatusBean.getStatus() == 3){
            holder.lnlOperate.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(blogStatusBean.getProgress());
        }

        // Listeners are recreated on each bind so they capture this row's current position and
        // bean.
        holder.ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (null != mListener) {
                    mListener.onRetryClick(position, blogStatusBean);
                }
            }
        });
        // The delete icon opens an action sheet offering Delete and Edit instead of deleting at
        // once.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                doDelete(position, blogStatusBean);
            }
        });
        return convertView;
    }

    /**
     * Fills the menu with the Delete and Edit labels, in that order, before the dialog is built.
     */
    private void doDelete(final int position, final BlogStatusBean blogStatusBean) {
        reportTypeList.clear();
        reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
        reportTypeList.add(ViewUtils.getString(R.string.btn_edit));
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext)
               .setCancelableOnTouchMenuOutside(true)
               .setCancelButtonTitle(ViewUtils.getString(R.string.Cancel_all_caps)).setNeedTitle(false)
               .addItems(reportTypeList.toArray(new String[0]))
               .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                   @Override
                   public void onItemClick(int index) {
                       if (ViewUtils.isFastClick()) {
                           return;
                       }
                       // The chosen item is matched by its localized text, which relies on the two
                       // labels being different.
                       final String menuItem = reportTypeList.get(index);
                       if (menuItem.equals(ViewUtils.getString(R.string.btn_delete))) {
                           new CustomAlertDialog(mContext).builder()
                                   .setMsg(R.string.blog_my_blog_confirm_deletion)
                                   .setPositiveButton(ViewUtils.getString(R.string.btn_delete), new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // The confirmed delete is handed to the listener along
                                           // with the row's position and bean.
                                           mListener.onDeleteClick(position, blogStatusBean);
                                       }
                                   }).setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {

                               }
                           }).show();
                       } else if (menuItem.equals(ViewUtils.getString(R.string.btn_edit))) {
                           ((BaseActivity) mContext).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                   , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                   new BasePermissionListener(mContext) {
                               // Both callbacks open the editor, so editing goes ahead whether
                               // onLessTarget or onGranted is called.
                               @Override
                               public void onLessTarget() {
                                   Switch2PublicBlog(blogStatusBean, mContext);
                               }

                               @Override
                               public void onGranted() {
                                   Switch2PublicBlog(blogStatusBean, mContext);
                               }

                           }, PermissionEnum.PHOTO);
                       }
                   }
               });
        mActionSheetDialog.showMenu();
    }

    /**
     * Copies id, image path, text and topic into an EditBlogBean. The bundle also gets
     * extra_from_editblogcache set to true before PublishActivity is started.
     */
    private static void Switch2PublicBlog(BlogStatusBean blogStatusBean,Context mContext){
        EditBlogBean blogBean = new EditBlogBean();
        blogBean.setBlog_id(blogStatusBean.getId());
        blogBean.setImgPath(blogStatusBean.getImgPath());
        blogBean.setText(blogStatusBean.getText());
        blogBean.setTopic(blogStatusBean.getTopic());

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_blog_bean", blogBean);
        bundle.putBoolean("extra_from_editblogcache", true);
        ActivityUtils.getInstance().switchActivity(mContext, PublishActivity.class, bundle);
    }

    /**
     * Each callback receives the position captured at bind time and the row's bean.
     */
    public interface OnButtonClickListener {
        void onRetryClick(int offset, BlogStatusBean blogStatusBean);

        void onDeleteClick(int offset, BlogStatusBean blogStatusBean);
    }
}
