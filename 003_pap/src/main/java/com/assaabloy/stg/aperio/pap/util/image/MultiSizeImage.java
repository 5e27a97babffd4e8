package com.assaabloy.stg.aperio.pap.util.image;

import java.awt.Image;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Images of varying resolutions, intended to be used to display images consistently on different screen
 * resolutions.
 */
public class MultiSizeImage {

    private final ImageIcon small;
    private final ImageIcon medium;
    private final ImageIcon large;

    /**
     * Constructs a multi-sized image, based on a base image name and a given set of sizes.
     *
     * @param imageName The base image name, which, if exists, should have one variant per supported size,
     *                  named [imageName][size].png.
     * @param supportedSizes The supported image sizes.
     */
    MultiSizeImage(String imageName, Sizes supportedSizes) {
        // For example, "statusicon/green" with size 16 loads "statusicon/green16.png". A missing
        // variant yields the fallback icon, not null.
        small = getIconOfSize(imageName, supportedSizes.small);
        medium = getIconOfSize(imageName, supportedSizes.medium);
        large = getIconOfSize(imageName, supportedSizes.large);
    }

    private ImageIcon getIconOfSize(String imageName, int size) {
        return Images.getIcon(imageName + String.valueOf(size) + ".png");
    }

    public ImageIcon getSmallImage() {
        return small;
    }

    public ImageIcon getMediumImage() {
        return medium;
    }

    public ImageIcon getLargeImage() {
        return large;
    }

    public List<Image> getImages() {
        // The order is always small, medium, large.
        return Arrays.asList(small.getImage(), medium.getImage(), large.getImage());
    }

    /**
     * Representation of the supported image sizes. Should be used with
     * {@link MultiSizeImage#MultiSizeImage(String, Sizes)}
     * in order to refer to for example "small", rather than a specific size such as 16.
     */
    static class Sizes {
        /**
         * No ordering between the three sizes is enforced.
         */
        private final int small;
        private final int medium;
        private final int large;

        /**
         * Constructs a set of intended sizes intended to be used with MultiSizeImage, so that reading
         * declarations referring to for example "medium size", rather than the medium size being the number
         * 24.
         * @param small The small size.
         * @param medium The medium size.
         * @param large The large size.
         */
        Sizes(int small, int medium, int large) {
            this.small = small;
            this.medium = medium;
            this.large = large;
        }
    }
}
