/*
 * Shows a swipeable carousel of five feature images, where tapping an image opens the matching
 * screen after an interstitial ad. onCreate sets the layout, loads the banner and interstitial
 * ads, and attaches ImageAdapter to the pager. It can also jump to a page index passed in the
 * launching intent. The adapter inflates one row per page, loads its drawable with Picasso and
 * maps the page index to a target activity. The inflater and interstitial are lateinit and must be
 * set before the adapter creates any page.
 */
package com.evvaren.iss.satellite.detector.live.space.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.gms.ads.InterstitialAd
import com.evvaren.iss.satellite.detector.live.space.view.R
import com.evvaren.iss.satellite.detector.live.space.view.ResourceIds
import com.evvaren.iss.satellite.detector.live.space.view.issTracker.SampleActivity
import com.evvaren.iss.satellite.detector.live.space.view.moonPhases.MoonPhase
import com.evvaren.iss.satellite.detector.live.space.view.util.AdLauncher
import com.evvaren.iss.satellite.detector.live.space.view.util.DepthPageTransformer
import com.squareup.picasso.Picasso

class ViewPagerActivity : BaseAdActivity() {

    /**
     * The index order here is the page order and must match the when branches in instantiateItem;
     * for example, index 2 is the weather image and opens WeatherActivity.
     */
    val imageIds = intArrayOf(
            R.drawable.vp_iss_tracker,
            R.drawable.vp_lunar_phase,
            R.drawable.vp_weather_forecst,
            R.drawable.vp_moon_calendar,
            R.drawable.vp_live_earth)

    /**
     * Every page's click listener uses this one ad, so whichever image is tapped shows the same
     * loaded interstitial.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mLayoutInflater : LayoutInflater

    override fun getLayoutId(): Int = R.layout.activity_view_pager

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        loadBannerAd()
        mLayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInterstitialAd = loadInterstitialAd()
        findViewById<ViewPager>(ResourceIds.ViewId.viewPager).adapter = ImageAdapter()

        // Without extras, or without a "position" key, the pager stays on page 0; a value of 3
        // opens on the moon calendar image.
        val extras = intent.extras
        extras?.let {
            val startingPosition = it.getInt("position", 0)
            findViewById<ViewPager>(ResourceIds.ViewId.viewPager).currentItem = startingPosition
        }
        // Side padding lets the neighbouring pages peek in
        findViewById<ViewPager>(ResourceIds.ViewId.viewPager).clipToPadding = false
        // The padding is in raw pixels, not dp, so how much of the neighbouring pages shows
        // depends on screen density.
        findViewById<ViewPager>(ResourceIds.ViewId.viewPager).setPadding(160, 0, 160, 0)
        // Passing true draws pages from last to first so the transformer's depth effect layers
        // them correctly.
        findViewById<ViewPager>(ResourceIds.ViewId.viewPager).setPageTransformer(true, DepthPageTransformer());
    }



    inner class ImageAdapter : PagerAdapter() {

        override fun getCount(): Int = imageIds.size

        /**
         * The identity check works because instantiateItem returns the inflated view itself as the
         * page key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        public override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = mLayoutInflater
            // attachToRoot is false so the view is added explicitly below and can then be returned
            // as the key.
            val itemView = inflater.inflate(R.layout.image_row_item, container, false)
            val imageView = itemView.findViewById<ImageView>(R.id.iv_image)
            imageView.setOnClickListener {
                    // The captured position picks the target screen; an index outside 0 to 4
                    // matches no branch, so the tap does nothing.
                    when (position) {
                        0 -> AdLauncher.showAdAndStart(this@ViewPagerActivity, mInterstitialAd, Intent(this@ViewPagerActivity, SampleActivity::class.java), settings)
                        1 -> AdLauncher.showAdAndStart(this@ViewPagerActivity, mInterstitialAd, Intent(this@ViewPagerActivity, MoonPhase::class.java), settings)
                        2 -> AdLauncher.showAdAndStart(this@ViewPagerActivity, mInterstitialAd, Intent(this@ViewPagerActivity, WeatherActivity::class.java), settings)
                        3 -> AdLauncher.showAdAndStart(this@ViewPagerActivity, mInterstitialAd, Intent(this@ViewPagerActivity, MoonCalenderActivity::class.java), settings)
                        4 -> AdLauncher.showAdAndStart(this@ViewPagerActivity, mInterstitialAd, Intent(this@ViewPagerActivity, LiveEarthMapActivity::class.java), settings)
                    }
            }
            // Picasso loads the drawable resource into the view asynchronously.
            Picasso.get().load(imageIds[position]).into(imageView)

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast requires the row layout's root to be a LinearLayout; any other root type
            // throws ClassCastException here.
            container.removeView(`object` as LinearLayout)
        }
    }

}
