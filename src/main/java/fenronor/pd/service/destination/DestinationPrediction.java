package fenronor.pd.service.destination;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;

/**
 * Grades the parking clusters for a time of the week: parkings within an hour of that time on the
 * same weekday count most, then on any working day (Monday to Friday) at that hour, then in the
 * whole week.
 */
public class DestinationPrediction {
	private static final long TOO_OLD_MS = 30L * 24 * 60 * 60 * 1000;
	private static final int HOURS = 7 * 24;

	public static List<PredictedCluster> getAllPredictedDestinations(Timestamp date, Context context) {
		int hour = date.getDay() * 24 + date.getHours();
		int hourOfDay = date.getHours();
		List<PredictedCluster> clusters = new ArrayList<>();
		for (DestinationHistogram h : DestinationPersistency.getInstance(context).getDestinationHistograms()) {
			int type = PredictedCluster.CANDIDATE;
			int grade = h.histogramSum((hour + HOURS - 1) % HOURS, (hour + 1) % HOURS);
			if (grade > 0) {
				type = PredictedCluster.POPULAR_IN_SPOT;
			} else if ((grade = h.histogramWeekDaySum(Math.max(0, hourOfDay - 1), Math.min(23, hourOfDay + 1))) > 0) {
				type = PredictedCluster.POPULAR_IN_WEEKDAYS;
			} else if ((grade = h.histogramSum()) > 1) {
				type = PredictedCluster.POPULAR_IN_WEEK;
			}
			Timestamp last = h.getRecentParkingEvent();
			boolean tooOld = last == null || date.getTime() - last.getTime() > TOO_OLD_MS;
			clusters.add(new PredictedCluster(new Point(h.getLat(), h.getLon()), grade, type, tooOld, last, h.getAddress()));
		}
		clusters.sort((a, b) -> b.grade - a.grade);
		return clusters;
	}

	/** The clusters usually parked at around this time of the week, best first. */
	public static List<PointAndOrig> getClosePredictedDestination(Timestamp date, Context context) {
		List<PointAndOrig> close = new ArrayList<>();
		for (PredictedCluster cluster : getAllPredictedDestinations(date, context)) {
			if (cluster.type == PredictedCluster.POPULAR_IN_SPOT && !cluster.tooOld) {
				close.add(new PointAndOrig(cluster.point, cluster.type));
			}
		}
		return close;
	}
}
