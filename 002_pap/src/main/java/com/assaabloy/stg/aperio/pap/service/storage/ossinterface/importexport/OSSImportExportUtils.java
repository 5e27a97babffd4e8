/*
 * DOM helpers shared by the OSS import and export code. They collect element children, read
 * integers, log unhandled elements, create text elements, and convert timestamps using one pattern
 * with whole seconds and a numeric offset.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import static org.tinylog.Logger.debug;
import static org.tinylog.Logger.error;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OSSImportExportUtils {

  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

  private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT);

  /**
   * Collects only direct children that are elements, in document order. Text, comments and
   * grandchildren are skipped, and a node with no children gives an empty list.
   */
  public static List<Element> childElements(Node node) {
    List<Element> elements = new ArrayList<>();
    Node child = node.getFirstChild();

    while (child != null) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        elements.add((Element) child);
      }
      child = child.getNextSibling();
    }
    return elements;
  }

  public static Optional<Integer> toInt(Node node) {
    final int i;
    try {
      // The text is parsed exactly as found, so surrounding whitespace or a decimal point makes it
      // invalid. Invalid input is logged and gives an empty Optional instead of an exception.
      i = Integer.parseInt(node.getTextContent());
    } catch (NumberFormatException e) {
      error(() -> "not a valid integer(" + node.getTextContent() + ") for  +" + node.getNodeName());
      return Optional.empty();
    }
    debug(node.getNodeName() + " as int:" + i);
    return Optional.of(i);
  }

  /**
   * Generic in its first argument so it fits any handler map. It only logs, and the element is
   * left unprocessed.
   */
  public static <T> void unknownElement(T t, Node node) {
    error(() -> "unknown Door element: " + node.getNodeName());
  }

  public static Node createElement(Document document, String key, String content) {
    var node = document.createElement(key);
    node.setTextContent(content);
    return node;
  }

  public static Node createElement(Document document, String key, ZonedDateTime dateTime) {
    return createElement(document, key, parseDateTime(dateTime));
  }

  public static Node createElement(Document document, String key, long number) {
    return createElement(document, key, String.valueOf(number));
  }

  public static Node createElement(Document document, String key, int number) {
    return createElement(document, key, String.valueOf(number));
  }

  public static ZonedDateTime parseDateTime(Node node) {
    // Requires an offset such as Z or +02:00 and no fraction of seconds. The result has a fixed
    // offset rather than a region zone.
    return ZonedDateTime.from(dateFormatter.parse(node.getTextContent()));
  }

  public static String parseDateTime(ZonedDateTime zonedDateTime) {
    // Only the offset is written, so a region zone id is lost on output.
    return dateFormatter.format(zonedDateTime);
  }
}
