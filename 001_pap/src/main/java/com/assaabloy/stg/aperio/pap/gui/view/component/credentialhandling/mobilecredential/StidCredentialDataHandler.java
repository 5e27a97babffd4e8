/*
 * Base for input panels that collect STid credential data as sector bytes and decide whether the
 * entered data is acceptable. Subclasses supply the title, length and help topic. This class fixes
 * the validation rule, adds no extra panels and names the title key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredentialData;

/**
 * <p>Abstract class which represents a type of Credential Data panel which operates on StID type
 * credential data</p>
 *
 * <p>Extends {@link CredentialHexPanel}</p>
 */

public abstract class StidCredentialDataHandler
        extends SectorDataInputPanel<ApCmdStidCredentialData> {


    protected StidCredentialDataHandler(final String title,
                                        final int length,
                                        final HelpIDKey helpTopic) {

        super(title, length, helpTopic);
    }

    @Override
    protected boolean isCredentialValid() {
        // The input is valid only when every check below passes. An IllegalArgumentException from
        // reading the input or from a check is caught and reported as false; for example, a
        // three-byte input passes when MAX_DATA_LENGTH is at least three.
        try {
            final ApCmdU8[] sectorData = getSectorDataInput();

            Preconditions.requireNonEmptyArray(sectorData, () -> "sectorDataInput is null or empty");

            Preconditions.requireTrue(sectorData.length <= ApCmdStidCredentialData.MAX_DATA_LENGTH);
            Preconditions.requireTrue(sectorData.length >= 1);

            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }

    }

    @Override
    protected void addExtraPanels(final PapPanelBuilder builder) {
        // NOTE: not used
    }

    @Override
    protected String getSectorDataPanelTitleTranslationKey() {
        // Translation key for the sector-data panel heading, shared by all STid subclasses.
        return "credential.data";
    }
}
