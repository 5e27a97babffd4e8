package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredential;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.IClassOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.PinCodeOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireDataCredentialView;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidAndDataView;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidView;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.Iso14443BUidEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.Iso14443BUidFormat;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ProxEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.CardTypeInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSeOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorAndUidPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareUidPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.BleOverrideCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.NfcOverrideCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b.Iso14443BOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicDataEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicUidEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.seos.SeosCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass.PicopassOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton; each createPage call reads the current credential formatter from storage and builds
 * fresh panels.
 */
public class CredentialHandlingPageFactory {

   public static final CredentialHandlingPageFactory INSTANCE = new CredentialHandlingPageFactory();

   private CredentialHandlingPageFactory() {}

   /**
    * The formatter is read once and shared by the input panels and the table model, so both show
    * credentials the same way.
    */
   public OverrideCredentialPage createPage(ApCmdRfIfcVersion rfVersion) {

      CredentialFormatter formatter = ConfigurationStorage.getInstance().getInstallationSettings().getCredentialFormatter();
      final CredentialOverridePanel<?>[] credentialInputPanels = createCredentialInputPanels(formatter, rfVersion);

      return OverrideCredentialPage.create(credentialInputPanels, new CredentialTableModel(formatter));
   }

   /**
    * Sorting relies on the panels' natural ordering, so the combo box order is set by that
    * ordering, not by insertion order.
    */
   private static CredentialOverridePanel<?>[] createCredentialInputPanels(CredentialFormatter formatter, ApCmdRfIfcVersion rfIfcVersion) {

      final List<CredentialOverridePanel<?>> credentialInputs = createCredentialInputList(formatter, rfIfcVersion);

      // The raw array type is needed because a generic array cannot be created directly.
      CredentialOverridePanel[] credentialInputPanels = credentialInputs.toArray(new CredentialOverridePanel[0]);
      Arrays.sort(credentialInputPanels);

      return credentialInputPanels;
   }

   /**
    * Insertion order does not matter, since the result is sorted afterwards.
    */
   private static List<CredentialOverridePanel<?>> createCredentialInputList(CredentialFormatter credentialFormatter, ApCmdRfIfcVersion rfVersion) {

      MifareCredentialFormatter mifareFormatter = credentialFormatter.getMifareFormatter();

      final List<CredentialOverridePanel<?>> credentialInputs = new ArrayList<>();
      // Each Mifare UID panel gets its own UidFormatHolder, so panels do not share selector state.
      credentialInputs.add(new MifareUidPanel(createCardTypeSelector(mifareFormatter), CardTypeInputPanel.createDefault()));
      credentialInputs.add(new MifareSeOverridePanel());
      credentialInputs.add(new MifareSectorPanel(CardTypeInputPanel.createSectorTypes()));
      credentialInputs.add(new MifareSectorAndUidPanel(createCardTypeSelector(mifareFormatter), CardTypeInputPanel.createSectorTypes()));
      credentialInputs.add(new Iso14443BUidEditor(new UidFormatHolder(new Iso14443BUidFormat())));
      // Panels for features that depend on RF interface firmware are added only when rfVersion
      // supports them; otherwise that card type cannot be chosen.
      if (FirmwareFeature.ISO14443B_DATA.isSupportedBy(rfVersion)) {
         credentialInputs.add(new Iso14443BOverridePanel());
      }
      credentialInputs.add(new DesfireUidView());
      credentialInputs.add(new DesfireDataCredentialView());
      credentialInputs.add(new DesfireUidAndDataView());
      credentialInputs.add(new IClassOverridePanel());
      credentialInputs.add(new ProxEditor());
      credentialInputs.add(new PinCodeOverridePanel());
      credentialInputs.add(new SeosCredentialPanel());
      credentialInputs.add(new LegicUidEditor());
      credentialInputs.add(new LegicDataEditor());
      if (FirmwareFeature.PICOPASS_ONLINE.isSupportedBy(rfVersion)) {
         credentialInputs.add(new PicopassOverridePanel());
      }
      // NFC and BLE panels both depend on the single STID feature check.
      if (FirmwareFeature.STID.isSupportedBy(rfVersion)) {
         credentialInputs.add(new NfcOverrideCredentialPanel());
         credentialInputs.add(new BleOverrideCredentialPanel());

      }

      return credentialInputs;
   }

   private static UidFormatHolder createCardTypeSelector(MifareCredentialFormatter mifareCredentialFormatter) {
      return new UidFormatHolder(mifareCredentialFormatter.getDisplayModel());
   }
}
