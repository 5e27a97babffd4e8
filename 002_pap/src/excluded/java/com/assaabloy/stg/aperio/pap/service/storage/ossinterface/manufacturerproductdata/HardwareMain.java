/*
 * Holds the main unit's hardware identification as a mutable bean: bomRevision, pcbId,
 * pcbSerialNumber and pcbVersion, plus a nested SupportedFeatures object that HardwareRadio and
 * HardwareSecureArea do not carry.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import java.math.BigDecimal;

public class HardwareMain {

    private int bomRevision;
    private String pcbId;
    /**
     * A long, so serial numbers above Integer.MAX_VALUE fit; like bomRevision it reads 0 until
     * set.
     */
    private long pcbSerialNumber;
    /**
     * BigDecimal keeps the version exact, so 1.10 stays 1.10; null until set.
     */
    private BigDecimal pcbVersion;

    private SupportedFeatures supportedFeatures;

    public int getBomRevision() {
        return bomRevision;
    }

    public void setBomRevision(int bomRevision) {
        this.bomRevision = bomRevision;
    }

    public String getPcbId() {
        return pcbId;
    }

    public void setPcbId(String pcbId) {
        this.pcbId = pcbId;
    }

    public long getPcbSerialNumber() {
        return pcbSerialNumber;
    }

    public void setPcbSerialNumber(long pcbSerialNumber) {
        this.pcbSerialNumber = pcbSerialNumber;
    }

    public BigDecimal getPcbVersion() {
        return pcbVersion;
    }

    public void setPcbVersion(BigDecimal pcbVersion) {
        this.pcbVersion = pcbVersion;
    }

    public SupportedFeatures getSupportedFeatures() {
        return supportedFeatures;
    }

    public void setSupportedFeatures(SupportedFeatures supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    @Override
    public String toString() {
        // pcbId is quoted, so an empty id shows as '' and null as 'null'; supportedFeatures prints
        // through its own toString.
        return "HardwareMain{" +
            "bomRevision=" + bomRevision +
            ", pcbId='" + pcbId + '\'' +
            ", pcbSerialNumber=" + pcbSerialNumber +
            ", pcbVersion=" + pcbVersion +
            ", supportedFeatures=" + supportedFeatures +
            '}';
    }
}
