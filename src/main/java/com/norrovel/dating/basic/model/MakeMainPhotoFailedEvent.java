package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.event.BaseEvent;

/**
 * Description : 设置主图失败事件
 */

public class MakeMainPhotoFailedEvent implements BaseEvent {

}
