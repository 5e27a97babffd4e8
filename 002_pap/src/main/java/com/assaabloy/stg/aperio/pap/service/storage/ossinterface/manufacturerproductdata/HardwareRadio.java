/*
 * Holds the radio module's hardware identification as a mutable bean with the same four fields as
 * HardwareMain but no feature set.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import java.math.BigDecimal;

public class HardwareRadio {

    /**
     * The primitives bomRevision and pcbSerialNumber read 0 until set, while pcbId and pcbVersion
     * read null.
     */
    private int bomRevision;
    private String pcbId;
    private long pcbSerialNumber;
    private BigDecimal pcbVersion;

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

    @Override
    public String toString() {
        // Builds a one-line text form for logging in which pcbId is quoted, so null shows as
        // 'null' and an empty id as ''.
        return "HardwareRadio{" +
            "bomRevision=" + bomRevision +
            ", pcbId='" + pcbId + '\'' +
            ", pcbSerialNumber=" + pcbSerialNumber +
            ", pcbVersion=" + pcbVersion +
            '}';
    }
}
