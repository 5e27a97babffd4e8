/*
 * Carries the mobile-credential site ID together with a flag telling whether that ID is
 * transmitted. It converts to and from the command format. The reading constructor and toApCmd use
 * the same order, the 32-bit site ID and then the boolean, and must stay in step. The private
 * UNKNOWN instance uses an undefined site ID and FALSE. isUnknown compares against it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The ApCmdParamMobileSiteId parameters<br/>
 * Used to set the siteID of the mobile credential.<br/>
 */
@XStreamAlias("ApCmdParamMobileSiteId")
public class ApCmdParamMobileSiteId extends ApCmd implements UnknownInterface, ApCmdDataType {

    /**
     * The sentinel that isUnknown compares against. Constructing the same pair of values elsewhere
     * also counts as unknown.
     */
    private static final ApCmdParamMobileSiteId UNKNOWN = new ApCmdParamMobileSiteId();

    @XStreamAlias("siteId")
    private final ApCmdU32 siteId;

    @XStreamAlias("transmitMobileSiteId")
    private final ApCmdBoolean transmitMobileSiteId;

    private ApCmdParamMobileSiteId() {
        this(ApCmdU32.UNDEFINED, ApCmdBoolean.FALSE);
    }

    /**
     * Constructor
     *
     * @param siteId                value of {@link #siteId}
     * @param transmitMobileSiteId  if {@code siteId} is transmitted
     */
    public ApCmdParamMobileSiteId(ApCmdU32 siteId, ApCmdBoolean transmitMobileSiteId) {
        this.siteId = siteId;
        this.transmitMobileSiteId = transmitMobileSiteId;
    }

    /**
     * Constructor reading the values from the command
     *
     * @param command
     */
    public ApCmdParamMobileSiteId(final ReadAperioCommand command) throws ServiceException{
        // The read order must match the write order in toApCmd: site ID first, then the transmit
        // flag.
        this.siteId = command.readU32();
        this.transmitMobileSiteId = command.readBoolean();

        // Called after both fields are read, so the whole command is meant to hold exactly this
        // parameter.
        command.checkAllIsRead(ApCmdParamMobileSiteId.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the same two fields in the order the reading constructor expects.
        return ConvertToApCmd.create(this.siteId, this.transmitMobileSiteId);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    /**
     * Exposes only the site ID; the transmit flag has no getter.
     */
    public ApCmdU32 getSiteId() {
        return siteId;
    }
}
