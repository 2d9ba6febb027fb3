/*
 * Reduces a text to a 64-bit murmur3 hash of a seed, the earliest three-part version number and
 * the sorted, deduplicated stems of its words found in a word list, so word order, repetition and
 * unlisted words do not change it. The word list is loaded and stemmed once at class
 * initialization from a gzipped resource, and a load failure is rethrown on each lookup.
 * joinWithCommonPrefix separately joins labels, dropping a numeric prefix later labels share with
 * the first.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Throwables;
import com.google.twenty.common.base.Splitter;
import com.google.twenty.common.hash.HashFunction;
import com.google.twenty.common.hash.Hasher;
import com.google.twenty.common.hash.Hashing;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.tartarus.snowball.ext.PorterStemmer;

/**
 * Keyword hashing based on stemmed dictionary words.
 */
public final class KeywordHashing {
  /**
   * Throws even when called through reflection, so no instance is ever created.
   */
  private KeywordHashing() {
    throw new AssertionError();
  }

  /** Leading numeric token followed by whitespace, used as a shared prefix. */
  private static final Pattern versionPrefixPattern = Pattern.compile("([\\d.]+\\s).+");
  private static final Pattern versionPattern = Pattern.compile(".*?(\\d+\\.\\d+\\.\\d+).*?");

  private static final Splitter wordSplitter = Splitter.on(Pattern.compile("[^\\w/.@]+"));

  private static final CharMatcher separatorMatcher = CharMatcher.anyOf("/.@");

  private static final HashFunction hashFunction = Hashing.murmur3_128();

  private static final WordDictionary dictionary = new WordDictionary();

  /**
   * Hashes the seed, a three-part version number found in the text (if any)
   * and the sorted stems of the text's words that appear in the dictionary.
   */
  public static long hash(int seed, String text) {
    SortedSet<String> keywords = new TreeSet<>();
    PorterStemmer stemmer = new PorterStemmer();
    // Splits on runs of characters other than word characters, '/', '.' and '@'; the length test
    // applies before those separators are trimmed from the ends.
    for (String word : wordSplitter.split(text.toLowerCase())) {
      if (word.length() > 2) {
        String trimmed = separatorMatcher.trimFrom(word);
        // Stemmed with the same routine as the dictionary entries, so lookups compare stems with
        // stems.
        String stem = stem(stemmer, trimmed);
        if (dictionary.contains(stem)) {
          keywords.add(stem);
        }
      }
    }
    Hasher hasher = hashFunction.newHasher().putInt(seed);
    Matcher versionMatcher = versionPattern.matcher(text);
    // Matched against the original text; the lazy leading group picks the earliest three-part
    // number, e.g. "release 1.2.3 notes" yields 1.2.3.
    if (versionMatcher.matches()) {
      hasher.putString(versionMatcher.group(1), StandardCharsets.UTF_8);
    }
    for (String keyword : keywords) {
      hasher.putString(keyword, StandardCharsets.UTF_8);
    }
    // asLong keeps only the first eight bytes of the 128-bit hash.
    return hasher.hash().asLong();
  }

  public static String joinWithCommonPrefix(Collection<String> label) {
    if (label.isEmpty()) {
      return "";
    }
    Iterator<String> iterator = label.iterator();
    String first = iterator.next();
    Matcher prefixMatcher = versionPrefixPattern.matcher(first);
    // Only the first label decides the prefix; e.g. ["1.2 Alpha", "1.2 Beta", "Gamma"] gives
    // prefix "1.2 " and the result "1.2 Alpha Beta Gamma".
    if (prefixMatcher.matches()) {
      String prefix = prefixMatcher.group(1);
      List<String> substrings = new ArrayList<>(label.size());
      substrings.add(first);
      while (iterator.hasNext()) {
        String val = iterator.next();
        if (val.startsWith(prefix)) {
          substrings.add(val.substring(prefix.length(), val.length()));
        } else {
          substrings.add(val);
        }
      }
      return substrings.stream().collect(Collectors.joining(" "));
    } else {
      return label.stream().collect(Collectors.joining(" "));
    }
  }

  static class WordDictionary {
    private final Optional<Set<String>> words;
    private final Optional<Throwable> loadError;

    private WordDictionary() {
      Optional<Set<String>> words = Optional.empty();
      Optional<Throwable> loadError = Optional.empty();
      try {
        PorterStemmer stemmer = new PorterStemmer();
        // A missing resource yields a null stream, which fails at the gzip step and is caught
        // below like any read error.
        try (InputStream inputStream = KeywordHashing.class.getResourceAsStream("/words.txt.gz");
             GZIPInputStream gzip = new GZIPInputStream(inputStream);
             InputStreamReader inputStreamReader = new InputStreamReader(gzip);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
          // Each line is trimmed, lowercased and stemmed as hash does, and lines that stem to
          // nothing are dropped.
          words = Optional.of(bufferedReader.lines()
            .map(s -> s.trim().toLowerCase())
            .map(s -> stem(stemmer, s))
            .filter(s -> !s.isEmpty())
            .collect(Collectors.toSet()));
        }
      } catch (Exception e) {
        // The error is kept rather than thrown so class initialization succeeds and the failure
        // surfaces on each contains call instead.
        loadError = Optional.of(e);
      }
      this.words = words;
      this.loadError = loadError;
    }

    private boolean contains(String stem) {
      if (loadError.isPresent()) {
        // Throwables.propagate rethrows unchecked errors unchanged and wraps checked ones in
        // RuntimeException.
        throw Throwables.propagate(loadError.get());
      }
      return words.get().contains(stem);
    }
  }

  private static String stem(PorterStemmer stemmer, String s) {
    stemmer.setCurrent(s);
    stemmer.stem();
    return stemmer.getCurrent();
  }
}
