// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.loader;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads templates from files under a base directory; names may not leave it. */
public class FileLocator implements ResourceLocator {
  private final Path baseDir;

  public FileLocator(File baseDir) throws FileNotFoundException {
    if (!baseDir.isDirectory()) {
      throw new FileNotFoundException("Not a directory: " + baseDir);
    }
    this.baseDir = baseDir.toPath().toAbsolutePath().normalize();
  }

  @Override
  public String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException {
    Path path = baseDir.resolve(fullName.replaceFirst("^/+", "")).normalize();
    if (!path.startsWith(baseDir) || !Files.isRegularFile(path)) {
      throw new ResourceNotFoundException("Couldn't find resource: " + fullName);
    }
    return new String(Files.readAllBytes(path), encoding);
  }
}
