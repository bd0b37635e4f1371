/*
 * Holds only a read-only timeline blog id string, set when constructed.
 */
package com.ralrofen.common.event

class CancelTimeLineBlogPicturePreviewDialogEvent(val timeLineBlogId: String)
