/*
 * Lists the send and error states a message can carry, each with the integer that is compared
 * against a message's status field.
 */
package com.norrovel.dating.messages.message.type;

/**
 * 发送状态
 *
 */
public enum MSMessageStatus {
    Sending(1),
    SendSucc(2),
    SendFail(3),
	Recalling(4),

	UserExists(5), //用户已经被此用户消息过
	BlockUser(6), //由于用户已经将发送者屏蔽, 所以不能发送
	ImHold(7),//IM无法提供服务

	UnavailableAccount(2002),
	NotUpgrade(2003),
	DisabledUser(2004),

	Unavailableuser(2006),
	ManyMessages(2007),
	PossibleViolation(3001),
	ServiceError(1001);

    /**
     * AckMessageObservable checks only for SendSucc's value, so every other code here counts as a
     * failure there.
     */
    private int value;

    MSMessageStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
