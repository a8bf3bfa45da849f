package com.jalvonex.jenniekimwallpaper.model;

/**
 * One wallpaper record of the database, filled by the database client's mapping.
 */
public class Wallpaper {

    public String url;

    /**
     * The mapping constructs an empty record and then fills url by name.
     */
    public Wallpaper() {}

    public String getUrl() {
        return url;
    }
}
