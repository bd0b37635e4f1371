package com.ralrofen.message

import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.UserHelper
import com.ralrofen.message.entity.Profile

/** A chat sender hidden from everyone ("1"), or from the signed-in user's gender. */
fun UserHelper.userIsHideForMe(profile: Profile): Boolean =
    profile.hidden == "1" || profile.hiddenGender > 0 && UserManager.getInstance().getUser()?.gender == profile.hiddenGender

