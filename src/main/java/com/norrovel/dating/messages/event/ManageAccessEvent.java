/*
 * Event with no fields; its class alone identifies it to receivers.
 */
package com.norrovel.dating.messages.event;

import com.norrovel.dating.lib.event.BaseEvent;

public class ManageAccessEvent implements BaseEvent {
}
