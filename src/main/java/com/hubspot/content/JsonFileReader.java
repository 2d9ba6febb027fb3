package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yammer.dropwizard.json.AnnotationSensitivePropertyNamingStrategy;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.inject.Singleton;

/**
 * Reads JSON files into objects with the project's mapper; a class marked
 * {@code @JsonSnakeCase} is read with snake_case property names.
 */
@Singleton
public class JsonFileReader {
  private final ObjectMapper mapper = Json.mapper.copy()
      .setPropertyNamingStrategy(new AnnotationSensitivePropertyNamingStrategy());

  public <T> T readObject(String path, Class<T> type) {
    try {
      return mapper.readValue(new File(path), type);
    } catch (IOException e) {
      throw new UncheckedIOException("Can't read " + path, e);
    }
  }
}
