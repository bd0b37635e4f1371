/*
 * A profile-settings row that shows a title, an icon, a content text and an optional gold badge.
 * The title, icon and badge visibility come from XML attributes in the constructor. Callers later
 * set the content and color with showContent, read the text back with getText, and toggle the
 * badge with showGoldIcon.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class EditProfileItemLayout extends FrameLayout {

    @BindViewById
    private TextView tvEditProfileItemTitle;

    @BindViewById
    private TextView tvEditProfileItemContent;

    @BindViewById
    private ImageView imgEditProfileItemIcon;

    @BindViewById
    private ImageView imgEditProfileItemNeedGold;

    public EditProfileItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public EditProfileItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfileItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates edit_profile_item into this frame and binds the annotated views, so it must
        // come before any view field is used.
        MasonViewUtils.getInstance(context).inject(this, getContentView());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditProfileItemLayout);
        String title = typedArray.getString(R.styleable.EditProfileItemLayout_edit_profile_title);
        tvEditProfileItemTitle.setText(title);

        Drawable icon = typedArray.getDrawable(R.styleable.EditProfileItemLayout_edit_profile_title_icon);
        imgEditProfileItemIcon.setImageDrawable(icon);
        // The badge stays hidden unless need_show_gold_icon is set to true.
        boolean isNeedShowIcon = typedArray.getBoolean(R.styleable.EditProfileItemLayout_need_show_gold_icon,false);
        imgEditProfileItemNeedGold.setVisibility(isNeedShowIcon ? VISIBLE : GONE);
        typedArray.recycle();
    }

    public void showGoldIcon(boolean isNeedShowIcon) {
        imgEditProfileItemNeedGold.setVisibility(isNeedShowIcon ? VISIBLE : GONE);
    }

    private View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_item, this);
    }

    public void showContent(String content, int color) {
        tvEditProfileItemContent.setText(content);
        tvEditProfileItemContent.setTextColor(color);
    }

    /**
     * Returns whatever showContent last set, or the layout's initial text if it was never called.
     */
    public String getText() {
        return tvEditProfileItemContent.getText().toString();
    }

    public void setTitle(String title) {
        tvEditProfileItemTitle.setText(title);
    }
}
