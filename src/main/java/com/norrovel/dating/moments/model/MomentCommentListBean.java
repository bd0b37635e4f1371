/*
 * Extends BaseBean with res, the comment list. There is no setter, and getRes returns null until
 * res is filled.
 */
package com.norrovel.dating.moments.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentCommentBean;

import java.util.List;

/** The comments of a moment (get_moment_comments). */
public class MomentCommentListBean extends BaseBean {
    private List<MomentCommentBean> res;

    public List<MomentCommentBean> getRes() {
        return res;
    }
}
