/*
 * Contract for a banner ad wrapper: it takes an id, reports its source and handled state, and
 * receives load, failure, click and handled events.
 */
package mivono.android.navigationsystem;

import android.view.View;

public interface ICustomBanner {

	public enum BannerType{
		ValsarenAdServer,
		Bellemex,
		Undefined
	}
	
	public boolean isBannerHandled();

    public void SetBannerId(int id);
    
    public void onDidFailAd();
    public void onDidClickOnAd();
    public void onDidReceiveAd(View banner);
    public void onBannerHandled();
    
    public BannerType getBannerType();
}
