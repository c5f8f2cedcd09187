package fenronor.pd.service.persistency;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import fenronor.pd.service.destination.DestinationHistogram;
import fenronor.pd.service.util.Point;

/**
 * The parking clusters: one row per cluster centre with its 168 hourly counts, the time of its
 * latest parking and its address.
 */
public class DestinationPersistency extends SQLiteOpenHelper {
	private static final String TABLE = "destinations";
	private static final String WHERE_POINT = "lat = ? AND lon = ?";
	private static DestinationPersistency instance;

	private DestinationPersistency(Context context) {
		super(context, "destinations.db", null, 1);
	}

	public static synchronized DestinationPersistency getInstance(Context context) {
		if (instance == null) {
			instance = new DestinationPersistency(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (lat REAL, lon REAL, histogram TEXT, recent INTEGER, address TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	private static String[] args(double lat, double lon) {
		return new String[] {Double.toString(lat), Double.toString(lon)};
	}

	public boolean isEmpty() {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
			return !c.moveToFirst() || c.getInt(0) == 0;
		}
	}

	public List<Point> getParkingSpots() {
		List<Point> spots = new ArrayList<>();
		try (Cursor c = getReadableDatabase().query(TABLE, new String[] {"lat", "lon"}, null, null, null, null, null)) {
			while (c.moveToNext()) {
				spots.add(new Point(c.getDouble(0), c.getDouble(1)));
			}
		}
		return spots;
	}

	public List<DestinationHistogram> getDestinationHistograms() {
		List<DestinationHistogram> all = new ArrayList<>();
		try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
			while (c.moveToNext()) {
				all.add(histogram(c));
			}
		}
		return all;
	}

	private static DestinationHistogram histogram(Cursor c) {
		String[] counts = c.getString(2).replaceAll("[\\[\\] ]", "").split(",");
		int[] hist = new int[7 * 24];
		for (int i = 0; i < hist.length && i < counts.length; i++) {
			hist[i] = Integer.parseInt(counts[i]);
		}
		return new DestinationHistogram(c.getDouble(0), c.getDouble(1), hist,
				c.isNull(3) ? null : new Timestamp(c.getLong(3)), c.getString(4));
	}

	private static ContentValues values(int[] hist, Timestamp recent) {
		ContentValues values = new ContentValues();
		values.put("histogram", java.util.Arrays.toString(hist));
		values.put("recent", recent == null ? null : recent.getTime());
		return values;
	}

	public void addDestinationHistogram(double lat, double lon, int[] hist, Timestamp recent) {
		ContentValues values = values(hist, recent);
		values.put("lat", lat);
		values.put("lon", lon);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public DestinationHistogram getDestinationHistogramFor(double lat, double lon) {
		try (Cursor c = getReadableDatabase().query(TABLE, null, WHERE_POINT, args(lat, lon), null, null, null)) {
			return c.moveToFirst() ? histogram(c) : null;
		}
	}

	public void updateDestinationHistogram(double lat, double lon, int[] hist, Timestamp recent) {
		getWritableDatabase().update(TABLE, values(hist, recent), WHERE_POINT, args(lat, lon));
	}

	public void updateDestinationHistogramAddress(double lat, double lon, String address) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		getWritableDatabase().update(TABLE, values, WHERE_POINT, args(lat, lon));
	}
}
