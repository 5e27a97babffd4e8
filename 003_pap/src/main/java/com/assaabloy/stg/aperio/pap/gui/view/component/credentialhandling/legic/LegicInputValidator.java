/*
 * Validates UID entry for LEGIC as hex text of free length: it gives a hex document for the text
 * field and parses the text into bytes without asking for a UID size. The methods that take or
 * return a UID size throw instead of working, and needUidSize returns false for any caller that
 * checks first.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.text.Document;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.Validate;

/**
 * Only getHelpText, the no-argument getDocument, the one-argument parseUidString and needUidSize
 * return normally.
 */
public class LegicInputValidator implements UidInputValidator {

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate( "credential.format.uid.hex" );
    }


    @Override
    public ApCmdU8[] getAllowedUidSizesInBytes() {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }


    @Override
    public Document getDocument() {
        // A new ByteHexDocument is made on each call, so no two text fields share one document.
        return new ByteHexDocument( 10 );
    }


    @Override
    public Document getDocument( final ApCmdU8 uidSize ) {
        // This overload always throws, even for a null size.
        throw new NotImplementedException();
    }


    @Override
    public ApCmdU8[] parseUidString( final String uidString, final ApCmdU8 uidSize ) {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }


    @Override
    public ApCmdU8[] parseUidString( final String uidString ) {
        // The hex text is converted by ApCmdHelper.toU8Array; Validate then throws
        // IllegalArgumentException if that gives no bytes, so an empty UID never reaches the
        // caller.
        final ApCmdU8[] uid = ApCmdHelper.toU8Array( uidString );
        Validate.notEmpty( uid, "Zero length UIDs are not supported" );
        return uid;
    }


    @Override
    public boolean needUidSize() {
        // Reports that no size has to be chosen, which matches the size-based methods that throw.
        return false;
    }
}
