/*
 * Reads and writes rows of the akamai_properties table through JDBI SQL-object methods, turning
 * each row into an AkamaiProperty with the registered RowMapperFactory. The four queries carry the
 * ReadFromSlave tag. The three writes do not. Rows are matched by secure edge hostname index,
 * Akamai id or primary id.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.BindBean;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.AkamaiProperty;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public interface AkamaiPropertyDAO {
  /**
   * The method returns a single object rather than an Optional, so JDBI v2 gives back null when no
   * row has this index.
   */
  @ReadFromSlave
  @SqlQuery("SELECT akamai_properties.* FROM akamai_properties WHERE secure_edge_hostname_idx = :secureEdgeHostnameIdx")
  AkamaiProperty getBySecureEdgeHostnameIdx(@Bind("secureEdgeHostnameIdx") int secureEdgeHostnameIdx);

  @ReadFromSlave
  @SqlQuery("SELECT akamai_properties.* FROM akamai_properties WHERE akamai_id = :akamaiId")
  AkamaiProperty getByAkamaiId(@Bind("akamaiId") String akamaiId);

  @ReadFromSlave
  @SqlQuery("SELECT * FROM akamai_properties")
  List<AkamaiProperty> getAll();

  /**
   * A row qualifies if it has never reached production or if a newer deployable version exists.
   * For example, production 3 with latest deployable 5 is returned, but 5 and 5 is not. A NULL
   * latest_deployable_version makes the comparison NULL, so such a row is left out unless
   * production_version is also NULL.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM akamai_properties WHERE production_version IS NULL OR latest_deployable_version > production_version")
  List<AkamaiProperty> getDeployable();

  /**
   * Staging and production versions are boxed so they can be written as NULL, while the latest
   * version is a primitive and can't be. Only these three columns change, and an unknown akamaiId
   * updates no row.
   */
  @SqlUpdate("UPDATE akamai_properties SET latest_version = :latestVersion, staging_version = :stagingVersion, production_version = :productionVersion WHERE akamai_id = :akamaiId")
  void updateVersions(@Bind("akamaiId") String akamaiId,
                      @Bind("latestVersion") int latestVersion,
                      @Bind("stagingVersion") Integer stagingVersion,
                      @Bind("productionVersion") Integer productionVersion);

  @SqlUpdate("INSERT INTO akamai_properties (id, secure_edge_hostname_idx, akamai_id, name, latest_version, staging_version, production_version, latest_deployable_version, note) VALUES (:prp.id, :prp.secureEdgeHostnameIdx, :prp.akamaiId, :prp.name, :prp.latestVersion, :prp.stagingVersion, :prp.productionVersion, :prp.latestDeployableVersion, :prp.note)")
  void insert(@BindBean("prp") AkamaiProperty property);

  /**
   * The row is matched by id and every column is rewritten, including akamai_id. Setting id to its
   * own value leaves the key unchanged.
   */
  @SqlUpdate("UPDATE akamai_properties SET id = :prp.id, secure_edge_hostname_idx = :prp.secureEdgeHostnameIdx, akamai_id = :prp.akamaiId, name = :prp.name, latest_version = :prp.latestVersion, staging_version = :prp.stagingVersion, production_version = :prp.productionVersion, latest_deployable_version = :prp.latestDeployableVersion, note = :prp.note WHERE id = :prp.id")
  void update(@BindBean("prp") AkamaiProperty property);
}
