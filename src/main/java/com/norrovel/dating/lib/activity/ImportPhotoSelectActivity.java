/*
 * Builds the photo picker from the launching intent: initUI parses the JSON extra and hands the
 * list, the already-picked count and the limit to ImportPhotoSelectAdapter in a three-column grid,
 * and initTopBar picks the title by the Instagram flag. The Done tap reads the picked urls back
 * from the adapter that initUI created, so initUI must have run first.
 */
package com.norrovel.dating.lib.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.ImportPhotoSelectAdapter;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.event.FbAndInsImageEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

/**
 * Grid of photos imported from Facebook or Instagram (extra EXTRA_IMPORT_PHOTO_ALBUMS, a JSON list
 * of ImportPhotoBean) to pick from, within EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER (default 1) less
 * EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER. Done hands each picked url on as a FbAndInsImageEvent.
 */
@BindLayoutById(layoutId = "activity_import_photo_select")
public class ImportPhotoSelectActivity extends ToolbarActivity {
    @BindViewById
    private RecyclerView rvImportPhoto;
    @BindViewById
    private TextView tvImportDone;
    private ImportPhotoSelectAdapter adapter;

    @Override
    protected void initUI() {
        String json = getIntent().getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
        // With no albums extra the adapter gets null rather than a parsed list; the counts fall
        // back to 0 already picked and a limit of 1.
        adapter = new ImportPhotoSelectAdapter(this, json == null ? null : JSON.parseArray(json, ImportPhotoBean.class),
                getIntent().getIntExtra("EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER", 0),
                getIntent().getIntExtra("EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER", 1));
        rvImportPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvImportPhoto.setAdapter(adapter);
    }

    @Override
    protected void initTopBar() {
        // Blanks the toolbar's own title; the title that shows is set through setCenterTitle.
        mToolbar.setTitle("");
        setCenterTitle(getString(getIntent().getBooleanExtra("EXTRA_IMPORT_PHOTO_INSTAGRAM", false)
                ? R.string.import_photo_instagram : R.string.import_photo_facebook));
    }

    @OnClickEvent(ids = "tvImportDone")
    public void onDoneClick(View v) {
        String urls = adapter.getUrlStrings();
        // When nothing is picked the tap is ignored and the screen stays open.
        if (TextUtils.isEmpty(urls)) return;
        // The urls come as one comma-separated string, so "a,b" posts two events, a then b.
        for (String url : urls.split(",")) {
            EventUtils.post(new FbAndInsImageEvent(url));
        }
        // Closes only after every event is posted.
        finish();
    }
}
