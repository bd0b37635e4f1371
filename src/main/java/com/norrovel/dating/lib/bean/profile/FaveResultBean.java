/*
 * Extends BaseBean with a single integer result field, is_favorite_each_other, that defaults to 0.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.BaseBean;

public class FaveResultBean extends BaseBean {

    private static final long serialVersionUID = -4126341926366776089L;

    /**
     * Public, so it can be set directly as well as through the setter. It stays 0 unless either
     * path assigns it.
     */
    public int is_favorite_each_other =0;

    public int getIs_favorite_each_other() {
        return is_favorite_each_other;
    }
    public void setIs_favorite_each_other(int is_favorite_each_other) {
        this.is_favorite_each_other = is_favorite_each_other;
    }

}
