/*
 * Base for upgrade component factories that keep the file they were built with for subclasses to
 * use.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.io.File;

abstract class FileBackedComponent implements UpgradeComponentFactory {
   protected final File file;

   FileBackedComponent(final File fileName) {
      file = fileName;
   }
}
