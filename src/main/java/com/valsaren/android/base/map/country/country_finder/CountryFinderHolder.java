/*
 * Wraps CountryFinder in an RxJava 1 Observable that samples the current map view. Each
 * subscription reads the view's size, maps a 3x3 screen grid to map coordinates, runs a
 * CountryFinder and emits one Result before completing. With no map view set, it emits an empty
 * Result instead.
 */
package com.valsaren.android.base.map.country.country_finder;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import evtavo.ValsarenControl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CountryFinderHolder {
    private ValsarenControl mValsarenControl;
    private View mMapView;
    private Observable<Result> mObservable;

    public boolean hasCountryMap(String countryIso3, String stateIso3) {
        return mValsarenControl.isCountryMapLoaded(countryIso3, stateIso3);
    }

    public CountryFinderHolder(ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    public void setMapView(View mapView) {
        mMapView = mapView;
    }

    public Observable<Result> findCountry() {
        // The Observable is built once and cached, but its OnSubscribe body runs again for every
        // subscriber, so each subscription uses the view size at that moment.
        if (mObservable == null) {
            mObservable = Observable.create(new Observable.OnSubscribe<Result>() {
                @Override
                public void call(Subscriber<? super Result> subscriber) {
                    if (mMapView == null) {
                        subscriber.onNext(new Result());
                        subscriber.onCompleted();
                        return;
                    }
                    int screenWidth = mMapView.getWidth();
                    int screenHeight = mMapView.getHeight();
                    ValsarenControl.MapCoord[][] coords = generateCoords(screenWidth, screenHeight);

                    CountryFinder countryFinder = new CountryFinder(mValsarenControl, coords);
                    // The finder runs synchronously inside call(), so the Result is emitted during
                    // subscription, on the main thread as set by subscribeOn below.
                    countryFinder.start(new CountryFinder.CountryFinderCallback() {
                        @Override
                        public void onCountryFound(String country, String state) {
                            CountryFinderHolder.Result result = new CountryFinderHolder.Result();
                            result.countryIso3Code = country;
                            result.stateIso3Code = state;
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    });
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
        return mObservable;
    }

    public boolean hasMapView(){
        return mMapView == null || mMapView.getWidth() == 0 || mMapView.getHeight() == 0;
    }

    // 3x3 grid over the screen, edge points pulled 5 px inwards
    private ValsarenControl.MapCoord[][] generateCoords(int screenWidth, int screenHeight) {
        ValsarenControl.MapCoord[][] coords = new ValsarenControl.MapCoord[3][3];
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                Point screenPoint = new Point();
                // Rows follow y and columns follow x, matching CountryFinder's [1][1] center. For
                // a view 1080 wide, x is 0/2*1080+5=5, then 540, then 1080-5=1075; the offset term
                // is zero in the middle, so the center sits exactly at mid-screen.
                screenPoint.x = (int) (i / 2f * screenWidth - (i - 1) * 5);
                screenPoint.y = (int) (j / 2f * screenHeight - (j - 1) * 5);
                coords[j][i] = mValsarenControl.screenPointToMapCoord(screenPoint);
            }
        }
        return coords;
    }

    public static class Result {
        public String countryIso3Code;
        public String stateIso3Code;

        /**
         * Empty only when both codes are null or empty; a state code on its own still counts as a
         * result.
         */
        public boolean isEmpty(){
            return TextUtils.isEmpty(countryIso3Code) && TextUtils.isEmpty(stateIso3Code);
        }
    }
}
