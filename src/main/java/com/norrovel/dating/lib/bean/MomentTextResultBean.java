/*
 * Reply to a posted text moment: BaseBean's fields plus the activity_id and posted_enable strings,
 * which have getters only.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class MomentTextResultBean extends BaseBean implements Serializable {
    private String activity_id;
    private String posted_enable;

    public String getActivity_id() {
        return activity_id;
    }

    public String getPosted_enable() {
        return posted_enable;
    }
}
