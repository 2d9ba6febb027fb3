/*
 * Builds, on each call, a table from translation key to language to display name by scanning the
 * classpath for resources ending in .lyaml and parsing each one as YAML. Each file's top-level
 * keys are languages whose values are nested maps. collectTranslations walks each tree and files
 * every string leaf under its own leaf key and that language, with all files merging into the one
 * table.
 */
package com.hubspot.content;

import com.fasterxml.jackson.dataformat.yaml.snakeyaml.Yaml;
import com.google.common.base.Throwables;
import com.google.common.io.CharStreams;
import com.google.inject.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageNameProvider implements Provider<Map<String, Map<String, String>>> {
  private static final Logger LOG = LoggerFactory.getLogger(LanguageNameProvider.class);

  @Override
  public Map<String, Map<String, String>> get() {
    Map<String, Map<String, String>> translations = new HashMap<>();

    for (String file : ResourceScanner.scan(".*\\w+\\.lyaml")) {
      LOG.info("Parsing /{} from classpath for language names", file);

      InputStream fileStream = getClass().getResourceAsStream('/' + file);

      String content;
      try (InputStreamReader reader = new InputStreamReader(fileStream)) {
        content = CharStreams.toString(reader);
      } catch (IOException pio) {
        // Read failures are rethrown unchecked, so one unreadable file aborts the whole build.
        throw Throwables.propagate(pio);
      }

      Map<String, Object> rawTranslations = (Map<String, Object>) new Yaml().load(content);
      for (String lang : rawTranslations.keySet()) {
        collectTranslations(translations, lang, (Map<String, Object>)rawTranslations.get(lang), "");
      }
    }

    return translations;
  }

  /**
   * Recursive walk: strings are stored, and anything else is treated as a nested map and descended
   * into. For example, en: {menu: {home: Home}} yields translations["home"]["en"] = "Home".
   */
  private void collectTranslations(
      Map<String, Map<String, String>> translations,
      String lang,
      Map<String, Object> tree,
      String prefix
  ) {
    for (String key : tree.keySet()) {
      Object obj = tree.get(key);
      if (obj instanceof String) {
        String s = (String)obj;
        String translationKey = key;

        if (!translations.containsKey(translationKey)) {
          translations.put(translationKey, new HashMap<>());
        }

        // A second value for the same leaf key and language throws rather than overwriting, even
        // when it sits under a different parent or in another file.
        if (translations.get(translationKey).containsKey(lang)) {
          throw new RuntimeException("Duplicate translation definition for key " + translationKey + " in lang " + lang);
        }

        translations.get(translationKey).put(lang, s);
      } else {
        Map<String, Object> m = (Map<String, Object>) obj;

        String currPrefix;
        if (StringUtils.isBlank(prefix)) {
          currPrefix = key;
        } else {
          currPrefix = prefix + "." + key;
        }

        collectTranslations(translations, lang, m, currPrefix);
      }
    }
  }
}
