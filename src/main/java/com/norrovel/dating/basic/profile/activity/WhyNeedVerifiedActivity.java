package com.norrovel.dating.basic.profile.activity;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

/** Why members verify their photo or income: a page of text. */
@BindLayoutById(layoutId = "activity_why_need_verified")
public class WhyNeedVerifiedActivity extends ToolbarActivity {
    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_why_need_verified);
    }

    @Override
    protected void initUI() {
    }
}
