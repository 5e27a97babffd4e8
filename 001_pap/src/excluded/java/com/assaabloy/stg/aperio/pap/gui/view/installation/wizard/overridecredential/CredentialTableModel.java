/*
 * Swing table model listing override credentials in three columns: a 1-based row number, the
 * credential's display value rendered with the given formatter, and its description. Rows live in
 * a private CredentialOverrides store. The package-level add, remove and clear methods change that
 * store and then fire the matching table event, so an attached JTable repaints. Column widths and
 * editability are exposed as separate helpers keyed by the same column constants.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialOverrides;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A {@link javax.swing.table.TableModel} for showing credentials.
 */
class CredentialTableModel extends AbstractTableModel {

   /**
    * Headers are translated once, when the class is initialised, and keep those strings
    * afterwards.
    */
   private static final String[] COLUMN_NAMES = {"#",
         ResourceBundlePAP.TRANSLATOR.translate("credential"),
         ResourceBundlePAP.TRANSLATOR.translate("description") };

   private final CredentialOverrides credentials = new CredentialOverrides();
   private final CredentialFormatter domainModel;

   private static final int COLUMN_NUMBER = 0;
   static final int COLUMN_CREDENTIAL = 1;
   static final int COLUMN_DESCRIPTION = 2;

   private static final int WIDTH_NUMBER = 25;
   private static final int WIDTH_CREDENTIAL = 300;
   private static final int WIDTH_DESCRIPTION = 200;

   CredentialTableModel(CredentialFormatter domainModel) {
      this.domainModel = domainModel;
   }

   @Override
   public int getRowCount() {
      return credentials.count();
   }

   @Override
   public int getColumnCount() {
      return COLUMN_NAMES.length;
   }

   @Override
   public String getColumnName(int column) {

      return COLUMN_NAMES[column];
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {

      // Column 0 shows rowIndex + 1, so the first row reads 1. Any column index outside 0..2
      // yields null.
      if (columnIndex == COLUMN_NUMBER) {
         return rowIndex + 1;
      } else if (columnIndex == COLUMN_CREDENTIAL) {
         return credentials.get(rowIndex).getDisplayValue(domainModel);
      } else if (columnIndex == COLUMN_DESCRIPTION) {
         return credentials.get(rowIndex).getDescription();
      } else {
         return null;
      }
   }

   void addCredential(Credential credential) {

      // The index is taken before add, so it equals the new last row: with three rows, the new one
      // is index 3 and only that row is announced. If add throws, the event is never fired and the
      // table keeps its previous rows.
      final int newRowIndex = credentials.count();
      credentials.add(credential);
      fireTableRowsInserted(newRowIndex, newRowIndex);
   }

   void removeCredential(int rowIndex) {
      credentials.remove(rowIndex);
      fireTableRowsDeleted(rowIndex, rowIndex);
   }

   void clearCredentials() {
      credentials.clear();
      fireTableDataChanged();
   }

   List<Credential> getCredentials() {
      return credentials.getCredentials();
   }

   /**
    * Drives the Add button on the page: true while the store reports room for more credentials.
    */
   boolean isSelectable() {
      return credentials.isNotFull();
   }

   int getColumnWidth(int columnIndex) {

      switch (columnIndex) {
      case COLUMN_NUMBER:
         return WIDTH_NUMBER;
      case COLUMN_CREDENTIAL:
         return WIDTH_CREDENTIAL;
      case COLUMN_DESCRIPTION:
         return WIDTH_DESCRIPTION;
      default:
         // Any index other than the three column constants throws the exception built by
         // ErrorFactory.
         throw ErrorFactory.create(columnIndex);
      }
   }

   /**
    * Only the number column reports false; every other index, including ones past the last column,
    * reports true.
    */
   boolean isEditable(int columnIndex) {

      switch (columnIndex) {
      case COLUMN_NUMBER: {
         return false;
      }
      default: {
         return true;
      }
      }
   }
}
