/*
 * An override-credential view for a DESFire UID alone, built on UidOverridePanel with a hex UID
 * input. createCredential produces a DomainUidCredential that carries the entered UID and an empty
 * U8 array as its data.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.UidOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;

public class DesfireUidView extends UidOverridePanel<ApCmdMifareDesfireUidLengthCred>
{
  public DesfireUidView()
  {
    // Passes the info text key, the help ID and a hex-format UID holder to the base, which keeps
    // the holder as uidInput.
    super("new-override.info.desfire", HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_UID, new UidFormatHolder(new UidHexFormat()));
  }

  /**
   * Builds the credential from the entered UID, with ApCmdHelper.emptyU8Array() as the data;
   * createCredential delegates here.
   */
  protected DomainUidCredential createButtonPanel()
  {
    return new DomainUidCredential(uidInput.getUid(), ApCmdHelper.emptyU8Array());
  }

  @Override
  protected String getDescriptionField()
  {
    return "credential.uid";
  }

  @Override
  public String toString()
  {
    return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire.uid");
  }

  @Override
  protected DomainCredential createCredential()
  {
    return createButtonPanel();
  }
}
