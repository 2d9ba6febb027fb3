/*
 * An immutable record saying whether a permission is granted for a member, together with the
 * account and company ids it belongs to. Jackson builds it through the annotated constructor, and
 * the getters only read the fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MemberPermission
	extends XmlBase {

	private final long accountId;
	private final long companyId;
	private final boolean granted;
	private final long memberId;

	/**
	 * The JSON name for granted is "isGranted", while the other three constructor parameters use
	 * their field names.
	 */
	public MemberPermission(
		@JsonProperty("accountId")
		long accountId,

		@JsonProperty("companyId")
		long companyId,

		@JsonProperty("isGranted")
		boolean granted,

		@JsonProperty("memberId")
		long memberId) {

		this.accountId = accountId;
		this.companyId = companyId;
		this.granted = granted;
		this.memberId = memberId;

	}

	public long getAccountId() {

		return accountId;

	}

	public long getCompanyId() {

		return companyId;

	}

	public boolean isGranted() {

		return granted;

	}

	public long getMemberId() {

		return memberId;

	}
}
