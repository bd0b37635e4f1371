package com.ralrofen.common.event

//album排序有改变
class ChangeAlbumOrderEvent
