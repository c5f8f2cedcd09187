package fenronor.pd.service.util;

import java.util.List;

public class Cluster {
	private int clusterId;
	private List<String> stations;

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public Cluster(int id, List<String> stations) {
		this.clusterId = id;
		this.stations = stations;
	}

	public int getClusterID() {
		return clusterId;
	}

	public List<String> getStations() {
		return stations;
	}
}
