/*
 * Holds one search result as text fields plus a nested Location, exposed only through getters.
 * With no setters or constructor, values come from outside these methods and stay null until then.
 */
package ir.zalnetia.citizenqazvin.Model;

public class SearchMapModel {

    private String title;
    private String address;
    private String category;
    private String type;
    private String region;
    private String neighbourhood;
    private Location location;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Static nested class holding two doubles, x and y, that default to 0.0; it keeps no link to
     * an enclosing SearchMapModel.
     */
    public static class Location{
        private double x;
        private double y;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    /**
     * Location has no toString of its own, so the location part prints Object's default class name
     * and hash, or null when no location is set.
     */
    @Override
    public String toString() {
        return "SearchMapModel{" +
                "title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", region='" + region + '\'' +
                ", neighbourhood='" + neighbourhood + '\'' +
                ", location=" + location +
                '}';
    }
}
