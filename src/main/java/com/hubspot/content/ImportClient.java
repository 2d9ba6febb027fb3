/*
 * Talks to the contacts import HTTP service, one portal per call. It fetches an import by key or
 * by parent list id, and it posts partial ImportMessage updates for status, processed counts and
 * static list id. Every helper that changes an import builds a sparse message and passes it
 * through updateImport, which logs it and POSTs it to the key's update path. All responses pass
 * through checkResponse, which turns a 404 into TableNotFoundException2 and other errors into
 * HttpException. Only findImport catches the 404 case, returning absent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportClient
{
    private static final Logger LOG = LoggerFactory.getLogger(ImportClient.class);

    /** Lifecycle statuses for imports. */
    public enum ImportStatus
    {
        UPLOADED,
        PROCESSING,
        PROCESSED,
        ERROR_WILL_RETRY,
        ERROR_WILL_NOT_RETRY,
        RATE_LIMITED;

        /** Legacy status names that {@link #parse(String)} maps to ERROR_WILL_NOT_RETRY */
        static final Set<String> legacyStatusNames = ImmutableSet.of("MAPPED", "STOPPED");

        /**
         * Strict static parsing method for import statuses, accounts for both newstyle ERROR_*
         * statuses and legacy {@link #legacyStatusNames}
         *
         * @param name upper- or lower- case status name
         * @return an {@link ImportStatus}
         * @throws IllegalArgumentException if the status does not exist
         */
        public static ImportStatus parse(String name)
        {
            // Upper-casing makes parsing case-insensitive: stopped becomes STOPPED, a legacy name,
            // and yields ERROR_WILL_NOT_RETRY, while processed reaches valueOf as PROCESSED. A
            // null name throws NullPointerException here.
            String upperName = name.toUpperCase();
            if (legacyStatusNames.contains(upperName)) {
                return ERROR_WILL_NOT_RETRY;
            }
            return valueOf(upperName);
        }
    }

    private HttpClient2 httpClient;
    private String baseUrl;

    @Inject
    public ImportClient(@Named("Contacts API HttpClient") HttpClient2 httpClient,
                        @Named("hubspot.contacts.api.base.url.no.version") Value2<String> configuredBaseUrl)
    {
        this.httpClient = httpClient;
        // A configured value B becomes B/v2/import, and each request appends its own path to it.
        this.baseUrl = String.format("%s/v2/import", configuredBaseUrl.get());

    }

    /**
     * Returns absent only for a 404; other HTTP errors and I/O failures still propagate.
     */
    public Optional<ContactProtos.ImportMessage> findImport(int portalId, String importKey) throws IOException
    {
        try {
            ContactProtos.ImportMessage message = getImport(portalId, importKey);
            return Optional.of(message);
        }
        catch(TableNotFoundException2 nfe) {
            return Optional.absent();
        }
    }

    public ContactProtos.ImportMessage getImport(int portalId, String importKey) throws IOException
    {
        // Sends a GET to the base path plus key, with portalId as a query parameter, and parses
        // the body as protobuf bytes.
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(String.format("%s/%s", baseUrl, importKey))
                .addQueryParam("portalId", portalId)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .setContentType(HttpRequest2.ContentType2.PROTOBUF)
                .build();
        HttpResponse2 response = checkResponse(httpClient.execute(request));
        return ContactProtos.ImportMessage.parseFrom(response.getAsBytes());
    }

    public List<FileRecord> getImportsByListId(int portalId, int parentListId) throws IOException
    {
        // Unlike getImport, no content type is set, and the body is read as a list of FileRecord.
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(String.format("%s/by-list-id/%s", baseUrl, parentListId))
                .addQueryParam("portalId", portalId)
                .setMethod(HttpRequest2.HttpMethod.GET)
                .build();
        HttpResponse2 response = checkResponse(httpClient.execute(request));
        return response.getAsList(FileRecord.class);
    }

    public ContactProtos.ImportMessage updateImport(int portalId, String importKey, ContactProtos.ImportMessage importUpdate) throws IOException
    {
        // Logs the whole update before sending it, then posts it and returns the message parsed
        // from the response body.
        LOG.info(String.format("Calling update for import (portal: %s, key: %s) %s", portalId, importKey, importUpdate));
        HttpRequest2 request = HttpRequest2.newBuilder()
                .setUrl(String.format("%s/%s/update", baseUrl, importKey))
                .addQueryParam("portalId", portalId)
                .setBody(importUpdate)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
        HttpResponse2 response = checkResponse(httpClient.execute(request));
        return ContactProtos.ImportMessage.parseFrom(response.getAsBytes());
    }

    public ContactProtos.ImportMessage updateImportStatus(int portalId, String importKey, ImportStatus status) throws IOException
    {
        // Sends a message with only the status set, using the enum constant's name, such as
        // PROCESSING.
        ContactProtos.ImportMessage importUpdate = ContactProtos.ImportMessage.newBuilder()
                .setStatus(status.name())
                .build();
        return updateImport(portalId, importKey, importUpdate);
    }

    /**
     * Sets processedRecordCount, where markProcessed sets recordCount. processedAt is sent only
     * when present, and updatedAt always takes the local clock.
     */
    public ContactProtos.ImportMessage markProcessedAt(int portalId, String importKey, int recordCount, Optional<Long> processedAt) throws IOException {
        ContactProtos.ImportMessage.Builder importBuilder = ContactProtos.ImportMessage.newBuilder()
                .setProcessedRecordCount(recordCount)
                .setStatus(ImportStatus.PROCESSED.name())
                .setUpdatedAt(System.currentTimeMillis());

        if (processedAt.isPresent()) {
            importBuilder = importBuilder.setProcessedAt(processedAt.get());
        }

        ContactProtos.ImportMessage importUpdate = importBuilder.build();
        return updateImport(portalId, importKey, importUpdate);
    }

    public ContactProtos.ImportMessage markProcessed(int portalId, String importKey, int recordCount) throws IOException
    {
        // Fills recordCount rather than processedRecordCount, alongside the PROCESSED status and a
        // local-clock updatedAt.
        ContactProtos.ImportMessage importUpdate = ContactProtos.ImportMessage.newBuilder()
                .setRecordCount(recordCount)
                .setStatus(ImportStatus.PROCESSED.name())
                .setUpdatedAt(System.currentTimeMillis())
                .build();
        return updateImport(portalId, importKey, importUpdate);
    }

    public ContactProtos.ImportMessage markAsProcessing(int portalId, String importKey) throws IOException{
        return updateImportStatus(portalId, importKey, ImportStatus.PROCESSING);
    }

    public ContactProtos.ImportMessage setStaticListId(int portalId, String importKey, int staticListId) throws IOException
    {
        // Rejects zero or negative ids with IllegalArgumentException before any request is made: 0
        // fails, while 1 is sent.
        Preconditions.checkArgument(staticListId > 0, "cannot set staticListId to non-positive value %s", new Object[]{staticListId});
        ContactProtos.ImportMessage importUpdate = ContactProtos.ImportMessage.newBuilder()
                .setStaticListId(staticListId)
                .build();
        return updateImport(portalId, importKey, importUpdate);
    }

    private HttpResponse2 checkResponse(HttpResponse2 response)
    {
        // The 404 test comes before the general error check so that this case keeps its own
        // exception type, which findImport relies on.
        if (response.getStatusCode() == 404) {
            throw new TableNotFoundException2(response.getAsString());
        }
        else if (response.isError()) {
            throw new HttpException(response.getAsString());
        }
        return response;
    }
}
