package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;

import javax.swing.text.Document;

/**
 * Shared base for Mifare UID validators. It reports the UID lengths that ApCmdMifareCred supports
 * and rejects every document and parsing request with the exception built by ExceptionWrapper.
 * Help text and whether a size is needed are not defined here and are left to subclasses.
 */
public abstract class MifareUidInputValidator implements UidInputValidator {

  @Override
  public ApCmdU8[] getAllowedUidSizesInBytes() {
    // The sizes come straight from the credential type, so this list cannot drift from what
    // ApCmdMifareCred supports.
    return ApCmdMifareCred.getSupportedUidLengths();
  }

  @Override
  public Document getDocument() {
    throw ExceptionWrapper.createUnsupportedOperationException();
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
    throw ExceptionWrapper.createUnsupportedOperationException();
  }
}
