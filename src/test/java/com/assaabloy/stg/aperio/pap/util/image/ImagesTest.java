package com.assaabloy.stg.aperio.pap.util.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

/**
 * The icons load from the paths Images names; product icons come from the folder the translated
 * "imagePath" names.
 */
class ImagesTest {

    @Test
    void iconsLoadFromTheirPaths() {
        assertNotSame(Images.ICON_UNKNOWN, Images.APERIO_ICON);
        // Sizes are the pixel sizes of the image files. The logo is 120 wide, small icons are 16
        // wide, and large ones are 48 high.
        assertEquals(120, Images.APERIO_ICON.getIconWidth());
        for (Icon icon : new Icon[] {Images.WARNING_ICON, Images.USB_CONNECTED, Images.FW_UPGRADE_ERROR,
                Images.SECURITY_MODE_CUSTOMER, Images.STATUS_GREEN.getSmallImage(), Images.HELP_ICON.getSmallImage()}) {
            assertEquals(16, icon.getIconWidth());
        }
        assertEquals(48, Images.STATUS_RED.getLargeImage().getIconHeight());
        assertEquals(3, Images.getMainImages().size());
    }
}
