/*
 * Validates DESFire UIDs of variable length up to 7 bytes, without a separate UID size choice.
 * needUidSize returns false, so only the size-free methods are implemented.
 * getAllowedUidSizesInBytes and the size-taking overloads throw the exception built by
 * ExceptionWrapper. The size-free document accepts up to 7 hex bytes, and parsing enforces a
 * length of 1 to 7 bytes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.text.Document;

import org.apache.commons.lang.Validate;

public class MifareDesfireValidator
        implements UidInputValidator
{
    @Override
    public String getHelpText()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex");
    }

    @Override
    public ApCmdU8[] getAllowedUidSizesInBytes()
    {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public Document getDocument()
    {
        // A new ByteHexDocument of 7 bytes is created on every call, so each field gets its own
        // document.
        return new ByteHexDocument(7);
    }

    @Override
    public Document getDocument(ApCmdU8 uidSize)
    {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public ApCmdU8[] parseUidString(String uidString, ApCmdU8 uidSize)
    {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public ApCmdU8[] parseUidString(String uidString)
    {
        ApCmdU8[] uid = ApCmdHelper.toU8Array(uidString);
        // For example, a 4-byte result passes, while an empty result or an 8-byte one makes
        // Validate throw IllegalArgumentException.
        Validate.isTrue(uid.length != 0 && uid.length <= 7, "Unsupported length of uid");

        return uid;
    }

    @Override
    public boolean needUidSize()
    {
        // Returning false tells callers that this validator works without a UID size, matching the
        // overloads that do not take one.
        return false;
    }
}
