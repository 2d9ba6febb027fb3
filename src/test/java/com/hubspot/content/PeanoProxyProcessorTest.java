/*
 * Writes a marked class to a temporary folder and compiles it with the system Java compiler. The
 * generated proxy is then loaded from the output folder to check that calls reach the wrapped
 * object.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A class marked @PeanoProxy, compiled as a user would with the main jar on the path, gets a working proxy. */
public class PeanoProxyProcessorTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void markedClassGetsProxyThatCallsThrough() throws Exception {
    File source = new File(folder.newFolder("demo"), "Buffer.java");
    Files.write(source.toPath(), ("package demo;\n"
        + "@com.hubspot.content.PeanoProxy(proxyType = Appendable.class,"
        + " logType = com.hubspot.content.ActivityProtos.ServiceKind.DatabaseType.MYSQL)\n"
        + "class Buffer {}\n").getBytes(StandardCharsets.UTF_8));
    File classes = folder.newFolder("classes");
    // No class path is given, so javac uses this JVM's, where the annotation processor is found; 0
    // means the compile succeeded.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));

    LocalDevModule.supplyBootstrap();
    // The test's class loader is the parent, so Appendable and the annotation types resolve to the
    // same classes.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader())) {
      StringBuilder target = new StringBuilder();
      // The proxy class is named after the marked class plus PeanoProxy, and is built from the
      // wrapped Appendable and a name.
      Appendable proxy = (Appendable) loader.loadClass("demo.BufferPeanoProxy")
          .getConstructor(Appendable.class, String.class).newInstance(target, "buffer");
      proxy.append("ab").append('c');
      assertEquals("abc", target.toString());
    }
  }
}
