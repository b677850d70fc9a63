/*
 * Checks the purchase screens against the AppStore singleton, whose price list maps product IDs to
 * a price in micros and a currency code, and whose purchase always returns false. Each test starts
 * with AppTestSupport.newProcess, opens MainActivity with start(lang) from MainActivityTest and
 * reads the current fragment with frag. tapLocked taps the second home thumbnail. shop2 grants an
 * owned ID and attaches Shop2Fragment for the product ES + "cepillandolosdientes". Tests that edit
 * prices put the previous entry back in finally, because the one AppStore instance is shared by
 * every test in the JVM.
 */
package br.com.belvizo.turmadoseulobato;

import static br.com.belvizo.turmadoseulobato.MainActivityTest.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.turmadoseulobato.fragments.*;
import stubs.AppStore;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Prefix of the Spanish product IDs, matching the "es." entries in the AppStore price list.
     */
    static final String ES = "br.com.belvizo.turmaseulobato.es.";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MainActivity tapLocked(String lang) throws Exception {
        MainActivity a = start(lang);
        ViewGroup list = a.findViewById(R.id.list_collection);
        // Child 1 is the second collection thumbnail. The tests expect a tap on it to open a shop
        // screen rather than play a video.
        list.getChildAt(1).findViewById(R.id.hm_thumb).performClick();
        return a;
    }

    /** es: a locked tap opens the collection's shop with the store price; buying leaves it locked. */
    @Test
    public void shopShowsCollectionAndPriceBuyStaysLocked() throws Exception {
        MainActivity a = tapLocked("es");
        assertTrue(frag(a) instanceof ShopFragment);
        assertEquals("Colección 2 ", text(a, R.id.sh_coll_name));
        // Prices arrive asynchronously, so waitFor polls the button text. es.coleccion2 is priced
        // at 1990000 micros, and queryPrices formats 1990000 / 1e6 with %.2f as "1.99".
        AppTestSupport.waitFor(() -> text(a, R.id.sh_btn_buy_coll).contains("1.99"));
        assertEquals("1 vídeos nesta coleção", text(a, R.id.sh_coll_desc));
        a.findViewById(R.id.sh_btn_buy_coll).performClick();
        assertTrue(frag(a) instanceof ShopFragment);
        // AppStore.purchase always returns false, so the product stays unpurchased and the shop
        // fragment stays on screen.
        assertFalse(ZUProductManager.getInstance().getProductWithID(ES + "ordenandolosjuguetes").isPurchased());
    }

    /** pt: a locked tap opens the promo with the bundle's count, then its price. */
    @Test
    public void promoShowsCountThenPrice() throws Exception {
        MainActivity a = tapLocked("pt");
        assertTrue(frag(a) instanceof PromoFragment);
        assertEquals("Todos os 4 vídeos", text(a, R.id.pr_coll_desc));
        // The promo price is pt.promo's 9900000 micros, which is formatted as 9.90.
        AppTestSupport.waitFor(() -> text(a, R.id.pr_btn_buy).contains("9.90"));
    }

    static MainActivity shop2(String owned) throws Exception {
        MainActivity a = start("es");
        // The grant happens before the fragment is attached, so its price query already sees that
        // collection as owned.
        AppStore.getInstance().grant(owned);
        Shop2Fragment f = new Shop2Fragment();
        Bundle b = new Bundle();
        b.putParcelable("product", ZUProductManager.getInstance().getProductWithID(ES + "cepillandolosdientes"));
        f.setArguments(b);
        // commitNow attaches the fragment synchronously, so its views can be looked up as soon as
        // shop2 returns.
        a.getSupportFragmentManager().beginTransaction().add(R.id.frag_container, f).commitNow();
        return a;
    }

    /** Shop2: per-item and bundle prices; a fully owned collection's line is hidden. */
    @Test
    public void shop2PricesAndOwnedLine() throws Exception {
        MainActivity a = shop2(ES + "coleccion1");
        // The bundle button waits for es.promo's 2990000 micros, formatted as 2.99.
        AppTestSupport.waitFor(() -> text(a, R.id.btnBuyAll).contains("2.99"));
        assertEquals("1 vídeos por € 1.99 cada", text(a, R.id.txtDesc2));
        assertTrue(text(a, R.id.txtDescAll).startsWith("2 vídeos por €"));
        // With coleccion1 granted, its line is hidden and only the line for coleccion2 stays
        // visible.
        assertEquals(View.GONE, a.findViewById(R.id.lineColl1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lineColl2).getVisibility());
    }

    /** Shop2: a price above 2147 units of its currency keeps its amount per item. */
    @Test
    public void shop2LargePricePerItem() throws Exception {
        // put returns the previous entry, which is kept so that finally can restore it. 9900000000
        // micros is above Integer.MAX_VALUE (2147483647), so the amount is only right if it is
        // carried as a long; queryPrices formats it as 9900.00.
        Object[] coll2 = AppStore.getInstance().prices.put(ES + "coleccion2", new Object[]{9900000000L, "COP"});
        try {
            MainActivity a = shop2("");
            AppTestSupport.waitFor(() -> text(a, R.id.btnBuy2).contains("9900.00"));
            assertTrue(text(a, R.id.txtDesc2).endsWith(" 9900.00 cada"));
        } finally {
            AppStore.getInstance().prices.put(ES + "coleccion2", coll2);
        }
    }

    /** Shop2 with the bundle's price missing: rows stay empty and the loading indicator goes. */
    @Test
    public void shop2MissingPriceHidesLoading() throws Exception {
        // remove returns the removed entry for restoring. queryPrices skips any ID with no price,
        // so the promo gets no answer at all.
        Object[] promo = AppStore.getInstance().prices.remove(ES + "promo");
        try {
            MainActivity a = shop2("");
            ViewGroup c = a.findViewById(android.R.id.content);
            // The loading indicator is taken to be the last child added to the activity's content
            // view.
            View l = c.getChildAt(c.getChildCount() - 1);
            assertTrue(l instanceof ProgressBar);
            AppTestSupport.waitFor(() -> l.getVisibility() != View.VISIBLE);
            // Joining the two texts makes one assertion require both of them to be empty.
            assertEquals("", text(a, R.id.txtDescAll) + text(a, R.id.txtDesc1));
        } finally {
            AppStore.getInstance().prices.put(ES + "promo", promo);
        }
    }
}
