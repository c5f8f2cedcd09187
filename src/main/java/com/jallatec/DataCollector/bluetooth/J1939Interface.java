/*
 * Holds an input and output stream pair as an OBDInterface subclass. Its initialize and
 * getResponseData both throw IllegalStateException, so any caller of either gets that exception.
 */
package com.jallatec.DataCollector.bluetooth;

import java.io.InputStream;
import java.io.OutputStream;

public class J1939Interface extends OBDInterface {
	private InputStream inputStream;
	private OutputStream outputStream;
	
	/**
	 * Protected, so only this package or subclasses can build one.
	 */
	protected J1939Interface(InputStream inputStream, OutputStream outputStream) {
		this.inputStream = inputStream;
		this.outputStream = outputStream;
	}

	@Override
	public void initialize() throws Exception {
		//TODO: build me
		throw new IllegalStateException("initialize not implemented for J1939 Interface.");
	}

	@Override
	public float[] getResponseData() throws Exception {
		//TODO: build me
		throw new IllegalStateException("getResponseData not implemented for J1939 Interface.");
	}
}
