// Stand-in for the Neshan reverse-geocoding result (not served here).
package org.neshan.servicessdk.georeverse.model;

public class NeshanGeoReverseResult {
    private final String formattedAddress;

    public NeshanGeoReverseResult(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
