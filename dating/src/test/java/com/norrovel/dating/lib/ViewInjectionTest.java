/*
 * Exercises MasonViewUtils injection, which resolves resource names at runtime. An activity's
 * layout comes from its class annotation, annotated fields get the view whose id name is the field
 * name or the given id, and an annotated method becomes the click listener of the named views.
 * View holders get fields bound from their own class and from their superclass.
 */
package com.norrovel.dating.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Layout, views and clicks are bound by resource name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjectionTest {

    @BindLayoutById(layoutId = "item_report")
    public static class ReportRowActivity extends Activity {
        @BindViewById
        TextView tvOption;
        /**
         * An explicit id wins over the field name, so the field box is bound to the view named
         * cbSelect.
         */
        @BindViewById(id = "cbSelect")
        CheckBox box;
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate never calls setContentView, so the layout named by the class annotation is
            // set by this call, before any view is looked up.
            MasonViewUtils.getInstance(this).inject(this);
        }

        @OnClickEvent(ids = {"lnlRootView"})
        void onRowClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void layoutViewsAndClickAreBoundByName() throws Exception {
        // setup() takes the activity through create, start and resume, so onCreate and its
        // injection have run before the asserts.
        ReportRowActivity activity = Robolectric.buildActivity(ReportRowActivity.class).setup().get();
        assertNotNull(activity.tvOption);
        assertSame(activity.findViewById(R.id.cbSelect), activity.box);
        View row = activity.findViewById(R.id.lnlRootView);
        StandIn.tap(row);
        assertSame(row, activity.clicked);
    }

    static class BaseRowHolder extends RecycleBaseViewHolder {
        @BindViewById
        TextView tvOption;

        BaseRowHolder(View itemView) {
            super(itemView);
        }
    }

    static class RowHolder extends BaseRowHolder {
        @BindViewById
        CheckBox cbSelect;

        RowHolder(View itemView) {
            super(itemView);
        }
    }

    @Test
    public void viewHolderGetsItsOwnAndItsSuperclassFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Neither holder calls inject, so the binding seen here comes through the
        // RecycleBaseViewHolder constructor, and it also reaches tvOption, which is declared one
        // class up.
        RowHolder holder = new RowHolder(View.inflate(activity, R.layout.item_report, null));
        assertSame(holder.itemView.findViewById(R.id.tvOption), holder.tvOption);
        assertSame(holder.itemView.findViewById(R.id.cbSelect), holder.cbSelect);
    }
}
