package com.ralrofen.libs.gallery.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One image (type 1) or video (type 2) of the media store. duration is in milliseconds, the dates
 * in seconds. Other types mark non-media cells of a gallery grid (e.g. the camera cell).
 */
data class AssetEntity(
    val type: Int = 0,
    val id: Long = 0,
    val path: String = "",
    val duration: Long = 0,
    val createDt: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val displayName: String = "",
    val modifiedDate: Long = 0,
    val orientation: Int = 0,
    val mimeType: String = "",
) : Parcelable {

    /** The duration as m:ss, e.g. 75000 ms gives "1:15". */
    val reformatDuration: String
        get() {
            val seconds = duration / 1000
            return String.format("%d:%02d", seconds / 60, seconds % 60)
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeLong(id)
        dest.writeString(path)
        dest.writeLong(duration)
        dest.writeLong(createDt)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(displayName)
        dest.writeLong(modifiedDate)
        dest.writeInt(orientation)
        dest.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<AssetEntity> {
        override fun createFromParcel(source: Parcel) = AssetEntity(
            source.readInt(), source.readLong(), source.readString() ?: "", source.readLong(),
            source.readLong(), source.readInt(), source.readInt(), source.readString() ?: "",
            source.readLong(), source.readInt(), source.readString() ?: ""
        )

        override fun newArray(size: Int) = arrayOfNulls<AssetEntity>(size)
    }
}
