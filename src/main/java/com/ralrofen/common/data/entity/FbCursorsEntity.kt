/*
 * Carries the before and after cursor strings, both non-null, for paging.
 */
package com.ralrofen.common.data.entity

data class FbCursorsEntity(val before: String, val after: String)
