package com.ralrofen.sign.design

/**
 * Posted by a design register step when its values are in the shared map; the host shows the next step.
 */
class RegisterNextEvent
