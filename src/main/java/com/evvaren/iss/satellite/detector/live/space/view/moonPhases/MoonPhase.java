/*
 * Shows data for the current time derived from one age value from MoonPhaseCalculator. The phase
 * index selects both the name from moon_phase_names and the image, and the same age gives the lit
 * percentage and the age text, so these values always agree.
 */
package com.evvaren.iss.satellite.detector.live.space.view.moonPhases;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvaren.iss.satellite.detector.live.space.view.R;
import com.evvaren.iss.satellite.detector.live.space.view.activities.BaseAdActivity;

/**
 * Screen of today's moon: the phase's name and image, how much of the disc is lit and the moon's
 * age.
 */
public class MoonPhase extends BaseAdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moon_phase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadBannerAd();
        loadInterstitialAd();
        showPhase(System.currentTimeMillis());
    }

    private void showPhase(long timeMillis) {
        double age = MoonPhaseCalculator.ageInDays(timeMillis);
        int phase = MoonPhaseCalculator.phaseIndex(age);
        // Indexed by phase 0 to 7, so the array must list eight names in phaseIndex order.
        String[] names = getResources().getStringArray(R.array.moon_phase_names);

        ((TextView) findViewById(R.id.moonPhaseName)).setText(names[phase]);
        ((ImageView) findViewById(R.id.moonPhaseImage)).setImageResource(MoonPhaseCalculator.imageOf(phase));
        // litFraction runs from 0 to 1: an age of 7.38 days gives cos(π/2) = 0, a fraction of 0.5
        // and a display of 50.
        int percent = (int) Math.round(MoonPhaseCalculator.litFraction(age) * 100);
        ((TextView) findViewById(R.id.moonIllumination)).setText(getString(R.string.moon_illumination, percent));
        ((TextView) findViewById(R.id.moonAge)).setText(getString(R.string.moon_age, age));
    }
}
