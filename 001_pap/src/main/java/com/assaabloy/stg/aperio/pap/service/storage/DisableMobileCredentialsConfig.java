package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.w3c.dom.Document;

/**
 * This class will take care of the case where the configuration contains the command
 * DisableMobileCredentialsWrapperCommand. This command should be replaced with
 * either disable_mobile_credentials_with_gallagher.xml or disable_mobile_credentials_without_gallagher.xml
 * depending on the content of the configuration.
 *
 */
public class DisableMobileCredentialsConfig {

   private static final String WITH_GALLAGHER_PATH ="deviceconfigurations" + File.separatorChar
								        + "disable_mobile_credentials_with_gallagher.xml";
  private static final String WITHOUT_GALLAGHER_PATH ="deviceconfigurations" + File.separatorChar
								        + "disable_mobile_credentials_without_gallagher.xml";

   private final boolean hasDisableWrapper;
   private final boolean hasWrapperCommands;

   private Document document;

   /**
    * Creates a {@code DisableMobileCredentialsConfig} with the specified {@code document} as the document.
    */
   public DisableMobileCredentialsConfig(Document document) throws StorageException {
      // Detection runs at construction, so later changes to the document do not affect
      // buildPatchedDocument.
      this.document = document;
      hasDisableWrapper = RfidCommandDetector.hasDisableMobileCredentials(document);
      hasWrapperCommands = UpgradeHelper.hasSingleCharTags(document);
   }


   /**
    * Takes the document for this configuration and builds a new, with the patched
    * DisableWrapper, document.
    *
    * @return Optional#empty when no patched document is created. This is the case when the disableWrapper
    *           command or the single-char tags have not been found.
    * @throws StorageException when the document cannot be converted, patched or parsed.
    */
   public Optional<Document> buildPatchedDocument() throws StorageException{
      // Both the wrapper command and single-char tags must be present; otherwise the document is
      // left untouched.
      if (hasDisableWrapper && hasWrapperCommands) {
         return Optional.of(UpgradeHelper.parseXml(replaceWrapperSection()));
      }
      return Optional.empty();
   }


   /**
    * Replaces the section from the DisableMobileCredentialsWrapperCommand up to the closing
    * commands tag with the content of either the
    * disable_mobile_credentials_with_gallagher.xml or
    * disable_mobile_credentials_without_gallagher.xml
    * resource file, depending on the content of the old wrapper command.
    *
    */
   private String replaceWrapperSection() throws StorageException{
      try {
         String xmlString = UpgradeHelper.toXmlString(document);
         // Works on the serialized text, so the match depends on the exact attribute quoting and
         // spacing produced by toXmlString.
         int startIndex =
            xmlString.indexOf("<rfidCommand class=\"DisableMobileCredentialsWrapperCommand\">");
         // Takes the first closing commands tag in the text, even if it lies before the wrapper;
         // an index of -1 or an end before the start makes substring throw, and that is rethrown
         // as StorageException.
         int endIndex = xmlString.indexOf("</commands>");
         String wrapperSection = xmlString.substring(startIndex, endIndex);

         // replace swaps every occurrence of the section text, not only the first one.
         return xmlString.replace(wrapperSection, loadReplacementXml(wrapperSection));

      } catch (Exception ex) {
         throw new StorageException(ex.getMessage(), ex);
      }
   }

   private String loadReplacementXml(String wrapperSection) throws IOException {
      // The Gallagher variant is chosen when the section text contains the Gallagher command name
      // anywhere.
      if (wrapperSection.contains("UpdateGallagherConfigurationCommand")) {
         return IoUtils.readResourceText(WITH_GALLAGHER_PATH);
      }

      return IoUtils.readResourceText(WITHOUT_GALLAGHER_PATH);

   }

}
