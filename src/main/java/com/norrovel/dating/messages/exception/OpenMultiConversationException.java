/*
 * Checked exception that carries only a message string.
 */
package com.norrovel.dating.messages.exception;

public class OpenMultiConversationException extends Exception{
    public OpenMultiConversationException(String message) {
        super(message);
    }
}
