package com.ralrofen.libs.gallery.entity

import android.net.Uri

/**
 * A media-store bucket: its name and the newest item in it, shown as the cover.
 */
data class AlbumEntity(val name: String, val thumb: Uri)
