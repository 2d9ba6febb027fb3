/*
 * Runs SubdivisionGenerator.main, finds the Java sources it writes under the buildDirectory named
 * in address.core.properties, compiles them with the system Java compiler into a temporary folder,
 * and loads the classes to check a few enum constants and the factory lookup. The class loader has
 * the test's loader as its parent, so Subdivision and CountryCode are the same classes on both
 * sides and the casts work. The other tests show that generating the same country or the factory
 * twice on one generator throws, and that a null country throws.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.Resources;
import com.neovisionaries.i18n.CountryCode;
import com.sun.codemodel.JClassAlreadyExistsException;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubdivisionGeneratorTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void mainWritesEnumsThatCompileAndAnswer() throws Exception {
    // Writes the generated sources under the folder named by buildDirectory, which is read back
    // below.
    SubdivisionGenerator.main();

    Properties properties = new Properties();
    try (InputStream stream = Resources.getResource("address.core.properties").openStream()) {
      properties.load(stream);
    }
    File sources = new File(properties.getProperty("buildDirectory"));
    List<String> files;
    // Files.walk holds directory handles open, so the stream is closed by try-with-resources.
    try (Stream<java.nio.file.Path> paths = Files.walk(sources.toPath())) {
      files = paths.filter(p -> p.toString().endsWith(".java")).map(Object::toString).collect(Collectors.toList());
    }
    // The Bahrain enum is checked by its path, so the check fails if generation wrote no files.
    assertTrue(files.toString(), files.stream().anyMatch(f -> f.endsWith("com/hubspot/address/SubdivisionBH.java")));

    File classes = temp.newFolder("classes");
    // "-nowarn" keeps the output short; the classpath holds the classes the generated code refers
    // to.
    List<String> arguments = new ArrayList<>(Arrays.asList("-d", classes.getPath(), "-cp", testClasspath(), "-nowarn"));
    arguments.addAll(files);
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    // A null in place of each stream sends the compiler's input and output to the standard ones,
    // and exit code 0 means every file compiled.
    assertEquals("javac exit code", 0, compiler.run(null, null, null, arguments.toArray(new String[0])));

    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader())) {
      Class<?> bahrain = loader.loadClass("com.hubspot.address.SubdivisionBH");
      // The constant for code "13" is named "_13" because a Java identifier cannot start with a
      // digit.
      Subdivision capital = (Subdivision) bahrain.getField("_13").get(null);
      assertEquals("13", capital.getCode());
      assertEquals(CountryCode.BH, capital.getCountryCode());
      assertEquals("Al \u2018\u0100\u015fimah", capital.getDefaultName());
      assertTrue(capital.getAliases().contains("Al \u2018\u0100\u015fimah"));

      Class<?> factory = loader.loadClass("com.hubspot.address.SubdivisionFactory");
      // The method name is looked up exactly as it is spelled in the generated factory.
      Method find = factory.getMethod("getSubdvision", CountryCode.class, String.class);
      find.setAccessible(true);
      Subdivision bavaria = (Subdivision) find.invoke(null, CountryCode.DE, "BY");
      assertNotNull(bavaria);
      assertEquals("Bayern", bavaria.getDefaultName());
      // The factory returns the enum constant itself, not an equal copy.
      assertSame(loader.loadClass("com.hubspot.address.SubdivisionDE").getField("BY").get(null), bavaria);
    }
  }

  @Test(expected = JClassAlreadyExistsException.class)
  public void aCountryGivenTwiceIsRefused() throws Exception {
    SubdivisionGenerator generator = new SubdivisionGenerator();
    // Each country produces one class name, so the second DE call throws even though its entries
    // differ.
    generator.generateSubdivisionEnum(CountryCode.DE, ImmutableSet.of(generator.new SubdivisionEntry("BY", ImmutableSet.of("Bayern"))));
    generator.generateSubdivisionEnum(CountryCode.DE, ImmutableSet.of(generator.new SubdivisionEntry("BE", ImmutableSet.of("Berlin"))));
  }

  @Test(expected = NullPointerException.class)
  public void aMissingCountryIsRefused() throws Exception {
    // A null country is refused with a NullPointerException.
    new SubdivisionGenerator().generateSubdivisionEnum(null, ImmutableSet.of());
  }

  @Test(expected = JClassAlreadyExistsException.class)
  public void aSecondFactoryIsRefused() throws Exception {
    SubdivisionGenerator generator = new SubdivisionGenerator();
    // The factory class can be generated only once per generator.
    generator.generateSubdivisionFactory(ImmutableMap.of());
    generator.generateSubdivisionFactory(ImmutableMap.of());
  }

  /**
   * The test's class path plus the folders and jars of the classes that the generated code uses,
   * since under Surefire java.class.path may hold only a launcher jar.
   */
  private static String testClasspath() throws Exception {
    // Splits the test's class path into entries so more can be added.
    List<String> entries = new ArrayList<>(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
    for (Class<?> used : Arrays.asList(Subdivision.class, CountryCode.class, ImmutableMap.class,
        com.google.seventeen.common.collect.ImmutableSet.class)) {
      // The folder or jar each class was loaded from; going through toURI turns escaped characters
      // such as %20 back into a plain path.
      entries.add(new File(used.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
    }
    return String.join(File.pathSeparator, entries);
  }
}
