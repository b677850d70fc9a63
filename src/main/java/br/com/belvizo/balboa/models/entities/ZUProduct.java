package br.com.belvizo.balboa.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import stubs.AppStore;

/**
 * A video of the catalog. It travels in a Parcel by its ID and comes back as the catalog's own
 * instance, with its collection.
 */
public class ZUProduct implements Parcelable {

    private String productID;
    private String name;
    private String assets;
    private boolean free;
    /**
     * Gson skips transient fields, so this back-reference is never read from catalog.json nor
     * written out, which would loop through the collection's products. ZUProductManager sets it
     * after parsing.
     */
    public transient ZUCollection collection;

    public ZUCollection getCollection() {
        return collection;
    }

    public String getProductID() {
        return productID;
    }

    public String getName() {
        return name;
    }

    public String getAssets() {
        return assets;
    }

    public boolean isFree() {
        return free;
    }

    public ZUPromo getPromo() {
        // Needs collection set, as it is on every product held by ZUProductManager.
        return ZUProductManager.getInstance().promoWithLanguage(collection.getLanguage());
    }

    /** Free, or the store owns the product, its collection or its language's promo. */
    public boolean isPurchased() {
        AppStore store = AppStore.getInstance();
        ZUPromo promo = getPromo();
        return free || store.isOwned(productID) || store.isOwned(collection.getCollectionID())
                || (promo != null && store.isOwned(promo.getPromoID()));
    }

    /** Its video is in the download folder. */
    public boolean isDownloaded() {
        return ZUDownloadManager.getInstance().getFile(this).exists();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ID travels. The reader gets whatever the catalog holds under that ID, so the
        // fields and collection are the catalog's own.
        dest.writeString(productID);
    }

    public static final Parcelable.Creator<ZUProduct> CREATOR = new Parcelable.Creator<ZUProduct>() {
        @Override
        public ZUProduct createFromParcel(Parcel in) {
            // An ID the catalog lacks comes back as null, not as a product.
            return ZUProductManager.getInstance().getProductWithID(in.readString());
        }

        @Override
        public ZUProduct[] newArray(int size) {
            return new ZUProduct[size];
        }
    };
}
