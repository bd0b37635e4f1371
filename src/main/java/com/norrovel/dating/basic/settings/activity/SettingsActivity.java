package com.norrovel.dating.basic.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.fragment.SettingsFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

/**
 * The "Settings" page: hosts SettingsFragment, which shows the sub page of the extras
 * ("extra_target_page", default 257 the options) and keeps its own back stack; back leaves
 * Settings once that stack is empty.
 */
@BindLayoutById(layoutId = "activity_settings")
public class SettingsActivity extends ToolbarActivity {
    private SettingsFragment settingsFragment;

    @Override
    protected void initTopBar() {
        mToolbar.setTitle("");
    }

    @Override
    protected void initUI() {
        settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.flSettings, settingsFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        settingsFragment.invalidate(intent.getExtras() != null ? intent.getExtras() : new Bundle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (settingsFragment.back()) {
            super.onBackPressed();
        }
    }
}
