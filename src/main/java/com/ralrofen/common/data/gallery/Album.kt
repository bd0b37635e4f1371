/*
 * Mutable pair of a display name and the Uri of its first item.
 */
package com.ralrofen.common.data.gallery

import android.net.Uri

class Album(var firstUri: Uri, var name: String)
