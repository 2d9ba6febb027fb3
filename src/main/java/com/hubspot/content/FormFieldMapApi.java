package com.hubspot.content;

import com.google.common.base.Optional;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;

/**
 * This interface defines an API for working with mappings between a "logical field" ID and the
 * corresponding Contact Property name.
 */
public interface FormFieldMapApi {
  /**
   * Get all of the field maps defined for the given portal
   *
   * @param portalId possible portal id
   * @return a map from logical field names to corresponding property fields
   * @throws IOException
   * @throws UnauthorizedApiException
   */
  Map<String, String> getFieldMaps(long portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException, SQLException;

  /**
   * Gets the property field corresponding to a logical field
   *
   * @param portalId possible portal id
   * @param field the logical field names
   * @return the corresponding property field if it exists
   * @throws IOException
   * @throws UnauthorizedApiException
   */
  Optional<String> getFieldValue(long portalId, String field)
    throws IOException, UnauthorizedApiException, ApiFailureException, SQLException;

  /**
   * Adds a mapping from a logical field to a corresponding property field
   *
   * @param portalId possible portal id
   * @param field the logical field
   * @param value the corresponding property field
   * @throws IOException
   * @throws UnauthorizedApiException
   * @throws DuplicateMappingException
   */
  void addFieldMap(long portalId, String field, String value)
    throws IOException, UnauthorizedApiException, ApiFailureException, DuplicateMappingException, SQLException;

  /**
   * Updates a mapping from a logical field to a corresponding property field
   *
   * @param portalId possible portal id
   * @param field the logical field
   * @param value the new corresponding property field
   * @throws IOException
   * @throws UnauthorizedApiException
   * @throws MappingNotFoundException
   */
  void updateFieldMap(long portalId, String field, String value)
    throws IOException, UnauthorizedApiException, ApiFailureException, MappingNotFoundException, SQLException;

  /**
   * Deletes an existing logical field mapping
   *
   * @param portalId possible portal id
   * @param field the logical field
   * @throws IOException
   * @throws UnauthorizedApiException
   * @throws MappingNotFoundException
   */
  void deleteFieldMap(long portalId, String field)
    throws IOException, UnauthorizedApiException, ApiFailureException, MappingNotFoundException, SQLException;
}
