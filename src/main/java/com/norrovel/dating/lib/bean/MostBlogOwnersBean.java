/*
 * Adds no fields to BaseBean; it only types this reply as Serializable.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class MostBlogOwnersBean extends BaseBean implements Serializable {
}

