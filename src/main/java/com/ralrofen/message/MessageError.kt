package com.ralrofen.message

object MessageError {
    //登录第一
    const val CODE_ERROR_LOGIN_FIRST = 10001001

    //用户不可用
    const val CODE_ERROR_USER_IS_UNAVAILABLE = 30001029

    //参数错误
    const val CODE_ERROR_PARAMETERS_ERROR = 30003002

    //图片内容违规
    const val CODE_ERROR_PHOTO_INAPPROPRIATE_CONTENT = 30003023

    //message json error
    const val JSON_ERROR = 11
}
