/*
 * Pins MomentsFragment's momentType at 1, so it requests only videos.
 */
package com.ralrofen.moment.ui.merge

import com.ralrofen.moment.ui.moments.MomentsFragment

/** Video moments only. */
class VideoFragment : MomentsFragment() {
    override val momentType = 1
}
