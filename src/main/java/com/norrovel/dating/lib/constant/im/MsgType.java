package com.norrovel.dating.lib.constant.im;

/** Chat message types as the server names them (the ext-info/subtype values). */
public class MsgType {
    public enum TYPE {
        CHAT("chat"), IMAGE("image"), WINK("wink"), MATCH_SUCCESS("match_success"), ALBUM_REQUEST("request_album"), ALBUM_ACCEPT("accept_album");

        private final String value;

        TYPE(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
