/*
 * Shows a shop screen that offers a promo bundle and up to three collections in the current
 * product's language, each with its price and a buy button. productsID gives the base class the
 * store IDs to query. readResponseList parses the store's JSON entries into the prices map and the
 * currency symbol. didFinishLoadingProducts reads that map to fill the texts, attach the buy
 * listeners and fade the rows in, so it relies on running after readResponseList. onCreateView
 * binds the views those steps write to and hides the rows of collections the user already owns.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUShopFragment;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.turmadoseulobato.MainActivity;
import br.com.belvizo.turmadoseulobato.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

import org.json.JSONObject;

public class Shop2Fragment extends ZUShopFragment {
    /**
     * Keyed by store product ID; each pair holds the store's formatted price text and a ZURevenue
     * built from the micros amount and currency code, which buyProduct receives.
     */
    private HashMap<String, Pair<String, ZURevenue>> prices = new HashMap<>();
    /**
     * The currency symbol, not the ISO code, taken from the last product read.
     */
    private String currencySymbol;
    /**
     * Bound in onCreateView; descAll and btnAll show the promo, and descN and btnN show the
     * collection whose getOrder() is N.
     */
    TextView descAll;
    TextView btnAll;
    TextView desc3;
    TextView desc2;
    TextView desc1;
    TextView btn3;
    TextView btn2;
    TextView btn1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop2, container, false);

        descAll = view.findViewById(R.id.txtDescAll);
        btnAll = view.findViewById(R.id.btnBuyAll);
        desc3 = view.findViewById(R.id.txtDesc3);
        btn3 = view.findViewById(R.id.btnBuy3);
        desc2 = view.findViewById(R.id.txtDesc2);
        btn2 = view.findViewById(R.id.btnBuy2);
        desc1 = view.findViewById(R.id.txtDesc1);
        btn1 = view.findViewById(R.id.btnBuy1);

        // Hide the purchase line of every collection that is already fully owned
        for (ZUCollection coll : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
            if (hasCollection(coll)) {
                // The row ID is looked up by name from the collection order, e.g. order 2 resolves
                // the ID named lineColl2.
                View line = view.findViewById(getResources().getIdentifier("lineColl" + coll.getOrder(), "id", getActivity().getPackageName()));
                line.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * True only when every product of the collection is purchased; a collection with no products
     * counts as owned.
     */
    private boolean hasCollection(ZUCollection coll) {
        for (ZUProduct product : ZUProductManager.getInstance().productsWithCollection(coll)) {
            if (!product.isPurchased()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ArrayList<String> productsID() {
        // The IDs are ordered as the current product, then each collection in its language, then
        // the promo.
        ArrayList<String> productsID = new ArrayList<>();
        productsID.add(mProduct.getProductID());
        for (ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
            productsID.add(collection.getCollectionID());
        }
        productsID.add(mProduct.getPromo().getPromoID());
        return productsID;
    }

    @Override
    protected void readResponseList(ArrayList<String> skuDetailsList) {
        try {
            for (String skuDetails : skuDetailsList) {
                // The try wraps the whole loop, so one bad entry stops the parsing of the rest,
                // and entries already stored stay in the map.
                JSONObject object = new JSONObject(skuDetails);
                String productID = object.getString("productId");
                String priceFormatted = object.getString("price");
                // The store field is in micros, so it is read as a long.
                long priceMicros = object.getLong("price_amount_micros");
                String priceCurrencyCode = object.getString("price_currency_code");
                currencySymbol = Currency.getInstance(priceCurrencyCode).getSymbol();
                prices.put(productID, new Pair<>(priceFormatted, new ZURevenue(priceMicros, priceCurrencyCode)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void didFinishLoadingProducts() {
        // Any exception in this block, such as a price missing from the map, skips the remaining
        // steps and leaves rows not yet faded in hidden; the loading indicator is then hidden
        // through MainActivity.
        try {
            // The unit price is the promo revenue's getPrice() divided by its product count and
            // formatted with two decimals, e.g. a quotient of 3.3 is shown as 3.30.
            descAll.setText(getResources().getString(R.string.sh2_desc, mProduct.getPromo().getTotalProducts(), currencySymbol, new DecimalFormat("0.00").format(prices.get(mProduct.getPromo().getPromoID()).second.getPrice() / mProduct.getPromo().getTotalProducts())));
            btnAll.setText(prices.get(mProduct.getPromo().getPromoID()).first);

            for (final ZUCollection coll : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
                // Only orders 1 to 3 have views; a collection with any other order is not shown.
                switch (coll.getOrder()) {
                    case 1:
                        desc1.setText(getResources().getString(R.string.sh2_desc, coll.getTotalProducts(false), currencySymbol, new DecimalFormat("0.00").format(prices.get(coll.getCollectionID()).second.getPrice() / coll.getTotalProducts(false))));
                        btn1.setText(prices.get(coll.getCollectionID()).first);

                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The price is looked up in the map again on each click rather
                                // than captured when the listener is attached.
                                buyProduct(coll.getCollectionID(), prices.get(coll.getCollectionID()).second);
                            }
                        });
                        break;
                    case 2:
                        desc2.setText(getResources().getString(R.string.sh2_desc, coll.getTotalProducts(false), currencySymbol, new DecimalFormat("0.00").format(prices.get(coll.getCollectionID()).second.getPrice() / coll.getTotalProducts(false))));
                        btn2.setText(prices.get(coll.getCollectionID()).first);

                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buyProduct(coll.getCollectionID(), prices.get(coll.getCollectionID()).second);
                            }
                        });
                        break;
                    case 3:
                        desc3.setText(getResources().getString(R.string.sh2_desc, coll.getTotalProducts(false), currencySymbol, new DecimalFormat("0.00").format(prices.get(coll.getCollectionID()).second.getPrice() / coll.getTotalProducts(false))));
                        btn3.setText(prices.get(coll.getCollectionID()).first);

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buyProduct(coll.getCollectionID(), prices.get(coll.getCollectionID()).second);
                            }
                        });
                        break;
                }
            }

            btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The promo is bought under its promo ID with that ID's revenue from the map.
                    buyProduct(mProduct.getPromo().getPromoID(), prices.get(mProduct.getPromo().getPromoID()).second);
                }
            });

            // Rows become visible only here, after every price is filled; until then they
            // stay at their layout alpha of 0.
            descAll.animate().alpha(1.0f);
            btnAll.animate().alpha(1.0f);
            btn3.animate().alpha(1.0f);
            desc3.animate().alpha(1.0f);
            btn2.animate().alpha(1.0f);
            desc2.animate().alpha(1.0f);
            btn1.animate().alpha(1.0f);
            desc1.animate().alpha(1.0f);

        } catch (Exception e) {
            ((MainActivity)getActivity()).hideLoading();
            e.printStackTrace();
        }
    }

}
