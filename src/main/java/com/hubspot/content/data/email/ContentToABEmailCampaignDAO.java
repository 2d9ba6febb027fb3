/*
 * Binds the inherited BaseDao operations to ContentToABEmailCampaign rows, which link content to
 * A/B email campaigns, keyed by Long and mapped through RowMapperFactory.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.BaseDao;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.ContentToABEmailCampaign;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ContentToABEmailCampaignDAO extends BaseDao<ContentToABEmailCampaign, Long> {
  public ContentToABEmailCampaignDAO() {
    super(ContentToABEmailCampaign.class);
  }
}
