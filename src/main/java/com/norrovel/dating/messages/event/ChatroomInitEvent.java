/*
 * Event with no fields; receivers tell it apart only by its type.
 */
package com.norrovel.dating.messages.event;

import com.norrovel.dating.lib.event.BaseEvent;

public class ChatroomInitEvent implements BaseEvent {

}
