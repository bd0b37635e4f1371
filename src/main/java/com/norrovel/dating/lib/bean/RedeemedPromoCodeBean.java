/*
 * A reply type that adds nothing to BaseBean except being Serializable.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class RedeemedPromoCodeBean extends BaseBean implements Serializable {
}

