/*
 * Immutable wrapper around an ApCmdSecurityMode that acts as a value-pair provider, with UNKNOWN
 * standing for no setting. Equality, hash code and string form all work by reflection over the
 * single mode field, so two settings with the same mode are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SecurityModeSetting implements ValuePairProvider {
  private static final long serialVersionUID = 1L;
  public static final SecurityModeSetting UNKNOWN = new SecurityModeSetting(ApCmdSecurityMode.UNKNOWN);
  private final ApCmdSecurityMode mode;

  public SecurityModeSetting(ApCmdSecurityMode mode) {
    this.mode=mode;
  }

  boolean isManufacture(){
    return this.mode==ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE;
  }

  public ApCmdSecurityMode getMode(){
    return this.mode;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  public List<ValuePair> getValuePairs() {
    // A disabled setting contributes no pairs; otherwise the mode supplies its own.
    return isDisabled() ? Collections.emptyList() : getMode().getValuePairs();
  }

  @Override
  public boolean isDisabled() {
    // Identity comparison against UNKNOWN; only that mode counts as disabled.
    return this.mode == ApCmdSecurityMode.UNKNOWN;
  }

  @Override
  public boolean equals(Object obj) {
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }
}
