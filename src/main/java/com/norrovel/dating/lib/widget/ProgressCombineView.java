package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovel.dating.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame around a page's content (its XML children) that shows one state at a time: the content,
 * a loading spinner, a network error with retry, or the empty ("custom") page: the children tagged
 * android:tag="custom" (a page's own empty texts and buttons, looked up by id), else a plain text.
 * An offline strip on top follows the connection through showOrHideOff().
 */
public class ProgressCombineView extends FrameLayout {
    private static final int CONTENT = 0, LOADING = 1, ERROR = 2, CUSTOM = 3;
    private final List<View> contentViews = new ArrayList<>();
    private final List<View> customViews = new ArrayList<>();
    private ProgressBar loadingView;
    private TextView errorView;
    private TextView customView;
    private TextView offView;
    private int state = CONTENT;

    public ProgressCombineView(Context context) {
        this(context, null);
    }

    public ProgressCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ("custom".equals(child.getTag()) ? customViews : contentViews).add(child);
        }
        Context context = getContext();
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = stateText(R.string.pcv_network_error, Gravity.CENTER);
        customView = stateText(R.string.pcv_no_data, Gravity.CENTER);
        offView = stateText(R.string.network_offline, Gravity.TOP);
        offView.setBackgroundColor(0xFFFFE0E0);
        showContent();
    }

    private TextView stateText(int textRes, int gravity) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private void show(int newState, List<Integer> hiddenIds) {
        state = newState;
        for (View v : contentViews) {
            v.setVisibility(newState == CONTENT && !hiddenIds.contains(v.getId()) ? VISIBLE : GONE);
        }
        loadingView.setVisibility(newState == LOADING ? VISIBLE : GONE);
        errorView.setVisibility(newState == ERROR ? VISIBLE : GONE);
        customView.setVisibility(newState == CUSTOM && customViews.isEmpty() ? VISIBLE : GONE);
        for (View v : customViews) v.setVisibility(newState == CUSTOM ? VISIBLE : GONE);
    }

    public void showContent() {
        show(CONTENT, new ArrayList<Integer>());
    }

    /** The content, but the children with these ids stay hidden. */
    public void showContent(List<Integer> hiddenIds) {
        show(CONTENT, hiddenIds);
    }

    public void showLoading() {
        show(LOADING, new ArrayList<Integer>());
    }

    public void showNetworkError(View.OnClickListener retryListener) {
        errorView.setOnClickListener(retryListener);
        show(ERROR, new ArrayList<Integer>());
    }

    public void showCustom() {
        show(CUSTOM, new ArrayList<Integer>());
    }

    public void showCustom(View.OnClickListener listener) {
        customView.setOnClickListener(listener);
        showCustom();
    }

    /** The empty page with this text (a title above the message when there is one). */
    public void showEmpty(Drawable icon, String title, String message) {
        customView.setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
        customView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        showCustom();
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    public boolean isContent() {
        return state == CONTENT;
    }

    /** Shows the offline strip while there is no connection, hides it otherwise. */
    public void showOrHideOff() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        offView.setVisibility(info != null && info.isConnected() ? GONE : VISIBLE);
        offView.bringToFront();
    }
}
