/*
 * Shows a full-screen dialog for editing a single text field. It shows a live character count and
 * checks the text against a minimum length, an optional maximum length, and whether the text
 * changed from what setContent supplied. initView inflates the layout and injects the annotated
 * views, so the setters can only be used after construction. The Done button calls the caller's
 * listener only when the text passes these checks and has been changed, and cancels the dialog
 * when the text is unchanged. Back logs a skip event to analytics, chosen by the current title,
 * and then cancels with the soft keyboard hidden.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StatusBarUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

public class EditDialog extends Dialog {
    @BindViewById
    private ThemeImageView ivBack;
    @BindViewById
    public View action_bar;
    @BindViewById
    private TextView tvTitle;
    @BindViewById
    public EditText etContent;
    @BindViewById
    private TextView tvTextCount;
    @BindViewById
    private TextView tvCountTip;
    @BindViewById
    private TextView tvTextCountNoLimit;
    @BindViewById
    private TextView tvLimit;
    @BindViewById
    private LinearLayout lnlCount;
    @BindViewById
    private Button btnDone;
    /**
     * Read once, from an integer resource, when the class is first loaded. It is the smallest
     * trimmed length accepted while hasMinLimit is true.
     */
    private static final int LIMIT_CHARACTERS_LENGTH = ViewUtils.getInteger(R.integer.profile_complete_less_than_length);
    private String emptyTip;
    /**
     * Holds the text last passed to setContent. On Done, the trimmed current text is compared with
     * the trimmed value of this field to tell whether anything changed.
     */
    private String OldContent = "";
    private boolean hasMinLimit = true;
    private boolean hasMaxLimit;
    private int maxLimitLength;
    Map<String, String> stringStringMap = new HashMap<>();

    public EditDialog(Context context) {
        this(context, R.style.fullscreen_dialog);
    }

    public EditDialog(Context context, int theme) {
        super(context, theme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int theme_tool_bar_bg = ViewUtils.getColor(R.color.theme_tool_bar_bg);
            StatusBarCompat.setStatusBarColor(getWindow(), theme_tool_bar_bg, false);
        } else {
            int black = ViewUtils.getColor(R.color.black);
            StatusBarCompat.setStatusBarColor(getWindow(), black, true);
        }
        initView(context);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the window exists by then. The gradient background and
        // transparent status bar are applied only when the status_bar_is_transparent resource is
        // true.
        if (!ViewUtils.getBoolean(R.bool.status_bar_is_transparent)) {
            return;
        }
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final Drawable gradientDrawable = ViewUtils.getDrawable(R.drawable.shape_gradient_layout_list_activity_bg);
        window.setBackgroundDrawable(gradientDrawable);
        StatusBarUtil.transparentStatusBar(window);
    }

    private void initView(Context context) {
        View actionBar = LayoutInflater.from(context).inflate(R.layout.dialog_edit_view, null);
        setContentView(actionBar);
        // Fills every @BindViewById field from the inflated layout by matching names. Until this
        // runs those fields are null, so it must come before any view is used.
        MasonViewUtils.getInstance(context).inject(this, actionBar);
        tvTitle.setText(R.string.EDIT_PROFILE);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        ivBack.setImageDrawable(ViewUtils.getDrawable(R.drawable.tool_bar_back_button_select));
        ivBack.setColorFilter(ViewUtils.getColor(R.color.color_nav_activity));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int length = s.toString().trim().length();
                // The count turns red when the text is shorter than the minimum, whenever
                // hasMinLimit is false, or when it is longer than a set maximum. The tip is hidden
                // only in the else branch, so a tip shown by Done stays visible until the length
                // comes back into range.
                if (length < LIMIT_CHARACTERS_LENGTH || !hasMinLimit || (hasMaxLimit && length > maxLimitLength)) {
                    tvTextCount.setTextColor(ViewUtils.getColor(R.color.color_D32F2F));
                } else {
                    tvTextCount.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
                    tvCountTip.setVisibility(View.GONE);
                    lnlCount.setVisibility(View.VISIBLE);
                }
                // The denominator always comes from the edit_content_limit resource, so typing
                // replaces any other limit that setContent(String, int) showed here.
                tvTextCountNoLimit.setText(length + "/" + ViewUtils.getInteger(R.integer.edit_content_limit));
                tvTextCount.setText("" + length);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setEmptyTip(String text) {
        this.emptyTip = text;
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setHint(int hint) {
        etContent.setHint(hint);
    }

    /**
     * Switches between the count with its minimum tip and the plain "n/limit" counter. This setter
     * also sets whether the Done button checks the minimum length.
     */
    public void setHasMinLimit(boolean hasMinLimit) {
        this.hasMinLimit = hasMinLimit;
        if (hasMinLimit) {
            tvCountTip.setVisibility(View.VISIBLE);
            lnlCount.setVisibility(View.VISIBLE);
            tvTextCountNoLimit.setVisibility(View.GONE);
        } else {
            tvCountTip.setVisibility(View.GONE);
            lnlCount.setVisibility(View.GONE);
            tvTextCountNoLimit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values of zero or below are ignored. Once a maximum is set, no method in this class turns
     * hasMaxLimit off again.
     */
    public void setMaxLimitLength(int maxLimitLength) {
        if (maxLimitLength > 0) {
            this.maxLimitLength = maxLimitLength;
            this.hasMaxLimit = true;
        }
    }

    /**
     * The EditText receives the full text, and the cut to edit_content_limit applies only to the
     * local copy used for the cursor and the counts. Longer text therefore gets its cursor at the
     * limit instead of at the end. A null content throws at content.length().
     */
    public void setContent(String content) {
        OldContent = content;
        etContent.setText(content);
        int length = ViewUtils.getInteger(R.integer.edit_content_limit);
        if (content.length() >= length) {
            content = content.substring(0, length);
        }
        etContent.setSelection(content.length());
        tvTextCount.setText("" + content.length());
        tvTextCountNoLimit.setText(content.length() + "/" + ViewUtils.getInteger(R.integer.edit_content_limit));
    }

    /**
     * The length filter is installed only when the trimmed text fits within letterCount. It is
     * added after setText, so text that is already longer than the limit is not cut.
     */
    public void setContent(String content, int letterCount) {
        OldContent = content;
        etContent.setText(content);
        etContent.setSelection(content.length());
        tvTextCount.setText("" + content.length());
        tvTextCountNoLimit.setText(content.length() + "/" + letterCount);
        tvLimit.setText("/" + letterCount);
        if (TextUtils.isEmpty(content) || content.trim().length() <= letterCount) {
            setLetterMaxCount(letterCount);
        }
    }

    public void setContent(int content) {
        setContent(getContext().getString(content));
    }

    public String getContent() {
        return etContent.getText().toString().trim();
    }

    public void setOKOnClickListener(final View.OnClickListener listener) {
        btnDone.setOnClickListener(v -> {
            String editContent = etContent.getText().toString();
            // The checks run in a fixed order: minimum first, then maximum, then whether the text
            // changed. When a check fails, the tip is shown and the dialog stays open.
            if ((TextUtils.isEmpty(editContent) || editContent.trim().length() < LIMIT_CHARACTERS_LENGTH) && hasMinLimit) {
                lnlCount.setVisibility(View.GONE);
                tvCountTip.setText(R.string.profile_complete_count_tip);
                tvCountTip.setVisibility(View.VISIBLE);
                return;
            }
            if (hasMaxLimit && !TextUtils.isEmpty(editContent) && editContent.trim().length() > maxLimitLength) {
                lnlCount.setVisibility(View.GONE);
                tvCountTip.setText(String.format(ViewUtils.getString(R.string.profile_max_size_tip), maxLimitLength));
                tvCountTip.setVisibility(View.VISIBLE);
                return;
            }
            // Empty text counts as a change, so with no minimum it still reaches the listener.
            // When the listener is called the dialog is left open for the listener to close.
            // Unchanged text closes the dialog without calling the listener.
            if (TextUtils.isEmpty(editContent) || !editContent.trim().equals(OldContent.trim())) {
                if (listener != null) {
                    listener.onClick(v);
                }
            } else {
                cancel();
            }
        });
    }

    @Override
    public void cancel() {
        // Hides the soft keyboard before the dialog goes away. back() and every other cancel path
        // go through here.
        ScreenUtils.hideSoftKeyboardIfShow(this);
        super.cancel();
    }

    public void setLetterMaxCount(int letterMaxCount) {
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(letterMaxCount)});
        tvLimit.setText("/" + letterMaxCount);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the ivBack id is handled in this method. A btnDone click that arrives here has no
     * effect, because Done is handled by setOKOnClickListener.
     */
    @OnClickEvent(ids = {"ivBack", "btnDone"})
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ivBack) {
            //返回时记录跳过编辑的事件
            if (ViewUtils.getString(R.string.label_about_me).contentEquals(tvTitle.getText())) {
                stringStringMap.clear();
                stringStringMap.put("Edit_Profile_About_Me_Edit", "Skip");
                AnalyticsHelper.logEvent("Edit_Profile_About_Me_Edit", stringStringMap);
            } else if (ViewUtils.getString(R.string.About_my_match).contentEquals(tvTitle.getText())) {
                stringStringMap.clear();
                stringStringMap.put("Edit_Profile_About_My_Match_Edit", "Skip");
                AnalyticsHelper.logEvent("Edit_Profile_About_My_Match_Edit", stringStringMap);
            } else if (ViewUtils.getString(R.string.label_HEADLINE).contentEquals(tvTitle.getText())) {
                stringStringMap.clear();
                stringStringMap.put("Edit_Profile_Headline_Edit", "Skip");
                AnalyticsHelper.logEvent("Edit_Profile_Headline_Edit", stringStringMap);
            }
            back();
        }
    }

    /**
     * Hides the keyboard and cancels the dialog. cancel() also hides the keyboard, so the call
     * here repeats it.
     */
    private void back() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        cancel();
    }

    public View getDilogHead() {
        return action_bar;
    }
}
