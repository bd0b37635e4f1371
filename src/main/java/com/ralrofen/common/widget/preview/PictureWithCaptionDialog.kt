package com.ralrofen.common.widget.preview

import android.content.Context
import com.ralrofen.common.data.entity.PreviewCaptionEntity
import com.ralrofen.common.data.entity.PreviewTimeLineBlogEntity

/**
 * The picture preview for captioned (luxury) posts; showComment shows the go-to-detail button.
 */
class PictureWithCaptionDialog(
    context: Context,
    entity: PreviewCaptionEntity,
    position: Int,
    goReport: () -> Unit,
    delete: () -> Unit,
    like: () -> Unit,
    goDetail: () -> Unit,
    goBlock: () -> Unit,
    showComment: Boolean,
) : PicturePreviewDialog(
    context, null,
    PreviewTimeLineBlogEntity(entity.timeLineBlogId, entity.captionWithPictureUrls.map { it.url }, entity.liked, entity.userId),
    position, goReport, delete, like, goDetail, goBlock, showComment
)
