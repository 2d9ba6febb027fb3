/*
 * Encodes a search pagination cursor as a timestamp and progression id, written as
 * "<timestamp>-<id>". An offset is either full, with both parts, or empty, which serializes to ""
 * and is what parse returns for an empty string. Offsets are made from parsed text, from a
 * progression's id and createdAt, or from the last item of a page, and asString turns them back
 * into the text that parse accepts.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ProgressionProtos.Progression;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProgressionOffset {

	private static final String SEPARATOR = "-";

	private final Optional<Long> timestamp;
	private final Optional<String> id;

	// Offsets are written as "<timestamp>-<id>"
	public static ProgressionOffset parse(String offset) {
		if (StringUtils.isEmpty(offset)) {
			return new ProgressionOffset();
		} else {
			// The limit of 2 splits only at the first dash, so "1500-abc-def" gives timestamp 1500
			// and id "abc-def"; text without a dash fails the check below.
			String[] parts = offset.split(SEPARATOR, 2);
			Preconditions2.checkArgument(parts.length == 2, "The offset '%s' is invalid.", offset);
			return of(parts[1], Long.parseLong(parts[0]));
		}
	}

	public static ProgressionOffset of(String id, long timestamp) {
		return new ProgressionOffset(Optional.of(id), Optional.of(timestamp));
	}

	public static ProgressionOffset fromProgression(Progression progression) {
		return of(progression.getId(), progression.getCreatedAt());
	}

	/**
	 * An empty list gives an empty offset; otherwise the cursor points at the last progression.
	 */
	public static ProgressionOffset fromLast(List<Progression> progressions) {
		if (progressions.isEmpty()) {
			return new ProgressionOffset();
		} else {
			return fromProgression(progressions.get(progressions.size() - 1));
		}
	}

	public static ProgressionOffset empty() {
		return new ProgressionOffset();
	}

	private ProgressionOffset() {
		this(Optional.<String>absent(), Optional.<Long>absent());
	}

	private ProgressionOffset(Optional<String> id, Optional<Long> timestamp) {
		this.timestamp = timestamp;
		this.id = id;
	}

	/**
	 * Both parts are set together by every factory, so this is false only for the empty offset.
	 */
	public boolean isPresent() {
		return timestamp.isPresent() && id.isPresent();
	}

	public long getTimestamp() {
		return timestamp.get();
	}

	public Timestamp toTimestamp() {
		return new Timestamp(getTimestamp());
	}

	public String id() {
		return id.get();
	}

	/**
	 * Inverse of parse: of("p1", 1500) yields "1500-p1", and an empty offset yields "".
	 */
	public String asString() {
		if (!isPresent()) {
			return "";
		}
		return String.format("%s" + SEPARATOR + "%s", getTimestamp(), id());
	}

	@Override
	public String toString() {
		if (isPresent()) {
			return String.format("ProgressionPaginationOffset(%s, %s)", getTimestamp(), id());
		} else {
			return "ProgressionPaginationOffset()";
		}
	}
}
