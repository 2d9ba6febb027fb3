/*
 * A reply is a Comment2; ReplyCommentImpl is a CommentBuilder that adds nothing.
 */
package com.hubspot.content;

public interface ReplyComment extends Comment2 {

	public static class ReplyCommentImpl extends Comment2.CommentBuilder implements Comment2, ReplyComment {
	}
}
