package fenronor.pd.service.server;

import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.ServerClient;

/**
 * Sends one log or command line of this device to the log server (ServerClient's test address):
 * a GET of the update path followed by the encoded device id and value.
 */
public class UpdateTask implements Runnable {
	private static final int TIMEOUT_MS = 20000;
	private final String deviceId;
	private final String updateParameter;
	private volatile String value = "";

	public UpdateTask(String deviceId, String updateParameter) {
		this.deviceId = deviceId;
		this.updateParameter = updateParameter;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void run() {
		ServerClient.getDataFromServerSingle(ServerClient.TEST_SERVER_ADDR,
				updateParameter + EncodingUtil.encodeString(deviceId) + '/' + EncodingUtil.encodeString(value), "", TIMEOUT_MS);
	}
}
