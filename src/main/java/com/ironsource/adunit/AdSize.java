package com.ironsource.adunit;

/**
 * An enumeration for banner ad sizes.
 */
public enum AdSize {
    /**
     * Standard Banner.
     */
    BANNER("banner"),
    /**
     * Large Banner.
     */
    LARGE("large"),
    /**
     * Rectangle Banner.
     */
    RECTANGLE("rectangle"),
    /**
     * Tablet Banner.
     */
    TABLET("tablet");

    private String label;

    AdSize(String label) {
        this.label = label;
    }

    public int getId() {
        // Ids start at 1, so BANNER is 1 and TABLET is 4; reordering the constants changes every
        // id.
        return ordinal() + 1;
    }

    @Override
    public String toString() {
        // The label, not the constant name, is the string form, so BANNER prints as "banner".
        return label;
    }
}
