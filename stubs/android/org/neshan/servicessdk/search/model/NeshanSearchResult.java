// Stand-in for the Neshan search service's result (not served here).
package org.neshan.servicessdk.search.model;

import java.util.List;

public class NeshanSearchResult {
    private final List<Item> items;

    public NeshanSearchResult(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }
}
