/*
 * Immutable major.minor version that is equal to another version only when both numbers match, so
 * it can serve as a map key. toString gives the dotted text, for example 1.0 for DEFAULT.
 */
package com.assaabloy.stg.aperio.pap.domain.ossinterface;

import java.io.Serializable;

/**
 * Version of the OSS interface XML format, for example 1.0. The text form names the folder of the
 * version's schema.
 */
public final class XMLVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final XMLVersion DEFAULT = new XMLVersion(1, 0);

    private final int major;
    private final int minor;

    public XMLVersion(final int major, final int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XMLVersion)) {
            return false;
        }
        final XMLVersion other = (XMLVersion) o;
        return major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        // Both numbers go into the hash, so equal versions hash alike: 1.0 gives 31*1+0 = 31, and
        // 0.31 also gives 31, which is only a collision.
        return 31 * major + minor;
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}
