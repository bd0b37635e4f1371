package com.ralrofen.moment.ui.merge

import com.ralrofen.moment.ui.moments.MomentsFragment

/** Luxury (captioned photo) moments only. */
class LuxuryFragment : MomentsFragment() {
    override val momentType = 2
}
