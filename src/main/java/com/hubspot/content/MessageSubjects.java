/*
 * Maps message ids to subjects from event results. Only SENT results carrying a message with a
 * subject count, and each one's message id comes from the result itself or else from its parent.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.hubspot.content.EventProtos.EventResult;

import java.util.Map;

import javax.annotation.Nullable;

public class MessageSubjects {

    private MessageSubjects() { }

    public static final Map<Long, String> subjectsByMessageId(Iterable<EventResult> results) {
        Map<Long, String> messageIds = Maps.newHashMap();

        for (EventResult result : Iterables.filter(results, IS_SENT_WITH_MESSAGE)) {
            Optional<Long> messageId = findMessageId(result);
            if (messageId.isPresent()) {
                // Results without any message id are skipped, and a later result with the same id
                // replaces the earlier subject in the HashMap.
                messageIds.put(messageId.get(), result.getMessage().getSubject());
            }
        }

        return messageIds;
    }

    public static Optional<Long> findMessageId(EventResult result) {
        // The result's own message id wins over its parent's, and only one level of parent is
        // checked.
        if (result.hasMessageId()) {
            return Optional.of(result.getMessageId());
        } else if (result.hasParent() && result.getParent().hasMessageId()) {
            return Optional.of(result.getParent().getMessageId());
        } else {
            return Optional.absent();
        }
    }

    public static final Predicate<EventResult> IS_SENT_WITH_MESSAGE = new Predicate<EventResult>() {
        @Override
        public boolean apply(@Nullable EventResult result) {
            return result != null &&
                    EventResult.EventType.SENT.equals(result.getType()) &&
                    result.hasMessage() &&
                    result.getMessage().hasSubject();
        }
    };

    public static Function<EventResult, String> TO_MESSAGE_ID = new Function<EventResult,String>() {
        @Override
        public String apply(EventResult result) {
            // Returns the result's getId value, and null for a null result.
            return result == null ? null : result.getId();
        }
    };

}
