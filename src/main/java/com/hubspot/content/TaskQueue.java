/*
 * Settings for one task queue, all in final fields: retry schedule, HTTP timeout, rate limit,
 * idempotence and delivery mode. forQueue builds one from bootstrap configuration, giving every
 * queue name the same configured values.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
	private final String name;
	private final List<Integer> retrySchedule;
	private final Integer httpTimeoutMillis;
	private final Integer rateLimitPerSecond;
	private final boolean idempotent;
	private final QueueModels.DeliveryMode mode;
	
	public TaskQueue(String name, List<Integer> retrySchedule, Integer httpTimeoutMillis, Integer rateLimitPerSecond,
			boolean idempotent, QueueModels.DeliveryMode mode) {
		// Only mode is checked for null; the other reference arguments are stored as given.
		Preconditions.checkNotNull(mode);
		this.name = name;
		this.retrySchedule = retrySchedule;
		this.httpTimeoutMillis = httpTimeoutMillis;
		this.rateLimitPerSecond = rateLimitPerSecond;
		this.idempotent = idempotent;
		this.mode = mode;
	}
	
	public final String getName() {
		return name;
	}
	
	public final List<Integer> getRetrySchedule() {
		return retrySchedule;
	}
	
	public final Integer getHttpTimeoutMillis() {
		return httpTimeoutMillis;
	}
	
	public final Integer getRateLimitPerSecond() {
		return rateLimitPerSecond;
	}
	
	public boolean isIdempotent() {
		return idempotent;
	}
	
	public QueueModels.DeliveryMode getMode() {
		return mode;
	}
	
	/**
	 * Reads the same three config keys whatever the queue name, and always returns a
	 * non-idempotent PUSH queue.
	 */
	public static TaskQueue forQueue(String queue) {
		ConfigSource config = ZkBootstrap.getBootstrapProperties();
		String retrySchedule = config.getString("taskservice.slabWorker.retrySchedule");
		List<Integer> retrySchedules = new ArrayList<Integer>();
		// Each comma-separated part is trimmed, so "1, 5 ,30" gives [1, 5, 30]; an empty or
		// non-numeric part makes parseInt throw NumberFormatException.
		for (String part : Lists.newArrayList(Splitter.on(",").trimResults().split(retrySchedule))) {
			retrySchedules.add(Integer.parseInt(part));
		}
		Integer httpTimeoutMillis = config.getInt("taskservice.slabWorker.httpCall.timeoutMillis");
		Integer rateLimitPerSecond = config.getInt("taskservice.slabController.rateLimitPerSecond");
		return new TaskQueue(queue, retrySchedules, httpTimeoutMillis, rateLimitPerSecond, false, QueueModels.DeliveryMode.PUSH);
		
	}

	@Override
	public String toString() {
		return "TaskQueue [name=" + name + ", retrySchedule=" + retrySchedule + ", httpTimeoutMillis="
				+ httpTimeoutMillis + ", rateLimitPerSecond=" + rateLimitPerSecond + ", idempotent=" + idempotent
				+ ", mode=" + mode + "]";
	}
}
