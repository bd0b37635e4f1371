/*
 * Result of liking a blog: liked state and like count.
 */
package com.ralrofen.common.data.entity

data class LikeBlogResultEntity(var liked: Int = 0, var likeCnt: Int = 0)
