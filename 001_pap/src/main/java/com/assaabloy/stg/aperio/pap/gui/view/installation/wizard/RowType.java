/*
 * Column kinds for a credential table, each with a width, visibility, header label and permission.
 * Labels are translated once at enum initialization, except NONE, which is empty, and NUMBER,
 * which is a literal "#". The shorter constructors default to HIDE and ALOW.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public enum RowType {
  NONE(0, ""),
  /**
   * NUMBER is the only constant with DENY. NUMBER and DETAILS are the only constants with SHOW.
   */
  NUMBER(25, Visibility.SHOW, "#", Permission.DENY),
  CREDENTIAL(300, ResourceBundlePAP.TRANSLATOR.translate("credential")),
  RFID_TYPE(150, ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.type")),
  DESCRIPTION(200, ResourceBundlePAP.TRANSLATOR.translate("description")),
  DETAILS(400, Visibility.SHOW, ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.details"));

  private final int width;
  private final Visibility visibility;
  private final String label;
  private final Permission permission;

  RowType(int width, String label) {
    // Two-argument form: hidden and ALOW.
    this(width, Visibility.HIDE, label, Permission.ALOW);
  }

  RowType(int width, Visibility visibility, String label) {
    // Three-argument form: given visibility, always ALOW.
    this(width, visibility, label, Permission.ALOW);
  }

  RowType(int width, Visibility visibility, String label, Permission permission) {
    this.width = width;
    this.visibility = visibility;
    this.label = label;
    this.permission = permission;
  }

  boolean isAllowed() {
    // True for every constant except NUMBER.
    return permission == Permission.ALOW;
  }

  public boolean isVisible() {
    return visibility == Visibility.SHOW;
  }

  int getWidth() {
    return width;
  }

  /**
   * Returns the label as stored, which for most constants is already translated text rather than a
   * key.
   */
  String getTitleTranslationKey() {
    return label;
  }

  private enum Permission {
    ALOW,
    DENY
  }

  private enum Visibility {
    SHOW,
    HIDE
  }
}
