package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.text.Document;

/**
 * Interface that is responsible for user input validation and parsing for  new {@link UidInputPanel}.
 */
public interface UidInputValidator {

    String getHelpText();

    /**
     * @return Supported  MIFARE UID size in bytes.
     */
    ApCmdU8[] getAllowedUidSizesInBytes();

    /**
     * Used only when needUidSize returns false.
     */
    Document getDocument();

    /**
     * Used only when needUidSize returns true; the returned document limits input for the given
     * size.
     */
    Document getDocument(ApCmdU8 uidLength);

    ApCmdU8[] parseUidString(String uidString, ApCmdU8 uidSize);

    ApCmdU8[] parseUidString(String uidString);

    boolean needUidSize();
}
