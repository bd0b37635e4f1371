/*
 * Maps numeric error codes to named constants, each with a default English message. Positive codes
 * come from the server. ERROR_PARSE, ERROR_IO_FAILED and UNKNOWN use negative client-side codes.
 * parseError turns a raw code into a constant and falls back to UNKNOWN, and
 * ApiException.isNetError compares against the codes of ERROR_PARSE and ERROR_IO_FAILED.
 */
package com.ralrofen.common.net.exception

import com.ralrofen.common.R
import com.ralrofen.libs.extend.string

/**
 * message is a var on a singleton constant, so assigning it changes the text every later user of
 * that constant sees.
 */
enum class ErrorCode(val code: Int, var message: String) {
    ERROR_UPLOAD_SAME_PHOTO(30001034, "Service is unavailable."),//用户上传相同头像提示错误码

    ERROR_ACCOUNT_SUSPENDED(30001055, "Account Suspended."),//用户被禁用 提示错误码

    ERROR_AUTHORIZATION_EXPIRED(2000108, "Authorization expired."),

    ERROR_TOKEN_INVALID(2000110, "Token is invalid."),//用户无效token

    ERROR_FAIL_VERIFY_SIGNATURE(2000114, "Fail to verify signature."),

    ERROR_SIGNATURE_INVALID(2000115, "Signature is invalid."),

    ERROR_REFRESH_TOKEN(2000116, "Fail to refresh token."),

    ERROR_INVALID_USER(30001007, "User is invalid."),

    ERROR_INVALID_TOKEN(30001014, "Token is invalid."),

    ERROR_NEED_VERIFY_TWO_FACTOR_CODE(30001052, "Need to use twoFactorCode verify."),

    ERROR_NEED_VERIFY_RECAPTCHA(30001051, "Need to use reCAPTCHA verify not a robot in login area."),

    ERROR_USER_INACTIVE(30001021, "User is inactive."),

    ERROR_USER_HIDDEN(30001024, "This profile is hidden. Please try again later."),

    ERROR_UNAVAILABLE_USER(30001035, "This user is unavailable at this time."),

    ERROR_YOU_BLOCKED(30001032, "You have blocked the user."),

    ERROR_BLOCKED_YOU(30001033, "The user has blocked you."),

    ERROR_USER_IS_NOT_RIGHT_COUNTRY(30001063, "User is not from given country"),

    ERROR_PASSWORD_EXPIRED(30001094, "Your password has expired and you are required to reset it."),

    //通用IM相关
    ERROR_IM_PARAM(30003002, "Input parameters error."),

    ERROR_IM_CALL_METHOD(30003003, "Error while initiating the business function."),

    ERROR_IM_HAD_BEEN_BLOCKED_BY_OTHER(30003004, "You had been blocked by the user."),

    ERROR_IM_NO_DEVICE(30003005, "No device end point arn."),

    ERROR_IM_YOU_BLOCKED(30003006, "You had blocked the user."),

    ERROR_IM_CAN_NOT_RECALL(30003007, "Can not unsend the message."),

    ERROR_IM_INVALID_CHAT_ROOM(30003008, "ChatRoom is invalid."),

    ERROR_IM_SYSTEM_BUSY(30003009, "The system is busy at this time. Please wait for a moment and try again."),

    ERROR_IM_CAN_NOT_SEND(30003010, "You can not send message."),

    ERROR_IM_BOLT_HAS_BEEN_READ(30003017, "This bolt message has been time out."),

    // 验证google订单码 重复请求
    ERROR_VERIFY_ANDROID_PAYMENT_REPEATED(30005027, "Repeated request!"),

    ERROR_ALREADY_HAS_ACTIVE_SUBSCRIPTION(30005018, "Failed to upgrade. Your current Google account already has an active subscription!"),

    /**
     * The resource text is resolved once, when the enum class is initialized, and the three
     * client-side codes share it.
     */
    ERROR_PARSE(-101, string(R.string.net_error)),

    ERROR_IO_FAILED(-102, string(R.string.net_error)),

    /**
     * Fallback returned by parseError for any code that no constant declares.
     */
    UNKNOWN(-103, string(R.string.net_error)),

    SUCCESS(200, "success");

    companion object {
        /**
         * Scans all constants in declaration order and returns the first whose code matches; e.g.
         * 30001032 gives ERROR_YOU_BLOCKED and 404 gives UNKNOWN. The message argument plays no
         * part in the result.
         */
        fun parseError(code: Int, message: String): ErrorCode {
            for (errorCode in values()) {
                if (errorCode.code == code) {
                    return errorCode
                }
            }
            return UNKNOWN
        }

        /**
         * 异常处理
         *
         * @param code    code
         * @param message message
         * @return boolean
         */
        fun handleCode(code: Int, message: String?): Boolean {
            return false
        }
    }

    /**
     * Formats as code and message in brackets, e.g. SUCCESS prints "[200:success]".
     */
    override fun toString(): String {
        return "[$code:$message]"
    }
}
