/*
 * Kinds of queue task events, each with a fixed numeric ID that fromId maps back to the event.
 */
package com.hubspot.content;

public enum TaskEvent {
	ENQUEUE(0), DEQUEUE(1), RETRY(2), FAILURE(3), SCHEDULED(4), REQUEUE(5), FAILED_IDEMPOTENCY(6);
	
	private int id;
	
	private TaskEvent(int id) {
		this.id = id;
	}
	
	public int getId() { 
		return id;
	}

	/**
	 * Scans every value in turn; any ID outside 0 to 6 throws IllegalArgumentException.
	 */
	public static TaskEvent fromId(int id) {
		for (TaskEvent event: values()) {
			if (event.getId() == id) {
				return event;
			}
		}
		throw new IllegalArgumentException("Unexpected id: " + id);
	}
}
