/*
 * Declares no fields, so every instance is identical apart from identity.
 */
package com.ralrofen.common.event

class ChangePublicPhotoToPrivateEvent
