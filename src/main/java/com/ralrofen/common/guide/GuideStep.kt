package com.ralrofen.common.guide

/**
 * One step of a guide: the message shown for its target.
 */
class GuideStep(val info: CharSequence)
