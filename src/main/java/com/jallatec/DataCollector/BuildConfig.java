package com.jallatec.DataCollector;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
