/*
 * An empty Serializable type with no fields of its own.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class LocationHistoryBean implements Serializable {
}

