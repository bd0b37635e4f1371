package com.ralrofen.moment.ui.merge

import com.ralrofen.moment.ui.moments.MomentsFragment

/** Everyone's moments, or one member's, of every kind. */
class AllFragment : MomentsFragment() {
    override val momentType = 0
}
