/*
 * Carries the type string of a clicked panel entry as an event.
 */
package com.ralrofen.message.fragment

data class MorePanelItemClickEvent(val eventType: String)
