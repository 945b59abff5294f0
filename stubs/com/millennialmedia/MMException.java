/*
 * Stand-in for the Millennial Media ad SDK's checked exception.
 */
package com.millennialmedia;

public class MMException extends Exception {
	public MMException(String message) {
		super(message);
	}
}
