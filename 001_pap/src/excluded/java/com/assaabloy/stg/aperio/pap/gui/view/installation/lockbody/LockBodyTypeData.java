/*
 * Holds a versioned, XStream-mapped catalogue of lock body types, together with the products it
 * applies to and an optional description. Products and body types are fixed at construction as
 * unmodifiable views. findBodyType looks up a body type by its numeric code. describe renders a
 * product header line followed by every body type through LockBodyFormatter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

@XStreamAlias("lockBodyTypeData")
public class LockBodyTypeData extends LockBodyBase {
  private static final long serialVersionUID = 1L;

  @XStreamAlias("version")
  private final float version;

  /**
   * XStreamImplicit maps each list entry to its own repeated product or bodyType element, with no
   * wrapping element around them.
   */
  @XStreamImplicit(itemFieldName = "product")
  private final List<String> products;

  @XStreamImplicit(itemFieldName = "bodyType")
  private final List<LockBodyType> bodyTypes;

  @XStreamAlias("description")
  private String description;

  public LockBodyTypeData(float version, List<String> products,
      List<LockBodyType> bodyTypes) {
    this.version = version;
    // The wrappers still reflect later changes to the caller's lists. A null list throws
    // NullPointerException here.
    this.products = Collections.unmodifiableList(products);
    this.bodyTypes = Collections.unmodifiableList(bodyTypes);
  }

  public float getVersion() {
    return version;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Optional<String> getDescription() {
    return Optional.ofNullable(description);
  }

  public List<String> getProducts() {
    return products;
  }

  public List<LockBodyType> getBodyTypes() {
    return bodyTypes;
  }

  /**
   * Linear scan that keeps the first match, so with duplicate codes the earlier entry wins.
   * Returns empty when nothing matches, for example code 7 against codes 0 and 255.
   */
  public Optional<LockBodyType> findBodyType(int typeCode) {
    Optional<LockBodyType> lockBodyType = Optional.empty();
    for (LockBodyType bodyType : bodyTypes) {
      if (bodyType.getTypeCode() == typeCode) {
        lockBodyType = Optional.of(bodyType);
        break;
      }
    }

    return lockBodyType;
  }

  @Override
  public String describe() {
    PapStringBuilder translatedStringBuilder = new PapStringBuilder();
    // Products are joined with a comma and a space, so A and B give "Valid for A, B". With no
    // products the header is just "Valid for ".
    translatedStringBuilder
        .append("Valid for ")
        .append(joinProducts());
    translatedStringBuilder.addBlankLine();

    bodyTypes.forEach(bodyType -> LockBodyFormatter.appendBodyType(translatedStringBuilder, bodyType));

    return translatedStringBuilder.toString();
  }

  private String joinProducts() {
    StringJoiner stringJoiner = new StringJoiner(", ");
    for (String product : products) {
      stringJoiner.add(product);
    }

    return stringJoiner.toString();
  }
}
