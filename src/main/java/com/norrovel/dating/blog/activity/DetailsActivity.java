package com.norrovel.dating.blog.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.adapter.BlogDetailAdapter;
import com.norrovel.dating.blog.model.BlogMessageBean;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.ArrayList;

/**
 * A blog post's page (extra_blog_id): the post's header and its comments, with the comment field.
 * The post itself is not loaded yet (the client has no request for one post).
 */
@BindLayoutById(layoutId = "activity_details_blog")
public class DetailsActivity extends ToolbarActivity {
    @BindViewById
    private RecyclerView rvBlogMessages;
    @BindViewById
    private EditText etComment;

    @Override
    protected void initUI() {
        rvBlogMessages.setLayoutManager(new LinearLayoutManager(mContext));
        rvBlogMessages.setAdapter(new BlogDetailAdapter(mContext, new ArrayList<BlogMessageBean>(), getIntent().getStringExtra("extra_blog_id"), this));
    }

    @Override
    protected void initTopBar() {
        setCenterTitle("");
    }
}
