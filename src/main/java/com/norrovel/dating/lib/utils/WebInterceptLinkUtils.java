package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;

import com.norrovel.dating.lib.clickable.MasonClickableSpan;

import java.util.regex.Matcher;

/** Turns the web addresses in a member's text into links that open in the browser. */
public class WebInterceptLinkUtils {
    private final Context context;
    private final String text;

    public WebInterceptLinkUtils(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /** The text with its links; authorId is the member who wrote it. */
    public SpannableString makeSpanText(String authorId) {
        SpannableString span = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            final Uri uri = Uri.parse(url.startsWith("http") ? url : "http://" + url);
            span.setSpan(new MasonClickableSpan(Color.BLUE, true, new MasonClickableSpan.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
