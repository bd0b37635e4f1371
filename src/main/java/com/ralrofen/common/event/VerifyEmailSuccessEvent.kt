/*
 * Carries no fields; an instance signals only through its type.
 */
package com.ralrofen.common.event

class VerifyEmailSuccessEvent
