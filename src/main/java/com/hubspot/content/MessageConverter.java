/*
 * Builds EncodingTargets protobuf messages from string-keyed byte-array Kafka messages. Each one
 * is stamped with the topic, a copy of the payload, the target, the current time, this host's name
 * and, when known, the service group.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.protobuf.ByteString;

import kafka.producer.KeyedMessage;

import org.joda.time.DateTimeUtils;

public class MessageConverter {
    private final String group;
    private final String hostName;

    @Inject
    public MessageConverter(ConfigSource configSource) {
        // Host name and group are read once at construction and reused for every message built.
        this.hostName = HostInfo.getHostName();
        this.group = configSource.getServiceInfo().getGroup();
    }

    public KafkaMessageProtos.EncodingTargets buildMessage(KeyedMessage<String, byte[]> m,
                                                           KafkaMessageProtos.EncodingTargets.EncodingTarget target) {
      // The payload bytes are copied, so later changes to the source array do not alter the built
      // message.
      KafkaMessageProtos.EncodingTargets.Builder builder = KafkaMessageProtos.EncodingTargets
              .newBuilder().setTopic(m.topic())
              .setMessage(ByteString.copyFrom(m.message())).setEncodingTarget(target)
              .setTimestamp(DateTimeUtils.currentTimeMillis());

      // The key is set only when present and non-null, because protobuf builder setters reject
      // null.
      if (m.hasKey() && m.key() != null) {
        builder.setKey(m.key());
      }

      if (group != null) {
        builder.setGroup(group);
      }

      builder.setHostName(hostName);

      return builder.build();
    }
}
