// Stand-in for the Neshan services SDK's place search (not served here): the service cannot be
// reached, so it answers from the places of Qazvin in places.tsv whose title holds the term,
// nearest to the given location first. The API key is accepted and not used.
package org.neshan.servicessdk.search;

import org.neshan.common.model.LatLng;
import org.neshan.servicessdk.LocalCall;
import org.neshan.servicessdk.Place;
import org.neshan.servicessdk.search.model.Item;
import org.neshan.servicessdk.search.model.Location;
import org.neshan.servicessdk.search.model.NeshanSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Callback;

public class NeshanSearch {
    private final LatLng location;
    private final String term;

    NeshanSearch(LatLng location, String term) {
        this.location = location;
        this.term = term;
    }

    public void call(Callback<NeshanSearchResult> callback) {
        new LocalCall<>(new Callable<NeshanSearchResult>() {
            @Override
            public NeshanSearchResult call() throws Exception {
                List<Item> items = new ArrayList<>();
                for (Place place : Place.byDistance(location))
                    if (place.title.contains(term.trim()))
                        items.add(new Item(place.title, place.address, new Location(place.latitude, place.longitude)));
                return new NeshanSearchResult(items);
            }
        }).enqueue(callback);
    }

    public static class Builder {
        private LatLng location;
        private String term = "";

        public Builder(String apiKey) {
        }

        public Builder setLocation(LatLng location) {
            this.location = location;
            return this;
        }

        public Builder setTerm(String term) {
            this.term = term;
            return this;
        }

        public NeshanSearch build() {
            return new NeshanSearch(location, term);
        }
    }
}
