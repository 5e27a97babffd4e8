/*
 * Maps each status constant to its three-size status image from Images, so callers choose a status
 * and then a small, medium or large icon.
 */
package com.assaabloy.stg.aperio.pap.util.image;

public enum StatusIcons {
    UNDEFINED(Images.STATUS_UNDEFINED),
    GREEN(Images.STATUS_GREEN),
    STATUS_OK(Images.STATUS_OK),
    BLUE(Images.STATUS_BLUE),
    YELLOW(Images.STATUS_YELLOW),
    YELLOW_CIRCLE(Images.STATUS_YELLOW_CIRCLE),
    GRAY(Images.STATUS_GRAY),
    RED(Images.STATUS_RED);

    private final MultiSizeImage image;

    StatusIcons(MultiSizeImage image) {
        this.image = image;
    }

    public MultiSizeImage getIcon() {
        return image;
    }
}
