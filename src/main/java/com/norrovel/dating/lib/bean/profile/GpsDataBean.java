/*
 * An empty Serializable type with no fields or methods of its own.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class GpsDataBean implements Serializable {
}

