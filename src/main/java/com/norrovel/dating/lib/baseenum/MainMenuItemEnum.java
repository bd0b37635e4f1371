package com.norrovel.dating.lib.baseenum;

/**
 * The main menu items and tabs. The main screen switches on ordinal() (ACTIVITY 8, LUXURY_SHOW 9,
 * LET_MEET 15, LET_MEET_MATCH 16, MATCH 17, MESSAGE 26, CHAT_ROOM 28, BLOG 29, the blog lists
 * 33-38), so the order is fixed; the RESERVED_n entries only hold those positions. code is the
 * blog list order sent to get_blogs.
 */
public enum MainMenuItemEnum {
    NONE, GO_TOP, PROFILE, PROFILE_WITH_SCROLL, CONNECTION, CONNECTION_VISITORS, MATCH_RESET, MESSAGE_RESET,
    ACTIVITY, LUXURY_SHOW, RESERVED_10, RESERVED_11, RESERVED_12, RESERVED_13, RESERVED_14,
    LET_MEET, LET_MEET_MATCH, MATCH, RESERVED_18, RESERVED_19, RESERVED_20, RESERVED_21, RESERVED_22,
    RESERVED_23, RESERVED_24, RESERVED_25, MESSAGE, RESERVED_27, CHAT_ROOM, BLOG, BLOG_TO_MY_BLOG,
    RESERVED_31, RESERVED_32, BLOG_COMMENTS, BLOG_MOST_ACTIVIE_POSTS(1), BLOG_MOST_RECENT_POSTS, BLOG_RECOMMEND,
    BLOG_MY_BLOG, BLOG_ALL;

    public final int code;

    MainMenuItemEnum() {
        this(0);
    }

    MainMenuItemEnum(int code) {
        this.code = code;
    }
}
