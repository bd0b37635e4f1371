/*
 * Shows a tabbed list screen by reading a tab-label array and a title from the launching intent,
 * and falls back to three localized tabs and the likes title when either extra is absent. The
 * title goes on the toolbar in upper case. Both values are passed as arguments to a newly added
 * ConnectionFragment. A page-view event is logged only when the title equals the likes-me string.
 */
package com.norrovel.dating.connection.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.fragment.ConnectionFragment;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

@BindLayoutById(layoutId = "activity_connection")
public class ConnectionActivity extends ToolbarActivity implements ActivityIntentConfig {

    private String[] tabs;
    private String toolTitle;

    /**
     * Defaults are applied here so that tabs and toolTitle are non-null when initTopBar and initUI
     * read them. An empty array or empty string from the intent is kept as given.
     */
    @Override
    protected void getExtraData() {
        super.getExtraData();
        tabs = getIntent().getStringArrayExtra("tabs");
        toolTitle = getIntent().getStringExtra("toolTitle");
        if (toolTitle == null) {
            toolTitle = getString(R.string.contacts_likes_title);
        }
        if (tabs == null) {
            tabs = new String[]{
                    getString(R.string.contacts_likes_me),
                    getString(R.string.contacts_matches),
                    getString(R.string.contacts_my_likes),
            };
        }
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(toolTitle.toUpperCase());
    }

    @Override
    protected void initUI() {
        ConnectionFragment fragment = new ConnectionFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArray("tabs", tabs);
        bundle.putString("toolTitle", toolTitle);
        bundle.putBoolean("isHideToolBar", false);

        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.mContentView, fragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost that this change may not be restored with that state.
        transaction.commitAllowingStateLoss();

        // The check compares text, so any launcher that passes the localized likes-me string as
        // toolTitle also triggers the event.
        if (getString(R.string.contacts_likes_me).equals(toolTitle)) {
            AnalyticsHelper.logEvent("Spark_Likes_me_Page_View");
        }
    }
}
