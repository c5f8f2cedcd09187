// Stand-in for the Bellemex ad SDK's ad info (SDK not served; ads are not rebuilt).
package com.bellemex;

public class AdInfo {
    public enum AdStatus { OK, FAILED }

    public enum AdType { BANNER }

    private final AdStatus status;

    public AdInfo(AdStatus status) {
        this.status = status;
    }

    public AdStatus getStatus() {
        return status;
    }
}
