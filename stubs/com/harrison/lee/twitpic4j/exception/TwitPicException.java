/* Stand-in for twitpic4j's TwitPicException: the TwitPic service refused a post. */
package com.harrison.lee.twitpic4j.exception;

public class TwitPicException extends Exception {
	public TwitPicException(String message) {
		super(message);
	}
}
