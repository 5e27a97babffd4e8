/*
 * Groups the identity and configuration values for one device in a single mutable bean:
 * macAddress, radio protocol version, nested VersionInformation and RadioChannels, enum settings
 * such as TimeZone and the two indication types, and lock timing and retry values. Setters only
 * store and getters only return, so no value is checked or converted here, and callers decide what
 * each value means. toString walks every field, rendering nested objects through their own
 * toString, to give one line for logging.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import java.math.BigDecimal;

public class ManufacturerProductData {

    /**
     * Fields are protected, so subclasses and classes in this package can read and write them
     * directly without going through the setters.
     */
    protected String macAddress;
    protected int radioProtocolVersion;
    protected VersionInformation versionInformation;
    protected TimeZone timeZone;
    /**
     * securityMode and radioProtocolVersion are primitive ints, so they read 0 when never set,
     * whereas the boxed fields below stay null.
     */
    protected int securityMode;
    protected RadioChannels radioChannels;

    /**
     * Boxed types let an absent value be told apart from zero: batteryCheckInterval stays null
     * until setBatteryCheckInterval is called.
     */
    protected Integer batteryCheckInterval;
    /**
     * Both timing values are BigDecimal, so fractional amounts such as 0.5 are stored exactly.
     */
    protected BigDecimal tryUnlockTimeout;
    protected BigDecimal lockOpenTime;
    protected Integer lockJammedTimeout;

    /**
     * A Boolean rather than a boolean, so it has three states: true, false, or null when unset.
     */
    protected Boolean enableLockJammedRetry;
    protected Integer lockJammedRetry;
    protected LockJammedIndication lockJammedIndication;

    protected CardReadIndication cardReadIndication;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRadioProtocolVersion() {
        return radioProtocolVersion;
    }

    public void setRadioProtocolVersion(int radioProtocolVersion) {
        this.radioProtocolVersion = radioProtocolVersion;
    }

    public VersionInformation getVersionInformation() {
        return versionInformation;
    }

    public void setVersionInformation(VersionInformation versionInformation) {
        this.versionInformation = versionInformation;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getSecurityMode() {
        return securityMode;
    }

    public void setSecurityMode(int securityMode) {
        this.securityMode = securityMode;
    }

    public RadioChannels getRadioChannels() {
        return radioChannels;
    }

    public void setRadioChannels(RadioChannels radioChannels) {
        this.radioChannels = radioChannels;
    }

    public Integer getBatteryCheckInterval() {
        return batteryCheckInterval;
    }

    public void setBatteryCheckInterval(Integer batteryCheckInterval) {
        this.batteryCheckInterval = batteryCheckInterval;
    }

    public BigDecimal getTryUnlockTimeout() {
        return tryUnlockTimeout;
    }

    public void setTryUnlockTimeout(BigDecimal tryUnlockTimeout) {
        this.tryUnlockTimeout = tryUnlockTimeout;
    }

    public BigDecimal getLockOpenTime() {
        return lockOpenTime;
    }

    public void setLockOpenTime(BigDecimal lockOpenTime) {
        this.lockOpenTime = lockOpenTime;
    }

    public Integer getLockJammedTimeout() {
        return lockJammedTimeout;
    }

    public void setLockJammedTimeout(Integer lockJammedTimeout) {
        this.lockJammedTimeout = lockJammedTimeout;
    }

    /**
     * May return null; assigning the result to a boolean unboxes it and throws
     * NullPointerException in that case.
     */
    public Boolean getEnableLockJammedRetry() {
        return enableLockJammedRetry;
    }

    public void setEnableLockJammedRetry(Boolean enableLockJammedRetry) {
        this.enableLockJammedRetry = enableLockJammedRetry;
    }

    public Integer getLockJammedRetry() {
        return lockJammedRetry;
    }

    public void setLockJammedRetry(Integer lockJammedRetry) {
        this.lockJammedRetry = lockJammedRetry;
    }

    public LockJammedIndication getLockJammedIndication() {
        return lockJammedIndication;
    }

    public void setLockJammedIndication(LockJammedIndication lockJammedIndication) {
        this.lockJammedIndication = lockJammedIndication;
    }

    public CardReadIndication getCardReadIndication() {
        return cardReadIndication;
    }

    public void setCardReadIndication(CardReadIndication cardReadIndication) {
        this.cardReadIndication = cardReadIndication;
    }

    /**
     * Unset nested objects and boxed fields print as null, and macAddress is quoted so an empty
     * address shows as ''.
     */
    @Override
    public String toString() {
        return "ManufacturerProductData{" +
            "macAddress='" + macAddress + '\'' +
            ", radioProtocolVersion=" + radioProtocolVersion +
            ", versionInformation=" + versionInformation +
            ", timeZone=" + timeZone +
            ", securityMode=" + securityMode +
            ", radioChannels=" + radioChannels +
            ", batteryCheckInterval=" + batteryCheckInterval +
            ", tryUnlockTimeout=" + tryUnlockTimeout +
            ", lockOpenTime=" + lockOpenTime +
            ", lockJammedTimeout=" + lockJammedTimeout +
            ", enableLockJammedRetry=" + enableLockJammedRetry +
            ", lockJammedRetry=" + lockJammedRetry +
            ", lockJammedIndication=" + lockJammedIndication +
            ", cardReadIndication=" + cardReadIndication +
            '}';
    }

}
