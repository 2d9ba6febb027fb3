/*
 * Serves custom widgets from JSON files found under the custom-modules folder of the template base
 * directory, loaded once in the constructor into a name-keyed map that every later lookup reads.
 * The parent is given null, name and module-id lookups search the map, and id lookup always yields
 * empty.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.content.model.CustomWidget;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CustomWidgetFileRepository extends CustomWidgetRepository {

  private final Map<String, CustomWidget> widgetsByName = new HashMap<>();

  @Inject
  public CustomWidgetFileRepository(JsonFileReader jsonReader,
                                    LocalHubLConfiguration configuration) {
    super(null);
    loadWidgets(jsonReader, configuration);
  }

  private void loadWidgets(JsonFileReader jsonReader, LocalHubLConfiguration configuration) {
    Path baseDir = Paths.get(configuration.getTemplateBaseDir(), "custom-modules").toAbsolutePath();
    // Walks the whole tree, following symbolic links; an IOException such as a missing folder is
    // rethrown unchecked through Throwables.propagate, so construction fails.
    try (Stream<Path> paths = Files.walk(baseDir, FileVisitOption.FOLLOW_LINKS)) {
      paths
             .filter(p -> p.getFileName().toString().endsWith(".json"))
             .map(p -> jsonReader.readObject(p.toFile().getAbsolutePath(), CustomWidget.class))
             .collect(Collectors.toList())
             .forEach(w -> {
               // Ids count from 1 in walk order using the current map size; a later file with an
               // already seen name replaces the earlier entry.
               w.setId((long) widgetsByName.size() + 1);
               widgetsByName.put(w.getName(), w);
             });
    } catch (IOException ex) {
      throw Throwables.propagate(ex);
    }
  }

  /**
   * Exact-name lookup; portalId is not used.
   */
  @Override
  public Optional<CustomWidget> findByName(int portalId, String name) {
    return Optional.ofNullable(widgetsByName.get(name));
  }

  @Override
  public Optional<CustomWidget> findById(int portalId, Object id) {
    return Optional.empty();
  }

  /**
   * If several widgets share a module id, which one is returned depends on the HashMap's iteration
   * order.
   */
  @Override
  public Optional<CustomWidget> findByModuleId(int portalId, long moduleId) {
    // portalId is ignored; lookup is by the module_id of the loaded files.
    return widgetsByName.values().stream().filter(w -> Objects.equals(w.getModuleId(), moduleId)).findFirst();
  }
}
