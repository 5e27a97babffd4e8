/*
 * Builds the override-credential page. It reads the credential formatter from the stored
 * installation settings and creates one input panel for each supported credential kind, based on
 * the given radio-interface firmware version. It then sorts the panels and passes them to
 * OverrideCredentialsPanel.create, together with a table model that uses the same formatter.
 * createPage is the only entry point, and its two helpers run in order: the list is built first,
 * then converted to an array and sorted. Three feature checks on the version decide whether some
 * panels appear; every other panel is always added. The factory keeps no state, so the single
 * INSTANCE can build any number of pages.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredential;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.seos.SeosCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials.OverrideCredentialsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass.PicopassCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorDataAndUidInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSeCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ISO14443BUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicUidInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidAndDataCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireDataCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.IClassOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.PinCodeOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.Iso14443BUidFormat;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ProxEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.CardTypeInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.BleOverrideCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.NfcOverrideCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b.Iso14443BOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CredentialHandlingPageFactory {

   /**
    * Sole instance; the private constructor below stops any other from being made.
    */
   public static final CredentialHandlingPageFactory INSTANCE = new CredentialHandlingPageFactory();

   private CredentialHandlingPageFactory() {}

   /**
    * The formatter is read from ConfigurationStorage each time this is called, not cached. The
    * input panels and the table model receive the same formatter instance.
    */
   public OverrideCredentialsPanel createPage(ApCmdRfIfcVersion rfVersion) {

      CredentialFormatter formatter = ConfigurationStorage.getInstance().getInstallationSettings().getCredentialFormatter();
      final CredentialInputPanel<?>[] credentialInputPanels = createCredentialInputPanels(formatter, rfVersion);

      return OverrideCredentialsPanel.create(credentialInputPanels, new CredentialTableModel(formatter));
   }

   private static CredentialInputPanel<?>[] createCredentialInputPanels(CredentialFormatter formatter, ApCmdRfIfcVersion rfIfcVersion) {

      final List<CredentialInputPanel<?>> credentialInputs = createCredentialInputList(formatter, rfIfcVersion);

      // toArray with a zero-length array lets the list allocate an array of the right size.
      // Arrays.sort then orders the panels by their natural ordering, so the order in which they
      // are added below does not decide the final order. A panel type that is not Comparable would
      // make the sort throw ClassCastException.
      CredentialInputPanel[] credentialInputPanels = credentialInputs.toArray(new CredentialInputPanel[0]);
      Arrays.sort(credentialInputPanels);

      return credentialInputPanels;
   }

   /**
    * Builds the list in a fixed sequence. The Mifare UID panel and the Mifare sector-data-and-UID
    * panel each get their own UidFormatHolder, from two separate calls, both built on the Mifare
    * formatter's display model.
    */
   private static List<CredentialInputPanel<?>> createCredentialInputList(CredentialFormatter credentialFormatter, ApCmdRfIfcVersion rfVersion) {

      MifareCredentialFormatter mifareFormatter = credentialFormatter.getMifareFormatter();

      final List<CredentialInputPanel<?>> credentialInputs = new ArrayList<>();
      credentialInputs.add(new MifareUidCredentialInputPanel(createCardTypeSelector(mifareFormatter), CardTypeInputPanel.createDefault()));
      credentialInputs.add(new MifareSeCredentialInputPanel());
      credentialInputs.add(new MifareSectorDataInputPanel(CardTypeInputPanel.createSectorTypes()));
      credentialInputs.add(new MifareSectorDataAndUidInputPanel(createCardTypeSelector(mifareFormatter), CardTypeInputPanel.createSectorTypes()));
      credentialInputs.add(new ISO14443BUidCredentialInputPanel(new UidFormatHolder(new Iso14443BUidFormat())));
      // The ISO 14443B data panel is added only when the firmware version reports ISO14443B_DATA
      // support. The UID-only ISO 14443B panel above is added regardless.
      if (AperioFeature.ISO14443B_DATA.isSupportedBy(rfVersion)) {
         credentialInputs.add(new Iso14443BOverridePanel());
      }
      credentialInputs.add(new DesfireUidCredentialInputPanel());
      credentialInputs.add(new DesfireDataCredentialInputPanel());
      credentialInputs.add(new DesfireUidAndDataCredentialInputPanel());
      credentialInputs.add(new IClassOverridePanel());
      credentialInputs.add(new ProxEditor());
      credentialInputs.add(new PinCodeOverridePanel());
      credentialInputs.add(new SeosCredentialInputPanel());
      credentialInputs.add(new LegicUidInputPanel());
      credentialInputs.add(new LegicDataInputPanel());
      // The Picopass panel is added only for versions that report PICOPASS_ONLINE.
      if (AperioFeature.PICOPASS_ONLINE.isSupportedBy(rfVersion)) {
         credentialInputs.add(new PicopassCredentialInputPanel());
      }
      // The NFC and BLE panels both depend on the single STID check, so they appear or are absent
      // together. Example: fourteen panels are always added. A version supporting STID but neither
      // other feature yields sixteen, and one supporting all three features yields seventeen.
      if (AperioFeature.STID.isSupportedBy(rfVersion)) {
         credentialInputs.add(new NfcOverrideCredentialPanel());
         credentialInputs.add(new BleOverrideCredentialPanel());

      }

      return credentialInputs;
   }

   /**
    * Each call wraps the Mifare formatter's display model in a fresh holder, so no two panels
    * share one holder instance.
    */
   private static UidFormatHolder createCardTypeSelector(MifareCredentialFormatter mifareCredentialFormatter) {
      return new UidFormatHolder(mifareCredentialFormatter.getDisplayModel());
   }
}
