// Stand-in for the Neshan services SDK's reverse geocoding (not served here): the service cannot be
// reached, so it answers with the address of the nearest place of Qazvin in places.tsv.
// The API key is accepted and not used.
package org.neshan.servicessdk.georeverse;

import org.neshan.common.model.LatLng;
import org.neshan.servicessdk.LocalCall;
import org.neshan.servicessdk.Place;
import org.neshan.servicessdk.georeverse.model.NeshanGeoReverseResult;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Callback;

public class NeshanGeoReverse {
    private final LatLng location;

    NeshanGeoReverse(LatLng location) {
        this.location = location;
    }

    public void call(Callback<NeshanGeoReverseResult> callback) {
        new LocalCall<>(new Callable<NeshanGeoReverseResult>() {
            @Override
            public NeshanGeoReverseResult call() throws Exception {
                List<Place> places = Place.byDistance(location);
                return new NeshanGeoReverseResult(places.isEmpty() ? null : places.get(0).address);
            }
        }).enqueue(callback);
    }

    public static class Builder {
        private final LatLng location;

        public Builder(String apiKey, LatLng location) {
            this.location = location;
        }

        public NeshanGeoReverse build() {
            return new NeshanGeoReverse(location);
        }
    }
}
