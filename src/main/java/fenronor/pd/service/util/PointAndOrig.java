package fenronor.pd.service.util;

/**
 * A predicted destination and where the prediction comes from (a PredictedCluster type).
 */
public class PointAndOrig {
	public final Point point;
	public final int orig;

	public PointAndOrig(Point point, int orig) {
		this.point = point;
		this.orig = orig;
	}
}
