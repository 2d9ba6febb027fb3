/*
 * Jackson-mapped wire form of a search page, with records as ActivityRecord2 and the offset as a
 * string. toPage converts it into a ProgressionPage2 and fromPage goes the other way, so offsets
 * round-trip through ProgressionOffset.asString and parse.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.seventeen.common.collect.Lists;

import java.util.List;

/**
 * Unknown JSON fields are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressionPageResponse {

	private List<ActivityRecord2> progressions;
	private boolean more;
	private String offset;

	/**
	 * Defaults apply when fields are missing from the JSON: an empty list, no more pages and "",
	 * which parse turns into an empty offset.
	 */
	ProgressionPageResponse() {
		this(Lists.<ActivityRecord2>newArrayList(), false, "");
	}

	private ProgressionPageResponse(List<ActivityRecord2> progressions, boolean more, String offset) {
		this.progressions = progressions;
		this.more = more;
		this.offset = offset;
	}

	public ProgressionPage2 toPage() {
		// Lists.transform yields a lazy view, so records are unwrapped when the page is read.
		return ProgressionPage2.of(
			Lists.transform(progressions, ActivityRecord2.UNWRAP_FUNCTION),
			more,
			ProgressionOffset.parse(offset)
		);
	}

	public static ProgressionPageResponse fromPage(ProgressionPage2 page) {
		return new ProgressionPageResponse(
			Lists.transform(page.getProgressions(), ActivityRecord2.WRAPPER_FUNCTION),
			page.hasMore(),
			page.getOffset().asString()
		);
	}

	public List<ActivityRecord2> getProgressions() {
		return progressions;
	}

	public void setProgressions(List<ActivityRecord2> progressions) {
		this.progressions = progressions;
	}

	public boolean hasMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
}
