/*
 * Runs the front screen: it loads ads and billing, asks for the permissions listed in
 * IssTrackerConfig, and wires its buttons only once those permissions are held. Each feature image
 * opens ViewPagerActivity at its own page index through AdLauncher. The menu icon opens and closes
 * an options panel, and back closes that panel before moving on to ExitActivity. Every billing
 * callback ends in checkPurchases, which, once the no-ads product is owned, saves the purchase,
 * hides the no-ads button and banner view and reloads the ads.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvaren.iss.satellite.detector.live.space.view.PermissionHelper;
import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.ResourceIds;
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.IssTrackerConfig;
import com.evvaren.iss.satellite.detector.live.space.view.util.AdLauncher;
import com.evvaren.iss.satellite.detector.live.space.view.util.AppPreferences;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class FrontActivity extends BaseAdActivity implements OnClickListener, IBillingHandler {

    /**
     * checkPurchases replaces this ad. The feature listeners read the field at click time, so they
     * always pass whichever ad is current.
     */
    private InterstitialAd mInterstitialAd;
    private PermissionHelper permission;
    /**
     * Set only in setupBilling during onCreate. getBillingProcessor and checkPurchases throw
     * Kotlin's UninitializedPropertyAccessException if it is still null.
     */
    private BillingProcessor billingProcessor;
    private HashMap viewCache;
    /**
     * True while the options panel is shown. The menu icon in onClick sets it, and hideOptionsMenu
     * clears it.
     */
    private boolean menuOpen;
    /**
     * Log tag for the owned-item listing in onPurchaseHistoryRestored.
     */
    private final String tag = "iabv3";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_front;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The no-ads button is prepared before ads and billing load, so checkPurchases can later
        // hide it.
        AdLauncher.setupNoAdsButton((ImageView) findViewCached(ResourceIds.ViewId.ivNoAds));
        loadBannerAd();
        mInterstitialAd = loadInterstitialAd();
        // The billing callbacks and getBillingProcessor rely on the processor created here.
        setupBilling();

        int REQUEST_PERMISSIONS_CODE = 101;
        // The request code is handed to PermissionHelper, which checks it again in
        // onRequestPermissionsResult.
        permission = new PermissionHelper(this, REQUEST_PERMISSIONS_CODE, IssTrackerConfig.PERMISSIONS);

        // Until the permissions are held, no click listeners are attached, so the buttons do
        // nothing while the request is pending.
        if (!permission.hasPermissions()) {
            permission.requestPermissions();
        } else {
            setupListeners();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever isResultGranted rejects shows a denial toast and finishes the activity, so the
        // screen cannot be used without the permissions.
        if (permission.isResultGranted(requestCode, grantResults)) {
            Toast.makeText(this, getString(R.string.txt_all_permissions_granted), Toast.LENGTH_SHORT).show();
            setupListeners();
            return;
        }

        Toast.makeText(this, getString(R.string.txt_permission_denied), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Sends the five options-panel icons to this activity's onClick. Each feature image and the
     * no-ads button get listeners of their own.
     */
    private void setupListeners() {
        ImageView view = (ImageView) this.findViewCached(ResourceIds.ViewId.ivShareApp);
        view.setOnClickListener(this);
        view = (ImageView) this.findViewCached(ResourceIds.ViewId.ivMoreApps);
        view.setOnClickListener(this);
        view = (ImageView) this.findViewCached(ResourceIds.ViewId.ivRateUs);
        view.setOnClickListener(this);
        view = (ImageView) this.findViewCached(ResourceIds.ViewId.ivMenu);
        view.setOnClickListener(this);
        view = (ImageView) this.findViewCached(ResourceIds.ViewId.ivPrivacyPolicy);
        view.setOnClickListener(this);

        // Each feature opens the pager at its own page, after an interstitial ad
        ((ImageView) this.findViewCached(ResourceIds.ViewId.skyMap)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                // Page indexes run 0 to 4 for skyMap, moonPhases, weather, moonCalender and
                // liveEarthMap, and are sent as the "position" extra.
                AdLauncher.showAdAndStart(FrontActivity.this, FrontActivity.this.mInterstitialAd, (new Intent(FrontActivity.this, ViewPagerActivity.class)).putExtra("position", 0), FrontActivity.this.settings);
            }
        });
        ((ImageView) this.findViewCached(ResourceIds.ViewId.moonPhases)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                AdLauncher.showAdAndStart(FrontActivity.this, FrontActivity.this.mInterstitialAd, (new Intent(FrontActivity.this, ViewPagerActivity.class)).putExtra("position", 1), FrontActivity.this.settings);
            }
        });
        ((ImageView) this.findViewCached(ResourceIds.ViewId.weather)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                AdLauncher.showAdAndStart(FrontActivity.this, FrontActivity.this.mInterstitialAd, (new Intent(FrontActivity.this, ViewPagerActivity.class)).putExtra("position", 2), FrontActivity.this.settings);
            }
        });
        ((ImageView) this.findViewCached(ResourceIds.ViewId.moonCalender)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                AdLauncher.showAdAndStart(FrontActivity.this, FrontActivity.this.mInterstitialAd, (new Intent(FrontActivity.this, ViewPagerActivity.class)).putExtra("position", 3), FrontActivity.this.settings);
            }
        });
        ((ImageView) this.findViewCached(ResourceIds.ViewId.liveEarthMap)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                AdLauncher.showAdAndStart(FrontActivity.this, FrontActivity.this.mInterstitialAd, (new Intent(FrontActivity.this, ViewPagerActivity.class)).putExtra("position", 4), FrontActivity.this.settings);
            }
        });
        ((ImageView) this.findViewCached(ResourceIds.ViewId.ivNoAds)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                // Buys the same product id that checkPurchases tests; onActivityResult forwards
                // activity results to the processor.
                getBillingProcessor(FrontActivity.this).purchase(FrontActivity.this, "com.evvaren.satellite.iss.detector.live");
            }
        });

    }


    /**
     * Null until onCreate has loaded the ad.
     */
    public static final InterstitialAd getInterstitialAd(FrontActivity activity) {
        return activity.mInterstitialAd;
    }

    /**
     * Static accessor for the anonymous listeners. It throws rather than return null before
     * setupBilling has run.
     */
    public static final BillingProcessor getBillingProcessor(FrontActivity activity) {
        BillingProcessor processor = activity.billingProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingProcessor");
        }

        return processor;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open options panel; only when the panel is closed does it go on to
        // ExitActivity through startAfterAd.
        if (this.menuOpen) {
            hideOptionsMenu();
        } else {
            startAfterAd(new Intent(FrontActivity.this, ExitActivity.class));
        }

    }

    /**
     * Resets the flag, the panel and the icon together, so menuOpen stays in step with what is
     * shown.
     */
    private final void hideOptionsMenu() {
        this.menuOpen = false;
        LinearLayout options = (LinearLayout)this.findViewCached(ResourceIds.ViewId.llOptions);
        options.setVisibility(View.GONE);
        ((ImageView)this.findViewCached(ResourceIds.ViewId.ivMenu)).setImageResource(R.drawable.ic_menu);
    }

    @Override
    public void onClick(View v) {
        // Handles only the five icons registered in setupListeners. Every action except the menu
        // toggle closes the panel first.
        if (v.getId() == R.id.ivShareApp) {
            this.hideOptionsMenu();
            this.shareApp();
        } else if (v.getId() == R.id.ivPrivacyPolicy) {
            this.hideOptionsMenu();
            this.openPrivacyPolicy();
        } else if (v.getId() == R.id.ivRateUs) {
            this.hideOptionsMenu();
            this.openRatingPage();
        } else if (v.getId() == R.id.ivMoreApps) {
            this.hideOptionsMenu();
            this.openDeveloperPage();
        } else if (v.getId() == R.id.ivMenu) {
            // When the menu is closed, it opens the panel and swaps the icon to the down arrow;
            // hideOptionsMenu restores ic_menu.
            if (this.menuOpen) {
                this.hideOptionsMenu();
            } else {
                this.menuOpen = true;
                LinearLayout options = (LinearLayout)this.findViewCached(ResourceIds.ViewId.llOptions);
                options.setVisibility(View.VISIBLE);
                ((ImageView)this.findViewCached(ResourceIds.ViewId.ivMenu)).setImageResource(R.drawable.ic_arrow_down);
            }
        }

    }


    private final void showToast(String message) {
        Toast.makeText(FrontActivity.this.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the processor with the license key from string resources and this activity as its
     * handler, so the billing callbacks below arrive here.
     */
    private final void setupBilling() {

        Context context = (Context) FrontActivity.this;
        BillingProcessor.isIabServiceAvailable(context);
        String licenseKey = getString(R.string.in_app_purchases);

        billingProcessor = new BillingProcessor(context, licenseKey, (IBillingHandler) FrontActivity.this);

    }

    // Removes ads once the no-ads product is owned
    private final void checkPurchases() {
        BillingProcessor processor = this.billingProcessor;
        if (this.billingProcessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingProcessor");
        }

        String productId = "com.evvaren.satellite.iss.detector.live";
        // The purchase settings are written first; then the no-ads button and banner view are
        // hidden and both ads are loaded again.
        if (processor.isPurchased(productId)) {
            // Both settings get the package name here, while onProductPurchased stores the product
            // id and the transaction details.
            this.settings.savePurchaseDetails(this.getPackageName());
            AppPreferences prefs = this.settings;
            Intrinsics.checkExpressionValueIsNotNull(prefs, "appPurchasePref");
            prefs.saveProductId(this.getPackageName());
            ImageView noAdsView = (ImageView)this.findViewCached(ResourceIds.ViewId.ivNoAds);
            Intrinsics.checkExpressionValueIsNotNull(noAdsView, "ivNoAds");
            noAdsView.setVisibility(View.GONE);
            InterstitialAd ad = this.loadInterstitialAd();
            Intrinsics.checkExpressionValueIsNotNull(ad, "loadInterstitialAd()");
            this.mInterstitialAd = ad;
            AdView adView = (AdView)this.findViewCached(ResourceIds.ViewId.adView);
            Intrinsics.checkExpressionValueIsNotNull(adView, "adView");
            adView.setVisibility(View.GONE);
            this.loadBannerAd();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // Records the product id and, when present, the transaction details, then runs
        // checkPurchases to apply the ad changes.
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        AppPreferences prefs = this.settings;
        Intrinsics.checkExpressionValueIsNotNull(prefs, "appPurchasePref");
        prefs.saveProductId(productId);
        if (details != null) {
            settings.savePurchaseDetails(details.toString());
        }

        checkPurchases();
    }

    @Override
    public void onBillingInitialized() {
        // Checking here applies an existing purchase as soon as the processor is ready.
        checkPurchases();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Shows a toast, logs each owned product and subscription under tag, then applies any
        // purchase through checkPurchases.
        Toast.makeText(FrontActivity.this.getBaseContext(), (CharSequence)"onPurchaseHistoryRestored", Toast.LENGTH_SHORT).show();
        Iterator iterator = ((Iterable)this.billingProcessor.listOwnedProducts()).iterator();

        while(iterator.hasNext()) {
            String product = (String)iterator.next();
            Log.d(this.tag, "Owned Managed Product: " + product);
        }

        iterator = ((Iterable)this.billingProcessor.listOwnedSubscriptions()).iterator();

        while(iterator.hasNext()) {
            String subscription = (String)iterator.next();
            Log.d(this.tag, "Owned Subscription: " + subscription);
        }

        this.checkPurchases();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        String message;
        // Example: code 4 falls through with 1 to "Transaction cancel!", while 6 and any unlisted
        // code return without a toast.
        switch(errorCode) {
            case 0:
                message = "Successful purchase this item!";
                break;
            case 1:
            case 4:
                message = "Transaction cancel!";
                break;
            case 2:
                message = "Network connection is down!";
                break;
            case 3:
                message = "This version is not supported for purchase this item!";
                break;
            case 5:
                message = "Developer error!";
                break;
            case 6:
            default:
                return;
            case 7:
                message = "This item is already purchase!";
        }

        this.showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Restart this screen without animation
        if (requestCode == 115) {
            // Request code 115 restarts this activity; the zero transitions suppress the close and
            // open animations.
            this.finish();
            this.overridePendingTransition(0, 0);
            this.startActivity(this.getIntent());
            this.overridePendingTransition(0, 0);
        }

        // Every result, including 115, still goes to the billing processor before the superclass
        // sees it.
        this.billingProcessor.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Looks up a view by id once and caches it
    public View findViewCached(int id) {
        // Same lazy cache as in ExitActivity. A null lookup is never reused, because get also
        // returns null for it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View view = this.findViewById(id);
            this.viewCache.put(id, view);
            return view;
        } else {
            return cached;
        }
    }

}
