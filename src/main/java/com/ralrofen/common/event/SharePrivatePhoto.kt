package com.ralrofen.common.event

/** What SharePrivatePhotoEvent carries about the shared private photos; nothing reads its fields. */
class SharePrivatePhoto
