/*
 * An empty serializable type with no fields or behaviour of its own.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserCommonBean implements Serializable {
}

