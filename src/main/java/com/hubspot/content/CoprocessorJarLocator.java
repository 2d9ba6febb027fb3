/*
 * Locates a coprocessor jar in the local Maven repository from a group:artifact:type:version
 * string. resolveCoprocessor picks the repository root with defaultRepository, parses the string
 * into MavenCoordinates and builds the standard repository path. It throws when no file exists
 * there, quoting the path it checked and a dependency snippet to add.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.io.File;
import java.util.Iterator;

public class CoprocessorJarLocator {

  private CoprocessorJarLocator() {
  }

  public static File resolveCoprocessor(String mavenPath) {
    File repository = defaultRepository();
    MavenCoordinates coordinates = new MavenCoordinates(mavenPath);
    File result = coordinates.resolveJar(repository);

    if (!result.exists()) {
      throw new IllegalArgumentException(String.format("Cannot find coprocessor %s (checked: %s). Perhaps you can add this to your pom.xml file?\n%s",
          mavenPath,
          result.getAbsolutePath(),
          coordinates.toXml()));
    }

    return result;
  }

  private static final Splitter COLON_SPLITTER = Splitter.on(':');
  private static final Splitter DOT_SPLITTER = Splitter.on('.');
  private static final String M2_HOME_ENV = "M2_HOME";
  private static final String M2_REPOSITORY_ENV = "M2_REPOSITORY";
  private static final String DOT_M2_DIR = ".m2";
  private static final String REPOSITORY_DIR = "repository";

  private static File defaultRepository() {
    // precedence is
    // 1. M2_REPOSITORY
    // 2. M2_HOME/repository
    // 3. ~/.m2/repository

    String m2Repo = System.getenv(M2_REPOSITORY_ENV);

    // An empty variable counts as unset, so lookup falls through to the next choice.
    if (!Strings.isNullOrEmpty(m2Repo)) {
      return new File(m2Repo);
    }

    String m2Home = System.getenv(M2_HOME_ENV);

    if (!Strings.isNullOrEmpty(m2Home)) {
      return new File(m2Home, REPOSITORY_DIR);
    }

    // Last resort when neither variable is set: .m2/repository under the user.home system
    // property.
    File homeDir = new File(System.getProperty("user.home"));
    File dotM2Dir = new File(homeDir, DOT_M2_DIR);

    return new File(dotM2Dir, REPOSITORY_DIR);
  }

  static class MavenCoordinates {
    private final String group;
    private final String artifactId;
    @SuppressWarnings("unused")
    private final String type;
    private final String version;

    /**
     * Takes the first four colon-separated pieces in order; fewer than four makes next throw
     * NoSuchElementException, and any extra pieces are ignored.
     */
    private MavenCoordinates(String path) {
      Iterator<String> pieces = COLON_SPLITTER.split(path).iterator();
      this.group = pieces.next();
      this.artifactId = pieces.next();
      this.type = pieces.next();
      this.version = pieces.next();
    }

    /**
     * Each dot in the group becomes a directory level, followed by artifact and version
     * directories and then artifactId-version.jar; the type piece plays no part. Example:
     * org.example:demo:jar:2.1 under root R gives R/org/example/demo/2.1/demo-2.1.jar.
     */
    public File resolveJar(File repository) {
      File r = repository;
      for (String p : DOT_SPLITTER.split(group)) {
        r = new File(r, p);
      }
      r = new File(r, artifactId);
      r = new File(r, version);
      return new File(r, String.format("%s-%s.jar", artifactId, version));
    }

    private String toXml() {
      return "  <dependency>\n" +
          "    <groupId>" + group + "</groupId>\n" +
          "    <artifactId>" + artifactId + "</artifactId>\n" +
          "  </dependency>";
    }
  }
}
