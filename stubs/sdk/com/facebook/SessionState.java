package com.facebook;

/**
 * Stand-in for the Facebook SDK's session states.
 */
public enum SessionState {
	/**
	 * Only two of the SDK's states; it also has closed ones.
	 */
	CREATED, OPENED
}
