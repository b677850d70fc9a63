package br.com.belvizo.balboa.models.entities;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * The bundle that sells every collection of one language.
 */
public class ZUPromo {

    private String promoID;
    private String language;

    public String getPromoID() {
        return promoID;
    }

    public String getLanguage() {
        return language;
    }

    /** The paid products of every collection of the promo's language. */
    public int getTotalProducts() {
        int total = 0;
        // Gives 0 when no collection has this language. Free products are left out, so this counts
        // what owning the promo adds over the free ones.
        for (ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(language)) {
            total += collection.getTotalProducts(false);
        }
        return total;
    }
}
