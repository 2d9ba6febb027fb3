/*
 * Builds once, at class load, a 200 response builder whose JSON body is an object with succeeded
 * set to true and a fixed message. The nodes come from Json.mapper's node factory, so the body is
 * a Jackson ObjectNode sent as application/json.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class SuccessResponse {

	public static final Response.ResponseBuilder SUCCESS_RESPONSE;

	static {
		JsonNodeFactory factory = Json.mapper.getNodeFactory();

		ObjectNode successNode = factory.objectNode();
		successNode.set("succeeded", factory.booleanNode(true));
		successNode.set("message", factory.textNode("Action succeeded"));
		// Every caller shares this one builder instance.
		SUCCESS_RESPONSE = Response.ok(successNode, MediaType.APPLICATION_JSON_TYPE);
	}

}
