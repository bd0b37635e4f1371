/*
 * Holds one mutable caption string and has no behaviour of its own.
 */
package com.ralrofen.common.event

class AddCaptionEvent(var caption: String)
