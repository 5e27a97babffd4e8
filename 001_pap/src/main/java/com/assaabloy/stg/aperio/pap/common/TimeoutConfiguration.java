/*
 * Named timing settings whose values come from the application configuration. Each constant hands
 * its properties key to the constructor, which reads the key from Configuration2 and parses it to
 * a long when the enum class initialises. Callers read the number through getTimeMilliseconds.
 * Deadline, for instance, adds it to the clock's current time to build a deadline. The display and
 * check methods all work from that single stored value.
 */
package com.assaabloy.stg.aperio.pap.common;

public enum TimeoutConfiguration {
	/**
	 * The key must resolve to text that Long.parseLong accepts. Otherwise the enum's static
	 * initialisation fails and every constant becomes unusable.
	 */
	TIME_TO_WAIT_CLOSE_DATALINK_AFTER_FIRMWARE_UPGRADE_TRIBEE2("time.to.wait.close.datalink.after.firmware.upgrade.tribee2"),
	TIME_TO_WAIT_BETWEEN_USB_RADIO_CONNECTION_ATTEMPTS("time.to.wait.between.usb.radio.connection.attempts"),
	WAIT_TIME_BETWEEN_BYTES_USB_RADIO_HCI_FRAME_PARSER("wait.time.between.bytes.usb.radio.hci.frame.parser"),
	TIMEOUT_USB_RADIO_HCI_FRAME_PARSER("timeout.usb.radio.hci.frame.parser"),
	WAIT_TIME_BETWEEN_BYTES_BLE_HCI_FRAME_PARSER("wait.time.between.bytes.ble.hci.frame.parser"),
	TIMEOUT_BLE_HCI_FRAME_PARSER("timeout.ble.hci.frame.parser"),
	TIMEOUT_BLE_ESTABLISH_SOCKET_CONNECTION("timeout.ble.establish.socket.connection"),
	DEFAULT_CALLBACK_TIMEOUT("default.callback.timeout"),
	FACTORY_RESET_CALLBACK_TIMEOUT("factory.reset.callback.timeout"),
	RESET_OFFLINE_TO_DEFAULT_TIMEOUT("reset.offline.to.default.timeout"),
	OFFLINE_LOCK_SESSION_SCHEDULE_END_TIMEOUT("offline.lock.session.schedule.end.timeout"),
	BLE_SLEEP_TIME_BETWEEN_SEND_RETRIES("ble.sleep.time.between.send.retries"),
	LOCK_SLEEP_TIME_IN_NEGOTIATION("lock.sleep.time.in.negotiation"),
	BLE_CALLBACK_RESPONSE_TIMEOUT("ble.callback.response.timeout"),
	BLE_UHF_PAIR_CALLBACK_TIMEOUT("ble.uhf.pair.callback.timeout"),
	BLE_SLEEP_TIME_AFTER_SCAN("ble.sleep.time.after.scan"),
	BLE_CHANGE_COMPATIBILITY_MODE_TIMEOUT("ble.change.compatibility.mode.timeout"),
	WAIT_TIME_USB_RADIO_QUEUED_RECEIVER("wait.time.usb.radio.queued.receiver"),
	IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_IP_PING("iphub.upgrade.wait.time.before.first.ip.ping"),
	IPHUB_UPGRADE_SLEEPTIME_BETWEEN_IP_PING_RETRIES("iphub.upgrade.sleeptime.between.ip.ping.retries"),
	/**
	 * Keys naming a number of retries are loaded the same way, so the count is stored in the
	 * millisecond field and read back through getTimeMilliseconds.
	 */
	IPHUB_UPGRADE_NUMBER_OF_IP_PING_RETRIES("iphub.upgrade.number.of.ip.ping.retries"),
	IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("iphub.upgrade.wait.time.before.first.ping"),
	IPHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("iphub.upgrade.sleeptime.between.retries"),
	IPHUB_UPGRADE_NUMBER_OF_RETRIES("iphub.upgrade.number.of.retries"),
	IPHUB_AFTER_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("iphub.after.upgrade.wait.time.before.first.ping"),
	IPHUB_AFTER_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("iphub.after.upgrade.sleeptime.between.retries"),
	IPHUB_AFTER_UPGRADE_NUMBER_OF_RETRIES("iphub.after.upgrade.number.of.retries"),
	GLU_SDR_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("glu.sdr.upgrade.wait.time.before.first.ping"),
	GLU_SDR_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("glu.sdr.upgrade.sleeptime.between.retries"),
	GLU_SDR_UPGRADE_NUMBER_OF_RETRIES("glu.sdr.upgrade.number.of.retries"),
	GLU_PSB_AND_MAIN_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("glu.psb.and.main.upgrade.wait.time.before.first.ping"),
	GLU_PSB_AND_MAIN_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("glu.psb.and.main.upgrade.sleeptime.between.retries"),
	GLU_PSB_AND_MAIN_UPGRADE_NUMBER_OF_RETRIES("glu.psb.and.main.upgrade.number.of.retries"),
	GLU_MAIN_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("glu.main.upgrade.wait.time.before.first.ping"),
	GLU_MAIN_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("glu.main.upgrade.sleeptime.between.retries"),
	GLU_MAIN_UPGRADE_NUMBER_OF_RETRIES("glu.main.upgrade.number.of.retries"),
	GLU_NO_RETRIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("glu.no.retries.upgrade.wait.time.before.first.ping"),
	GLU_NO_RETRIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("glu.no.retries.upgrade.sleeptime.between.retries"),
	GLU_NO_RETRIES_UPGRADE_NUMBER_OF_RETRIES("glu.no.retries.upgrade.number.of.retries"),
	GLU_ST33J_AND_ASSEMBLIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("glu.st33j.and.assemblies.upgrade.wait.time.before.first.ping"),
	GLU_ST33J_AND_ASSEMBLIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("glu.st33j.and.assemblies.upgrade.sleeptime.between.retries"),
	GLU_ST33J_AND_ASSEMBLIES_UPGRADE_NUMBER_OF_RETRIES("glu.st33j.and.assemblies.upgrade.number.of.retries"),
	COMHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("comhub.upgrade.wait.time.before.first.ping"),
	COMHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("comhub.upgrade.sleeptime.between.retries"),
	COMHUB_UPGRADE_NUMBER_OF_RETRIES("comhub.upgrade.number.of.retries"),
	USB_CABLE_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING("usb.cable.upgrade.wait.time.before.first.ping"),
	USB_CABLE_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("usb.cable.upgrade.sleeptime.between.retries"),
	USB_CABLE_UPGRADE_NUMBER_OF_RETRIES("usb.cable.upgrade.number.of.retries"),
	BLE_UPGRADE_WAIT_TIME_BEFORE_FIRST_SCAN("ble.upgrade.wait.time.before.first.scan"),
	BLE_UPGRADE_SLEEPTIME_BETWEEN_RETRIES("ble.upgrade.sleeptime.between.retries"),
	BLE_UPGRADE_NUMBER_OF_RETRIES("ble.upgrade.number.of.retries"),
	REBOOT_CONFIGURATION_WAIT_TIME_BEFORE_FIRST_PING("reboot.configuration.wait.time.before.first.ping"),
	REBOOT_CONFIGURATION_SLEEPTIME_BETWEEN_RETRIES("reboot.configuration.sleeptime.between.retries"),
	REBOOT_CONFIGURATION_NUMBER_OF_RETRIES("reboot.configuration.number.of.retries"),
	COMHUB_LOCK_DEVICE_ACTIVATION_TIMOUT("comhub.lock.device.activation.timout"),
	LOCK_DEVICE_ACTIVATION_TIMOUT("lock.device.activation.timout"),
	MUTUAL_CHALLENGE_RESPONSE_NEGOTIATION_SESSION_TIMEOUT("mutual.challenge.response.negotiation.session.timeout"),
	CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_TIMEOUT("challenge.request.unknown.security.mode.response.timeout"),
	CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_NUMBER_OF_RETRIES("challenge.request.unknown.security.mode.response.number.of.retries"),
	SHORT_TIMEOUT_USED_IN_UNIT_TESTS("short.timeout.used.in.unit.tests"),
	PAIRING_TIMEOUT_WAITING_FOR_LOCK("pairing.timeout.waiting.for.lock");

	/**
	 * Used by both isNonZero and toDisplayString.
	 */
	private static final int MILLIS_PER_SECOND = 1000;
	
	/**
	 * Kept only for toString output.
	 */
	private final String configurationName;
	/**
	 * Fixed at class initialisation; a later change to the property is not picked up.
	 */
	private final long timeMilliseconds;
	
	/**
	 * Reads and parses once per constant. Long.parseLong throws NumberFormatException for null,
	 * blank or non-numeric text.
	 */
	private TimeoutConfiguration(String configurationPropertiesName) {
		this.configurationName = configurationPropertiesName;
		this.timeMilliseconds = Long.parseLong(Configuration2.getProperty(configurationPropertiesName));
		
	}
	
	public long getTimeMilliseconds() {
		return this.timeMilliseconds;
	}
	
	/**
	 * Zero and negative values give false.
	 */
	public boolean isPositive() {
		return timeMilliseconds > 0;
	}
	
	public boolean isNonZero() {
		// Scales by 1000 before comparing. For example, 1 gives 1000 >= 1 (true) and 0 gives 0
		// (false).
		return timeMilliseconds * MILLIS_PER_SECOND >= 1;
	}

	public String toDisplayString() { 
		// The comparison is strict and the division truncates. For example, 1000 prints "1000
		// milliseconds", 1500 prints "1 seconds" and 2999 prints "2 seconds".
		if (getTimeMilliseconds() > MILLIS_PER_SECOND) {
			return (getTimeMilliseconds()/MILLIS_PER_SECOND) + " seconds";
		} else {
			return getTimeMilliseconds() + " milliseconds";
		}	
	}

	@Override
	public String toString() {
		// For example, key "a.b" with 500 gives
		// TimeConfiguration{configurationPropertiesName='a.b', timeMilliseconds=500}.
		final StringBuffer sb = new StringBuffer("TimeConfiguration{");
		sb.append("configurationPropertiesName='").append(configurationName).append('\'');
		sb.append(", timeMilliseconds=").append(timeMilliseconds);
		sb.append('}');
		return sb.toString();
	}
}
