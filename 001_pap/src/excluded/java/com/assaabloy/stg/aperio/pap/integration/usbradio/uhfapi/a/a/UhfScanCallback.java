/*
 * Parses one scan callback that starts with a done flag. When the flag is false, the details of
 * one discovered network follow and are read field by field in a fixed wire order. When done is
 * true, every other field stays null except associationGroup, which keeps DEFAULT. Older senders
 * are tolerated, because a security mode that cannot be parsed becomes UNKNOWN and the trailing
 * association group is optional. Equality and hashing are reflective and skip the excluded fields.
 * As a result, two callbacks for the same network compare equal even when their channel, signal
 * strength or device count differ.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.a.a;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

public final class UhfScanCallback {
  /**
   * These fields are skipped by equals and hashCode. They are matched by field name, so renaming a
   * field without updating this list silently brings it back into equality.
   */
  private static final String[] EXCLUDED_FIELDS = {
      "done", "channel", "rfStrength", "numberOfDevices"
  };

  private final ApCmdBoolean done;

  private ApCmdRfIfcVersion rfifVersion;
  private ApCmdU8 channel;
  private ApCmdU16 panId;
  private ApCmdU16 coordinatorAddress;
  private ApCmdChannelMask apCmdChannelMask;
  private ApCmdBoolean pairingActive;
  private ApCmdU8 numberOfDevices;
  private ApCmdU8 rfStrength;
  private ApCmdSecurityMode securityMode;
  /**
   * This default survives when done is true or when the sender omits the trailing association
   * group.
   */
  private ApCmdAssociationGroup associationGroup = ApCmdAssociationGroup.DEFAULT;

  public UhfScanCallback(final ReadAperioCommand command) throws ServiceException{
    done = command.readBoolean();
    // The reads below must follow the wire order exactly, because each read consumes the bytes for
    // the next field.
    if (!isDone()) {
      rfifVersion = new ApCmdRfIfcVersion(command);
      channel = command.readU8();
      panId = command.readU16();
      coordinatorAddress = command.readU16();
      apCmdChannelMask = new ApCmdChannelMask(command);
      pairingActive = command.readBoolean();
      numberOfDevices = command.readU8();
      rfStrength = command.readU8();

      // Both an unrecognised code and a failing read end up as UNKNOWN, and parsing then continues
      // with the remaining fields.
      try {
        securityMode = ApCmdSecurityMode.fromCode(command.readU8());
      } catch (IllegalArgumentException | ServiceException e) { // NOSONAR
        Logger.debug(e, "Unable to parse security mode, could be an old hub.");
        securityMode = ApCmdSecurityMode.UNKNOWN;
      }

      // The association group is read only if bytes remain, so frames without it still parse.
      if (command.existsMoreToRead()) {
        associationGroup = new ApCmdAssociationGroup(command.readU16());
      }

      // Runs after every optional read, so the check sees the final read position.
      command.checkAllIsRead(getClass());
    }
  }

  public boolean isDone() {
    // done is the only field assigned on every path, so this call never depends on the branch
    // taken in the constructor.
    return done.isTrue();
  }

  /**
   * This getter and the ones below return null when isDone is true, except getAssociationGroup,
   * which returns DEFAULT.
   */
  public ApCmdU8 getChannel() {
    return channel;
  }

  public ApCmdU16 getPanId() {
    return panId;
  }

  public ApCmdU16 getCoordinatorAddress() {
    return coordinatorAddress;
  }

  public ApCmdChannelMask getApCmdChannelMask() {
    return apCmdChannelMask;
  }

  public ApCmdBoolean getPairingActive() {
    return pairingActive;
  }

  public ApCmdU8 getNumberOfDevices() {
    return numberOfDevices;
  }

  public ApCmdU8 getRfStrength() {
    return rfStrength;
  }

  public ApCmdSecurityMode getSecurityMode() {
    return securityMode;
  }

  public ApCmdRfIfcVersion getRfifVersion() {
    return rfifVersion;
  }

  public ApCmdAssociationGroup getAssociationGroup() {
    return associationGroup;
  }

  @Override
  public boolean equals(final Object o) {
    // Since done is excluded, a finished marker equals another finished marker: both have all
    // compared fields null and the same DEFAULT group.
    return EqualsBuilder.reflectionEquals(this, o, EXCLUDED_FIELDS);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELDS);
  }

  @Override
  public String toString() {
    // When done is true, the output ends right after done. associationGroup is never printed in
    // either case.
    return "UhfScanCallback{" +
        "done=" + done +
        (isDone() ? '}' :
            ", rfifVersion=" + rfifVersion +
        ", channel=" + channel +
        ", panId=" + panId +
        ", coordinatorAddress=" + coordinatorAddress +
        ", apCmdChannelMask=" + apCmdChannelMask +
        ", pairing=" + pairingActive +
        ", numberOfDevices=" + numberOfDevices +
        ", rfStrength=" + rfStrength +
        ", securityMode=" + securityMode +
        '}');
  }
}
