/*
 * Marker interface with no methods; each implementing class inherits its single string constant.
 */
package com.norrovel.dating.lib.event;

public interface BaseEvent {

    String LOOKING_FOR = "looking_for";
}
