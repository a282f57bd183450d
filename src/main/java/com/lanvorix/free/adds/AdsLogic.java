/*
 * Loads and manages banner and interstitial ads for a screen. Init must run first: it finds the
 * banner views in the given parent view. When ads are enabled and a network is connected, it loads
 * the banner and, if asked, an interstitial. Otherwise it hides the banner and its container. The
 * pause, resume and destroy methods forward to the banner. ShowInterstitialAdd defers to
 * AdsManager's stored schedule before showing.
 */
package com.lanvorix.free.adds;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvorix.free.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsLogic extends AdListener
{
	private AdView bannerAdView;
	private InterstitialAd interstitial;
	private LinearLayout linearLayoutAdview;
	private Context ctx;
	private AdsManager adsManager;

	public AdsLogic()
	{
	}

	public void Init(Context context, View parentView, boolean allowBanner, boolean allowInterstitialAdd)
	{
		this.ctx = context;

		adsManager = new AdsManager();

		bannerAdView = (AdView) parentView.findViewById(R.id.adView);
		linearLayoutAdview = (LinearLayout) parentView.findViewById(R.id.linearLayoutAdview);

		// AdsManager only gets its context here, and an interstitial can only be created here, so
		// ShowInterstitialAdd never reaches AdsManager without a context.
		if (adsManager.hasAdds() && allowBanner && isNetworkAvailable())
		{
			adsManager.setContext(ctx);

			bannerAdView.setAdListener(this);
			AdRequest adRequest = buildAddRequest();
			bannerAdView.loadAd(adRequest);

			if (allowInterstitialAdd)
			{
				interstitial = new InterstitialAd(ctx);
				String AdUnitId = ctx.getResources().getString(R.string.AdUnit_Id_Interstitial);
				interstitial.setAdUnitId(AdUnitId);
				interstitial.setAdListener(this);
				adRequest = buildAddRequest();
				interstitial.loadAd(adRequest);
			}

		}
		else
		{
			// Both the container and the banner are hidden so no empty space is left.
			linearLayoutAdview.setVisibility(View.GONE);
			bannerAdView.setVisibility(View.GONE);
		}
	}

	public AdRequest buildAddRequest()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		return adRequest;
	}

	private boolean isNetworkAvailable()
	{
		// Defaults to true, so if the connectivity lookup throws, loading ads is still attempted.
		boolean result = true;

		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			result = activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		catch (Exception ex)
		{
		}

		return result;
	}

	public void ShowInterstitialAdd()
	{
		try
		{
			if (interstitial != null)
			{
				if (interstitial.isLoaded())
				{
					// The call also moves the stored date forward when it allows a show, so each
					// allowance is used once.
					boolean allow = adsManager.readAndUpdateNextTimeToShowInsterstitialAdd();

					if (allow)
					{
						interstitial.show();
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * The listener callbacks are registered on both ads but take no action.
	 */
	@Override
	public void onAdClosed()
	{
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
	}

	@Override
	public void onAdLeftApplication()
	{
	}

	@Override
	public void onAdOpened()
	{
	}

	@Override
	public void onAdLoaded()
	{
	}


	public void resumeAdd()
	{
		try
		{
			bannerAdView.resume();
		}
		catch (Exception ex)
		{
		}
	}

	public void pauseAdd()
	{
		try
		{
			bannerAdView.pause();
		}
		catch (Exception ex)
		{
		}
	}
	
	public void destroyAdd()
	{
		try
		{
			// Skipped if Init never ran; nulling the banner keeps a second call from destroying it
			// again.
			if (adsManager != null)	
			{
				if (bannerAdView != null)
				{
					bannerAdView.destroy();	
					bannerAdView = null;
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	public AdView getAdView() {
		return bannerAdView;
	}	


}
