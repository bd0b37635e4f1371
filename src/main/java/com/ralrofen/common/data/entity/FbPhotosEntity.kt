/*
 * Pairs a nullable photo list with nullable paging cursors, like the albums page.
 */
package com.ralrofen.common.data.entity

import java.util.ArrayList

data class FbPhotosEntity(val data: ArrayList<FbPhotoEntity>?, val paging: FbCursorsEntity?)
