/*
 * Shows a promotion with a buy button and a collection description formatted with the promo's
 * product count. When the inherited fragment reports that products have loaded, the count is
 * written again and the buy button shows the price text. Both views then fade to full opacity.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUPromoFragment;
import br.com.belvizo.turmadoseulobato.R;

public class PromoFragment extends ZUPromoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo, container, false);

        view.findViewById(R.id.pr_btn_buy).setOnClickListener(onClickPromo());

        TextView textView = view.findViewById(R.id.pr_coll_desc);
        textView.setText(getString(R.string.pr_collection_desc, mPromo.getTotalProducts()));

        return view;
    }

    @Override
    protected void didFinishLoadingProducts() {
        TextView collDesc = getView().findViewById(R.id.pr_coll_desc);
        // Uses the same format as onCreateView, refreshed with the count mPromo now holds.
        collDesc.setText(getString(R.string.pr_collection_desc, mPromo.getTotalProducts()));

        TextView btBuy = getView().findViewById(R.id.pr_btn_buy);
        btBuy.setText(priceLanguageBundle);
        btBuy.animate().alpha(1f).start();

        collDesc.animate().alpha(1f).start();
    }
}
