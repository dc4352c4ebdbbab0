// Stand-in for one Neshan search result (not served here).
package org.neshan.servicessdk.search.model;

public class Item {
    private final String title;
    private final String address;
    private final Location location;

    public Item(String title, String address, Location location) {
        this.title = title;
        this.address = address;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }
}
