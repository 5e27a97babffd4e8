/*
 * Ranks severities by their declaration order and maps each one to a text color and a status icon
 * type. isHigherThan compares ordinals, so UNDEFINED is the lowest and ERROR the highest, and
 * reordering the constants changes the ranking.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.icon.ColorScheme;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;

public enum Severity {
    UNDEFINED(HtmlColor.BLACK, StatusIconType.UNDEFINED),
    INFO_GREEN(HtmlColor.DARK_GREEN, StatusIconType.GREEN),
    INFO_BLUE(HtmlColor.LIGHT_DARK_BLUE, StatusIconType.BLUE),
    INFO_YELLOW(HtmlColor.DARK_YELLOW, StatusIconType.YELLOW),
    ERROR(HtmlColor.RED, StatusIconType.RED);

    private final HtmlColor textColor;
    private final StatusIconType colorCode;

    Severity(HtmlColor textColor, StatusIconType colorCode) {
        this.textColor = textColor;
        this.colorCode = colorCode;
    }

    /**
     * Example: ERROR.isHigherThan(INFO_YELLOW) is true because 4 > 3; no constant is higher than
     * itself.
     */
    public boolean isHigherThan(Severity other) {
        return this.ordinal() > other.ordinal();
    }

    public HtmlColor getTextColor() {
        return textColor;
    }

    /**
     * Read from the status icon type each time it is called.
     */
    public ColorScheme getColorScheme() {
        return colorCode.getIcon();
    }
}
