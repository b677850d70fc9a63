/*
 * Shows a purchase screen for the single collection of the product passed in the fragment
 * arguments. onCreateView stores that product in mProduct, fills the collection name and
 * description and wires the buy button. productsID asks the store for that collection's ID only.
 * didFinishLoadingProducts then puts the inherited priceBundle on the button and fades in the
 * description and price.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUShopFragment;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.R;

import java.util.ArrayList;

public class ShopFragment extends ZUShopFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        // The arguments must hold a parcelable under "product"; mProduct is set here before
        // productsID and the click handler read it.
        mProduct = getArguments().getParcelable("product");

        ((TextView)view.findViewById(R.id.sh_coll_name)).setText(mProduct.getCollection().getName() + " ");
        ((TextView)view.findViewById(R.id.sh_coll_desc)).setText(getResources().getString(R.string.pr_collection_desc, mProduct.getCollection().getTotalProducts(false)));

        view.findViewById(R.id.sh_btn_buy_coll).setOnClickListener(view1 -> {
            ZUSoundManager.getInstance().playOpen();
            // revenueBundle is read when the button is clicked, so it carries whatever value it
            // holds at that moment.
            buyProduct(mProduct.getCollection().getCollectionID(), revenueBundle);
        });

        return view;
    }

    @Override
    protected ArrayList<String> productsID() {
        ArrayList<String> productsID = new ArrayList<>();
        productsID.add(mProduct.collection.getCollectionID());
        return productsID;
    }

    @Override
    protected void didFinishLoadingProducts() {
        // getView() returns the view made in onCreateView, so this method needs that view to
        // exist.
        TextView priceButton = getView().findViewById(R.id.sh_btn_buy_coll);
        priceButton.setText(priceBundle);
        TextView descText = getView().findViewById(R.id.sh_coll_desc);
        try {
            // Replaces the pr_collection_desc text set in onCreateView; if the resource is
            // missing, the earlier text stays.
            descText.setText(getString(R.string.sh_collection_desc,
                    mProduct.getCollection().getTotalProducts(false)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        TextView btn = getView().findViewById(R.id.sh_btn_buy_coll);
        btn.setText(priceBundle);

        descText.animate().alpha(1.0f).start();
        priceButton.animate().alpha(1.0f).start();
    }
}
