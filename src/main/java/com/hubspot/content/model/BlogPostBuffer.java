/*
 * Buffer for BlogPost that keeps topic ids in its meta map under topic_ids and reduces an author
 * argument to its id.
 */
package com.hubspot.content.model;

import java.util.List;

public class BlogPostBuffer extends ContentBuffer<BlogPost> {

    public void setTopics(List<Long> topics) {
        // A "topics" field is accepted but ignored; topic ids are taken from setTopicIds.
    }

    public void setTopicIds(List<Long> topicIds) {
        getMeta().put("topic_ids", topicIds);
    }

    public List<Number> getTopicIds() {
        // Unchecked cast; null if setTopicIds was never called.
        return (List<Number>) getMeta().get("topic_ids");
    }

    public void setBlogAuthor(Object blogAuthor) {
        // Null and types other than BlogAuthor or Number are ignored; a BlogAuthor contributes
        // only its id.
        if (blogAuthor == null) {
            return;
        }
        if (blogAuthor instanceof BlogAuthor) {
            setBlogAuthorId(((BlogAuthor) blogAuthor).getId());
        } else if (Number.class.isAssignableFrom(blogAuthor.getClass())){
            setBlogAuthorId(((Number) blogAuthor).longValue());
        }
    }
}
