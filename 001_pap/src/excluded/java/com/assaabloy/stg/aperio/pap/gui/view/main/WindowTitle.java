/*
 * Builds the main window title: the translated full system name, followed by " - " and the
 * bracketed installation name when one is given.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;

class WindowTitle {

   private String title = ResourceBundlePAP.TRANSLATOR.translate("system.full.name");

   WindowTitle() {
   }
   WindowTitle(String installationName) {
      title += " - " + TextUtils.bracket((Object) installationName);
   }

   @Override
   public String toString() {
      return title;
   }
}
