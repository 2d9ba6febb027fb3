-- The tables of the content data stores: the DAOs of com.hubspot.content.data, the snapshot DAOs
-- (row_snapshots_*), PurgedPortalDao and RemainingHitsDao. MySQL's dialect; it loads unchanged into
-- MySQL or MariaDB:
--   mysql -h HOST -u USER -p DATABASE < src/main/resources/db/content-schema.sql
-- and the local template server creates its in-memory H2 database (MySQL mode) from it at start.
-- Columns are named as the DAOs' SQL and BaseDao (through each model's @NamingStrategy) name them.
-- JSON values (JsonNode, maps, lists, nested objects) are stored as text; times are epoch millis,
-- except the java.util.Date fields of domain_validation_statuses (DATETIME).
-- A DAO that creates rows without an id (BaseDao.create, @GetGeneratedKeys) gets an AUTO_INCREMENT
-- id; elsewhere the caller supplies it.

-- Site pages, landing pages, blog posts and emails (GeneralContentDAO, PageDAO, BlogPostDAO,
-- EmailDAO, ContentPagesApiDAO, ContentFolderRelationshipDAO).
CREATE TABLE IF NOT EXISTS contents (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  category_id INT,
  content_type_id BIGINT,
  content_group_id BIGINT,
  blueprint_type_id INT,
  legacy_id INT,
  name VARCHAR(255),
  slug VARCHAR(255),
  domain VARCHAR(255),
  live_domain VARCHAR(255),
  state VARCHAR(64),
  subcategory VARCHAR(64),
  processing_status VARCHAR(64),
  campaign VARCHAR(255),
  template_path VARCHAR(255),
  author_name VARCHAR(255),
  blog_author_id BIGINT,
  archived BOOLEAN,
  is_draft BOOLEAN,
  ab_status VARCHAR(64),
  ab_test_id BIGINT,
  analytics_page_id VARCHAR(255),
  performable_guid VARCHAR(255),
  preview_key VARCHAR(255),
  tms_id VARCHAR(255),
  language VARCHAR(32),
  translated_from_id BIGINT,
  folder_id BIGINT,
  folder_category INT,
  views BIGINT,
  email_campaign_id BIGINT,
  rss_email_id BIGINT,
  email_schedule_result VARCHAR(255),
  retrieve_only_stats_data BOOLEAN,
  submitted_batch_at BIGINT,
  screenshot_preview_url VARCHAR(1024),
  screenshot_preview_taken_at BIGINT,
  meta MEDIUMTEXT,
  ctas MEDIUMTEXT,
  flex_areas MEDIUMTEXT,
  widget_containers MEDIUMTEXT,
  widgetcontainers MEDIUMTEXT,
  widgets MEDIUMTEXT,
  publish_date BIGINT,
  freeze_date BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- Blogs (BlogDAO).
CREATE TABLE IF NOT EXISTS content_groups (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  category_id INT,
  name VARCHAR(255),
  domain VARCHAR(255),
  json_body MEDIUMTEXT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- BlogAuthorDAO.
CREATE TABLE IF NOT EXISTS blog_authors (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  full_name VARCHAR(255),
  email VARCHAR(255),
  user_id BIGINT,
  username VARCHAR(255),
  slug VARCHAR(255),
  json_body MEDIUMTEXT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- TopicDAO; contents_topics joins blog posts to their topics (BlogDAO.findTopicUsage).
CREATE TABLE IF NOT EXISTS topics (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  name VARCHAR(255),
  slug VARCHAR(255),
  description TEXT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS contents_topics (
  content_id BIGINT NOT NULL,
  topic_id BIGINT NOT NULL,
  PRIMARY KEY (content_id, topic_id)
);

-- Content items by the things they hold, e.g. forms (PageDAO, GeneralContentDAO).
CREATE TABLE IF NOT EXISTS cos_index (
  portal_id INT,
  cos_object_id BIGINT,
  cos_object_type_id INT,
  thing_type VARCHAR(255),
  thing_id VARCHAR(255)
);

-- ContentIdToPlacementGuidDao (REPLACE INTO relies on the primary key).
CREATE TABLE IF NOT EXISTS content_id_to_placement_guid (
  portal_id INT NOT NULL,
  content_id BIGINT NOT NULL,
  placement_guid VARCHAR(255) NOT NULL,
  PRIMARY KEY (portal_id, content_id, placement_guid)
);

-- Unpublished edits of any model (BufferDAO); the caller supplies the id.
CREATE TABLE IF NOT EXISTS buffer (
  id BIGINT NOT NULL,
  portal_id INT,
  object_id BIGINT,
  object_table_name VARCHAR(64),
  object_data LONGBLOB,
  update_user_name VARCHAR(255),
  created BIGINT,
  updated BIGINT,
  PRIMARY KEY (id)
);

-- Version history (UserSnapshotDao, BufferSnapshotDao); the snapshot service supplies the id.
CREATE TABLE IF NOT EXISTS row_snapshots_user (
  id BIGINT NOT NULL,
  portal_id INT,
  table_name VARCHAR(64),
  row_id BIGINT,
  row_data MEDIUMTEXT,
  transaction_id BIGINT,
  username VARCHAR(255),
  author VARCHAR(255),
  authored_at BIGINT,
  created BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS row_snapshots_buffer (
  id BIGINT NOT NULL,
  portal_id INT,
  table_name VARCHAR(64),
  row_id BIGINT,
  row_data MEDIUMTEXT,
  transaction_id BIGINT,
  username VARCHAR(255),
  author VARCHAR(255),
  authored_at BIGINT,
  created BIGINT,
  PRIMARY KEY (id)
);

-- SiteMenuDAO.
CREATE TABLE IF NOT EXISTS menus (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  name VARCHAR(255),
  body MEDIUMTEXT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- SiteSettingsDAO.
CREATE TABLE IF NOT EXISTS site_settings (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id VARCHAR(64),
  body MEDIUMTEXT,
  PRIMARY KEY (id)
);

-- SiteMapDAO.
CREATE TABLE IF NOT EXISTS site_maps (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  name VARCHAR(255),
  domain VARCHAR(255),
  body MEDIUMTEXT,
  initiated_at BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- Templates and coded files (TemplateDAO), the extensions they come with, and per-portal user
-- settings of a template (TemplateUserMetaDAO).
CREATE TABLE IF NOT EXISTS extension_resources (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  folder_id BIGINT,
  path VARCHAR(512),
  label VARCHAR(255),
  type VARCHAR(64),
  template_type VARCHAR(64),
  category_id BIGINT,
  source MEDIUMTEXT,
  body MEDIUMTEXT,
  meta MEDIUMTEXT,
  extension_id VARCHAR(64),
  extension_name VARCHAR(255),
  thumbnail_path VARCHAR(512),
  release_id VARCHAR(64),
  legacy_email_layout_id BIGINT,
  is_approved BOOLEAN,
  is_available_for_new_content BOOLEAN,
  always_in_template_editor BOOLEAN,
  performable_template_id VARCHAR(255),
  schema_version INT,
  template_source VARCHAR(64),
  released_at BIGINT,
  updated_by VARCHAR(255),
  last_edited_at BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS extensions (
  id VARCHAR(64) NOT NULL,
  is_read_only BOOLEAN,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS extension_resources_user_meta (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  extension_resource_id BIGINT,
  template_path VARCHAR(512),
  is_favorited BOOLEAN,
  is_hidden BOOLEAN,
  thumbnail_path VARCHAR(512),
  thumbnail_width INT,
  thumbnail_generated_at BIGINT,
  PRIMARY KEY (id)
);

-- ExtensionResourceFolderDAO.
CREATE TABLE IF NOT EXISTS extension_resource_folders (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  full_path VARCHAR(512),
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- LayoutDAO.
CREATE TABLE IF NOT EXISTS layouts (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  folder_id BIGINT,
  path VARCHAR(512),
  label VARCHAR(255),
  category_id INT,
  template_type VARCHAR(64),
  template_type_id INT,
  body MEDIUMTEXT,
  layout_data MEDIUMTEXT,
  updated_by VARCHAR(255),
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- StyleDAO.
CREATE TABLE IF NOT EXISTS styles (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  name VARCHAR(255),
  sass MEDIUMTEXT,
  style_data MEDIUMTEXT,
  built_in BOOLEAN,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- WidgetDAO.
CREATE TABLE IF NOT EXISTS widgets (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  folder_id BIGINT,
  name VARCHAR(255),
  label VARCHAR(255),
  type VARCHAR(64),
  author VARCHAR(255),
  body MEDIUMTEXT,
  meta MEDIUMTEXT,
  archived_at BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- CustomWidgetDAO.
CREATE TABLE IF NOT EXISTS custom_widgets (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  module_id BIGINT,
  folder_id BIGINT,
  name VARCHAR(255),
  widget_label VARCHAR(255),
  author VARCHAR(255),
  marketplace_version FLOAT,
  schema_version INT,
  writeable BOOLEAN,
  source MEDIUMTEXT,
  css MEDIUMTEXT,
  js MEDIUMTEXT,
  fields MEDIUMTEXT,
  messages MEDIUMTEXT,
  meta MEDIUMTEXT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- Folders of content and files (ContentFolderDAO, FolderMetadataDAO) and files (FileMetadataDAO).
CREATE TABLE IF NOT EXISTS folder_metadata (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  parent_folder_id BIGINT,
  name VARCHAR(255),
  full_path VARCHAR(1024),
  category INT,
  author VARCHAR(255),
  deleted BOOLEAN,
  hidden BOOLEAN,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS file_metadata (
  id BIGINT NOT NULL,
  portal_id INT,
  folder_id BIGINT,
  containing_folder_id VARCHAR(255),
  name VARCHAR(255),
  title VARCHAR(255),
  extension VARCHAR(32),
  type VARCHAR(64),
  encoding VARCHAR(64),
  version INT,
  size INT,
  height INT,
  width INT,
  cloud_key VARCHAR(1024),
  cloud_key_hash VARCHAR(64),
  alt_key VARCHAR(1024),
  alt_key_hash VARCHAR(64),
  rs_url VARCHAR(1024),
  rs_uploaded_at BIGINT,
  s3_url VARCHAR(1024),
  s3_uploaded_at BIGINT,
  friendly_url VARCHAR(1024),
  meta MEDIUMTEXT,
  synced BOOLEAN,
  hidden BOOLEAN,
  archived BOOLEAN,
  deleted BOOLEAN,
  is_cta_image BOOLEAN,
  last_used BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- UrlMappingDAO.
CREATE TABLE IF NOT EXISTS url_mappings (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  content_group_id BIGINT,
  name VARCHAR(255),
  route_prefix VARCHAR(1024),
  destination VARCHAR(1024),
  redirect_style INT,
  precedence INT,
  is_only_after_not_found BOOLEAN,
  is_match_full_url BOOLEAN,
  is_match_query_string BOOLEAN,
  is_pattern BOOLEAN,
  is_regex BOOLEAN,
  is_protocol_agnostic BOOLEAN,
  is_trailing_slash_optional BOOLEAN,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- Domains and their SSL provisioning (DomainDAO, SslRequestDAO, SslRequestStatusDAO,
-- CertificateDAO, SpsRequestDAO, CpsChangeRequestDAO, AkamaiPropertyDAO,
-- DomainValidationStatusDAO) and the staging log of domain content (ContentStagingLogDao).
CREATE TABLE IF NOT EXISTS domains (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  site_id BIGINT,
  domain VARCHAR(255),
  primary_landing_page BOOLEAN,
  primary_email BOOLEAN,
  primary_blog BOOLEAN,
  primary_blog_post BOOLEAN,
  primary_site_page BOOLEAN,
  primary_legacy_page BOOLEAN,
  primary_click_tracking BOOLEAN,
  full_category_key VARCHAR(255),
  secondary_to_domain VARCHAR(255),
  is_resolving BOOLEAN,
  is_dns_correct BOOLEAN,
  manually_marked_as_resolving BOOLEAN,
  consecutive_non_resolving_count INT,
  ssl_cname VARCHAR(255),
  is_ssl_enabled BOOLEAN,
  is_ssl_only BOOLEAN,
  mark_ssl_only_after_provisioning BOOLEAN,
  certificate_id BIGINT,
  sps_request_id BIGINT,
  ssl_request_id BIGINT,
  added_to_waf BOOLEAN,
  created BIGINT,
  updated BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS ssl_requests (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  domain VARCHAR(255),
  certificate_id BIGINT,
  submitted BOOLEAN,
  initiating_user VARCHAR(255),
  akamai_property_version_deployed_on INT,
  validation_scheme VARCHAR(64),
  cancellation_requested BOOLEAN,
  objective VARCHAR(64),
  is_customer_interruptible BOOLEAN,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS ssl_request_statuses (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ssl_request_id BIGINT,
  state VARCHAR(64),
  timestamp BIGINT,
  message TEXT,
  akamai_status VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS certificates (
  id BIGINT NOT NULL,
  created BIGINT,
  updated BIGINT,
  last_job_id BIGINT,
  last_sps_id BIGINT,
  secure_edge_hostname_idx INT,
  status VARCHAR(64),
  last_status_change BIGINT,
  num_domains_on_cert INT,
  csr_common_name VARCHAR(255),
  secure_edge_hostname VARCHAR(255),
  akamai_edge_key VARCHAR(255),
  exclude_from_pool BOOLEAN,
  issuer VARCHAR(64),
  reserved_for_auto_validation_requests BOOLEAN,
  creation_in_progress BOOLEAN,
  enrollment_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS sps_requests (
  id BIGINT NOT NULL,
  created BIGINT,
  updated BIGINT,
  job_id BIGINT,
  sps_id BIGINT,
  secure_edge_hostname_idx INT,
  status VARCHAR(64),
  last_status_change BIGINT,
  create_type VARCHAR(64),
  complete BOOLEAN,
  workflow_progress TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cps_enrollment_change_requests (
  id BIGINT NOT NULL,
  created BIGINT,
  updated BIGINT,
  cps_change_id BIGINT,
  enrollment_id BIGINT,
  secure_edge_hostname_idx INT,
  state VARCHAR(64),
  status VARCHAR(64),
  complete BOOLEAN,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS akamai_properties (
  id BIGINT NOT NULL,
  secure_edge_hostname_idx INT,
  akamai_id VARCHAR(64),
  name VARCHAR(255),
  latest_version INT,
  staging_version INT,
  production_version INT,
  latest_deployable_version INT,
  note TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS domain_validation_statuses (
  id BIGINT NOT NULL,
  sps_request_id BIGINT,
  domain_name VARCHAR(255),
  full_path VARCHAR(1024),
  redirect_full_path VARCHAR(1024),
  token VARCHAR(255),
  status VARCHAR(64),
  error_message TEXT,
  response_body MEDIUMTEXT,
  request_timestamp DATETIME(3),
  validated_timestamp DATETIME(3),
  expires_timestamp DATETIME(3),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS content_staging_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  staged_page_id BIGINT,
  parent_page_id BIGINT,
  replaced_page_id BIGINT,
  published_slug VARCHAR(255),
  domain VARCHAR(255),
  subcategory VARCHAR(64),
  publish_id BIGINT,
  staged_at BIGINT,
  published_at BIGINT,
  reverted_at BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

-- Emails: campaigns (EmailCampaignDAO), A/B tests (ABEmailCampaignDAO,
-- ContentToABEmailCampaignDAO), CAN-SPAM footers (CanSpamSettingsDAO) and RSS emails (RssToEmailDAO).
CREATE TABLE IF NOT EXISTS email_campaign (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  content_id BIGINT,
  api_email_campaign_id BIGINT,
  api_email_campaign_group_id BIGINT,
  publish_date BIGINT,
  status VARCHAR(64),
  status_changed_at BIGINT,
  batch_email_api_call_at BIGINT,
  batch_api_result TEXT,
  batch_processing_state VARCHAR(64),
  batch_completed BOOLEAN,
  batch_updated_at BIGINT,
  batch_updated_uuid VARCHAR(64),
  batch_processing_started_at BIGINT,
  batch_processing_finished_at BIGINT,
  list_intersection_included INT,
  batch_contacts_included INT,
  batch_contacts_queued INT,
  canceled_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS ab_email_campaign (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  ab_test_id BIGINT,
  campaign_group_id BIGINT,
  published_at BIGINT,
  processing_state VARCHAR(64),
  processing_completed BOOLEAN,
  processing_updated_at BIGINT,
  processing_completed_at BIGINT,
  sample_size_insignificant BOOLEAN,
  sampling_insignificant BOOLEAN,
  winner_exec_time BIGINT,
  winning_email_campaign_id BIGINT,
  num_included INT,
  polling_uid VARCHAR(64),
  polling_updated_at BIGINT,
  meta MEDIUMTEXT,
  canceled_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS content_to_ab_email_campaign (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  ab_test_id BIGINT,
  content_id BIGINT,
  email_campaign_id BIGINT,
  canceled_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS can_spam_settings (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  name VARCHAR(255),
  is_default BOOLEAN,
  company_name VARCHAR(255),
  company_street_address1 VARCHAR(255),
  company_street_address2 VARCHAR(255),
  company_city VARCHAR(255),
  company_state VARCHAR(255),
  company_country VARCHAR(255),
  company_zip VARCHAR(64),
  company_phone VARCHAR(64),
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS rss_to_email (
  id BIGINT NOT NULL AUTO_INCREMENT,
  portal_id INT,
  content_id BIGINT,
  enabled BOOLEAN,
  locked BOOLEAN,
  lock_acquired_at BIGINT,
  task_queue_uid VARCHAR(255),
  task_queue_exec_time BIGINT,
  last_update_time BIGINT,
  last_rss_item_guid VARCHAR(1024),
  last_run_failed BOOLEAN,
  last_run_failure_message TEXT,
  failure_count INT,
  PRIMARY KEY (id)
);

-- Logs of purged portals (PurgedPortalDao; purgedAt in epoch millis) and of the address
-- verification service's remaining hits (RemainingHitsDao).
CREATE TABLE IF NOT EXISTS purgedPortals (
  portalId INT,
  portalVersion INT,
  tableName VARCHAR(64),
  purgedAt BIGINT,
  purgedRows BIGINT
);

CREATE TABLE IF NOT EXISTS strikeIronRemainingHits (
  createdAt BIGINT,
  remainingHits INT
);
