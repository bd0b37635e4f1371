/*
 * Stateless BaseEvent implementation with no fields or methods of its own.
 */
package com.norrovel.dating.lib.event;

public class VerifyPromoCodeSuccessEvent implements BaseEvent {
}
