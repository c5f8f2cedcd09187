package fenronor.pd.service;

/**
 * One logging setting: the log type that NotificationLogManager writes for it.
 */
public class ServiceLoggingSettings {

	public enum LogType {
		GENERAL, ALGORITHM_STATE_CHANGE, WIFI_STATE_CHANGE, ACCELEROMETER, HALF, NOTIFICATIONS, SERVER_MESSAGES, Internal
	}

	private final LogType logType;

	public ServiceLoggingSettings(LogType logType) {
		this.logType = logType;
	}

	public LogType getLogType() {
		return logType;
	}
}
