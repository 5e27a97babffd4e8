/*
 * Validates Picopass serial numbers, which are fixed at eight bytes. It offers one allowed size, a
 * ByteHexDocument limited to that size for the input field, and parsing that takes no size
 * argument. needUidSize returns false to match. The document and parse methods that take a size
 * throw the exception built by ExceptionWrapper.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.text.Document;

import org.apache.commons.lang.Validate;

/**
 * UID input validator for Picopass.
 */
public class PicopassInputValidator implements UidInputValidator {

  private static final int SERIAL_NUMBER_SIZE_IN_BYTES = 8;

  @Override
  public String getHelpText() {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.format.picopass.serial-number.hex");
  }

  @Override
  public ApCmdU8[] getAllowedUidSizesInBytes() {
    // Exactly one allowed size, the serial number length.
    return new ApCmdU8[] {new ApCmdU8(SERIAL_NUMBER_SIZE_IN_BYTES)};
  }

  @Override
  public Document getDocument() {
    return new ByteHexDocument(SERIAL_NUMBER_SIZE_IN_BYTES);
  }

  @Override
  public Document getDocument(ApCmdU8 uidSize) {
    throw ExceptionWrapper.createUnsupportedOperationException();
  }

  @Override
  public ApCmdU8[] parseUidString(String uidString, ApCmdU8 uidSize) {
    throw ExceptionWrapper.createUnsupportedOperationException();
  }

  @Override
  public ApCmdU8[] parseUidString(String uidString) {
    ApCmdU8[] uid = ApCmdHelper.toU8Array(uidString);
    // An empty result fails here with the zero-length message before the length check runs.
    // Example: a four-byte result passes this line and then fails the next with "Serial number
    // must have length 8, but had length 4".
    Validate.notEmpty(uid, "Zero length UIDs are not supported");
    Validate.isTrue(uid.length == SERIAL_NUMBER_SIZE_IN_BYTES,
        "Serial number must have length " + SERIAL_NUMBER_SIZE_IN_BYTES + ", but had length "
            + uid.length);
    return uid;
  }

  @Override
  public boolean needUidSize() {
    // Serial numbers have one fixed length, so callers need not supply a size.
    return false;
  }
}
