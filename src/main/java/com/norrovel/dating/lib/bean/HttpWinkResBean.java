package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** The wink messages to choose from (App reads them from the bundled wink_types.json). */
public class HttpWinkResBean implements Serializable {
    public List<WinkResBean> res;

    public static class WinkResBean implements Serializable {
        public String wink_type;
        public String wink_text;

        public String getWink_type() {
            return wink_type;
        }

        public void setWink_type(String wink_type) {
            this.wink_type = wink_type;
        }

        public void setWink_text(String wink_text) {
            this.wink_text = wink_text;
        }
    }
}
