/*
 * Event ids that logEvent compares with the event_id extra.
 */
package com.ralrofen.common.activity.festival

const val FIRST_EVENT_ID = "1" //22-24号活动

const val SECOND_EVENT_ID = "2" //25号活动
