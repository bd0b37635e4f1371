/*
 * Header for a blog page that shows the avatar, the title on btnEdit and the description.
 * setCantEdit sets whether the viewer may edit, where true shows the pen icon, and setData fills
 * in the texts and avatar. In edit mode setData also passes the title and description to
 * BlogBaseInfoManager. A tap on the avatar opens the own profile page in edit mode, or otherwise
 * the blog user's profile; taps on the other bound areas open BlogDescDialog only in edit mode.
 * The constructor registers with EventBus, so onDestroy must be called to unregister.
 */
package com.norrovel.dating.blog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.lib.bean.blog.BlogInfoBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.BlogDescDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.manager.BlogBaseInfoManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyBlogHeadView extends FrameLayout {

    private View         contentView;
    private Context      mContext;

    @BindViewById
    private SimpleDraweeView ivAvatar;
    @BindViewById
    private TextView     tvName;
    @BindViewById
    private TextView     tvHeadLine;

    @BindViewById
    private TextView     btnEdit;
    @BindViewById
    private ImageView    iv_pen;

    /**
     * False until setCantEdit is called; it decides both the click behaviour and whether setData
     * notifies BlogBaseInfoManager.
     */
    private boolean      isCanEdit;

    /**
     * Null until setData receives a non-null value; page2Profile then does nothing for another
     * user's blog.
     */
    private BlogInfoBean blogInfo;


    public MyBlogHeadView(Context contex) {
        this(contex, null, 0);
    }

    public MyBlogHeadView(Context contex, AttributeSet attrs) {
        this(contex, attrs, 0);
    }

    public MyBlogHeadView(Context contex, AttributeSet attrs, int defStyleAttr) {
        super(contex, attrs, defStyleAttr);
        // Registration happens for every instance, including those built through the one- and
        // two-argument constructors; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContext = contex;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // The view is inflated without a parent and then added with params, so the MATCH_PARENT
        // width and WRAP_CONTENT height apply.
        contentView = LayoutInflater.from(contex).inflate(R.layout.my_blogs_header_view, null, false);
        addView(contentView, params);
        // Views are looked up inside contentView, the inflated header layout.
        MasonViewUtils.getInstance(contex).inject(this, contentView);
    }


    @Subscribe
    public void onUpdateAvatarEvent(AvatarUpdatedEvent event) {
        // Reloads ivAvatar with PhotoLoader.setMyAvatar on every AvatarUpdatedEvent received while
        // registered, whatever blog is shown.
        PhotoLoader.setMyAvatar(ivAvatar);
    }


    /**
     * The ids are given as resource names and matched against R.id values below.
     */
    @OnClickEvent(ids = {"ivAvatar", "lnlDesc", "btnEdit","lnlHead"})
    public void onClickEvent(View v) {

        // Taps that ViewUtils.isFastClick reports as too quick are dropped.
        if (ViewUtils.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.ivAvatar) {
            page2Profile();
        } else if (id == R.id.lnlDesc || id == R.id.btnEdit || id == R.id.lnlHead) {
            // 可编辑权限才能设置
            if (isCanEdit) {
                new BlogDescDialog(mContext).show();
            }
        }
    }

    /**
     * 跳转详细资料界面
     */
    private void page2Profile() {
        if (isCanEdit) {
            // In edit mode the profile page is opened by its activity name, without blogInfo.
            ActivityUtils.getInstance().openPage(mContext, "MeProfileActivity");
        } else {
            if (blogInfo == null || blogInfo.getUser_item() == null) {
                return;
            }
            // The profile bean is filled only from the blog's user_item fields.
            UserProfileItemBean userBean = new UserProfileItemBean();
            BlogUserItemBean buBean = blogInfo.getUser_item();
            userBean.setUsername(buBean.getUsername());
            userBean.setUsr_id(buBean.getUsr_id());
            userBean.setAge(buBean.getAge());
            userBean.setPicture(buBean.getPicture());
            userBean.setGender(buBean.getGender());
            userBean.setCity(buBean.getCity());
            userBean.setState(buBean.getState());
            userBean.setCountry(buBean.getCountry());
            userBean.setGender(buBean.getGender());
            userBean.setIsGuest(buBean.getIsGuest());

            IntentUtils.toUserProfile(mContext,userBean,true,"OPEN_FROM_BLOG_HEAD_VIEW");
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置是否能够编辑blog信息
     */
    public void setCantEdit(boolean cantEdit) {
        isCanEdit = cantEdit;
        // Call this before setData, since setData reads isCanEdit to decide whether to notify
        // BlogBaseInfoManager.
        iv_pen.setVisibility(cantEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Blog基本信息
     */
    public void setData(BlogInfoBean blogInfo) {
        if (blogInfo == null) {
            return;
        }
        this.blogInfo = blogInfo;
        // Null or empty text becomes "", so old text is cleared rather than kept.
        tvHeadLine.setText(TextUtils.isEmpty(blogInfo.blog_descr) ? "" : blogInfo.blog_descr);
        btnEdit.setText(TextUtils.isEmpty(blogInfo.blog_title) ? "" : blogInfo.blog_title);

        BlogUserItemBean buBean = blogInfo.getUser_item();
        if(buBean==null){
            // With no user_item, an empty gender string is passed to PhotoLoader.setUserAvatar.
            PhotoLoader.setUserAvatar(ivAvatar,"",blogInfo.getPicture());
        }else{
            PhotoLoader.setUserAvatar(ivAvatar,buBean.getGender(),blogInfo.getPicture());
        }
        if (isCanEdit) {
            BlogBaseInfoManager.notifyAllBlogInfo(blogInfo.blog_title, blogInfo.blog_descr);
        }
    }
}
