/*
 * Sleep-time screen with the same structure as the home screen. It always shows the first
 * "horinhadedormir" collection of the current language, uses SleepProductView items and has no
 * collection buttons. A shop tap opens PromoFragment with the product, whatever the language. Both
 * onboarding hooks are empty, and the back button finishes the activity, which returns to the
 * activity that started it.
 */
package br.com.belvizo.turmadoseulobato;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.turmadoseulobato.fragments.PromoFragment;
import br.com.belvizo.turmadoseulobato.game.GameFragment;
import br.com.belvizo.turmadoseulobato.ui.SleepProductView;
import br.com.belvizo.turmadoseulobato.utils.Utils;

import java.util.List;

public class SleepTimeActivity extends ZUMainActivity {

    int slideUpAnimation = R.anim.anim_in;
    int slideDownAnimation = R.anim.anim_out;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sleep_time;
    }

    /**
     * Empty body, so this screen opens no onboarding activity.
     */
    @Override
    protected void openOnBoardActivity() {
        // Do nothing here
    }

    /**
     * Empty body, so no onboarding overlay is shown here either.
     */
    @Override
    public void openOnboardModal() {
        // Do nothing here
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is applied before the products are built, on every resume.
        enableImmersiveMode(getWindow().getDecorView());
        loadCollection();
    }

    public void onClickGame(View v) {
        GameFragment gameFragment = new GameFragment();

        openFragment(gameFragment, "game", true);

        ZUSoundManager.getInstance().playOpen();
    }

    @Override
    public void loadCollection() {

        // The index is always 1, so only the first sleep-time collection is shown.
        List<ZUProduct> list = ZUProductManager.getInstance().productsWithCollection(
                Utils.queryCollection(1, ZUConfigManager.getInstance().getCurrentLanguage(), "horinhadedormir")
        );
        LinearLayout parent = findViewById(R.id.list_collection);
        // Cleared first so each resume rebuilds the strip without duplicates.
        parent.removeAllViews();

        LinearLayout parent2 = new LinearLayout(this);
        if (getResources().getBoolean(R.bool.is_tablet)) {
            parent2 = findViewById(R.id.list_collection2);

            if (getResources().getBoolean(R.bool.is_large_tablet)) {
                parent2.removeAllViews();
            } else {
                // Regular tablets hide the second row and put every product in the first.
                parent2.setVisibility(View.GONE);
            }
        }

        int i = 1;
        for (final ZUProduct product : list) {
            SleepProductView productView = new SleepProductView(this, product);
            productView.onProductClickListener = new ZUProductView.OnProductClickListener() {
                @Override
                public void openShopWithProduct(ZUProduct prod) {
                    openShop(prod);
                }

                @Override
                public void openVideoWithProduct(ZUProduct prod) {
                    openVideo(prod);
                    ZUSoundManager.getInstance().playOpen();
                }
            };

            // Large tablets split the products between two rows
            if (getResources().getBoolean(R.bool.is_large_tablet)) {
                // Same split as the home screen: with 5 products, 5 / 2 = 2 go on top and 3 go
                // below.
                if (i <= list.size() / 2) {
                    parent.addView(productView);
                } else {
                    parent2.addView(productView);
                }

                i++;
            } else {
                parent.addView(productView);
            }
        }

        findViewById(R.id.hm_horizontal_scroll).animate().alpha(1);

    }

    @Override
    protected void openShop(ZUProduct product) {

        Bundle extras = new Bundle();
        extras.putParcelable("product", product);
        // PromoFragment receives the product under "product" and is tagged "ShopFragment".
        Fragment shopFragment = new PromoFragment();
        shopFragment.setArguments(extras);

        openFragment(shopFragment, "ShopFragment", true);


    }

    @Override
    protected void openFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Enter, exit, pop-enter and pop-exit, so Back reverses the slide.
        transaction.setCustomAnimations(slideUpAnimation, slideDownAnimation, slideUpAnimation, slideDownAnimation);
        transaction.replace(R.id.frag_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void onClickMoreApps(View v) {
        super.onClickMoreApps(v);
        ZUSoundManager.getInstance().playOpen();
    }

    public void onClickBackButton(View v) {
        // Closes this screen and returns to the activity below it.
        finish();
    }
}
