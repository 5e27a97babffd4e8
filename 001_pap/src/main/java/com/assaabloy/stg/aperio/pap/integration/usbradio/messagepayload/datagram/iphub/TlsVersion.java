/*
 * Lists the selectable TLS versions, each tied to a TlsMinVersion and a translated label; toString
 * returns the minimum version's own text rather than the label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public enum TlsVersion {
    TLS_1_2(TlsMinVersion.TLS_VERSION_1_2, "ip.hub.tls.version.1.2"),
    TLS_1_1(TlsMinVersion.TLS_VERSION_1_1, "ip.hub.tls.version.1.2"),
    TLS_1_0(TlsMinVersion.TLS_VERSION_1_0, "ip.hub.tls.version.1.0");

    private TlsMinVersion minVersion;
    private String label;

    TlsVersion(TlsMinVersion minVersion, String key) {
        this.minVersion = minVersion;
        // The label is translated once, when the enum is initialised.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    public TlsMinVersion getMinVersion() {
        return minVersion;
    }

    @Override
    public String toString() {
        return minVersion.toString();
    }

}
