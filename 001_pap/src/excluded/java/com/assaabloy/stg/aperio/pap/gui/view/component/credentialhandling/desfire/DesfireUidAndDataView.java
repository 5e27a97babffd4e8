/*
 * An override-credential form for a DESFire UID plus data. A hex UID field sits above the base hex
 * data field. The input is valid only when the UID holder reports valid and
 * AbstractDesfireCredential accepts both the UID and the sector data. createCredential pairs the
 * UID with the data in a DomainUidCredential.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.AbstractDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;

public class DesfireUidAndDataView extends CredentialHexPanel<ApCmdMifareDesfireUidLengthCred>
{
  /**
   * The UID is entered in hex through UidHexFormat.
   */
  private final UidFormatHolder uidField = new UidFormatHolder(new UidHexFormat());

  public DesfireUidAndDataView()
  {
    super("new-override.info.desfire", 48, HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_UID_AND_DATA);
    // The listener is registered before initialize(), so every UID edit calls updateOkState.
    uidField.setChangeListener(this::updateOkState);
    initialize();
  }

  @Override
  protected void layoutFields(FormBuilder form)
  {
    form.addTitledField("credential.uid", uidField);
  }

  @Override
  protected String getDescriptionField()
  {
    return "credential.desfire.data";
  }

  @Override
  public void reset()
  {
    // The base reset covers the data field; the UID holder is cleared separately.
    super.reset();
    uidField.clear();
  }

  /**
   * Pairs the UID from the holder with the sector data; createCredential delegates here.
   */
  protected DomainUidCredential createInputPanel2()
  {
    return new DomainUidCredential(uidField.getUid(), getSectorData());
  }

  @Override
  protected boolean isInputValid()
  {
    // The UID holder's own check runs first, then both domain checks.
    return uidField.isValid() &&
           isDesfireDataValid();
  }

  @Override
  public String toString()
  {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire.uiddata");
  }

  /**
   * An IllegalArgumentException from either domain check counts as invalid input instead of
   * reaching the caller.
   */
  private boolean isDesfireDataValid()
  {
    try
    {
      return AbstractDesfireCredential.isValidUid(uidField.getUid()) &&
             AbstractDesfireCredential.isValidData(getSectorData());
    }
    catch(IllegalArgumentException ex)
    {
      return false;
    }
  }

  @Override
  protected DomainCredential createCredential()
  {
    return createInputPanel2();
  }
}
