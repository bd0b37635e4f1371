/*
 * Keeps unsent posts as one JSON array string under KEY, in the app's private "blog_service"
 * preferences. Each write method reads the whole array, changes it in memory and writes it all
 * back. Posts of every member on the device share the one array, and getBlogStatus filters them
 * for the signed-in member. Because saveBlogStatus inserts at index 0, reading the array in order
 * gives the newest post first.
 */
package com.norrovel.dating.blog.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.blog.model.BlogStatusBean;
import com.norrovel.dating.lib.app.App;

import java.util.ArrayList;
import java.util.List;

/** Posts kept on the device until they reach the server (as JSON in the app's preferences). */
public class BlogService {
    private static final String KEY = "blog_status";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("blog_service", Context.MODE_PRIVATE);
    }

    private static List<BlogStatusBean> all() {
        // The "[]" default makes the first read, before anything is stored, parse to an empty
        // list. The null check covers a parse that returns nothing.
        List<BlogStatusBean> list = JSON.parseArray(prefs().getString(KEY, "[]"), BlogStatusBean.class);
        return list == null ? new ArrayList<BlogStatusBean>() : list;
    }

    private static void store(List<BlogStatusBean> list) {
        // commit writes synchronously, so the next all() reads the list just stored.
        prefs().edit().putString(KEY, JSON.toJSONString(list)).commit();
    }

    /** The signed-in member's kept posts in the given state, newest first. */
    public static List<BlogStatusBean> getBlogStatus(int status) {
        List<BlogStatusBean> res = new ArrayList<>();
        String me = App.getUser_2().getUsr_id();
        for (BlogStatusBean b : all()) {
            // Compares the stored user id with the signed-in member's id, so each member sees only
            // their own kept posts.
            if (b.getStatus() == status && me.equals(b.getUserId())) res.add(b);
        }
        return res;
    }

    public static void saveBlogStatus(BlogStatusBean bean) {
        List<BlogStatusBean> list = all();
        list.add(0, bean);
        store(list);
    }

    public static void updateBlogStatus(String id, int status) {
        List<BlogStatusBean> list = all();
        for (BlogStatusBean b : list) {
            // Every entry with this id is updated, not just the first one.
            if (b.getId().equals(id)) b.setStatus(status);
        }
        store(list);
    }

    public static void deleteBlogStatus(BlogStatusBean bean) {
        List<BlogStatusBean> list = all();
        // Walking from the end means a removal never shifts an index that is still to be visited,
        // so every entry with the id is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId().equals(bean.getId())) list.remove(i);
        }
        store(list);
    }
}
