/*
 * Empty class with no fields, so there is no data to read.
 */
package com.ralrofen.common.event

class ChangeEmailEvent
