/*
 * Holds one photo's id with its picture and source strings, all non-null.
 */
package com.ralrofen.common.data.entity

data class FbPhotoEntity(val picture: String, val source: String, val id: String)
