/*
 * A reply type that adds no fields to BaseBean, only Serializable.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class VersionListBean extends BaseBean implements Serializable {
}

