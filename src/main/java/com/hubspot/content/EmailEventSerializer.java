/*
 * Writes one email event record through the given JsonWriter as a flat JSON object of thirteen
 * named fields, and returns whatever endObject returns.
 */
package com.hubspot.content;

public class EmailEventSerializer {

    public static JsonWriter write(EmailEvent.EmailEventRecord emailEvent, JsonWriter writer) {

        // Fields are emitted in call order between startObject and endObject, so any added field
        // belongs between these two calls. Writing it after endObject would place it outside the
        // object.
        writer.startObject();
        writer.writeStringField("domain", emailEvent.getDomain());
        writer.writeIntField("portalId", emailEvent.getPortalId());
        writer.writeLongField("emailCampaignId", emailEvent.getEmailCampaignId());
        writer.writeStringField("email", emailEvent.getEmail());
        writer.writeStringField("status", emailEvent.getStatus());
        writer.writeStringField("reason", emailEvent.getReason());
        writer.writeLongField("date", emailEvent.getDate());
        writer.writeIntField("emailAccountId", emailEvent.getEmailAccountId());
        writer.writeStringField("id", emailEvent.getId());
        writer.writeStringField("category", emailEvent.getCategory());
        writer.writeStringField("outboundIpAddress", emailEvent.getOutboundIpAddress());
        writer.writeStringField("fromAddress", emailEvent.getFromAddress());
        writer.writeStringField("fromDomain", emailEvent.getFromDomain());
        return writer.endObject();
    }

}
