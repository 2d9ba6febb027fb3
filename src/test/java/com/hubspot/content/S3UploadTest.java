/*
 * Before each test, a local HttpServer answers path-style S3 requests out of three maps, and
 * JetS3t's properties are pointed at it; the server is stopped after each test. A plain PUT stores
 * the body with its x-amz-acl header. A POST with ?uploads opens a multipart upload keyed by the
 * object path, part PUTs fill it, and any later POST joins the parts in number order into one
 * object. One test uploads a CSS asset through CDNUploadService and checks its key, contents and
 * public-read ACL. The other uploads a 10-byte and a 5 MiB plus one byte export through
 * ExportUploader and reads each back through its link.
 */
package com.hubspot.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;
import com.hubspot.content.data.templates.AssetType;
import com.hubspot.content.data.templates.CDNUploadService;
import com.hubspot.content.data.templates.CssMinifierService;
import com.hubspot.content.data.templates.JavaScriptMinifierService;
import com.hubspot.content.data.templates.TemplateModule;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.jets3t.nine.service.Constants;
import org.jets3t.nine.service.Jets3tProperties;
import org.jets3t.nine.service.S3Service;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Uploads to a local S3 stand-in: CDN assets and export files with their signed links. */
public class S3UploadTest {
  /**
   * Object bodies and ACL headers, both keyed by the raw path /bucket/key.
   */
  private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
  private final Map<String, String> acls = new ConcurrentHashMap<>();
  /**
   * Open uploads by object path. Each TreeMap keeps its parts sorted by number, so joining them
   * follows part order.
   */
  private final Map<String, Map<Integer, byte[]>> parts = new ConcurrentHashMap<>();
  private HttpServer server;

  /** Path-style S3: puts, multipart uploads (the upload id is the object path) and gets. */
  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getRawPath();
      // String.valueOf turns a missing query into "null", so the contains, equals and startsWith
      // checks below never meet null.
      String query = String.valueOf(exchange.getRequestURI().getQuery());
      // Splits at the first slash after the bucket: /assets/base/x becomes
      // <Bucket>assets</Bucket><Key>base/x</Key>.
      String bucketAndKey = "<Bucket>" + path.substring(1).replaceFirst("/", "</Bucket><Key>") + "</Key>";
      byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
      byte[] reply = new byte[0];
      int status = 200;
      if (exchange.getRequestMethod().equals("PUT")) {
        if (query.contains("partNumber=")) {
          // The part number is read out of the query, so partNumber=2&uploadId=... gives 2. A part
          // for an upload that was never opened finds no map and throws.
          parts.get(path).put(Integer.parseInt(query.replaceAll(".*partNumber=(\\d+).*", "$1")), body);
        } else {
          objects.put(path, body);
          // An absent header is stored as the text "null".
          acls.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-acl")));
        }
        // Each PUT, whole object or part, gets the hex MD5 of its body, in quotes, as its ETag.
        exchange.getResponseHeaders().set("ETag", "\"" + DigestUtils.md5Hex(body) + "\"");
      } else if (exchange.getRequestMethod().equals("POST") && query.equals("uploads")) {
        parts.put(path, new TreeMap<>());
        reply = ("<InitiateMultipartUploadResult>" + bucketAndKey + "<UploadId>" + path
            + "</UploadId></InitiateMultipartUploadResult>").getBytes(StandardCharsets.UTF_8);
      } else if (exchange.getRequestMethod().equals("POST")) {
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] part : parts.remove(path).values()) {
          whole.write(part);
        }
        objects.put(path, whole.toByteArray());
        reply = ("<CompleteMultipartUploadResult><Location>" + path + "</Location>" + bucketAndKey + "<ETag>\"" + DigestUtils.md5Hex(objects.get(path))
            + "\"</ETag></CompleteMultipartUploadResult>").getBytes(StandardCharsets.UTF_8);
      } else if (query.startsWith("uploadId=")) {
        StringBuilder list = new StringBuilder("<ListPartsResult>" + bucketAndKey + "<UploadId>" + path + "</UploadId><IsTruncated>false</IsTruncated>");
        parts.get(path).forEach((number, part) -> list.append("<Part><PartNumber>").append(number)
            .append("</PartNumber><LastModified>2020-01-01T00:00:00.000Z</LastModified><ETag>\"").append(DigestUtils.md5Hex(part))
            .append("\"</ETag><Size>").append(part.length).append("</Size></Part>"));
        reply = list.append("</ListPartsResult>").toString().getBytes(StandardCharsets.UTF_8);
      } else if (objects.containsKey(path)) {
        reply = objects.get(path);
      } else if (path.equals("/")) {
        reply = ("<ListAllMyBucketsResult><Owner><ID>o</ID><DisplayName>o</DisplayName></Owner><Buckets>"
            + "<Bucket><Name>assets</Name><CreationDate>2020-01-01T00:00:00.000Z</CreationDate></Bucket>"
            + "</Buckets></ListAllMyBucketsResult>").getBytes(StandardCharsets.UTF_8);
      } else {
        // An unknown object, or any other request, gets a 404 with no body.
        status = 404;
      }
      exchange.getResponseHeaders().set("Content-Type", "application/xml");
      // A length of -1 sends no body; otherwise the exact length is declared.
      exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    // JetS3t's properties for its standard file name, so S3 services built afterwards reach this
    // port over plain HTTP, with the bucket in the path.
    Jets3tProperties properties = Jets3tProperties.getInstance(Constants.JETS3T_PROPERTIES_FILENAME);
    properties.setProperty("s3service.s3-endpoint", "localhost");
    properties.setProperty("s3service.s3-endpoint-http-port", String.valueOf(server.getAddress().getPort()));
    properties.setProperty("s3service.https-only", "false");
    properties.setProperty("s3service.disable-dns-buckets", "true");
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void anAssetIsStoredPublicAndItsCdnUrlNamesItsKey() throws Exception {
    TemplateModule module = new TemplateModule();
    S3Service s3 = module.provideS3Service(module.provideAwsCredentials(ConfigValue.fromSupplier(() -> "key"), ConfigValue.fromSupplier(() -> "secret")));
    CDNUploadService cdn = new CDNUploadService(new CssMinifierService(), new JavaScriptMinifierService(), s3,
        FixedValue.of("assets"), FixedValue.of("base"), FixedValue.of("cdn.example.com"));
    // The portal 53 and the asset path end up in the key; the number segment between them is
    // matched as any digits.
    String url = cdn.uploadAsset(AssetType.TEMPLATE_ASSETS, "/css/a.css", java.util.Optional.of("a { color: red }"), 53).get();
    String key = url.substring("https://cdn.example.com/".length());
    assertTrue(key, key.matches("base/53/hub_generated/template_assets/\\d+/css/a\\.css"));
    assertEquals("a { color: red }", new String(objects.get("/assets/" + key), StandardCharsets.UTF_8));
    assertEquals("public-read", acls.get("/assets/" + key));
  }

  @Test
  public void aSmallAndALargeExportAreStoredWhereTheirLinksPoint() throws Exception {
    ExportModule2 module = new ExportModule2();
    S3Service s3 = module.provideS3Service(module.provideCredentials("key", "secret"));
    ExportUploader uploader = new ExportUploader(s3, Environment2.EnvironmentType.QA, module.provideSlugify(),
        module.provideMultipartUtils(s3, new ConfigSource(ImmutableMap.of())), "exports/pre", 7, FixedValue.of("brand"));
    ExportSettings settings = new ExportSettings();
    settings.setPortalId(53);
    settings.setApp(new ExportType("BLOG_POSTS"));
    // Each file is zero-filled and must read back the same, byte for byte.
    for (int size : new int[] {10, 5 * 1024 * 1024 + 1}) {
      File file = File.createTempFile("export", ".csv");
      file.deleteOnExit();
      Files.write(file.toPath(), new byte[size]);
      Export export = export(settings, file);
      URL link = new URL(uploader.upload(export, settings, Optional.of("page"), "app" + size));
      // The link must point into the exports bucket at the key buildKey gives for the same export
      // and app name.
      assertEquals("/exports/" + uploader.buildKey(export, settings, "app" + size), link.getPath());
      // openStream sends a plain GET to the local server, which answers it from objects.
      try (InputStream in = link.openStream()) {
        assertArrayEquals(new byte[size], ByteStreams.toByteArray(in));
      }
    }
  }

  private static Export export(ExportSettings settings, File file) {
    // An export that only wraps the temp file. createDocument returns null, and clean and close do
    // nothing.
    return new Export(settings) {
      @Override
      public RowWriter createDocument(String pageName) {
        return null;
      }

      @Override
      public File getExportFile() {
        return file;
      }

      @Override
      public String getExtension() {
        return "csv";
      }

      @Override
      public String getContentType() {
        return "text/csv";
      }

      @Override
      public void clean() {
      }

      @Override
      public void close() {
      }
    };
  }
}
