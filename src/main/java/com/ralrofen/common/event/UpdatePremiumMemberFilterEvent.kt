/*
 * Marker with no state; two separate instances never compare equal.
 */
package com.ralrofen.common.event

class UpdatePremiumMemberFilterEvent
