/*
 * Carries per-request data: query parameters, server and request URL details, header values such
 * as referrer and user agent, a JSON body, overrides and contact details. Referrer, ids and
 * sessionId are held as Optional, start absent, and their setters turn null into absent, so their
 * getters never return null. All other fields stay null until set.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class RequestContext3 implements Serializable {

	private static final long serialVersionUID = 6023668278784333487L;
	/**
	 * Each parameter name maps to an array of its values.
	 */
	private Map<String, String[]> parameters;
	private String serverName;
	private Optional<String> referrer = Optional.absent();
	private String remoteIp;
	private String userAgent;
	/**
	 * When non-null and non-empty, CriterionMatcher converts this body to the criterion's type as
	 * its alternative value.
	 */
	private JsonNode body;
	private Optional<Set<Integer>> ids = Optional.absent();
	private Optional<String> sessionId = Optional.absent();
	private String requestUrl;
	private String requestPath;
	private String acceptLanguage;
	private ObjectNode overrides;
	private Map<String, String> contactData;
	private String contactIdentifier;
	
	/**
	 * Header name kept as a constant; nothing in this class reads it.
	 */
	public static final String IP_HEADER = "X-HS-Smart-Content-IP";
	
	public Map<String, String[]> getParameters() {
		return this.parameters;
	}

	public void setParameters(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public Optional<String> getReferrer() {
		return this.referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = Optional.fromNullable(referrer);
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public JsonNode getBody() {
		return body;
	}

	public void setBody(JsonNode body) {
		this.body = body;
	}

	public Optional<Set<Integer>> getIds() {
		return ids;
	}

	public void setIds(Set<Integer> ids) {
		this.ids = Optional.fromNullable(ids);
	}

	public Optional<String> getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = Optional.fromNullable(sessionId);
	}
	
	/**
	 * Casts body to ObjectNode, so this fails if body is null or a non-object node such as an
	 * array; the field is added in place, replacing any existing field of that name.
	 */
	public void putBodyValue(String name, String value) {
		((ObjectNode) body).put(name, value);
	}

	public void setRequestUrl(String url) {
		this.requestUrl = url;
		
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestPath(String requestPath) {
		this.requestPath = requestPath;
		
	}
	
	public String getRequestPath() {
		return requestPath;
	}

	public String getAcceptLanguage() {
		return acceptLanguage;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public ObjectNode getOverrides() {
		return overrides;
	}

	public void setOverrides(ObjectNode overrides) {
		this.overrides = overrides;
	}

	public Map<String, String> getContactData() {
		return contactData;
	}

	public void setContactData(Map<String, String> contactData) {
		this.contactData = contactData;
	}

	public String getContactIdentifier() {
		return contactIdentifier;
	}

	public void setContactIdentifier(String contactIdentifier) {
		this.contactIdentifier = contactIdentifier;
	}

}
