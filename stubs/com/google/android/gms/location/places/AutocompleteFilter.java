// Stand-in for Google Places' AutocompleteFilter (play-services-places), which is not served here.
package com.google.android.gms.location.places;

/**
 * Which kind of place autocomplete may suggest, as a type-filter code (0 lets any through).
 */
public final class AutocompleteFilter {
    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    /** Builds an AutocompleteFilter. */
    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
