package com.hubspot.content;

import com.google.seventeen.common.io.Resources;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Maps each locale listed in the Facebook XML, and each of its less specific forms, to that listed
 * locale. Lookup itself is inherited from LocaleResolver.
 */
public class FacebookLocaleResolver extends LocaleResolver {

  private final Map<Locale, Locale> localeMap = new HashMap<>();

  public FacebookLocaleResolver() throws DocumentException {
    final SAXReader reader = new SAXReader();
    // no external entities are resolved while reading the locale list
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      throw new DocumentException(e);
    }
    final Document document = reader.read(Resources.getResource("locales/FacebookLocales.xml"));
    // Every representation element anywhere in the document is read in document order, and that
    // order decides which entry wins.
    final List<Element> nodes = (List<Element>) document.selectNodes("//representation");

    for (final Element e : nodes) {
      // each listed locale also answers for its less specific forms; the first one listed wins
      final Locale locale = LocaleUtils.toLocale(e.getTextTrim());

      // For fr_CA the lookup list is fr_CA then fr, so bare fr maps to the first fr locale listed.
      for (final Locale compound : LocaleUtils.localeLookupList(locale)) {
        if (!localeMap.containsKey(compound)) {
          localeMap.put(compound, locale);
        }
      }
    }

    // "no" resolves to whatever "nn" resolves to
    localeMap.put(new Locale("no"), localeMap.get(new Locale("nn")));
  }

  @Override
  protected Map<Locale, Locale> getLocaleMap() {
    return localeMap;
  }
}
