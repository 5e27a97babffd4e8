/*
 * Base for Swing actions whose label and tooltip are resource keys. The constructor translates
 * both once. applyLabels must be called to place them on the action, with the label wrapped as
 * centred HTML.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;

import javax.swing.AbstractAction;

abstract class LocalizedAction extends AbstractAction {
    private final String name;
    private final String shortDescription;
    final InstallationController parentView;

    LocalizedAction(String name, String shortDescription, InstallationController parentView) {
        this.name = ResourceBundlePAP.TRANSLATOR.translate(name);
        this.shortDescription = ResourceBundlePAP.TRANSLATOR.translate(shortDescription);
        this.parentView = parentView;
    }

    void applyLabels() {
        putValue(NAME, toCenteredHtml(name));
        putValue(SHORT_DESCRIPTION, shortDescription);
    }

    /**
     * Checks the translated label, not its key, for a literal <br>.
     */
    boolean hasHtmlBreak() {
        return name.contains("<br>");
    }

    private static String toCenteredHtml(String s) {
        return HtmlUtils.wrapHtml("<p style=text-align:center>" + s + "</p>");
    }
}
