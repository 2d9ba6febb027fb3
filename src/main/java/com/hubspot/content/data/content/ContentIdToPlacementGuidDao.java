/*
 * Declares the JDBI SQL for the table linking content ids to placement GUIDs: a lookup, a batch
 * upsert and two deletes, each filtered by both portal id and content id.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.BlogQueries;

import java.util.List;
import java.util.Set;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlBatch;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.unstable.BindIn;

@BlogQueries
public interface ContentIdToPlacementGuidDao {
  @SqlQuery(
      "SELECT placement_guid FROM content_id_to_placement_guid " +
      "WHERE content_id=:contentId AND portal_id=:portalId"
  )
  @ReadFromSlave
  List<String> findPlacementGuids(
      @Bind("portalId") @BeanProperty2("portalId") final int portalId,
      @Bind("contentId") final long contentId
  );

  /**
   * The batch runs one REPLACE per GUID in the set, repeating the portal and content ids, so a row
   * already present is replaced rather than duplicated.
   */
  @SqlBatch(
      "REPLACE INTO content_id_to_placement_guid " +
          "(portal_id, content_id, placement_guid) " +
          "VALUES " +
          "(:portalId, :contentId, :placementGuid)"
  )
  void upsertPlacementGuids(
      @Bind("portalId") @BeanProperty2("portalId") final int portalId,
      @Bind("contentId") final long contentId,
      @Bind("placementGuid") final Set<String> placementGuids
  );

  @SqlUpdate(
      "DELETE FROM content_id_to_placement_guid " +
          "WHERE content_id=:contentId AND portal_id=:portalId"
  )
  void deleteAllPlacementGuids(
      @Bind("portalId") @BeanProperty2("portalId") final int portalId,
      @Bind("contentId") final long contentId
  );

  /**
   * BindIn expands the set into the IN list; the repository calls this only with a non-empty set.
   */
  @SqlUpdate(
      "DELETE FROM content_id_to_placement_guid " +
          "WHERE content_id=:contentId AND portal_id=:portalId " +
          "AND placement_guid IN (< placementGuid >)"
  )
  void deletePlacementGuids(
      @Bind("portalId") @BeanProperty2("portalId") final int portalId,
      @Bind("contentId") final long contentId,
      @BindIn("placementGuid") final Set<String> placementGuids
  );
}
