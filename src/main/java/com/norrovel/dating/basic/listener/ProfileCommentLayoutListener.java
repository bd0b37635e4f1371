/*
 * Declares one no-argument callback that implementers receive when a comment item is clicked.
 */
package com.norrovel.dating.basic.listener;

public interface ProfileCommentLayoutListener {

	void onCommentItemClick();

}
