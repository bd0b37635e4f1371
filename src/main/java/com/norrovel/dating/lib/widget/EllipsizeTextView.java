package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.config.TypefaceConfig;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

/**
 * 超过4行时，显示“ShowMore”
 */
public class EllipsizeTextView extends TextView implements TypefaceConfig {
    private SpannableString spanString;
    private StyleSpan styleSpan;
    /**
     * Measuring paint for getLineMaxNumber, sized separately from the view's own text paint.
     */
    Paint paint;
    /**
     * When false, onDraw leaves the text as it is, however many lines it has.
     */
    private boolean isEllipsize = true;
    boolean addMore = false;
    private View.OnClickListener moreClickListener;

    public boolean isEllipsize() {
        return isEllipsize;
    }

    public void setEllipsize(boolean ellipsize) {
        isEllipsize = ellipsize;
    }

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        int typeface = typedArray.getInt(R.styleable.ThemeTextView_fontType, 2);
        ViewUtils.setTypeface(context,typeface,this);
        typedArray.recycle();
        paint =new Paint();
        paint.setTextSize(ScreenUtils.sp2px(getContext(), 15));

        // The label text is built once; its spans are attached each time truncation runs.
        spanString = new SpannableString(ViewUtils.getString(R.string.see_more_text));// 定义需要UI的文字
        styleSpan = new StyleSpan(Typeface.BOLD); //字体效果，粗体
    }

    public void setMoreClickListener(OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            CharSequence sequence = getText();//拿到文字内容
            int lineCount = getLineCount();//拿到行数

            // Needs a layout with more than four lines; empty text or a view not yet laid out
            // (line count 0) goes straight to normal drawing.
            if (!TextUtils.isEmpty(sequence) && isEllipsize && (lineCount > 4)) {
                String content = sequence.toString();
                // All three spans cover the whole label: a bold style, a click handler forwarding
                // to moreClickListener, and a colour with the underline turned off.
                spanString.setSpan(styleSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanString.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (moreClickListener != null) {
                                    moreClickListener.onClick(widget);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        }, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanString.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ViewUtils.getColor(R.color.see_more_textcolor));
                        ds.setUnderlineText(false);        //取消下划线
                    }
                }, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                SpannableStringBuilder spanstr = new SpannableStringBuilder();//创建

                StringBuilder ellipsizeText = new StringBuilder();
                int start = 0;
                int end = 0;
                for (int i = 0; i < lineCount - 1; i++) {
                    end = getLayout().getLineEnd(i);
                    if (i == 2){
                        String tStr = content.substring(start, end);
                        if (tStr.contains("\n")){
                            tStr = tStr.replace("\n","");
                            tStr = tStr.replace("\r\n","");
                        }else{
                            int maxLineNumbers = (int)getLineMaxNumber(tStr, ScreenUtils.getScreenWidth(getContext()) -
                                    ScreenUtils.dpToPx(45),15);
                            if (tStr.length() > maxLineNumbers){
                                tStr = tStr.substring(0, maxLineNumbers);
                            }
                        }
                        ellipsizeText.append(tStr);
                        break;
                    }
                    ellipsizeText.append(content.substring(start, end));
                    start = end;
                }

                spanstr.append(ellipsizeText.toString())
                        .append("\n").append(spanString);

                // Replacing the text inside onDraw triggers a new layout and draw with the
                // shortened content.
                setText(spanstr);
            }
        } catch (Exception e) {
            // Any failure, such as an index error from the layout, is logged, and the frame still
            // draws through the finally block.
            Log.e("tag", "ellipsTextView exception" + e.getMessage());
        } finally {
            super.onDraw(canvas);
        }
    }

    /**
     * Estimates how many characters fit in width from the average character width of str at the
     * paint's current size. Example: str measures 300px over 20 characters, 15px each, so a width
     * of 1035px gives 69. The text size is set only after measuring, so it affects later calls.
     */
    public float getLineMaxNumber(String str,float width,float textSize){
        float strLength = paint.measureText(str);
        paint.setTextSize(ScreenUtils.sp2px(getContext(), textSize));
        float per_StrLength = strLength / str.length();
        float fontLength = width / per_StrLength;
        return fontLength;
    }
}
