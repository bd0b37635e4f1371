package com.norrovel.dating.lib.bean;

import android.view.View;

import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.utils.ViewUtils;

/**
 * One switch tab under the toolbar: its label, the menu item it stands for (tag) and an optional
 * own click listener.
 */
public class ToolBarTab {
    public String name;
    public int nameRes;
    public MainMenuItemEnum tag;
    public boolean isSelected;
    public View.OnClickListener mClickListener;

    public ToolBarTab(String name, MainMenuItemEnum tag) {
        this.name = name;
        this.tag = tag;
    }

    public ToolBarTab(int nameRes, MainMenuItemEnum tag) {
        this(ViewUtils.getString(nameRes), tag);
        this.nameRes = nameRes;
    }
}
