/*
 * Maps a point x, y and two integers a and b to a long value and two extra integers, using a table
 * parsed from text. The string constructor splits the text into records, putting rows with a
 * nonzero rectangle into rows and the others into defaultRows. findMode then prefers a matching
 * rectangle row and falls back to the default rows. DebugString and ExceptionStr carry the last
 * match or miss description and any parse failure message between calls.
 */
package fenronor.pd.service;

import java.util.ArrayList;
import java.util.List;

/**
 * this class detect location based device mode
 */
public class ModeByTimeLocation {

	/**
	 * One table row: inclusive ranges for a and b, an open x/y rectangle, and the value and extras
	 * returned on a match.
	 */
	public class StateRow {
		private static final byte[] ROW_ENCODED_BYTES = {66, 5, -32, -29, 67, -8, -21, -9, -50, 67, -8, -3, -67, 74,
				-21, -6, -18, -53, -36, -10, -10, -20, 58, -13, 14, -73, -36, 57, -4, 1, -5, -70, 73, -9, -18, -57, 0,
				-10, -10};

		int minA, maxA, minB, maxB;
		double maxX, minX, minY, maxY;
		long value;
		String label;
		int extraA, extraB;

		/**
		 * Takes the corners in the order maxX, minY, minX, maxY, the order in which the parser
		 * reads them.
		 */
		public StateRow(int minA, int maxA, int minB, int maxB, double maxX,
				double minY, double minX, double maxY, long value, String label, int extraA, int extraB) {
			this.minA = minA;
			this.maxA = maxA;
			this.minB = minB;
			this.maxB = maxB;
			this.maxX = maxX;
			this.minX = minX;
			this.minY = minY;
			this.maxY = maxY;
			this.value = value;
			this.label = label;
			this.extraA = extraA;
			this.extraB = extraB;
		}

		@Override
		public String toString() {
			// Joins the fields with separators built by decodeRowString, giving DebugString a
			// description of the row.
			return decodeRowString(-ROW_ENCODED_BYTES[19], ROW_ENCODED_BYTES[36], ROW_ENCODED_BYTES[36] | 15) +
			minA +
			decodeRowString(-ROW_ENCODED_BYTES[23], -ROW_ENCODED_BYTES[5], ROW_ENCODED_BYTES[36]) +
			maxA +
			decodeRowString(ROW_ENCODED_BYTES[36], ROW_ENCODED_BYTES[36] + 2, -ROW_ENCODED_BYTES[7]) +
			minB +
			decodeRowString(-ROW_ENCODED_BYTES[23], -ROW_ENCODED_BYTES[5], ROW_ENCODED_BYTES[36]) +
			maxB +
			decodeRowString(ROW_ENCODED_BYTES[36], -ROW_ENCODED_BYTES[11], -ROW_ENCODED_BYTES[11] | 20) +
			label +
			decodeRowString(ROW_ENCODED_BYTES[36], -ROW_ENCODED_BYTES[11], ROW_ENCODED_BYTES[36]) +
			value +
			decodeRowString(ROW_ENCODED_BYTES[36], -ROW_ENCODED_BYTES[28], -ROW_ENCODED_BYTES[28] | 24) +
			extraA +
			decodeRowString(ROW_ENCODED_BYTES[36], -ROW_ENCODED_BYTES[28], ROW_ENCODED_BYTES[1]) +
			extraB +
			decodeRowString(ROW_ENCODED_BYTES[36], ROW_ENCODED_BYTES[1], -ROW_ENCODED_BYTES[2]);
		}

		/**
		 * Builds a string of 9 - lengthOffset chars: the first has code value + 32, and each next
		 * one adds the following table byte plus 10, reading from index indexOffset + 4 onward.
		 */
		private static String decodeRowString(int value, int lengthOffset, int indexOffset)
		{
			int length = 9 - lengthOffset;
			int current = value + 32;
			byte[] source = ROW_ENCODED_BYTES;
			int index = indexOffset + 4;
			byte[] result = new byte[length];
			int position = 0;
			if (source == null)
			{
				current = index + length + 10;
				index++;
			}
			while (true)
			{
				result[position] = (byte)current;
				if (++position == length)
				{
					return new String(result, 0).intern();
				}
				current = source[index] + current + 10;
				index++;
			}
		}
	}

	private static final byte[] ENCODED_BYTES = {39, 74, 94, 79, 1, 1, -19, 22, 17, -21, -69, 29, -29, -11, 4, -8,
			-40, -11, 19, -55, 0, 0, -10, 68, -3, 24, -60, 3, -1, -49, -33, 22, 17, -21, -69, 29, 1, -1, -9};

	private List<StateRow> rows = new ArrayList<StateRow>();
	private List<StateRow> defaultRows = new ArrayList<StateRow>();

	public String DebugString = null;
	public String ExceptionStr = "";

	public ModeByTimeLocation() {
	}

	/**
	 * Parses the table rows from the given string. Rows with an empty rectangle are added as default
	 * rows, the others as rectangles.
	 */
	public ModeByTimeLocation(String listOfRects) {
		try {

			// Null or empty input leaves both lists and ExceptionStr empty.
			if (listOfRects == null || listOfRects.length() == 0) {
				return;
			}

			resetTables();

			String[] spated1 = listOfRects.split(decodeString(ENCODED_BYTES[3] - 1, -ENCODED_BYTES[15], -ENCODED_BYTES[38]));
			// Input with fewer than five records is ignored, which leaves the tables just cleared.
			if (spated1.length < 5)
			{
				return;
			}
			// Each record needs at least 11 fields: 0 to 3 the a and b ranges, 4 the rectangle, 5
			// the label, 7 the value, and 9 and 10 the extras; fields 6 and 8 are not read.
			for (int i = 0; i < spated1.length; i++)
			{
				String[] spated2  = spated1[i].split(decodeString(57, -ENCODED_BYTES[15], -ENCODED_BYTES[38]));
				// Field 4 holds two corners, each a pair of numbers: the first gives maxX and
				// minY, the second minX and maxY.
				String txt3 = spated2[4];
				String[] spated3 = txt3.split(decodeString(58, -ENCODED_BYTES[15], -ENCODED_BYTES[38]));
				double maxX = Double.valueOf(spated3[0].split(decodeString(72, -ENCODED_BYTES[15], -ENCODED_BYTES[38]))[0]);
				double minY = Double.valueOf(spated3[0].split(decodeString(72, -ENCODED_BYTES[15], -ENCODED_BYTES[38]))[1]);
				double minX = Double.valueOf(spated3[1].split(decodeString(72, -ENCODED_BYTES[15], -ENCODED_BYTES[38]))[0]);
				double maxY = Double.valueOf(spated3[1].split(decodeString(72, -ENCODED_BYTES[15], -ENCODED_BYTES[38]))[1]);

				// A zero maxX or minX marks a row that applies at any position; its label field is
				// not read.
				if(maxX == 0 || minX == 0)
				{
					addDefault(//minA, maxA, minB, maxB, value, extraA, extraB
							Integer.valueOf(spated2[0]), Integer.valueOf(spated2[1]),
							Integer.valueOf(spated2[2]), Integer.valueOf(spated2[3]),
							Integer.valueOf(spated2[7]), Integer.valueOf(spated2[9]), Integer.valueOf(spated2[10]));

				}
				else
				{
					addRect(//minA, maxA, minB, maxB, maxX, minY, minX, maxY, value, label, extraA, extraB
							Integer.valueOf(spated2[0]), Integer.valueOf(spated2[1]),
							Integer.valueOf(spated2[2]), Integer.valueOf(spated2[3]),
							maxX, minY,
							minX, maxY,
							Integer.valueOf(spated2[7]), spated2[5],
							Integer.valueOf(spated2[9]), Integer.valueOf(spated2[10]));
				}
			}
		}
		catch (Exception e)
		{
 			// A missing field or bad number ends parsing here; rows added before the failure are
 			// kept, and findMode appends this message to DebugString.
 			this.ExceptionStr = e.toString();
		}
	}

	public void resetTables()
	{
		if (this.rows != null)
		{
			this.rows.clear();
		}
		if (this.defaultRows != null)
		{
			this.defaultRows.clear();
		}
	}

	public void addRect(int minA, int maxA, int minB, int maxB, double maxX, double minY, double minX, double maxY, long value, String label, int extraA, int extraB
	) {
		StateRow row = new StateRow(minA, maxA, minB, maxB, maxX, minY, minX, maxY, value, label, extraA, extraB);
		this.rows.add(row);
	}

	public void addDefault(int minA, int maxA, int minB, int maxB, long value, int extraA, int extraB
	) {
		// Default rows get zero bounds and a fixed label; findMode never checks their x/y bounds.
		StateRow row = new StateRow(minA, maxA, minB, maxB, 0, 0, 0, 0, value, decodeString(6, 31, 6), extraA, extraB);
		this.defaultRows.add(row);
	}

	/**
	 * data must hold at least two elements whenever a row matches, and it is left untouched on a
	 * miss; on a miss the method returns intervalFromServer unchanged.
	 */
	long findMode(double x, double y, int a, int b, long intervalFromServer, int[] data) {


		long value = -1;

		// The loop does not stop at a match, so when rows overlap, the last matching row in table
		// order wins.
		for (int i = 0; i < this.rows.size(); i++) {
			StateRow current = this.rows.get(i);
			// Bounds on x and y are strict, bounds on a and b inclusive: with minA 8 and maxA 18,
			// a = 18 matches, while x equal to maxX never does.
			if (x < current.maxX && x > current.minX && y < current.maxY
					&& y > current.minY && a >= current.minA
					&& a <= current.maxA && b >= current.minB
					&& b <= current.maxB) {
				value = current.value;
				data[0]= current.extraA;
				data[1]= current.extraB;
				DebugString = current.toString();
			}
		}

		// fall back to the default rows when no rectangle matched
		if (value == -1)
		{
			// A rectangle row whose value is -1 looks like no match, so the default rows are then
			// scanned as well.
			for (int i = 0; i < this.defaultRows.size(); i++) {
				StateRow current = this.defaultRows.get(i);
				if (a >= current.minA
					&& a <= current.maxA && b >= current.minB
					&& b <= current.maxB) {
					value = current.value;
					data[0] = current.extraA;
					data[1] = current.extraB;
					DebugString = current.toString();
				}
			}
		}

		// On a miss, DebugString lists a, b, x, y and the sizes of both tables.
		if (value == -1)
		{
			DebugString = decodeString(ENCODED_BYTES[1], 15, 2) + a +
					decodeString(ENCODED_BYTES[20], -ENCODED_BYTES[15], -ENCODED_BYTES[15] - 3) +
					b +
					decodeString(-ENCODED_BYTES[15], -ENCODED_BYTES[15] + 4, (-ENCODED_BYTES[15] +4)>>>1) +
					x +
					decodeString(-ENCODED_BYTES[15], ENCODED_BYTES[7], ENCODED_BYTES[7] & 15) +
					y +
					decodeString(ENCODED_BYTES[20], ENCODED_BYTES[20] | 25, ENCODED_BYTES[27]) +
					this.rows.size() +
					decodeString(ENCODED_BYTES[8] - 1, ENCODED_BYTES[28], ENCODED_BYTES[20]) +
					this.defaultRows.size();
		}
		else
		{
			intervalFromServer = value;
		}

		// Every path above sets DebugString, so this append never starts from null.
		DebugString += ExceptionStr;
		return intervalFromServer;
	}

	/**
	 * Builds a string of 10 - lengthOffset chars: the first has code 116 - value, and each next
	 * one adds the following table byte, reading from index indexOffset + 5 onward.
	 */
	private static String decodeString(int value, int indexOffset, int lengthOffset)
	{
		int index = indexOffset + 4;
		byte[] source = ENCODED_BYTES;
		int current = 116 - value;
		int length = 10 - lengthOffset;
		byte[] result = new byte[length];
		int position = 0;
		if (source == null)
		{
			current += length;
		}
		while (true)
		{
			index++;
			result[position] = (byte)current;
			if (++position == length)
			{
				return new String(result, 0).intern();
			}
			current += source[index];
		}
	}

}
