/*
 * Shows a titled block of text that starts collapsed to six lines, with an underlined VIEW MORE /
 * VIEW LESS toggle and an optional title icon. The constructor reads the title and icon from XML
 * attributes while initView runs, then recycles them. Annotation-driven injection binds the views
 * and sends taps on the toggle and icon to onClickEvent. The toggle flips isOpen and calls
 * refreshText again; icon taps go to a listener registered through setTitleIconResourse.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class ProfileAboutView extends LinearLayout {
    /**
     * Line count above which the text is collapsed and the toggle is shown.
     */
    private int defaultMaxLine = 6;

    @BindViewById
    private TextView tvTitle;
    @BindViewById
    private TextView tvContent;
    @BindViewById
    private TextView tvMore;
    @BindViewById
    private TextView tvDefaultBg;
    @BindViewById
    private ImageView ivTitlePicture;

    /**
     * Valid only during construction; it is recycled right after initView, so it must not be read
     * later.
     */
    private TypedArray typedArray;

    /**
     * Starts false, so new content is shown collapsed.
     */
    private boolean isOpen;

    private String strContent;

    private Context mContext;


    public ProfileAboutView(Context context) {
        this(context, null);
    }

    public ProfileAboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileAboutView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        // Must be obtained before initView, which reads the title and icon from it.
        typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PrfileAbout);
        initView();
        typedArray.recycle();
    }

    public void setText(String text) {
        strContent = text;
        // Null or empty text hides the body, toggle and background; the title stays visible.
        if (TextUtils.isEmpty(text)) {
            tvContent.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            tvDefaultBg.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            refreshText();
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * A resId of 0 hides the icon and leaves any earlier listener in place; isLike drives the
     * icon's selected state.
     */
    public void setTitleIconResourse(int resId, boolean isLike, TitleIconClickListener clickListener) {
        if (resId != 0) {
            titleIconClickListener = clickListener;
            ivTitlePicture.setImageResource(resId);
            ivTitlePicture.setSelected(isLike);
            ivTitlePicture.setVisibility(View.VISIBLE);
        } else {
            ivTitlePicture.setVisibility(View.GONE);
        }
    }

    private void refreshText() {
        if (!TextUtils.isEmpty(strContent)) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(strContent);
            // Expanded state shows every line and drops the toggle's background, while keeping the
            // background view visible.
            if (isOpen) {
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tvContent.setEllipsize(null);
                tvContent.setText(strContent);
                tvMore.setText("VIEW LESS");
                tvMore.setBackground(null);
                tvDefaultBg.setVisibility(VISIBLE);
            } else {
                // Max lines is lifted before posting, so after layout getLineCount reports the
                // full count rather than an already truncated one.
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, text wrapping to nine lines is cut to six with an end
                        // ellipsis and the toggle is shown; text of six lines or fewer hides the
                        // toggle.
                        if (tvContent.getLineCount() > defaultMaxLine) {
                            tvMore.setVisibility(VISIBLE);
                            tvMore.setText("VIEW MORE");
                            tvMore.setBackground(ViewUtils.getDrawable(R.drawable.userprofile_aboutview_bg));
                            tvContent.setMaxLines(defaultMaxLine);
                            tvContent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                            tvDefaultBg.setVisibility(VISIBLE);
                        } else {
                            tvMore.setBackground(null);
                            tvMore.setVisibility(GONE);
                            tvDefaultBg.setVisibility(GONE);
                        }
                        tvContent.setText(strContent);
                    }
                });

            }
        }
    }

    private void initView() {
        // Inflates into this view, then injects the annotated fields and click handlers; both must
        // happen before any bound field is used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_about, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
        String title = typedArray.getString(R.styleable.PrfileAbout_title_text);
        int imageID = typedArray.getResourceId(R.styleable.PrfileAbout_beautiful_rightIcon, 0);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (imageID != 0) {
            ivTitlePicture.setVisibility(View.VISIBLE);
            ivTitlePicture.setImageResource(imageID);
        }
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on afterwards.
        tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMore.getPaint().setAntiAlias(true);
    }

    @OnClickEvent(ids = {"tvMore", "ivTitlePicture"})
    public void onClickEvent(View view) {
        // Repeated taps in quick succession are dropped, so one burst flips isOpen only once.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tvMore) {
            isOpen = !isOpen;
            refreshText();
        } else if (id == R.id.ivTitlePicture) {
            // The listener receives the current title text and is called only when that title is
            // non-empty.
            if (titleIconClickListener != null && !TextUtils.isEmpty(tvTitle.getText())) {
                titleIconClickListener.onClick(view, tvTitle.getText().toString());
            }
        }
    }

    private TitleIconClickListener titleIconClickListener;

    public interface TitleIconClickListener {
        void onClick(View view, String title);
    }
}
