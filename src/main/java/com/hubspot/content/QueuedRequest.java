/*
 * Describes one HTTP request held in a queue: where to send it, its body and encoding, its
 * delivery mode, and when and how often it has run. Every field is final except execCount and
 * execTime, which change as the request is run again. copy makes a separate instance with the same
 * values, so these two counters can then change on one instance without touching the other.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class QueuedRequest {
	
	private final long requestId;
	private final long createTime;
	private final String queueName;
	private final String url;
	private final String body;
	private final HttpMethod method;
	private final String contentType;
	private final String uid;
	private final boolean bodyEncodedAsBase64;
	private final String contentEncoding;
	private final QueueModels.DeliveryMode mode;
	
	/**
	 * Number of times the request has been executed; the shorter constructor starts it at zero.
	 */
	private int execCount;
	private long execTime;
	
	public QueuedRequest(
			long requestId,
			long createTime,
			long execTime,
			int execCount,
			String queueName,
			String url,
			String body,
			HttpMethod method,
			String contentType,
			String uid,
			boolean bodyEncodedAsBase64,
			String contentEncoding,
			QueueModels.DeliveryMode mode) {
		// Mode is the only argument checked, so a null mode throws NullPointerException here,
		// while every other reference argument may be null.
		Preconditions.checkNotNull(mode);
		this.requestId = requestId;
		this.createTime = createTime;
		this.execTime = execTime;
		this.execCount = execCount;
		this.queueName = queueName;
		this.url = url;
		this.body = body;
		this.method = method;
		this.contentType = contentType;
		this.uid = uid;
		this.bodyEncodedAsBase64 = bodyEncodedAsBase64;
		this.contentEncoding = contentEncoding;
		this.mode = mode;
	}
	
	public QueuedRequest(
			long requestId,
			long createTime,
			long execTime,
			String queueName,
			String url,
			String body,
			HttpMethod method,
			String contentType,
			String uid,
			boolean bodyEncodedAsBase64,
			String contentEncoding,
			QueueModels.DeliveryMode mode) {
		// Delegates with execCount 0, for a request that has not yet run.
		this(requestId, createTime, execTime, 0, queueName, url, body, method, contentType, uid, bodyEncodedAsBase64,
				contentEncoding, mode);
	}

	public long getRequestId() {
		return requestId;
	}

	public String getBody() {
		return body;
	}

	public long getExecTime() {
		return execTime;
	}

	public int getExecCount() {
		return execCount;
	}
	
	/**
	 * The first execution is not a retry: execCount 3 gives 2 retries, and 0 or 1 gives 0, so the
	 * result is never negative.
	 */
	public int getRetryCount() {
		return Math.max(execCount - 1, 0);
	}

	public void setExecCount(int execCount) {
		this.execCount = execCount;
	}

	public String getQueueName() {
		return queueName;
	}

	public String getUrl() {
		return url;
	}
	
	public QueueModels.DeliveryMode getMode() {
		return mode;
	}

	public void incrementExecCount() {
		execCount++;
	}
	
	public void setExecTime(long execTime) {
		this.execTime = execTime;
	}
	
	public HttpMethod getMethod() {
		return method;
	}
	
	public String getContentType() {
		return contentType;
	}

	public String getUid() {
		return uid;
	}
	
	public boolean isBodyEncodedAsBase64() {
		return bodyEncodedAsBase64;
	}
	
	public String getContentEncoding() {
		return contentEncoding;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Leaves out requestId and body, and labels url as webHookUrl.
	 */
	@Override
	public String toString() {
		return Objects.toStringHelper(QueuedRequest.class)
		  .add("createTime", createTime)
		  .add("execTime", execTime)
		  .add("execCount", execCount)
		  .add("queueName", queueName)
		  .add("webHookUrl", url)
		  .add("method", method)
		  .add("contentType", contentType)
		  .add("uid", uid)
		  .add("bodyEncodedAsBase64", bodyEncodedAsBase64)
		  .add("contentEncoding", contentEncoding)
		  .add("mode", mode)
		  .toString();
	}
	
	public QueuedRequest copy() {
	  QueuedRequest copy = new QueuedRequest(
	  		requestId,
	  		createTime,
	  		execTime,
	  		queueName,
	  		url,
	  		body,
	  		method,
	  		contentType, 
	  		uid,
	  		bodyEncodedAsBase64,
	  		contentEncoding,
	  		mode
	  );
	  // The constructor used above sets execCount to 0, so the current count is copied over
	  // afterwards; the strings and enums are shared with the original.
	  copy.setExecCount(execCount);
	  return copy;
	}
	
}
