package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.hubspot.content.BounceTypes.OutgoingIpAddress;

public class IpAddressCodec implements ProtoSerializer2 {
  public void writeIp(OutgoingIpAddress ip, JsonWriter writer) {
    writer.writeString(IpAddresses.toIpString(ip.getAddress().toByteArray()));
  }

  public OutgoingIpAddress readIp(Class<OutgoingIpAddress> klass, JsonStreamReader reader) {
    String ip = reader.getText();

    // No text maps to the default instance
    if (ip == null) {
      return OutgoingIpAddress.getDefaultInstance();
    }

    // Text that is not an IP literal makes toIpBytes throw, so no partly built address is
    // returned.
    return OutgoingIpAddress.newBuilder()
        .setAddress(ByteString.copyFrom(IpAddresses.toIpBytes(ip)))
        .build();
  }

  @Override
  public Message read(Class klass, JsonStreamReader reader) {
    return readIp(klass, reader);
  }

  @Override
  public void write(Message message, JsonWriter writer) {
    writeIp((OutgoingIpAddress) message, writer);
  }
}
