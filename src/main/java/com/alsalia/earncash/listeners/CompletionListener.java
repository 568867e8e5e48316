package com.alsalia.earncash.listeners;

/**
 * Interface used to notify when task is complete.
 */
public interface CompletionListener {

	/**
	 * Invoked when task completed.
	 */
	void onComplete();

}
