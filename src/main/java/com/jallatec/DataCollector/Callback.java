/*
 * Generic one-method listener that receives a single value of type T.
 */
package com.jallatec.DataCollector;

public interface Callback<T> {
	public void callback(T obj);
}
