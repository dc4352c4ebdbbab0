// Part of the stand-in for the Neshan services SDK (not served here): one place of Qazvin read from
// places.tsv, beside this class on the class path; the services answer from this list.
package org.neshan.servicessdk;

import org.neshan.common.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Place {
    public final String title;
    public final double latitude;
    public final double longitude;
    public final String address;

    Place(String title, double latitude, double longitude, String address) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** Every place, nearest to the given point first. */
    public static List<Place> byDistance(final LatLng from) throws IOException {
        List<Place> places = load();
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distance(from), b.distance(from));
            }
        });
        return places;
    }

    private double distance(LatLng from) {
        double dLat = latitude - from.getLatitude();
        double dLng = (longitude - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        return dLat * dLat + dLng * dLng;
    }

    private static List<Place> load() throws IOException {
        InputStream in = Place.class.getResourceAsStream("places.tsv");
        if (in == null)
            throw new IOException("places.tsv is not on the class path");
        List<Place> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length == 4 && !line.startsWith("#"))
                    places.add(new Place(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3]));
            }
        }
        return places;
    }
}
