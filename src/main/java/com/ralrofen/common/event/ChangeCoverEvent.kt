/*
 * Carries one Bitmap; it is a plain class, so instances compare by identity.
 */
package com.ralrofen.common.event

import android.graphics.Bitmap

class ChangeCoverEvent(val bitmap: Bitmap)
