/*
 * Bridges an AppLovin banner into the AdMob mediation custom-event interface. When mediation asks
 * for a banner, it builds an AppLovin banner view for the activity, routes that view's clicks to
 * the mediation listener, then loads an ad and either hands back the rendered view or reports
 * failure. The requested size, label, server parameter and mediation request are ignored, so the
 * AppLovin banner size is always used.
 */
package com.alvinor.apkinstaller;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdMobMediationBannerEvent implements CustomEventBanner {

  @Override
  public void requestBannerAd(final CustomEventBannerListener listener,
      final Activity activity, final String label, String serverParameter,
      AdSize adSize, MediationAdRequest mediationRequest) {

        AppLovinSdk sdk = AppLovinSdk.getInstance( activity );
        final AppLovinAdView adView = new AppLovinAdView( sdk, AppLovinAdSize.BANNER, activity );

        // Forward ad clicks on the Ad View to the mediation listener
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd ad) {
                // One click is reported as a click, a presented screen and leaving the app, in
                // that order.
                listener.onClick();
                listener.onPresentScreen();
                listener.onLeaveApplication();
            }
        });

        // Load an ad
        sdk.getAdService().loadNextAd( AppLovinAdSize.BANNER, new AppLovinAdLoadListener() {
            @Override
            public final void adReceived(AppLovinAd ad) {
                // The ad is rendered before the view is handed over, so the listener receives a
                // view that already shows it.
                adView.renderAd( ad );
                listener.onReceivedAd(adView);
            }
            @Override
            public final void failedToReceiveAd(int errorCode) {
                // The AppLovin error code is dropped and the listener learns only that loading
                // failed.
                listener.onFailedToReceiveAd();
            }
        } );
  }

}
