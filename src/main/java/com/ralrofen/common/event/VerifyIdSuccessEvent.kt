/*
 * Empty marker class; equality falls back to object identity.
 */
package com.ralrofen.common.event

class VerifyIdSuccessEvent
