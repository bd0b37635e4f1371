/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.norrovel.dating.lib.bean.spark;

import java.io.Serializable;

public class LetsMeetMatchBean implements Serializable {
}

