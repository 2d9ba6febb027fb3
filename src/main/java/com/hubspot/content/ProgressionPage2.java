/*
 * Immutable page of search results: the progressions, whether more exist, and the offset to pass
 * to the next search; built only through of.
 */
package com.hubspot.content;

import com.hubspot.content.ProgressionProtos.Progression;

import java.util.List;

public class ProgressionPage2 {

	private final List<Progression> progressions;
	private final boolean more;
	private final ProgressionOffset offset;

	private ProgressionPage2(List<Progression> progressions, boolean more,
							 ProgressionOffset offset) {
		this.progressions = progressions;
		this.more = more;
		this.offset = offset;
	}

	public List<Progression> getProgressions() {
		return progressions;
	}

	public boolean hasMore() {
		return more;
	}

	public ProgressionOffset getOffset() {
		return offset;
	}

	public static ProgressionPage2 of(List<Progression> progressions,
									  boolean more,
									  ProgressionOffset offset) {
		return new ProgressionPage2(progressions, more, offset);
	}
}
