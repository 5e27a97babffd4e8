/*
 * An override-credential form for DESFire data alone: it adds no fields of its own and relies on
 * the sector data from the base hex panel. The input is valid only when AbstractDesfireCredential
 * accepts that data, and createCredential wraps the data in a DomainUidCredential with no UID.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.AbstractDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;

public class DesfireDataCredentialView extends CredentialHexPanel<ApCmdMifareDesfireUidLengthCred>
{
  public DesfireDataCredentialView()
  {
    // 48 is passed to the base together with the info text key and the help ID.
    super("new-override.info.desfire", 48, HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_DATA);
    initialize();
  }

  @Override
  protected void layoutFields(FormBuilder form)
  {
    // No fields
  }

  @Override
  protected String getDescriptionField()
  {
    return "credential.desfire.data";
  }

  /**
   * Builds the credential from the sector data only; createCredential delegates here.
   */
  protected DomainUidCredential createInputPanel2()
  {
    return new DomainUidCredential(getSectorData());
  }

  @Override
  protected boolean isInputValid()
  {
    return isDesfireDataValid();
  }

  @Override
  public String toString()
  {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire");
  }

  /**
   * An IllegalArgumentException from the data check counts as invalid input instead of reaching
   * the caller.
   */
  protected boolean isDesfireDataValid()
  {
    try
    {
      return AbstractDesfireCredential.isValidData(getSectorData());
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
