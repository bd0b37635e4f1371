/*
 * Runs the same album and type query as GalleryTools, but passes the selection, its arguments, the
 * sort order and, on Android R and above, the limit through a query-args Bundle. cursorWithRange
 * then delivers one page of rows to toAssetEntity, and rows mapped to null are dropped. The
 * projection adds RELATIVE_PATH and leaves out the location keys.
 */
package com.ralrofen.libs.gallery

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.ralrofen.libs.gallery.entity.AssetEntity

/**
 * Queries the media database through a query-args bundle; on Android R and above
 * the paging is applied by the content resolver.
 */
@RequiresApi(Build.VERSION_CODES.Q)
internal object GalleryToolsQ : IGalleryTools {
    override fun getAssetList(
        context: Context,
        types: ArrayList<Int>,
        albumName: String?,
        page: Int,
        size: Int,
        maxDurationSeconds: Int,
        minDurationSeconds: Int
    ): ArrayList<AssetEntity> {
        val isAll = albumName.isNullOrEmpty()

        val tempResult = arrayListOf<AssetEntity>()
        val selectionAlbumList = arrayListOf<String>()
        if (!isAll) {
            selectionAlbumList.add(albumName!!)
        }

        val cond = getCondFromType(types, selectionAlbumList, minDurationSeconds, maxDurationSeconds)
        // distinct removes columns that appear in more than one key list, so each column is
        // requested only once.
        val projection =
            assetKeys().distinct().toTypedArray()
        val selection =
            if (isAll) "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} IS NOT NULL $cond"
            else "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} = ? $cond"

        val queryArgs = getQueryBundle(
            selection,
            selectionAlbumList.toTypedArray(),
            size,
            page
        )
        // No cancellation signal is passed, so the query cannot be cancelled from here.
        context.contentResolver.query(GalleryConstant.allUri, projection, queryArgs, null)
            ?.use {
                // start is the zero-based index of the page's first row. For example, page 3 with
                // size 10 gives 30.
                val start = page * size
                it.cursorWithRange(start, size) { cursor ->
                    cursor.toAssetEntity(context)?.also { asset ->
                        tempResult.add(asset)
                    }
                }
            }
        return tempResult
    }

    private fun assetKeys() = GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.typeKeys + arrayOf(
        @Suppress("DEPRECATION") MediaStore.MediaColumns.RELATIVE_PATH
    )

    private fun getQueryBundle(
        selection: String,
        selectionArgs: Array<String>,
        limitCount: Int,
        page: Int,
    ): Bundle {
        val queryArgs = Bundle().apply {
            // Sql selection statement.
            putString(
                ContentResolver.QUERY_ARG_SQL_SELECTION,
                selection
            )
            // Sql selection parameter.
            putStringArray(
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                selectionArgs
            )
            // Sort the query field.
            putString(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            )

            // Below Android R, or for a negative page, no limit is set and the cursor holds every
            // matching row. cursorWithRange then does the paging.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && page > -1) {
                // For example, a limitCount of 10 on page 3 gives "10 offset 30".
                putString(
                    ContentResolver.QUERY_ARG_SQL_LIMIT,
                    "$limitCount offset ${limitCount * page}"
                )
            }
        }
        return queryArgs
    }

    // Passes at most pageSize rows, from row start on, to the block. From Android R the SQL limit
    // already starts the cursor at start; below R the cursor holds every row and is moved there.
    private fun Cursor.cursorWithRange(start: Int, pageSize: Int, block: (cursor: Cursor) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // The cursor is placed one row before start so that the first moveToNext lands on it.
            // For example, a start of 30 moves to position 29.
            moveToPosition(start - 1)
        }
        // The loop always runs pageSize times. Once the cursor runs out, the remaining iterations
        // do nothing, so a short last page simply yields fewer rows.
        for (i in 0 until pageSize) {
            if (moveToNext()) {
                block(this)
            }
        }
    }
}
