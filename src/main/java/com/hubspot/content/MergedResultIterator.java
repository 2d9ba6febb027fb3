/*
 * Exposes a ResultScanner as a Guava AbstractIterator, pulling one row per computeNext and ending
 * iteration when the scanner returns null.
 */
package com.hubspot.content;

import com.google.common.collect.AbstractIterator;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;

class MergedResultIterator extends AbstractIterator<Result> {
  final ResultScanner scanner;
  final MergedResultScanner owner;

  MergedResultIterator(
      MergedResultScanner owner,
      ResultScanner scanner)
  {
    this.owner = owner;
    this.scanner = scanner;
  }

  protected Result nextResult() {
    Result result = null;
    try {
      result = scanner.next();
    } catch (IOException e) {
      // ignore
    }
    // An IOException leaves result null, so it ends iteration quietly instead of surfacing.
    if (result == null) {
      return endOfData();
    } else {
      return result;
    }
  }

  protected Result computeNext() {
    return nextResult();
  }
}
