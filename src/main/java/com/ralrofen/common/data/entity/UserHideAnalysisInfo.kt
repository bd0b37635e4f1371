/*
 * Seven integer counters, all starting at zero, with no behaviour attached.
 */
package com.ralrofen.common.data.entity

class UserHideAnalysisInfo {
    var disability = 0
    var gender = 0
    var hidden = 0
    var hiddenGender = 0
    var liked = 0
    var likedMe = 0
    var member = 0
}
