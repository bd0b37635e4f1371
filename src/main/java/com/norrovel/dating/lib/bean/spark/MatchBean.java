package com.norrovel.dating.lib.bean.spark;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The result of a spark like/pass (meet_action): the matches it made. */
public class MatchBean extends BaseBean implements Serializable {
    private List<LetsMeetGameBean> matched_list;

    public List<LetsMeetGameBean> getMatched_list() {
        return matched_list;
    }
}
