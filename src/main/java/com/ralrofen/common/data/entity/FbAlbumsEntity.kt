/*
 * Pairs a nullable list of albums with nullable paging cursors.
 */
package com.ralrofen.common.data.entity

import java.util.ArrayList

data class FbAlbumsEntity(val data: ArrayList<FbAlbumEntity>?, val paging: FbCursorsEntity?)
