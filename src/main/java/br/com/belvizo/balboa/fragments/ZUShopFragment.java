package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.AppStore;

/**
 * Base of the shop screens: once the view exists it shows the loading indicator, asks the store
 * for the prices of productsID() off the main thread, then reads them, hides the indicator and
 * calls didFinishLoadingProducts().
 */
public abstract class ZUShopFragment extends Fragment {

    /** The product the shop was opened for, from the "product" argument. */
    protected ZUProduct mProduct;
    /** The store's price text and revenue of the first ID priced. */
    protected String priceBundle;
    protected ZURevenue revenueBundle;

    protected abstract ArrayList<String> productsID();

    protected abstract void didFinishLoadingProducts();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProduct = getArguments().getParcelable("product");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured for the worker, so the indicator is hidden on this activity even if the
        // fragment detaches meanwhile.
        final ZUActivity activity = (ZUActivity) getActivity();
        activity.showLoading();
        // Read on the main thread, before the worker starts.
        final ArrayList<String> ids = productsID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store call runs off the main thread, and its answer is posted back to it.
                final ArrayList<String> answers = AppStore.getInstance().queryPrices(ids);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before the view check, so the indicator does not stay up after
                        // this screen is gone.
                        activity.hideLoading();
                        // The view may be gone by the time the answer arrives; nothing is read
                        // then.
                        if (getView() == null) {
                            return;
                        }
                        readResponseList(answers);
                        didFinishLoadingProducts();
                    }
                });
            }
        }).start();
    }

    /** By default the first price goes into priceBundle and revenueBundle. */
    protected void readResponseList(ArrayList<String> skuDetailsList) {
        if (skuDetailsList.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(skuDetailsList.get(0));
            // price is the display text. The amount is in micros, so 1990000 means 1.99.
            priceBundle = object.getString("price");
            revenueBundle = new ZURevenue(object.getLong("price_amount_micros"), object.getString("price_currency_code"));
        } catch (JSONException e) {
            // Unreadable JSON leaves the fields as they were, except that priceBundle is kept if
            // only a later field fails.
            e.printStackTrace();
        }
    }

    /** Asks the store to buy; only an owned answer unlocks, and the list shows it. */
    protected void buyProduct(String productID, ZURevenue revenue) {
        // A purchase that is not owned leaves the shop open.
        if (AppStore.getInstance().purchase(productID)) {
            // Closes the shop, then reloads the collection so the bought item shows unlocked.
            getParentFragmentManager().popBackStack();
            ((ZUMainActivity) getActivity()).loadCollection();
        }
    }
}
