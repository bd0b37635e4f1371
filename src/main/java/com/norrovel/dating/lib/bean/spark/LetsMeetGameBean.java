package com.norrovel.dating.lib.bean.spark;

import java.io.Serializable;

/** One spark card: a member to like or pass. */
public class LetsMeetGameBean implements Serializable {

}
