/*
 * Pairs a sub tab title with its page fragment. The constructor resolves the string resource id to
 * text once through ViewUtils, so later reads return that stored text.
 */
package com.norrovel.dating.lib.bean;

import androidx.fragment.app.Fragment;
import com.norrovel.dating.lib.utils.ViewUtils;
import java.io.Serializable;

/** One sub tab: its title and the fragment it shows. */
public class SubTabBean implements Serializable {
    public String title;
    public Fragment pageFragment;

    public String getTitle() {
        return title;
    }

    public Fragment getPageFragment() {
        return pageFragment;
    }

    public SubTabBean(int titleRes, Fragment pageFragment) {
        this.title = ViewUtils.getString(titleRes);
        this.pageFragment = pageFragment;
    }
}
