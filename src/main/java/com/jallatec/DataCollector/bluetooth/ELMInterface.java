/*
 * Talks to an ELM-style OBD-II adapter over a pair of byte streams: it resets and configures the
 * adapter, then polls five mode-01 PIDs. Each command writes ASCII text ending in a carriage
 * return, and readResponse collects bytes until the '>' prompt, turning the adapter's error words
 * into exceptions. getResponseData sends the ELMCommand table in order and puts each decoded value
 * in a fixed slot of a five-element array: rpm, speed, throttle, mass air flow, distance.
 */
package com.jallatec.DataCollector.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ELMInterface extends OBDInterface {
	/**
	 * Strips spaces and parses each pair of hex digits into one byte, so "41 0D 32" gives [0x41,
	 * 0x0D, 0x32, 0, ...]. Bytes 0 and 1 hold the reply's mode and PID echo, which is why the
	 * parsers read data from index 2. Any failure sets every slot to Integer.MAX_VALUE: an odd
	 * digit count, a non-hex character, or more than MAX_BYTES bytes. An empty reply leaves all
	 * zeros.
	 */
	private static int[] getResponseInts(String response) {
		int[] ints = new int[MAX_BYTES];
		String line = response.replace(" ", "");
		int i = 0;
		try {
			for (i = 0; i < line.length(); i+=2) {
				ints[i/2] = Integer.parseInt(line.substring(i, i+2), 16) &0xFF;//(two digit hex -> one byte)
			}
		}
		catch (Exception e) {
			for (i = 0; i < MAX_BYTES; i++) {
				ints[i] = Integer.MAX_VALUE;
			}
		}
		return ints;
	}
	/**
	 * Pairs a Type with the PID text sent to the adapter; each subclass decodes the reply into one
	 * float.
	 */
	private abstract static class ELMCommand {
		private Type type;
		private String pid;
		public ELMCommand(Type type, String pid) {
			this.type = type;
			this.pid = pid;
		}
		public Type getName()
		{
			return this.type;
		}
		public String getPid() {
			return pid;
		}
		public abstract float parseResponse(String response);
	}

	private static final ELMCommand[] commands = {
		new ELMCommand(Type.RPM, "010C") {
			@Override public float parseResponse(String response) {
				int[] ints = getResponseInts(response);
				// (A*256+B)/4: bytes 0x1A and 0xF8 give (26*256+248)/4 = 1726 rpm.
				return ((ints[2]*256) + ints[3]) / 4f;
			}
		},
		new ELMCommand(Type.SPEED, "010D") {
			@Override public float parseResponse(String response) {
				int[] ints = getResponseInts(response);
				// A single byte, so 0 to 255; a failed parse returns Integer.MAX_VALUE as a float.
				return ints[2];
			}
		},
		new ELMCommand(Type.THROTTLE, "0111") {
			@Override public float parseResponse(String response) {
				int[] ints = getResponseInts(response);
				// Scales A to a percentage: 255 gives 100, 128 gives about 50.2.
				return ((ints[2])*100)/255f;
			}
		},
		new ELMCommand(Type.MASS_AIR_FLOW, "0110") {
			@Override public float parseResponse(String response) {
				int[] ints = getResponseInts(response);
				// (A*256+B)/100: bytes 1 and 44 give 300/100 = 3.0.
				return ((ints[2] * 256) + ints[3]) / 100f;
			}
		},
		new ELMCommand(Type.DISTANCE_SINCE_CLEARED, "0131") {
			@Override
			public float parseResponse(String response) {
				int[] ints = getResponseInts(response);
				// A*256+B as a whole number, from 0 to 65535 for valid bytes.
				return (ints[2] * 256) + ints[3];
			}
		}
	};

	private InputStream inputStream;
	private OutputStream outputStream;

	protected ELMInterface(InputStream inputStream, OutputStream outputStream) {
		this.inputStream = inputStream;
		this.outputStream = outputStream;
	}

	/**
	 * Writes with the platform default charset and blocks until the prompt arrives; any error from
	 * readResponse propagates to the caller.
	 */
	private String sendCmd(String buffer) throws Exception {
		outputStream.write(buffer.getBytes());
		outputStream.flush();

		return readResponse();
	}
	/**
	 * If the first reply contains "ELM", the command is sent once more. A final reply without "OK"
	 * throws, which aborts initialize.
	 */
	private String sendAtCmd(String buffer) throws Exception {
		outputStream.write(buffer.getBytes());
		outputStream.flush();

		String response = readResponse();
		//run a second time the AT if ELM had not unterstood the first time
		if(response.contains("ELM"))
		{
			outputStream.write(buffer.getBytes());
			outputStream.flush();

			response = readResponse();
		}
		if (!response.contains("OK")) {
			throw new Exception("Failed to run command: " + buffer);
		}
		return response;
	}

	/**
	 * Reads the output from ELM.
	 *
	 * @return A string with the ELM's output
	 */
	private String readResponse() throws Exception {
		// Blocks on read until a chunk containing '>' arrives, and a read returning -1 throws.
		// Only the latest chunk is checked for the prompt.
		byte[] buffer = new byte[512];
		int bytes;
		String strBuffer;
		String response = "";

		try {
			do {
				bytes = inputStream.read(buffer);
				if (bytes < 0) {
					throw new Exception("InputStream read error");
				}

				strBuffer = new String(buffer, 0, bytes);

				response += strBuffer;
			} while (!strBuffer.contains(">"));
		} catch (IOException ioe) {
			throw ioe;
		}

		// * --- Possible errors ---

		// Unable to communicate with OBD device
		if (response.contains("?")) {
			throw new Exception("Could not understand ELM");
		}
		// ELM was unable to communicate with OBD port (OBD could be
		// disconnected or ignition may be switched off)
		else if (response.contains("ERROR")) {
			throw new Exception("Error reading response from ELM (Bus Init)");
		} else if (response.contains("BUS BUSY")) {
			throw new Exception("ELM bus busy, too much activity");
		} else if (response.contains("ERR")) {
			throw new Exception("ELM internal error");
		} else if (response.contains("UNABLE TO CONNECT")) {
			throw new Exception("Unable to connect to ELM");
		} else if (response.contains("STOPPED")) {
			throw new Exception("ELM stopped");
		} else if (response.contains("NO DATA")) {
			// The checks run in order, so "ERROR" is matched before the shorter "ERR". "NO DATA"
			// returns "", which getResponseInts turns into all zeros, so RPM then reads as 0.
			return "";
		}

		// Remove line breaks and replace with spaces
		return response.replaceAll("[\r\n>]", " ");
	}

	/**
	 * Drains stale bytes first so old output doesn't mix with the reset's reply. ATZ is written
	 * directly and its reply is read but not checked for OK, then there is a 200 ms pause before
	 * configuration. Any AT command that fails throws out of initialize.
	 */
	public void initialize() throws Exception {
		// clear buffer
		while (inputStream.available() > 0) {
			inputStream.read();
		}

		// reset device
		outputStream.write("ATZ\r".getBytes());
		readResponse();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {}

		sendAtCmd("ATSP0\r"); // sets ELM protocol to auto
		sendAtCmd("ATE0\r"); // turns off echo
		sendAtCmd("ATH0\r"); // turn off headers/checksum
		sendAtCmd("ATST00\r"); // set timeout to lowest possible
		// The reply is discarded, but an adapter error such as UNABLE TO CONNECT still throws
		// here, so initialize fails before polling starts.
		sendCmd("010D\r"); // query speed once
	}

	/**
	 * Sends five commands one after another per call, each blocking on its reply. One failing
	 * command throws and drops the whole round, so the caller keeps its previous values.
	 */
	public float[] getResponseData() throws Exception {
		float responseData[] = new float[5];
		for (ELMCommand c : commands) {
			String pid = c.getPid() + '\r';

			String response = sendCmd(pid);
			//calculate the values
			float data = c.parseResponse(response);
			switch (c.getName()) {
				case RPM:
					responseData[0] = data;
					break;
				case SPEED:
					responseData[1] = data;
					break;
				case THROTTLE:
					responseData[2] = data;
					break;
				case MASS_AIR_FLOW:
					responseData[3] = data;
					break;
				case DISTANCE_SINCE_CLEARED:
					responseData[4] = data;
					break;
			}

		}
		return responseData;
	}

}
