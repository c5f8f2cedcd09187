/*
 * Returns a new BiometricValues built from the same three constants on every call.
 */
package com.jallatec.DataCollector.bluetooth;

public class DefaultBiometricListener implements BiometricListener {
	@Override
	public BiometricValues getValues() {
		return new BiometricValues(10, 40, 50);
	}
	
}
