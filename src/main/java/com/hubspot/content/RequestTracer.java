/*
 * Records nested, named timing blocks for one HTTP request and renders them as a text report.
 * start opens a block, either as a child of the innermost open block or as a new top-level block,
 * and end closes blocks from the innermost outward. Both calls share the openBlocks stack, so they
 * are expected in matching nested order.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class RequestTracer implements Tracer {

  private final String url;
  private final long start;
  private final LinkedList<TraceBlock> blocks;
  /**
   * The innermost open block is on top; blocks holds only top-level blocks, and nested ones hang
   * off their parents.
   */
  private final Stack<TraceBlock> openBlocks;

  static class TraceBlock {

    final String name;
    final long start;
    /**
     * Zero means the block has not ended yet.
     */
    long end;
    final LinkedList<TraceBlock> children = new LinkedList<>();

    TraceBlock(String name) {
      this.name = name;
      this.start = System.nanoTime();
    }

    TraceBlock startChild(String name) {
      TraceBlock child = new TraceBlock(name);
      children.add(child);
      return child;
    }

    void end() {
      this.end = System.nanoTime();
    }

    public long getStart() {
      return start;
    }

    public long getEnd() {
      return end;
    }

    public long getDurationMillis() {
      // An open block is measured up to now, so a report taken mid-request still shows elapsed
      // time.
      return TimeUnit.NANOSECONDS.toMillis((end == 0 ? System.nanoTime() : end) - start);
    }

    public String getName() {
      return name;
    }

    public List<TraceBlock> getChildren() {
      return Collections.unmodifiableList(children);
    }

    @Override
    public String toString() {
      // Renders as "load: 12 ms." followed by any children inside braces, one per line.
      StringBuilder builder = new StringBuilder(name)
          .append(": ")
          .append(getDurationMillis())
          .append(" ms.");
      if (children.size() > 0) {
        builder.append(" {\n");
        for (TraceBlock child : children) {
          builder.append('\t').append(child).append('\n');
        }
        builder.append("}");
      }
      return builder.toString();
    }
  }

  public RequestTracer(HttpServletRequest request) {
    // The query string and its "?" are appended only when the request has one.
    this(request.getScheme() + "://" + request.getHeader("Host") + request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString()));
  }

  RequestTracer(String url) {
    this.url = url;
    this.start = System.nanoTime();
    this.blocks = new LinkedList<>();
    this.openBlocks = new Stack<>();
  }

  public void start(String name) {
    if (openBlocks.empty()) {
      TraceBlock block = new TraceBlock(name);
      openBlocks.push(block);
      blocks.add(block);
    } else {
      TraceBlock block = openBlocks.peek().startChild(name);
      openBlocks.push(block);
    }
  }

  public void end(String name) {
    // be permissive
    while (!openBlocks.empty()) {
      // Pops and ends blocks until the one with this name closes, so ending an outer block also
      // ends children left open; an unknown name closes every open block.
      TraceBlock block = openBlocks.pop();
      block.end();
      if (block.name.equals(name)) {
        break;
      }
    }
  }

  public String getUrl() {
    return url;
  }

  public List<TraceBlock> getBlocks() {
    return Collections.unmodifiableList(blocks);
  }

  public long getDurationMillis() {
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
  }

  public String toString() {
    List<String> lines = new ArrayList<>();
    long end = System.nanoTime();
    // Total time runs up to the moment of rendering, followed by one entry per top-level block.
    lines.add(String.format("Total Request Time: %s ms.", TimeUnit.NANOSECONDS.toMillis(end - start)));
    for (TraceBlock block : blocks) {
      lines.add(block.toString());
    }
    return StringUtils.join(lines, '\n');
  }

}
