/*
 * Shows one blog post with its comments and lets the member add a comment or answer another
 * member's. initUI hands the shared messages list to BlogDetailAdapter and starts load(), which
 * empties and refills that list from the server each time it runs. load also runs again when the
 * adapter reports a deleted comment and when EventBus delivers a vote for this post. submitComment
 * does not reload: it appends the sent comment to the list and posts a BlogCommentListEvent for
 * other lists. replyTo carries the comment being answered from a tap until a send succeeds.
 */
package com.norrovel.dating.blog.activity;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.adapter.BlogDetailAdapter;
import com.norrovel.dating.blog.event.BlogCommentListEvent;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.interfaces.onReplyListener;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.blog.model.BlogMessageBean;
import com.norrovel.dating.blog.model.BlogTopicBean;
import com.norrovel.dating.blog.utils.AddOwnMsg2BeanUtils;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnActivityItemOperateListener;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * A blog post's page (extra_blog_id): the post and its comments from the server (get_blog_details),
 * and the comment field. A comment is sent as a post answering this one; tapping another member's
 * comment answers that member. open_keyboard puts the cursor in the field once the post is shown.
 */
@BindLayoutById(layoutId = "activity_details_blog")
public class DetailsActivity extends ToolbarActivity implements OnActivityItemOperateListener, onReplyListener {
    /**
     * Switches the page between its loading, content, network error and empty states.
     */
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private RecyclerView rvBlogMessages;
    @BindViewById
    private EditText etComment;
    @BindViewById
    private Button btnSubmit;

    /**
     * Passed to the adapter once. load() clears and refills it and submitComment appends to it,
     * and each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<BlogMessageBean> messages = new ArrayList<>();
    private BlogDetailAdapter detailAdapter;
    private String blogId;
    /**
     * Read from open_keyboard and cleared after the first successful load, so later reloads leave
     * the focus alone.
     */
    private boolean openKeyboard;
    /** The comment being answered, or null for a comment on the post. */
    private BlogMessageBean replyTo;

    @Override
    public void getExtraData() {
        blogId = getIntent().getStringExtra("extra_blog_id");
        openKeyboard = getIntent().getBooleanExtra("open_keyboard", false);
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // SRC_IN keeps the back icon's shape and replaces its colours with the nav colour.
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        // Left empty so only the centered title shows.
        mToolbar.setTitle("");
        setCenterTitle(R.string.blog_details_title);
    }

    @Override
    protected void initUI() {
        // Registered before any load so vote events reach onBlogLikeEvent; onDestroy unregisters
        // it.
        EventUtils.registerEventBus(this);
        rvBlogMessages.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new BlogDetailAdapter(mContext, messages, blogId, this);
        // Header actions (comment, report, picture) come back through
        // OnActivityItemOperateListener, and taps on comments come back through onReplyListener.
        detailAdapter.mListener = this;
        detailAdapter.setOnReplyListener(this);
        // A deleted comment reloads the whole post rather than removing one row.
        detailAdapter.setBlogCommentDeleteListener(this::load);
        rvBlogMessages.setAdapter(detailAdapter);
        // Starts disabled because the field starts empty; the watcher below keeps it in step with
        // the text.
        btnSubmit.setEnabled(false);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone counts as empty: "  " trims to "" and disables the button.
                // Clearing the field after a send also lands here and turns it off.
                btnSubmit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Stays in the loading state until the first answer, which load() turns into content, a
        // network error or the empty state.
        mProgressCombineView.showLoading();
        load();
    }

    /** The post and its comments, from the server; a deleted post shows as such. */
    private void load() {
        HttpApiClient.getBlogDetails(blogId).enqueue(new CustomCallBack<BlogTopicBean>() {
            @Override
            public void onSuccess(Call<BlogTopicBean> call, BlogTopicBean topic) {
                // Stored before the list refresh. submitComment and onFailure test it for null to
                // tell whether a post has been shown yet.
                detailAdapter.mBlogTopicBean = topic;
                messages.clear();
                // An answer without message_list leaves the list empty rather than failing.
                if (topic.message_list != null) messages.addAll(topic.message_list);
                detailAdapter.notifyDataSetChanged();
                mProgressCombineView.showContent();
                if (openKeyboard) {
                    // Cleared first, so reloads after a vote or a deleted comment don't bring the
                    // keyboard up again.
                    openKeyboard = false;
                    onActivityComment(etComment, null);
                }
            }

            @Override
            public void onFailure(Call<BlogTopicBean> call, Throwable t) {
                super.onFailure(call, t);
                // Only reached when nothing has been shown yet; a failed reload keeps the post
                // already on screen.
                if (detailAdapter.mBlogTopicBean == null) {
                    // The retry button repeats the first load, loading state included.
                    mProgressCombineView.showNetworkError(v -> {
                        mProgressCombineView.showLoading();
                        load();
                    });
                }
            }

            @Override
            public void onError(BaseBean bean) {
                // The server's errmsg replaces the page whether or not a post was shown before.
                mProgressCombineView.showEmpty(null, "", bean.getErrmsg());
            }
        });
    }

    @OnClickEvent(ids = "btnSubmit")
    public void submitComment(View view) {
        final String text = etComment.getText().toString().trim();
        // The button can be enabled while the post is still loading, because text can be typed
        // then, so this guard stops a send before the post is shown.
        if (TextUtils.isEmpty(text) || detailAdapter.mBlogTopicBean == null) {
            return;
        }
        // Off until the answer, so one comment is not sent twice.
        btnSubmit.setEnabled(false);
        ScreenUtils.hideSoftKeyboardIfShow(this);
        // Captured now, so a tap on another comment during the request doesn't change whom this
        // comment is recorded as answering.
        final BlogMessageBean answered = replyTo;
        // An empty reply_to_id marks a comment on the post itself.
        HttpApiClient.blogComment(blogId, text, answered == null ? "" : answered.getUser_item().getUsr_id()).enqueue(new CustomCallBack<BlogBean>() {
            @Override
            public void onSuccess(Call<BlogBean> call, BlogBean result) {
                // Built locally from the sent text and the returned comment_id, so the page shows
                // the comment without reloading.
                BlogMessageBean message = new BlogMessageBean();
                message.setComment_id(result.getComment_id());
                message.author_id = App.getUser_2().getUsr_id();
                message.setText(text);
                if (answered != null) {
                    message.setReply_to(answered.getUser_item().getUsername());
                    message.setReply_to_id(answered.getUser_item().getUsr_id());
                }
                message.setUser_item(AddOwnMsg2BeanUtils.getMyBlogUserMsg(App.getUser_2()));
                messages.add(message);
                detailAdapter.mBlogTopicBean.setCommented(true);
                detailAdapter.notifyDataSetChanged();
                // getItemCount() - 1 is the last row, where the new comment was appended.
                rvBlogMessages.scrollToPosition(detailAdapter.getItemCount() - 1);
                // Reply state ends here: the next comment goes to the post unless another comment
                // is tapped. Clearing the text keeps the button off until something new is typed.
                replyTo = null;
                etComment.setHint(R.string.blog_details_comment_hint);
                etComment.setText("");

                // the lists count it and show it first among the post's comments
                BlogCommentBean comment = new BlogCommentBean();
                comment.setBlog_id(blogId);
                // comment_id arrives as a string, while BlogCommentBean keeps message_id as an
                // int.
                comment.setMessage_id(Integer.parseInt(result.getComment_id()));
                comment.setText(text);
                // The answered member's username, or null for a comment on the post.
                comment.setReply_to(message.getReply_to());
                EventUtils.post(new BlogCommentListEvent(comment));
            }

            @Override
            public void onFailure(Call<BlogBean> call, Throwable t) {
                super.onFailure(call, t);
                // Re-enabled with the typed text kept, so the member can send again; onError does
                // the same.
                btnSubmit.setEnabled(true);
                ToastUtils.textToast(App.getInstance(), R.string.blog_details_comment_failed);
            }

            @Override
            public void onError(BaseBean bean) {
                btnSubmit.setEnabled(true);
                ToastUtils.textToast(App.getInstance(), bean.getErrmsg());
            }
        });
    }

    /** The header's comment button: the cursor goes to the field. */
    @Override
    public void onActivityComment(View v, ActivityItemBean bean) {
        // Both arguments are ignored: every caller only focuses the field and shows the keyboard.
        etComment.requestFocus();
        ScreenUtils.showSoftKeyboard(this);
    }

    @Override
    public void onReport() {
    }

    @Override
    public void onPictureClick(View cover) {
    }

    /** A tap on another member's comment: the next comment answers them. */
    @Override
    public void replyMessage(BlogMessageBean bean) {
        replyTo = bean;
        // The hint shows whom the comment will answer: "@" followed by their username.
        etComment.setHint("@" + bean.getUser_item().getUsername());
        onActivityComment(etComment, null);
    }

    /** A vote from this page: the header's voters come again from the server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlogLikeEvent(BlogLikeEvent event) {
        // A null likeBean is ignored, and so are votes for other posts. A match reloads the whole
        // post.
        if (event.likeBean != null && blogId.equals(event.likeBean.getBlog_id())) load();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so events stop reaching this page as it goes away.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }
}
