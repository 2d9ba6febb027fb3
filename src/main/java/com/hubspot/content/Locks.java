/*
 * Static helpers that build, check and parse TaskModels.Lock values, each carrying one unique lock
 * string. newLock draws a random UUID, createLock takes the caller's string, and readLock rebuilds
 * a lock from a JSON node, whose result can be passed to validateLock.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.UUID;

public class Locks {
	
	/**
	 * A single shared lock built once from a fixed string when the class loads; getGodLock returns
	 * this same instance on every call.
	 */
	private static final TaskModels.Lock GOD_LOCK = createLock("GOD-LOCK-FOR-BACKWARDS-COMPATABILITY-e9c97752-6a51-46e3-9f78-e90c8177656f");
	
	public static TaskModels.Lock getGodLock() {
		return GOD_LOCK;
	}

	private Locks() {
	}

	public static TaskModels.Lock newLock() {
		return TaskModels.Lock.newBuilder()
				.setUniqueLock(UUID.randomUUID().toString())
				.build();
	}

	/**
	 * The checks run in order, so a null lock fails before its fields are read, and a lock whose
	 * string is set but empty still fails the third check.
	 */
	public static void validateLock(TaskModels.Lock l) {
		Preconditions.checkArgument(l != null, "Lock must not be null");
		Preconditions.checkArgument(l.hasUniqueLock(), "Lock must have unique lock string");
		Preconditions.checkArgument(!Strings.isNullOrEmpty(l.getUniqueLock()), "Lock must have non empty unique lock string");
	}
	
	public static TaskModels.Lock createLock(String uniqueLock) {
		Preconditions.checkArgument(!Strings.isNullOrEmpty(uniqueLock));
		return TaskModels.Lock.newBuilder()
				.setUniqueLock(uniqueLock)
				.build();
	}
	
	/**
	 * Sets the string only when the uniqueLock field is present and textual; a missing, null or
	 * numeric field leaves the builder's string unset.
	 */
	public static TaskModels.Lock readLock(JsonNode jsonNode) {
		TaskModels.Lock.Builder builder = TaskModels.Lock.newBuilder();
		if (jsonNode.get("uniqueLock") != null && jsonNode.get("uniqueLock").isTextual()) {
			builder.setUniqueLock(jsonNode.get("uniqueLock").textValue());
		}
		return builder.build();
	}
}
