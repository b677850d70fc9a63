/*
 * Shop screen for the current language's bundle: it prices the bundle's single ID through the
 * parent shop flow, keeps the price text, and buys the bundle on click.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

/**
 * The bundle of the current language: its price, and buying it.
 */
public abstract class ZUPromoFragment extends ZUShopFragment {

    protected ZUPromo mPromo;
    /** The bundle's price text, once the store has answered. */
    protected String priceLanguageBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the parent's onViewCreated calls productsID, which reads it.
        mPromo = ZUProductManager.getInstance().promoWithLanguage(ZUConfigManager.getInstance().getCurrentLanguage());
    }

    @Override
    protected ArrayList<String> productsID() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mPromo.getPromoID());
        return ids;
    }

    @Override
    protected void readResponseList(ArrayList<String> skuDetailsList) {
        super.readResponseList(skuDetailsList);
        // When the store's answer is empty, the parent leaves priceBundle unchanged, so this copy
        // keeps its earlier value, which is null at first.
        priceLanguageBundle = priceBundle;
    }

    public View.OnClickListener onClickPromo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // revenueBundle stays null until the store's price has been read.
                buyProduct(mPromo.getPromoID(), revenueBundle);
            }
        };
    }
}
