/*
 * Sends a parameter locking setting to a lock as its locking configuration parameter. It is a
 * lock-only command, and the setting also supplies the command's title key and its one-item
 * extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdParamLockingConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("UpdateParamLockingCommand")
public final class UpdateParamLockingCommand extends AbstractLockCommand {

  /**
   * Serialized through a dedicated XStream converter instead of default field mapping.
   */
  @XStreamConverter(ApCmdParamLockingConverter.class)
  private final ApCmdParamLocking paramLocking;

  public UpdateParamLockingCommand(final ApCmdParamLocking paramLocking) {
    // Null is rejected at construction, so the execute and description methods use the field
    // without checks.
    Validate.notNull(paramLocking, "The param locking object may not be null.");
    this.paramLocking = paramLocking;
  }

  @Override
  public void executeLock(final LockSession<?> session) throws ServiceException {
    // Only sends the value; nothing is recorded on the device object.
    session.send(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, paramLocking);
  }

  @Override
  public String getTitleTranslationKey() {
    return paramLocking.getTitleTranslationKey();
  }

  @Override
  public List<ValuePairProvider> getExtendedDescription() {
    return Collections.singletonList((ValuePairProvider) paramLocking);
  }
}
