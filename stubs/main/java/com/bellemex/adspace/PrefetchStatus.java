// Stand-in for the Bellemex ad SDK's prefetch status (SDK not served).
package com.bellemex.adspace;

public enum PrefetchStatus { SUCCESS, FAILED }
