/*
 * Holds the secure area's hardware identification as a mutable bean: the four fields shared with
 * HardwareRadio plus a free-text lockBodyType.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import java.math.BigDecimal;

public class HardwareSecureArea {

    /**
     * bomRevision and pcbSerialNumber are primitives that default to 0, so an unset value looks
     * the same as a real 0.
     */
    private int bomRevision;
    private String pcbId;
    private long pcbSerialNumber;
    private BigDecimal pcbVersion;
    /**
     * Kept as a plain String, so any text is accepted; nothing here limits it to a fixed set of
     * types.
     */
    private String lockBodyType;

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

    public String getLockBodyType() {
        return lockBodyType;
    }

    public void setLockBodyType(String lockBodyType) {
        this.lockBodyType = lockBodyType;
    }

    @Override
    public String toString() {
        // Both String fields are quoted in the output, which makes empty or null values easy to
        // spot.
        return "HardwareSecureArea{" +
            "bomRevision=" + bomRevision +
            ", pcbId='" + pcbId + '\'' +
            ", pcbSerialNumber=" + pcbSerialNumber +
            ", pcbVersion=" + pcbVersion +
            ", lockBodyType='" + lockBodyType + '\'' +
            '}';
    }
}
