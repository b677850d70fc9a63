/*
 * Gson reads catalog.json into promos and collections once, on the first getInstance. The
 * constructor then walks every collection to give each product its collection link and to build
 * one flat product list in catalog order. Every query scans these lists linearly. The getters
 * return the manager's own lists and objects, so all callers share the same instances; ZUProduct's
 * parcel creator relies on this to hand back the catalog's own object.
 */
package br.com.belvizo.balboa.models.managers;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The catalog, read once from assets/catalog.json: each language's promo and its collections
 * with their products.
 */
public class ZUProductManager {

    private static ZUProductManager instance;

    /** The shape of catalog.json. */
    private static class Catalog {
        /**
         * Gson fills these fields by name from the JSON's top-level keys.
         */
        List<ZUPromo> promos;
        List<ZUCollection> collections;
    }

    private List<ZUPromo> promos;
    private List<ZUCollection> collections;
    private final List<ZUProduct> products = new ArrayList<>();

    private ZUProductManager() {
        // If the asset can't be read, construction throws and getInstance leaves instance null, so
        // the next call tries again.
        try (Reader reader = new InputStreamReader(
                ZUApplication.getContext().getAssets().open("catalog.json"), StandardCharsets.UTF_8)) {
            Catalog catalog = new Gson().fromJson(reader, Catalog.class);
            promos = catalog.promos;
            collections = catalog.collections;
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json can't be read", e);
        }
        // Gson skips transient fields by default, so each product's collection link is set here.
        // The loop runs collection by collection, and products keep their listed order.
        for (ZUCollection collection : collections) {
            for (ZUProduct product : collection.getProducts()) {
                product.collection = collection;
                products.add(product);
            }
        }
    }

    public static ZUProductManager getInstance() {
        if (instance == null) {
            instance = new ZUProductManager();
        }
        return instance;
    }

    /** Every product of the catalog. */
    public List<ZUProduct> getObjects() {
        // E.g. index 0 is the first product of the first collection.
        return products;
    }

    public List<ZUCollection> getCollections() {
        return collections;
    }

    public List<ZUProduct> productsWithCollection(ZUCollection collection) {
        return collection.getProducts();
    }

    /**
     * Builds a new list on each call, in catalog order; an unknown language gives an empty list.
     */
    public List<ZUCollection> collectionsWithLanguage(String language) {
        List<ZUCollection> result = new ArrayList<>();
        for (ZUCollection collection : collections) {
            if (collection.getLanguage().equals(language)) {
                result.add(collection);
            }
        }
        return result;
    }

    /** The product with that ID, or null. */
    public ZUProduct getProductWithID(String productID) {
        // Exact ID match; when IDs repeat, the first in catalog order wins.
        for (ZUProduct product : products) {
            if (product.getProductID().equals(productID)) {
                return product;
            }
        }
        return null;
    }

    public ArrayList<ZUProduct> downloadedProducts() {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products) {
            // Checks the disk once per product.
            if (product.isDownloaded()) {
                result.add(product);
            }
        }
        return result;
    }

    /** The promo of that language, or null. */
    public ZUPromo promoWithLanguage(String language) {
        // When a language has several promos, the first one listed wins.
        for (ZUPromo promo : promos) {
            if (promo.getLanguage().equals(language)) {
                return promo;
            }
        }
        return null;
    }

    /** The catalog's languages, in the order they first appear. */
    public List<String> getLanguages() {
        // The set drops repeats but keeps first-seen order, e.g. pt, pt, es, es gives [pt, es].
        LinkedHashSet<String> languages = new LinkedHashSet<>();
        for (ZUCollection collection : collections) {
            languages.add(collection.getLanguage());
        }
        return new ArrayList<>(languages);
    }
}
