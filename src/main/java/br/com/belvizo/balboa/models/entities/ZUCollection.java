package br.com.belvizo.balboa.models.entities;

import java.util.List;

/**
 * A collection of the catalog: its language, its group ("classic" or "horinhadedormir") and its
 * order among the collections of that language and group.
 */
public class ZUCollection {

    private String collectionID;
    private String name;
    private String language;
    private String group;
    private int order;
    /**
     * Gson fills this from catalog.json, and ZUProductManager walks it at load with no null check,
     * so every collection there needs a products array, even an empty one.
     */
    private List<ZUProduct> products;

    public String getCollectionID() {
        return collectionID;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getGroup() {
        return group;
    }

    public int getOrder() {
        return order;
    }

    public List<ZUProduct> getProducts() {
        return products;
    }

    /** The number of its products, the free ones counted only when includeFree is set. */
    public int getTotalProducts(boolean includeFree) {
        int total = 0;
        for (ZUProduct product : products) {
            if (includeFree || !product.isFree()) {
                total++;
            }
        }
        return total;
    }
}
