/*
 * Empty plain class; instances hold no data and compare equal only by reference identity.
 */
package com.ralrofen.common.event

class PaySuccessEvent {
}
