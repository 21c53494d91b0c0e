// Stand-in for Google Places' PlaceAutocomplete (play-services-places), which is not served here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Google's place-picker screen: the intent that opens it and the reading of what it returns. The
 * screen answers RESULT_OK with the picked place's name and coordinates, or RESULT_ERROR with a
 * status code and message, in the extras named below.
 */
public final class PlaceAutocomplete {
    public static final int RESULT_ERROR = 2;

    public static final String ACTION_PLACE_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.PICK_PLACE_AUTOCOMPLETE";
    public static final String EXTRA_MODE = "com.google.android.gms.location.places.ui.extra.MODE";
    public static final String EXTRA_TYPE_FILTER = "com.google.android.gms.location.places.ui.extra.TYPE_FILTER";
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.ui.extra.PLACE_NAME";
    public static final String EXTRA_PLACE_LATITUDE = "com.google.android.gms.location.places.ui.extra.PLACE_LATITUDE";
    public static final String EXTRA_PLACE_LONGITUDE = "com.google.android.gms.location.places.ui.extra.PLACE_LONGITUDE";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.location.places.ui.extra.STATUS_CODE";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.extra.STATUS_MESSAGE";

    private PlaceAutocomplete() {
    }

    /** The place in the screen's result, or null when it holds none. */
    public static Place getPlace(Context context, Intent result) {
        if (!result.hasExtra(EXTRA_PLACE_NAME)) {
            return null;
        }
        final CharSequence name = result.getStringExtra(EXTRA_PLACE_NAME);
        final LatLng latLng = new LatLng(result.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                result.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The status in the screen's result; a plain error when it gives no code. */
    public static Status getStatus(Context context, Intent result) {
        return new Status(result.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
                result.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    /** Builds the intent that opens the picker in the given mode. */
    public static class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws the declared exceptions here; the SDK throws them when Google Play
            // services is missing or needs an update.
            Intent intent = new Intent(ACTION_PLACE_AUTOCOMPLETE).putExtra(EXTRA_MODE, mode);
            if (filter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, filter.getTypeFilter());
            }
            return intent;
        }
    }
}
