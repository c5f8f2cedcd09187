/*
 * Supplies a snapshot of biometric readings as an immutable BiometricValues object.
 */
package com.jallatec.DataCollector.bluetooth;

public interface BiometricListener {
	public BiometricValues getValues();
	
	public class BiometricValues {
		public final int heartRate;
		public final int bpSystolic;
		public final int bpDiastolic;
		public final int temperature;
		public final int respiration;
		public final int galvanicSkinResponse;
		
		/**
		 * Only heart rate, temperature and respiration come from the arguments; both blood
		 * pressure fields and skin response are always set to the same constants.
		 */
		protected BiometricValues(int hr, int temp, int resp) {
			heartRate = hr;
			bpSystolic = 20;
			bpDiastolic = 30;
			temperature = temp;
			respiration = resp;
			galvanicSkinResponse = 60;
		}
	}
}
