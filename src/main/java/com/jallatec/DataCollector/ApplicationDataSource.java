package com.jallatec.DataCollector;

/**
 * Supplies app-specific data to attach to each sample and at end of file.
 */
public interface ApplicationDataSource {
    /*
     * Returns extra data for the given sample
     */
    Object getExtraData(long timestamp, DataCollector.SensorValues dataSample);

    /*
     * Returns extra data for the end of the file
     */
    Object getEndOfFileData();
}
