/*
 * Provides the input panel for a LEGIC data credential: the superclass gathers sector data bytes,
 * and this class supplies the titles, an empty extra section, the validity check and the
 * credential built from that data. The credential has an empty UID, the entered data and type
 * LEGIC_UNKNOWN. Data counts as valid only when it is non-empty, no longer than 45 bytes and
 * accepted by LegicCredential.isValidData.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;

/**
 * A panel in which it is possible to input data to
 * create LEGIC data credentials.
 */
public class LegicDataInputPanel extends SectorDataInputPanel<ApCmdLegicCred> {

    public LegicDataInputPanel() {
        // init runs only after the superclass constructor has stored the info key, the 45 limit
        // and the help ID.
        super( "new-override.info.data", 45, HelpIDKey.OVERRIDE_CREDENTIAL_LEGIC_DATA );
        init();
    }


    @Override
    protected void addExtraPanels( final PapPanelBuilder builder ) {
    }


    @Override
    protected String getSectorDataPanelTitleTranslationKey() {
        return "credential.data";
    }


    @Override
    protected LegicCredential createCredential() {
        // The UID is an empty array, so the credential carries only the entered data.
        return new LegicCredential( ApCmdHelper.createEmptyArray(), getSectorDataInput(), ApCmdCredType.LEGIC_UNKNOWN );
    }


    @Override
    protected boolean isCredentialValid() {
        // Validate throws IllegalArgumentException on null or empty input and on more than 45
        // bytes; the catch turns each of those into false.
        try {
            Validate.notEmpty( getSectorDataInput() );
            // Uses the same 45 that is passed to the superclass constructor.
            Validate.isTrue( getSectorDataInput().length <= 45 );
            return LegicCredential.isValidData( getSectorDataInput() );
        } catch ( final IllegalArgumentException e ) {
            return false;
        }
    }


    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate( "credential.type.legic.data" );
    }
}
