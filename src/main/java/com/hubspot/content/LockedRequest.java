/*
 * Pairs a queued request with the lock it was handed out under; both are fixed when it is built
 * and are only read back.
 */
package com.hubspot.content;

public class LockedRequest {

	private final QueuedRequest request;
	private final TaskModels.Lock lock;

	public LockedRequest(QueuedRequest request, TaskModels.Lock lock) {
		this.request = request;
		this.lock = lock;
	}

	public QueuedRequest getRequest() {
		return request;
	}

	public TaskModels.Lock getLock() {
		return lock;
	}

}
