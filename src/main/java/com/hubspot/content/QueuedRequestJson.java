/*
 * Converts a QueuedRequest to and from JSON through a JsonWriter and a Jackson tree. Writing adds
 * derived fields, retryCount and a formatted execTime, that reading skips. Reading does not
 * recover requestId or createTime, so a round trip resets both to zero.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import org.joda.time.DateTime;

public class QueuedRequestJson {
	
	private static final long DEFAULT_ID = 0;
	private static final long DEFAULT_TIME = 0;

	public static void writeRequest(JsonWriter json, QueuedRequest request) {
		json.writeStringField("body", request.getBody());
		json.writeStringField("url", request.getUrl());
		json.writeIntField("execCount", request.getExecCount());
		json.writeIntField("retryCount", request.getRetryCount());
		json.writeStringField("method", request.getMethod().toString());
		json.writeStringField("uid", request.getUid());
		json.writeStringField("contentType",request.getContentType());
		json.writeStringField("queueName", request.getQueueName());
		json.writeLongField("execTimeMillis", request.getExecTime());
		// The same instant as execTimeMillis, rendered as a Joda DateTime string in the default
		// time zone.
		json.writeStringField("execTime", new DateTime(request.getExecTime()).toString());
		json.writeBooleanField("bodyEncodedAsBase64", request.isBodyEncodedAsBase64());
		json.writeStringField("contentEncoding", request.getContentEncoding());
		// Mode is written lowercase, so PUSH becomes push; readRequest uppercases it again before
		// valueOf.
		json.writeStringField("mode", request.getMode().toString().toLowerCase());
	}

	public static QueuedRequest readRequest(JsonNode json) {
		// Each field read here must exist in the node: get returns null for a missing field and
		// the call chained on it then throws.
		String body = json.get("body").textValue();
		String url = json.get("url").textValue();
		int execCount = json.get("execCount").intValue();
		//skip retryCount
		HttpMethod method = HttpMethod.valueOf(json.get("method").textValue().toUpperCase());
		String uid = json.get("uid").textValue();
		String contentType = json.get("contentType").textValue();
		String queueName = json.get("queueName").textValue();
		//skip execTime
		long execTimeMillis = json.get("execTimeMillis").longValue();
		boolean bodyEncodedAsBase64 = json.get("bodyEncodedAsBase64").booleanValue();
		String contentEncoding = json.get("contentEncoding").textValue();
		QueueModels.DeliveryMode mode = QueueModels.DeliveryMode.valueOf(json.get("mode").textValue().toUpperCase());
		// requestId and createTime are not in the JSON, so both come back as zero.
		return new QueuedRequest(DEFAULT_ID, DEFAULT_TIME, execTimeMillis, execCount, queueName, url, body, method, contentType, uid, bodyEncodedAsBase64, contentEncoding, mode);
	}
	public static void writeLock(JsonWriter json, TaskModels.Lock l) {
		json.writeStringField("uniqueLock", l.getUniqueLock());
	}
}
