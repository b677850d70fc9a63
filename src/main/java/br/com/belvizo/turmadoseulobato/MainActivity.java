/*
 * Home screen activity built on ZUMainActivity. Each onResume turns on immersive mode, sets up the
 * buttons for the "classic" collections of the current language, and then fills the horizontal
 * product strip for activeCollection. Up to three collection buttons are shown, with the active
 * one marked selected, and the sleep-time entry is hidden when the language has no
 * "horinhadedormir" collections. Product taps go to openShop or openVideo. openShop shows
 * ShopFragment only for "es" and the promo otherwise. Each fragment replaces frag_container with
 * the slide animations.
 */
package br.com.belvizo.turmadoseulobato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.turmadoseulobato.fragments.OnboardFragment;
import br.com.belvizo.turmadoseulobato.fragments.PromoFragment;
import br.com.belvizo.turmadoseulobato.fragments.ShopFragment;
import br.com.belvizo.turmadoseulobato.game.GameFragment;
import br.com.belvizo.turmadoseulobato.ui.ProductView;
import br.com.belvizo.turmadoseulobato.utils.Utils;

import java.util.List;

public class MainActivity extends ZUMainActivity {

    /**
     * Highest collection number with its own button; both switches in setupInterface use it as the
     * case for the third button.
     */
    private static final int LAST_COLLECTION = 3;
    /**
     * Used as both the enter and the pop-enter animation, with slideDownAnimation as exit and
     * pop-exit.
     */
    int slideUpAnimation = R.anim.anim_in;
    int slideDownAnimation = R.anim.anim_out;


    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is applied again on every resume.
        enableImmersiveMode(getWindow().getDecorView());
        // setupInterface runs before loadCollection because it replaces an activeCollection of 0
        // first.
        setupInterface();
        loadCollection();
    }

    private void setupInterface() {

        int numberOfCollections = Utils.availableCollectionsCount(ZUConfigManager.getInstance().getCurrentLanguage(), "classic");

        // 0 means no collection has been chosen yet, so the last available one becomes active;
        // with 2 available, collection 2 is selected.
        if (activeCollection == 0) {
            activeCollection = numberOfCollections;
        }
        // Values outside 1 to 3 match no case and leave the buttons' selected state unchanged.
        switch (activeCollection) {
            case 1:
                findViewById(R.id.hm_btn_coll_1).setSelected(true);
                findViewById(R.id.hm_btn_coll_2).setSelected(false);
                findViewById(R.id.hm_btn_coll_3).setSelected(false);
                break;
            case 2:
                findViewById(R.id.hm_btn_coll_1).setSelected(false);
                findViewById(R.id.hm_btn_coll_2).setSelected(true);
                findViewById(R.id.hm_btn_coll_3).setSelected(false);
                break;
            case LAST_COLLECTION:
                findViewById(R.id.hm_btn_coll_1).setSelected(false);
                findViewById(R.id.hm_btn_coll_2).setSelected(false);
                findViewById(R.id.hm_btn_coll_3).setSelected(true);
                break;
        }

        // 1 or 0 available collection
        if (numberOfCollections <= 1) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            findViewById(R.id.linear_collection).setVisibility(View.INVISIBLE);
        }

        // Set visibility for collection buttons
        switch (numberOfCollections) {
            // Buttons are only ever made visible here, so any not listed keep their visibility
            // from the layout; counts above 3 match no case.
            case 1:
                findViewById(R.id.hm_btn_coll_1).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.hm_btn_coll_2).setVisibility(View.VISIBLE);
                findViewById(R.id.hm_btn_coll_1).setVisibility(View.VISIBLE);
                break;
            case LAST_COLLECTION:
                findViewById(R.id.hm_btn_coll_3).setVisibility(View.VISIBLE);
                findViewById(R.id.hm_btn_coll_2).setVisibility(View.VISIBLE);
                findViewById(R.id.hm_btn_coll_1).setVisibility(View.VISIBLE);
                break;
        }

        // Check if sleep times is available
        int sleepTimesCollections = Utils.availableCollectionsCount(
                ZUConfigManager.getInstance().getCurrentLanguage(), "horinhadedormir");

        // Only an empty sleep-time group hides the entry; INVISIBLE again keeps its space.
        if (sleepTimesCollections == 0) {
            findViewById(R.id.sleepTimeGroup).setVisibility(View.INVISIBLE);
        }



    }

    @Override
    public void onClickCollection(View v) {
        super.onClickCollection(v);

        // The view tag must be a String; tags "1" to "3" map to 0 to 2, and any other tag leaves
        // -1 and changes no selection.
        int i = -1;

        switch ((String)v.getTag()){
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
        }

        switch (i) {
            case 0:
                findViewById(R.id.hm_btn_coll_1).setSelected(true);
                findViewById(R.id.hm_btn_coll_2).setSelected(false);
                findViewById(R.id.hm_btn_coll_3).setSelected(false);
                break;
            case 1:
                findViewById(R.id.hm_btn_coll_1).setSelected(false);
                findViewById(R.id.hm_btn_coll_2).setSelected(true);
                findViewById(R.id.hm_btn_coll_3).setSelected(false);
                break;
            case 2:
                findViewById(R.id.hm_btn_coll_1).setSelected(false);
                findViewById(R.id.hm_btn_coll_2).setSelected(false);
                findViewById(R.id.hm_btn_coll_3).setSelected(true);
                break;
        }

        ZUSoundManager.getInstance().playOpen();

    }

    public void onClickGame(View v) {
        GameFragment gameFragment = new GameFragment();

        openFragment(gameFragment, "game", true);

        ZUSoundManager.getInstance().playOpen();
    }

    @Override
    public void loadCollection() {
        int numberOfCollections = Utils.availableCollectionsCount(ZUConfigManager.getInstance().getCurrentLanguage(), "classic");

        // Clamps the active collection to 1..numberOfCollections. For example, 3 with two
        // available becomes 2, and with none available it becomes 0.
        if (activeCollection < 1 || activeCollection > numberOfCollections) {
            activeCollection = numberOfCollections;
        }

        List<ZUProduct> list = ZUProductManager.getInstance().productsWithCollection(
                Utils.queryCollection(activeCollection, ZUConfigManager.getInstance().getCurrentLanguage(), "classic")
        );
        LinearLayout parent = findViewById(R.id.list_collection);
        // Old product views are cleared so repeated resumes do not add duplicates.
        parent.removeAllViews();

        // Placeholder so parent2 is never null when no second row exists in the layout.
        LinearLayout parent2 = new LinearLayout(this);
        if (getResources().getBoolean(R.bool.is_tablet)) {
            parent2 = findViewById(R.id.list_collection2);

            if (getResources().getBoolean(R.bool.is_large_tablet)) {
                parent2.removeAllViews();
            } else {
                // Regular tablets hide the second row, and all products go into the first.
                parent2.setVisibility(View.GONE);
            }
        }

        // 1-based position used to split products between the two rows.
        int i = 1;
        for (final ZUProduct product : list) {
            ProductView productView = new ProductView(this, product);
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
                // The first half goes on the top row. With 7 products, 7 / 2 = 3, so products 1 to
                // 3 go on top and 4 to 7 below; an odd count puts the extra one on the second row.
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

        // Animates the strip to full opacity after it is filled.
        findViewById(R.id.hm_horizontal_scroll).animate().alpha(1);

    }

    private void queryCollection(int index, List<ZUProduct> list, String language, String group) {

        List<ZUCollection> collections = ZUProductManager.getInstance().getCollections();
        List<ZUProduct> newList = ZUProductManager.getInstance().productsWithCollection(collections.get(index-1));

    }

    @Override
    protected void openShop(ZUProduct product) {

        // Every language other than "es" gets the promo; only ShopFragment receives the product,
        // as the "product" parcelable.
        if (!ZUConfigManager.getInstance().getCurrentLanguage().equals("es")) {
            openPromoFragment();
        } else {
            Bundle extras = new Bundle();
            extras.putParcelable("product", product);
            Fragment shopFragment = new ShopFragment();
            shopFragment.setArguments(extras);

            openFragment(shopFragment, "ShopFragment", true);
        }
    }

    @Override
    public void openOnboardModal() {
        // Adds the onboarding fragment over the container's content, without animations or a
        // back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frag_container, new OnboardFragment(), "onboard").commit();
    }

    protected void openPromoFragment() {

        Fragment promoFragment = new PromoFragment();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        // Enter, exit, pop-enter and pop-exit, in that order, so going back plays the same pair.
        transaction.setCustomAnimations(slideUpAnimation, slideDownAnimation, slideUpAnimation, slideDownAnimation);

        transaction.replace(R.id.frag_container, promoFragment, "promo");
        transaction.addToBackStack("promo");

        transaction.commit();
    }

    @Override
    protected void openFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(slideUpAnimation, slideDownAnimation, slideUpAnimation, slideDownAnimation);
        transaction.replace(R.id.frag_container, fragment, tag);
        // Without a back-stack entry, Back does not restore the replaced fragment.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Empty body; on this screen onboarding is the openOnboardModal overlay.
     */
    @Override
    protected void openOnBoardActivity() {
        // Do nothing
    }

    @Override
    public void onClickMoreApps(View v) {
        super.onClickMoreApps(v);
        ZUSoundManager.getInstance().playOpen();
    }

    public void onClickSleepTime(View v) {
        // Opens the sleep-time screen as a separate activity above this one.
        Intent intent = new Intent(this, SleepTimeActivity.class);
        startActivity(intent);
    }



    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }
}
