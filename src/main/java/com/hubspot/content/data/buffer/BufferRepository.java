/*
 * Reads, creates, updates and deletes model buffers stored through BufferDAO. A stored row's
 * objectData is a JSON array of objects, each with a "pk" and a "fields" map. Reads pick the entry
 * whose pk matches, convert its fields to the model's buffer class with Jackson, and link the
 * result back to the model. Writes serialize the buffer with the current user's email, set its
 * timestamps, record an author and save a version for versionable buffers, then write the row
 * through the DAO. The DbRole decides whether reads go to the master or the default DAO query.
 */
package com.hubspot.content.data.buffer;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.JsonUtils;
import com.hubspot.content.UserBriefProvider;
import com.hubspot.content.DbRole;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.VersionRepository;
import com.hubspot.content.RepositoryFactory;
import com.hubspot.content.BufferedVersionable;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.Buffer;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.jersey.auth.common.UserBrief;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferRepository {

  private static final Logger LOG = LoggerFactory.getLogger(BufferRepository.class);

  private final BufferDAO bufferDao;
  private final TicketIdClient ticketClient;
  /**
   * Read on each create to draw a fresh buffer id from the ticket client.
   */
  private final Value2<String> ticketNamespace;
  private final ObjectMapper mapper;
  /**
   * Resolved on each versionable write to get the version repository for that buffer's class.
   */
  private final Provider<RepositoryFactory> versionManagerFactory;
  private final UserBriefProvider userBriefProvider;

  @Inject
  public BufferRepository(
      BufferDAO bufferDAO,
      ObjectMapper mapper,
      TicketIdClient ticketClient,
      Provider<RepositoryFactory> baseVersionManagerFactoryProvider,
      @Named("hubspot.tickets.buffer") Value2<String> ticketNamespace,
      UserBriefProvider userBriefProvider) {
    this.bufferDao = bufferDAO;
    this.mapper = mapper;
    this.ticketClient = ticketClient;
    this.ticketNamespace = ticketNamespace;
    this.userBriefProvider = userBriefProvider;
    this.versionManagerFactory = baseVersionManagerFactoryProvider;
  }

  /**
   * Attempt to find a buffer and convert to the desired model type
   *
   * @param buffer the model whose buffer is looked up
   */
  public <B extends AbstractModelBuffer<M>, M extends BufferedModel> Optional<B> findSlaveBuffer(M buffer){
    // Same lookup as findBuffer with the SLAVE role, which reads through the DAO's findBuffer
    // rather than findBufferFromMaster.
    return findBuffer(buffer, DbRole.SLAVE);
  }

  public <B extends AbstractModelBuffer<M>, M extends BufferedModel> Optional<B> findBuffer(M model, DbRole role){
    // Returns empty when the model id is not truthy, when no buffer row exists, or when the row
    // has no entry for this pk, because readFields yields null in the last two cases.
    if (!Truthiness.truthy(model.getId())) {
      return Optional.empty();
    }
    Map<String,Object> fields = readFields(model.getPortalId(), model.getId(), model.getTableName(), role);

    if (fields == null) {
      return Optional.empty();
    }

    // The cast to B is unchecked, so a buffer class that does not match B surfaces only where the
    // caller uses the result.
    B clayBuffer = (B) JsonUtils.getMapper().convertValue(fields, model.getBufferClass());

    clayBuffer.setModel(model);

    return Optional.of(clayBuffer);
  }

  /**
   * Attempt to create a buffer for a model
   */
  public <B extends AbstractModelBuffer<M>, M extends BufferedModel> B createBuffer(M model) throws IOException {
    // The buffer's updated time is set to now before serializing, and the row reuses that value
    // for both created and updated, so a new buffer starts with created equal to updated.
    AbstractModelBuffer abstractBuffer = model.toBuffer();

    abstractBuffer.setUpdated(System.currentTimeMillis());

    com.hubspot.content.model.Buffer buffer = abstractBuffer.toBuffer(currentUserEmail());

    buffer.setUpdated(abstractBuffer.getUpdated());
    buffer.setCreated(buffer.getUpdated());
    // The row id comes from the ticket service under the configured namespace, so the insert
    // carries an explicit id.
    buffer.setId(this.ticketClient.getNextTicketId(this.ticketNamespace.get()));

    recordAuthor(abstractBuffer);

    bufferDao.insertBuffer(
        model.getPortalId(),
        buffer.getId(),
        buffer.getCreated(),
        buffer.getUpdated(),
        buffer.getUpdateUserName(),
        buffer.getObjectId(),
        buffer.getObjectTableName(),
        buffer.getObjectData());

    // Returns the model-level buffer rather than the stored row, so callers can apply it back onto
    // a model.
    return (B) abstractBuffer;
  }

  public <B extends AbstractModelBuffer<M>, M extends BufferedModel> List<B> findBuffersForModels(final int portalId, Map<Long, M> instances, String tableName){
    // One DAO query fetches the rows for all requested ids. From each row only the first entry
    // whose pk is among the requested keys is kept, and results are keyed by pk. If two rows
    // resolve to the same pk, the later one wins. The output order follows the HashMap, not the
    // input.
    List<Buffer> buffers = bufferDao.findBuffersByIds(portalId, tableName, instances.keySet());
    if (buffers != null && !buffers.isEmpty()) {
      Map<Long, Map<String, Object>> buffersByPk = new HashMap<Long, Map<String, Object>>();
      try {
        for (Buffer buffer : buffers) {
          List<Map<String, Object>> objects = mapper.readValue(buffer.getObjectData(), new TypeReference<List<Map<String, Object>>>() {
          });
          for (Map<String, Object> object : objects) {
            // A missing pk becomes the string "null", and NumberUtils.toLong maps it, or any
            // unparsable value, to 0. Such an entry matches only if 0 is a requested key.
            Long pk = NumberUtils.toLong(Objects.toString(object.get("pk")));

            if (instances.containsKey(pk)) {
              buffersByPk.put(pk, new HashMap<String,Object>((Map<String, Object>) object.get("fields")));
              break;
            }
          }
        }
      } catch (IOException e) {
        LOG.error("Error parsing buffer object", e);
        // One unparsable row makes the whole call return an empty list, dropping rows that were
        // already parsed.
        return new ArrayList<>();
      }

      List<B> bufferModels = new ArrayList<B>();
      for (Map.Entry<Long, Map<String, Object>> entry : buffersByPk.entrySet()) {
        M model = instances.get(entry.getKey());
        B bufferModel = (B)JsonUtils.getMapper().convertValue(entry.getValue(), model.getBufferClass());
        bufferModel.setModel(model);
        bufferModels.add(bufferModel);
      }
      return bufferModels;
    }
    return new ArrayList<B>();
  }

  public int updateBuffer(AbstractModelBuffer<?> model) throws IOException{
    // Writes the buffer's own updated time rather than now, and leaves created untouched. The
    // returned count is the DAO's affected rows, and applyUpdate treats a value below 1 as a
    // missing row.
    Buffer buffer = model.toBuffer(currentUserEmail());

    buffer.setUpdated(model.getUpdated());

    recordAuthor(model);

    return bufferDao.updateBuffer(model.getPortalId(),
                                  model.getId(),
                                  buffer.getUpdated(),
                                  buffer.getUpdateUserName(),
                                  buffer.getObjectData());
  }


  public void deleteBuffer(final int portalId, final long pk, final String tableName) {
    bufferDao.deleteBuffer(portalId, pk, tableName);
  }


  public Map<String, Object> readSlaveFields(int portalId, long pk, String tableName) {
    return readFields(portalId, pk, tableName, DbRole.SLAVE);
  }
  public Map<String, Object> readFields(int portalId, long pk, String tableName, DbRole role) {
    com.hubspot.content.model.Buffer buffer;

    // MASTER reads through findBufferFromMaster. Any other role, including SLAVE, uses the default
    // findBuffer query.
    if (role == DbRole.MASTER) {
      buffer = bufferDao.findBufferFromMaster(portalId, pk, tableName);
    } else {
      buffer = bufferDao.findBuffer(portalId, pk, tableName);
    }

    if (buffer == null) {
      return null;
    }

    return extractFields(pk, buffer);
  }


  public <B extends AbstractModelBuffer<M>, M extends BufferedModel> B readModel(long pk, com.hubspot.content.model.Buffer buffer, Class<B> bufferType) {
    // Unlike findBuffer, the result is not linked to a model through setModel.
    Map<String, Object> objectFields = extractFields(pk, buffer);

    return JsonUtils.getMapper().convertValue(objectFields, bufferType);
  }


  /**
   * Returns a copy of the fields map of the first entry whose pk parses to the requested pk, or
   * null if none matches. For example, an entry with pk "42" matches pk 42. Parse errors are
   * rethrown unchecked, whereas findBuffersForModels logs them and returns empty.
   */
  private Map<String, Object> extractFields(long pk, Buffer buffer) {
    try {
      List<Map<String, Object>> objects = mapper.readValue(buffer.getObjectData(), new TypeReference<List<Map<String, Object>>>() {
      });
      for (Map<String, Object> object : objects) {
        Long bpk = NumberUtils.toLong(Objects.toString(object.get("pk")));

        if (pk == bpk) {
          return new HashMap<>((Map<String,Object>) object.get("fields"));
        }
      }
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }

    return null;
  }

  /**
   * Wraps Optional resolution with a default value
   * If we cannot find a user then an empty string is returned.
   * @return string user email
   */
  private String currentUserEmail(){
    Optional<UserBrief> user = this.userBriefProvider.get();
    if(!user.isPresent()){
      LOG.debug("Missing auth user info for buffer record");
      return "";
    }
    return user.get().getEmail();
  }

  /**
   * Records the current user as the author of a versionable buffer, if none is set, and saves a version of it
   */
  private <B extends AbstractModelBuffer<M>, M extends BufferedModel> void recordAuthor(B buffer) {
    // Buffers that are not BufferedVersionable, or whose id is not truthy, are skipped, so no
    // author is set and no version is saved for them.
    if (buffer != null
        && BufferedVersionable.class.isAssignableFrom(buffer.getClass())
        && Truthiness.truthy(buffer.getId())) {

      BufferedVersionable authoredBuffer = (BufferedVersionable) buffer;
      VersionRepository versions = versionManagerFactory.get().repositoryFor(authoredBuffer.getClass());
      Optional<UserBrief> targetUser = userBriefProvider.get();

      // An existing author is kept. A falsy author is replaced only when a current user is known.
      if(!Truthiness.truthy(authoredBuffer.getAuthor()) && targetUser.isPresent()){
        authoredBuffer.setAuthor(targetUser.get().getEmail());
      }

      // A version is saved on every qualifying write, even with no user, in which case the saving
      // user is an empty string.
      versions.saveVersionAs(authoredBuffer, targetUser.isPresent() ? targetUser.get().getEmail() : "");
    }
  }
}
