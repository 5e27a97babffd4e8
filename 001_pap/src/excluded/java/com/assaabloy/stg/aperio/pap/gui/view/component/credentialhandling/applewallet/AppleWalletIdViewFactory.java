package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.applewallet;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

/**
 * Descriptor for the Apple Wallet credential; each call creates a new, independent view.
 */
public class AppleWalletIdViewFactory extends CredentialDescriptorBase<AppleWalletConfig> {
  @Override
  public CredentialConfigPanel<AppleWalletConfig> createView() {
    return new AppleWalletIdView();
  }

  @Override
  public CredentialType getType() {
    return CredentialType.APPLE_WALLET_ID;
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("apple.wallet.id");
  }

  @Override
  public CredentialPanelFactory toFactory() {
    return createView();
  }
}
