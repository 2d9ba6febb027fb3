-- Rows for the local template server's data stores: a blog of hub 123 (the portal of
-- example/context/site-settings.json) with three posts, two authors and two topics, and a menu.
-- Load them into a MySQL or MariaDB database that holds src/main/resources/db/content-schema.sql:
--   mariadb -h127.0.0.1 -uUSER -p DATABASE < example/blog-rows.sql
-- example/templates/blog.html renders them.

INSERT INTO content_groups (id, portal_id, category_id, name, domain, json_body, created, updated, deleted_at) VALUES
  (1, 123, 3, 'Example Blog', 'localhost:8080',
   '{"slug": "blog", "html_title": "Example Blog", "description": "Notes on templates and data", "language": "en"}',
   1500000000000, 1500000000000, 0);

INSERT INTO blog_authors (id, portal_id, full_name, email, slug, json_body, created, updated, deleted_at) VALUES
  (1, 123, 'Jane Doe', 'jane@example.com', 'jane-doe', '{"bio": "Writes about templates."}', 1500000000000, 1500000000000, 0),
  (2, 123, 'John Roe', 'john@example.com', 'john-roe', '{"bio": "Writes about data."}', 1500000000000, 1500000000000, 0);

INSERT INTO topics (id, portal_id, name, slug, description, created, updated, deleted_at) VALUES
  (1, 123, 'Templates', 'templates', 'Writing templates', 1500000000000, 1500000000000, 0),
  (2, 123, 'Data', 'data', 'Data stores', 1500000000000, 1500000000000, 0);

-- Category 3 is a blog post; views order the popular posts.
INSERT INTO contents (id, portal_id, category_id, content_group_id, blueprint_type_id, name, slug, state, blog_author_id,
                      views, meta, publish_date, created, updated, deleted_at) VALUES
  (11, 123, 3, 1, 0, 'Getting Started', 'blog/getting-started', 'PUBLISHED', 1, 30,
   '{"html_title": "Getting Started", "post_body": "<p>The first template.</p>"}', 1510000000000, 1510000000000, 1510000000000, 0),
  (12, 123, 3, 1, 0, 'Keeping Data', 'blog/keeping-data', 'PUBLISHED', 2, 10,
   '{"html_title": "Keeping Data", "post_body": "<p>Where the rows live.</p>"}', 1520000000000, 1520000000000, 1520000000000, 0),
  (13, 123, 3, 1, 0, 'Templates Meet Data', 'blog/templates-meet-data', 'PUBLISHED', 1, 20,
   '{"html_title": "Templates Meet Data", "post_body": "<p>Both at once.</p>"}', 1530000000000, 1530000000000, 1530000000000, 0);

INSERT INTO contents_topics (content_id, topic_id) VALUES (11, 1), (12, 2), (13, 1), (13, 2);

-- The menu's items are the children of its root node (guid "_1").
INSERT INTO menus (id, portal_id, name, body, created, updated, deleted_at) VALUES
  (1, 123, 'Main',
   '{"pages_tree": {"guid": "_1", "children": [{"label": "Home", "url": "/"}, {"label": "Blog", "url": "/blog"}, {"label": "About Us", "url": "/about-us"}]}}',
   1500000000000, 1500000000000, 0);
