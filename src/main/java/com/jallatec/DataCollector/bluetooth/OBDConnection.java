/*
 * Background thread that connects to one Bluetooth OBD device and keeps polling it, storing the
 * latest five readings in volatile fields for other threads to read. Each outer-loop round opens
 * an RFCOMM socket, builds and initializes an ELMInterface on its streams, then reads values until
 * cancelled or an error occurs. The finally block reports the disconnect and closes streams and
 * socket before the next round. An IOException ends the thread, while other exceptions start a new
 * round. setDevice must be called before start, and cancel stops the loops at their next check.
 */
package com.jallatec.DataCollector.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class OBDConnection extends Thread {
	// latest values read from the OBD device
	private volatile float speed;
	private volatile float throttle;
	private volatile float massAirFlow;
	private volatile float distanceSinceCleared;
	private volatile float rpm;

	/**
	 * Set true at the top of every round, before the socket connects, so it covers an attempt in
	 * progress as well as a live link.
	 */
	private volatile boolean isConnected = false;
	// the bluetooth adapter
	private BluetoothAdapter adapter = null;
	private BluetoothDevice bluetoothDevice = null;
	private BluetoothSocket bluetoothSocket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	protected final UUID MY_UUID = UUID
		.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private OBDInterface obdInterface;
	
	private final DefaultOBDListener listener;

	/**
	 * True while the inner polling loop should continue. cancel, Bluetooth being off, or an
	 * IOException clears it.
	 */
	private volatile boolean running;
	private volatile boolean cancelled = false;
	public OBDConnection(DefaultOBDListener listener,
	                              BluetoothAdapter bluetoothAdapter) {
		this.listener = listener;
		adapter = bluetoothAdapter;
		running = false;
	}
	
	public void setDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}
	
	/**
	 * Only sets flags; a blocking socket read is not interrupted, so the thread stops after its
	 * current command returns.
	 */
	public void cancel() {
		cancelled = true;
		running = false;
	}
	
	public OBDInterface getInitializedOBDInterface() throws Exception {
		OBDInterface inf = new ELMInterface(inputStream, outputStream);
		inf.initialize();
		return inf;
	}
	
	@Override
	public void run() {
		running = adapter != null;
		//main loop
		while (!cancelled) {
			try {
				isConnected = true;
				adapter.cancelDiscovery();
				Log.d("OBDDebug", "bluetoothAdapter.getState(): " +adapter.getState ());
				// With Bluetooth off, the round reports a disconnect, waits 1 s and retries.
				// continue still runs the finally block, so connChanged fires twice.
				if(adapter.getState() == BluetoothAdapter.STATE_OFF) {
					running = false;
					isConnected = false;
					listener.connChanged();
					Thread.sleep(1000);
					continue;
				}
				// open an RFCOMM socket on channel 1 through the hidden API
				Method m = bluetoothDevice.getClass().getMethod(
					"createRfcommSocket", new Class[] { int.class });
				bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
				Thread.sleep(500);
				// A failed connect throws IOException, which ends the thread rather than retrying.
				bluetoothSocket.connect();
				inputStream = bluetoothSocket.getInputStream();
				outputStream = bluetoothSocket.getOutputStream();
				obdInterface = getInitializedOBDInterface();
				// If cancel ran during setup, running stays false and no connected event is sent
				// before finally reports the disconnect.
				running = !cancelled;
				
				if(running) {
					listener.connChanged();
				}

				// connected inner loop
				while (running && !cancelled) {
					// Grab all the data and assign it
					float values[] = obdInterface.getResponseData();
					// Slot order matches getResponseData: rpm, speed, throttle, mass air flow,
					// distance.
					rpm = values[0];
					speed = values[1];
					throttle = values[2];
					massAirFlow = values[3];
					distanceSinceCleared = values[4];
				}
			} catch (IOException ioe) {
				Log.e("OBD Connection", "exception", ioe);
				running = false;
				return;
			} catch (Exception e) {
				// Other failures, such as an adapter error reply or the reflective call failing,
				// fall through to finally, and the outer loop retries with a new socket.
				Log.e("OBD Connection", "exception", e);
			}
			finally {
				// Runs after every round, including continue and return, so listeners see each
				// disconnect; nulling the fields lets the next round start from nothing.
				isConnected = false;
				listener.connChanged();
				tryClose(inputStream);
				inputStream = null;
				tryClose(outputStream);
				outputStream = null;
				tryClose(bluetoothSocket);
				bluetoothSocket = null;
			}
		}
	}

	/**
	 * Close errors are ignored so one failing stream doesn't stop the others from being closed.
	 */
	private void tryClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			}
			catch (IOException e) {}
		}
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public float getRpm() {
		return rpm;
	}

	public float getThrottle() {
		return throttle;
	}

	public float getMassAirFlow() {
		return massAirFlow;
	}
	public float getDistanceSinceCodesCleared() {
		return distanceSinceCleared;
	}
}
