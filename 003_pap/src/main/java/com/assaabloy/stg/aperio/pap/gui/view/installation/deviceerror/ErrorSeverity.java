/*
 * Ranks error severity by declaration order, from UNDEFINED up to ERROR, pairing each level with a
 * color for HTML text and a status icon.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.gui.util.HtmlColor;
import com.assaabloy.stg.aperio.pap.util.image.MultiSizeImage;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

public enum ErrorSeverity {
    UNDEFINED(HtmlColor.BLACK, StatusIcons.UNDEFINED),
    INFO_GREEN(HtmlColor.DARK_GREEN, StatusIcons.GREEN),
    INFO_BLUE(HtmlColor.DARK_BLUE, StatusIcons.BLUE),
    INFO_YELLOW(HtmlColor.DARK_YELLOW, StatusIcons.YELLOW),
    ERROR(HtmlColor.RED, StatusIcons.RED);

    private final HtmlColor htmlColor;
    private final StatusIcons statusIcons;

    ErrorSeverity(HtmlColor htmlColor, StatusIcons statusIcons) {
        this.htmlColor = htmlColor;
        this.statusIcons = statusIcons;
    }

    public boolean isMoreSeverThan(ErrorSeverity errorSeverity) {
        // Ranking rests on ordinal, so reordering the constants changes which errors count as
        // worst. Example: ERROR at 4 is more severe than INFO_YELLOW at 3.
        return this.ordinal() > errorSeverity.ordinal();
    }

    public HtmlColor getHtmlColor() {
        return htmlColor;
    }

    public MultiSizeImage getIcon() {
        return statusIcons.getIcon();
    }
}
