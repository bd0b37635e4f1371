/*
 * Presents a dialog where the user types a text answer under a title. It shows a live character
 * counter, a submit button that stays disabled until the trimmed text is long enough, and an
 * optional length cap. Callers configure it through the setters and read the result with
 * getContent from their submit listener. dispatchTouchEvent closes the soft keyboard and clears
 * the field's focus when the user touches outside the text field.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class QuestionWriteDialog extends Dialog {
    private Context mContext;

    @BindViewById
    private TextView tvTitle;
    @BindViewById
    private EditText etContent;
    @BindViewById
    private Button btnSubmit;
    @BindViewById
    private TextView tv_num;
    @BindViewById
    private TextView tv_max_limit;
    private int minLength = ViewUtils.getInteger(R.integer.profile_complete_less_than_length);
    /**
     * Default cap that setMaxNum shows when it receives a value below 1.
     */
    private int maxLength = ViewUtils.getInteger(R.integer.edit_content_limit);


    public QuestionWriteDialog(Context context) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
        initView();
    }


    private void initView() {

        // Touching outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_question_write, null);
        this.setContentView(view);
        MasonViewUtils.getInstance(mContext).inject(this, view);

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * 0.8);

        win.setAttributes(params);
        win.setBackgroundDrawableResource(R.drawable.bg_null);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The threshold is re-read from resources and compared strictly against the
                // trimmed text. If it is 10, 11 characters enable submit and 10 do not. The
                // counter also shows the trimmed length, so "  hi  " counts as 2.
                boolean enable = content.length() > ViewUtils.getInteger(R.integer.profile_complete_less_than_length);
                btnSubmit.setEnabled(enable);
                tv_num.setText(String.valueOf(content.length()));
                if (enable){
                    tv_num.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
                }else {
                    tv_num.setTextColor(ViewUtils.getColor(R.color.text_error_d3));
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setButtonText(String text) {
        btnSubmit.setText(text);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        // Replaces any earlier listener; the dialog does not close itself on submit.
        btnSubmit.setOnClickListener(onClickListener);
    }

    /**
     * A value of 1 or more caps input with a LengthFilter and shows the cap, so 200 gives "/200".
     * Otherwise no filter is added here and the label shows the resource default. The label is
     * filled only when this method is called.
     */
    public void setMaxNum(int max) {
        if (max >= 1) {
            maxLength = max;
            InputFilter[] filters = {new InputFilter.LengthFilter(max)};
            etContent.setFilters(filters);
            tv_max_limit.setText("/"+max);
        }else {
            tv_max_limit.setText("/"+maxLength);
        }


    }

    public String getContent() {
        return etContent.getText().toString().trim();
    }

    /**
     * Returns true for a touch inside the text field; otherwise it clears the field's focus as a
     * side effect before returning false.
     */
    public boolean isFocusEdit(MotionEvent ev) {
        if (isTouchPublishRegin(ev)) {
            return true;
        } else {
            etContent.clearFocus();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();
        //点击屏幕其他区域时，关闭软键盘
        if (ScreenUtils.isShouldHideInput(view, ev)) {
            if (isFocusEdit(ev)) {
                return super.dispatchTouchEvent(ev);
            } else {
                ScreenUtils.closeInputMethod(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClickEvent(ids = {"ivClose", "btnCancel"})
    public void onClickEvent(View v) {
        cancel();
    }


    /**
     * 触摸区域
     *
     * @param ev MotionEvent
     * @return true：在编辑区域；false：不在编辑区域
     */
    private boolean isTouchPublishRegin(MotionEvent ev) {
        // Bounds use window coordinates and strict comparisons, so a touch exactly on an edge
        // counts as outside. A field at (40, 300) sized 600 by 200 accepts x strictly between 40
        // and 640 and y strictly between 300 and 500.
        int[] location = {0, 0};
        etContent.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + etContent.getHeight();
        int right = left + etContent.getWidth();
        return ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom;
    }
}
