/*
 * Finds a paired OBD-II adapter through Bluetooth discovery and hands it to an OBDConnection
 * thread, whose latest readings it exposes through OBDListener. The constructor checks both
 * Bluetooth permissions, registers itself for device-found and discovery-finished broadcasts, and
 * starts discovery. onReceive starts a connection when a bonded device with one of two known names
 * appears, and restarts discovery when a scan ends without a connection. The thread reports
 * connection changes through connChanged, which forwards them to the DataCollector as
 * OBD_CONNECTED_CHANGE.
 */
package com.jallatec.DataCollector.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.DataCollectorStateListener;

import java.util.Set;

public class DefaultOBDListener extends BroadcastReceiver implements OBDListener {
	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	private DataCollector collector;
	private volatile OBDConnection obd;
	/**
	 * True only when both permissions are granted and a default adapter exists. It also records
	 * whether the receiver was registered, which finalize relies on.
	 */
	private boolean permission;

	public DefaultOBDListener(Context context, DataCollector collector) {
		this.context = context;
		this.collector = collector;
		this.permission = context.checkCallingOrSelfPermission(android.Manifest.permission.BLUETOOTH)
			== PackageManager.PERMISSION_GRANTED
			&&
			context.checkCallingOrSelfPermission(android.Manifest.permission.BLUETOOTH_ADMIN)
			== PackageManager.PERMISSION_GRANTED;
		if (permission) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				IntentFilter filter = new IntentFilter ();
				filter.addAction (BluetoothDevice.ACTION_FOUND);
				filter.addAction (BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				context.registerReceiver(this, filter);
				bluetoothAdapter.startDiscovery();
			}
			else {
				permission = false;
			}
			// Even without permission or an adapter, obd still gets a connection object, so the
			// getters always have a target and return its zero defaults.
			obd = new OBDConnection(this, bluetoothAdapter);
		}
		else {
			obd = new OBDConnection(this, null);
		}
	}

	@Override
	public void finalize() throws Throwable {
		if (permission) {
			obd.cancel();
			context.unregisterReceiver(this);
			bluetoothAdapter.cancelDiscovery();
		}
		super.finalize();
	}

	/**
	 * Called from the OBDConnection thread, so stateChanged runs on that thread, not on the main
	 * thread.
	 */
	protected void connChanged() {
		collector.stateChanged(this, DataCollectorStateListener.States.OBD_CONNECTED_CHANGE, null);
	}

	@Override
	public boolean isConnected() {
		return obd.isConnected();
	}

	@Override
	public float getSpeed() {
		return obd.getSpeed();
	}

	@Override
	public float getRpm() {
		return obd.getRpm();
	}

	@Override
	public float getThrottle() {
		return obd.getThrottle();
	}

	@Override
	public float getMassAirFlow() {
		return obd.getMassAirFlow();
	}

	@Override
	public float getDistanceSinceCodesCleared() {
		return obd.getDistanceSinceCodesCleared();
	}

	@Override
	public OBDValues getAllValues() {
		return new OBDValues(
			isConnected (),
			getSpeed (),
			getRpm (),
			getThrottle(),
			getMassAirFlow(),
			getDistanceSinceCodesCleared ());
	}

	/**
	 * Compares hardware addresses against the bonded set; an unpaired device is ignored even when
	 * its name matches.
	 */
	private boolean checkIfPaired(BluetoothDevice device) {
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		boolean paired = false;
		for (BluetoothDevice pDevice : pairedDevices) {
		  if (pDevice.getAddress().equals(device.getAddress())) {
		  	paired = true;
		  	break;
		  }
		}
		return paired;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction ();
		if (BluetoothDevice.ACTION_FOUND.equals (action)) {
			BluetoothDevice device = intent.getParcelableExtra (BluetoothDevice.EXTRA_DEVICE);
			if (device != null && device.getName () != null) {
				
				// Check if this is an OBD-II Device
				String name = device.getName ();
				if (name.equals("Vgate") || name.equals("OBDII")) {
					if (checkIfPaired (device)) {
						// A Thread can be started only once. If obd has already run and is still
						// alive, it keeps its connection; if it has ended, a fresh OBDConnection
						// replaces it before start.
						if (obd.getState () != Thread.State.NEW) {
							if (obd.isAlive ()) {
								return;
							}
							obd = new OBDConnection(this, bluetoothAdapter);
						}

						obd.setDevice (device);
						obd.start ();
					}
				}
			}
		}
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED .equals (action)) {
			// Discovery is restarted only while the connection thread reports no connection, so
			// scanning repeats until one is up.
			if (!obd.isConnected()) {
				startDiscovery();
			}
		}
	}

	/**
	 * Starts discovery from a short-lived thread; the 2.5 s sleep runs after startDiscovery has
	 * returned, so it only delays that thread's end.
	 */
	private void startDiscovery() {
		new Thread() {
			public void run() {
				bluetoothAdapter.startDiscovery();
				try {
					Thread.sleep (2500);
				}
				catch (InterruptedException e) { }
		  }
		}.start();
	}
}
