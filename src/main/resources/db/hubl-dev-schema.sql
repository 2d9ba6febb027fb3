-- Tables of the data stores that the local template server binds (LocalDevModule), created
-- empty in its in-memory H2 database (MySQL mode) at start. Text columns are VARCHAR.

CREATE TABLE IF NOT EXISTS domains (
  portal_id INT,
  id BIGINT,
  created BIGINT,
  updated BIGINT,
  domain VARCHAR,
  primary_landing_page BOOLEAN,
  primary_email BOOLEAN,
  primary_blog BOOLEAN,
  primary_blog_post BOOLEAN,
  primary_site_page BOOLEAN,
  primary_legacy_page BOOLEAN,
  primary_click_tracking BOOLEAN,
  full_category_key VARCHAR,
  secondary_to_domain VARCHAR,
  is_resolving BOOLEAN,
  is_dns_correct BOOLEAN,
  manually_marked_as_resolving BOOLEAN,
  consecutive_non_resolving_count INT,
  ssl_cname VARCHAR,
  is_ssl_enabled BOOLEAN,
  is_ssl_only BOOLEAN,
  mark_ssl_only_after_provisioning BOOLEAN,
  certificate_id BIGINT,
  sps_request_id BIGINT,
  ssl_request_id BIGINT,
  added_to_waf BOOLEAN,
  ssl_request_state VARCHAR,
  ssl_request_validation_scheme VARCHAR,
  ssl_request VARCHAR,
  domain_validation_status VARCHAR,
  actual_cname VARCHAR,
  correct_cname VARCHAR,
  actual_ip VARCHAR,
  apex_resolution_status VARCHAR,
  apex_domain VARCHAR,
  apex_ip_addresses VARCHAR,
  site_id BIGINT,
  deletable BOOLEAN,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS site_settings (
  body VARCHAR,
  id BIGINT,
  portal_id INT,
  site_id VARCHAR,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS contents (
  json_body VARCHAR,
  portal_id INT,
  site_id BIGINT,
  id BIGINT,
  slug VARCHAR,
  content_type_id BIGINT,
  content_group_id BIGINT,
  campaign VARCHAR,
  category_id INT,
  state VARCHAR,
  publish_time BIGINT,
  publish_date_time VARCHAR,
  created_at BIGINT,
  created_date_time VARCHAR,
  updated_at BIGINT,
  updated_date_time VARCHAR,
  template_path VARCHAR,
  name VARCHAR,
  archived BOOLEAN,
  author_name VARCHAR,
  deleted_at BIGINT,
  freeze_date BIGINT,
  processing_status VARCHAR,
  preview_key VARCHAR,
  ab_test_id BIGINT,
  domain VARCHAR,
  fallback_domain VARCHAR,
  legacy_id INT,
  performable_guid VARCHAR,
  is_draft BOOLEAN,
  subcategory VARCHAR,
  ab_status VARCHAR,
  label VARCHAR,
  blueprint_type_id INT,
  folder_id BIGINT,
  analytics_page_id VARCHAR,
  ctas VARCHAR,
  flex_areas VARCHAR,
  widget_containers VARCHAR,
  widgets VARCHAR,
  views BIGINT,
  cta_views BIGINT,
  cta_clicks BIGINT,
  tms_id VARCHAR,
  legacy_widget_containers VARCHAR,
  screenshot_preview_url VARCHAR,
  screenshot_preview_taken_at BIGINT,
  language VARCHAR,
  translated_from_id BIGINT,
  translated_content VARCHAR,
  potentially_stale VARCHAR,
  requires_deletion VARCHAR,
  absolute_url VARCHAR,
  live_domain VARCHAR,
  topic_id BIGINT,
  keyword VARCHAR,
  blog_author_id BIGINT,
  analytics VARCHAR,
  only_id_slug VARCHAR,
  featured_image_width INT,
  featured_image_height INT,
  featured_image_length INT,
  upsize_featured_image BOOLEAN,
  topic_list VARCHAR,
  blog_post_author VARCHAR,
  previous_post_slug VARCHAR,
  previous_post_name VARCHAR,
  previous_post_featured_image VARCHAR,
  next_post_slug VARCHAR,
  next_post_name VARCHAR,
  next_post_featured_image VARCHAR,
  after_post_body VARCHAR,
  parent_blog VARCHAR,
  comment_list VARCHAR,
  comment_count INT,
  stats VARCHAR,
  list_intersection_included BIGINT,
  selected BIGINT,
  all_email_campaign_ids VARCHAR,
  primary_email_campaign_id BIGINT,
  workflow_names VARCHAR,
  campaign_last_touch BIGINT,
  email_campaign_id BIGINT,
  rss_email_id BIGINT,
  email_schedule_result VARCHAR,
  submitted_batch_at BIGINT,
  retrieve_only_stats_data VARCHAR,
  author_full_name VARCHAR,
  author_id BIGINT,
  author_slug VARCHAR,
  blog_authors VARCHAR,
  created BIGINT,
  full_name VARCHAR,
  meta VARCHAR,
  publish_date BIGINT,
  updated BIGINT
);

CREATE TABLE IF NOT EXISTS content_groups (
  json_body VARCHAR,
  id BIGINT,
  portal_id INT,
  site_id BIGINT,
  name VARCHAR,
  category_id INT,
  deleted_at BIGINT,
  created BIGINT,
  created_date_time VARCHAR,
  updated BIGINT,
  updated_date_time VARCHAR,
  domain VARCHAR,
  resolved_domain VARCHAR,
  state VARCHAR,
  potentially_stale BOOLEAN,
  locale VARCHAR,
  absolute_url VARCHAR,
  live_domain VARCHAR
);

CREATE TABLE IF NOT EXISTS ab_email_campaign (
  json_body VARCHAR,
  id BIGINT,
  portal_id INT,
  ab_test_id BIGINT,
  campaign_group_id BIGINT,
  published_at BIGINT,
  canceled_at BIGINT,
  processing_state VARCHAR,
  processing_completed BOOLEAN,
  processing_updated_at BIGINT,
  processing_completed_at BIGINT,
  sample_size_insignificant BOOLEAN,
  sampling_insignificant BOOLEAN,
  winner_exec_time BIGINT,
  winning_email_campaign_id BIGINT,
  num_included INT,
  polling_uid VARCHAR,
  polling_updated_at BIGINT,
  campaigns_by_email_id VARCHAR,
  campaigns_by_content_id VARCHAR,
  meta VARCHAR,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS can_spam_settings (
  id BIGINT,
  portal_id INT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT,
  name VARCHAR,
  is_default BOOLEAN,
  company_name VARCHAR,
  company_street_address1 VARCHAR,
  company_street_address2 VARCHAR,
  company_city VARCHAR,
  company_state VARCHAR,
  company_country VARCHAR,
  company_zip VARCHAR,
  company_phone VARCHAR,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS email_campaign (
  id BIGINT,
  portal_id INT,
  content_id BIGINT,
  api_email_campaign_id BIGINT,
  api_email_campaign_group_id BIGINT,
  publish_date BIGINT,
  status VARCHAR,
  batch_email_api_call_at BIGINT,
  batch_api_result VARCHAR,
  batch_processing_state VARCHAR,
  batch_completed BOOLEAN,
  batch_updated_at BIGINT,
  batch_updated_uuid VARCHAR,
  list_intersection_included INT,
  batch_contacts_included INT,
  batch_contacts_queued INT,
  status_changed_at BIGINT,
  canceled_at BIGINT,
  batch_processing_started_at BIGINT,
  batch_processing_finished_at BIGINT,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS menus (
  body VARCHAR,
  id BIGINT,
  portal_id INT,
  site_id BIGINT,
  created BIGINT,
  updated BIGINT,
  name VARCHAR,
  deleted_at BIGINT,
  potentially_stale BOOLEAN,
  pages_tree_node VARCHAR
);

CREATE TABLE IF NOT EXISTS extension_resources (
  json_body VARCHAR,
  portal_id_num INT,
  site_id_num BIGINT,
  id BIGINT,
  path VARCHAR,
  folder_id_num BIGINT,
  source VARCHAR,
  extension_name_value VARCHAR,
  extension_id_value VARCHAR,
  thumbnail_path_value VARCHAR,
  release_id_value VARCHAR,
  type VARCHAR,
  deleted_at_value BIGINT,
  updated_value BIGINT,
  label VARCHAR,
  legacy_email_layout_id_value BIGINT,
  category_id_value BIGINT,
  is_approved_value BOOLEAN,
  is_available_for_new_content_value BOOLEAN,
  always_in_template_editor_value BOOLEAN,
  released_at_value BIGINT,
  updated_by_value VARCHAR,
  template_type_value VARCHAR,
  last_edited_at_value BIGINT,
  performable_template_id_value VARCHAR,
  schema_version_value INT,
  size_value INT,
  missing_flag BOOLEAN,
  meta_value VARCHAR,
  potentially_stale_flag BOOLEAN,
  template_source_value VARCHAR,
  user_meta_value VARCHAR,
  number_install_value BIGINT,
  last_used_value BIGINT,
  is_original_value BOOLEAN,
  buffer_value BOOLEAN,
  always_in_template_editor BOOLEAN,
  body VARCHAR,
  category_id BIGINT,
  deleted_at BIGINT,
  extension_id BIGINT,
  is_approved BOOLEAN,
  portal_id BIGINT,
  size BIGINT,
  updated BIGINT
);

CREATE TABLE IF NOT EXISTS blog_authors (
  json_body VARCHAR,
  portal_id INT,
  id BIGINT,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT,
  full_name VARCHAR,
  email VARCHAR,
  user_id BIGINT,
  username VARCHAR,
  slug VARCHAR,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS topics (
  id BIGINT,
  portal_id INT,
  name VARCHAR,
  slug VARCHAR,
  description VARCHAR,
  created BIGINT,
  updated BIGINT,
  deleted_at BIGINT,
  potentially_stale BOOLEAN
);

CREATE TABLE IF NOT EXISTS ssl_requests (
  id BIGINT,
  portal_id INT,
  certificate_id BIGINT,
  submitted BOOLEAN,
  initiating_user VARCHAR,
  akamai_property_version_deployed_on INT,
  validation_scheme VARCHAR,
  domain VARCHAR,
  cancellation_requested BOOLEAN,
  objective VARCHAR,
  is_customer_interruptible BOOLEAN,
  num_domains_in_request INT,
  akamai_property_id VARCHAR,
  most_recent_state VARCHAR
);

CREATE TABLE IF NOT EXISTS akamai_properties (
  akamai_id BIGINT,
  secure_edge_hostname_idx BIGINT
);

CREATE TABLE IF NOT EXISTS buffer (
  created BIGINT,
  id BIGINT,
  object_data VARCHAR,
  object_id BIGINT,
  object_table_name VARCHAR,
  portal_id BIGINT,
  update_user_name VARCHAR,
  updated BIGINT
);

CREATE TABLE IF NOT EXISTS certificates (
  id BIGINT,
  issuer VARCHAR,
  secure_edge_hostname_idx BIGINT
);

CREATE TABLE IF NOT EXISTS content_id_to_placement_guid (
  archived BOOLEAN,
  category_id BIGINT,
  content_id BIGINT,
  deleted_at BIGINT,
  freeze_date BIGINT,
  id BIGINT,
  name VARCHAR,
  placement_guid VARCHAR,
  portal_id BIGINT,
  publish_date BIGINT,
  slug VARCHAR,
  state VARCHAR
);

CREATE TABLE IF NOT EXISTS content_to_ab_email_campaign (
  ab_test_id BIGINT,
  canceled_at BIGINT,
  content_id BIGINT,
  email_campaign_id BIGINT,
  id BIGINT,
  portal_id BIGINT
);

CREATE TABLE IF NOT EXISTS contents_topics (
  content_id BIGINT,
  topic_id BIGINT
);

CREATE TABLE IF NOT EXISTS cos_index (
  cos_object_id BIGINT,
  portal_id BIGINT,
  thing_id BIGINT,
  thing_type VARCHAR
);

CREATE TABLE IF NOT EXISTS domain_validation_statuses (
  domain_name VARCHAR,
  error_message VARCHAR,
  expires_timestamp BIGINT,
  full_path VARCHAR,
  id BIGINT,
  redirect_full_path VARCHAR,
  request_timestamp BIGINT,
  response_body VARCHAR,
  sps_request_id BIGINT,
  status VARCHAR,
  token VARCHAR,
  validated_timestamp BIGINT
);

CREATE TABLE IF NOT EXISTS extensions (
  id BIGINT,
  is_read_only BOOLEAN
);

CREATE TABLE IF NOT EXISTS row_snapshots_buffer (
  author VARCHAR,
  authored_at BIGINT,
  created BIGINT,
  id BIGINT,
  portal_id BIGINT,
  row_data VARCHAR,
  row_id BIGINT,
  table_name VARCHAR,
  transaction_id BIGINT,
  username VARCHAR
);

CREATE TABLE IF NOT EXISTS row_snapshots_user (
  author VARCHAR,
  authored_at BIGINT,
  created BIGINT,
  id BIGINT,
  portal_id BIGINT,
  row_data VARCHAR,
  row_id BIGINT,
  table_name VARCHAR,
  transaction_id BIGINT,
  username VARCHAR
);

CREATE TABLE IF NOT EXISTS sps_requests (
  complete BOOLEAN,
  created BIGINT,
  sps_id BIGINT
);

CREATE TABLE IF NOT EXISTS ssl_request_statuses (
  id BIGINT,
  ssl_request_id BIGINT,
  state VARCHAR,
  timestamp BIGINT
);
CREATE TABLE IF NOT EXISTS widgets (
  body VARCHAR,
  portal_id INT,
  id BIGINT,
  name VARCHAR,
  type VARCHAR,
  label VARCHAR,
  folder_id BIGINT,
  updated BIGINT,
  created BIGINT,
  archived_at BIGINT,
  deleted_at BIGINT,
  meta VARCHAR,
  author VARCHAR,
  potentially_stale BOOLEAN
);

