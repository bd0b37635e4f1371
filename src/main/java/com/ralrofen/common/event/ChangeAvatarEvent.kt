/*
 * Declares no fields; an instance conveys meaning through its type alone.
 */
package com.ralrofen.common.event

class ChangeAvatarEvent
