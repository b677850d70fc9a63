/*
 * Checks catalog counts, purchase rules, parceling, price and language choice against the bundled
 * catalog and the store stub. Each test starts from newProcess, which resets the singletons and
 * revokes every store grant.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.*;

import android.os.Parcel;
import br.com.belvizo.balboa.models.entities.*;
import br.com.belvizo.balboa.models.managers.*;
import br.com.belvizo.turmadoseulobato.utils.Utils;
import java.util.Arrays;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.AppStore;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * The prefix shared by the catalog's product, collection and promo IDs.
     */
    static final String P = "br.com.belvizo.turmaseulobato.";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    static ZUProduct p(String id) {
        return ZUProductManager.getInstance().getProductWithID(P + id);
    }

    /** Counts per language and group; paid locked until its collection or promo is granted; parcel; price. */
    @Test
    public void catalogAndPurchases() {
        assertEquals(3, Utils.availableCollectionsCount("pt", "classic"));
        assertEquals(1, Utils.availableCollectionsCount("pt", "horinhadedormir"));
        assertEquals(2, Utils.availableCollectionsCount("es", "classic"));
        assertEquals(0, Utils.availableCollectionsCount("es", "horinhadedormir"));
        ZUProduct paid1 = p("pt.escovandoosdentes"), paid2 = p("pt.guardandoosbrinquedos");
        // A free product counts as purchased with nothing granted.
        assertTrue(p("pt.compartilhandoosbrinquedos").isPurchased());
        assertFalse(paid1.isPurchased());
        // Granting one collection unlocks paid1 but not paid2, so the two are in different
        // collections.
        AppStore.getInstance().grant(P + "pt.colecao1");
        assertTrue(paid1.isPurchased());
        assertFalse(paid2.isPurchased());
        // The pt promo unlocks paid2 but not an es product.
        AppStore.getInstance().grant(P + "pt.promo");
        assertTrue(paid2.isPurchased());
        assertFalse(p("es.cepillandolosdientes").isPurchased());
        Parcel parcel = Parcel.obtain();
        // Only the ID is written, and reading returns the catalog's own instance, so its
        // collection link is intact.
        parcel.writeParcelable(paid2, 0);
        parcel.setDataPosition(0);
        ZUProduct back = parcel.readParcelable(getClass().getClassLoader());
        assertSame(Utils.queryCollection(2, "pt", "classic"), back.getCollection());
        // 9900000 / 1000000.0 = 9.9.
        assertEquals(9.9, new ZURevenue(9900000, "BRL").getPrice(), 1e-9);
        // Nothing is saved, so the device language or the pt fallback decides.
        assertEquals("pt", ZUConfigManager.getInstance().getCurrentLanguage());
    }

    /** Device language when the catalog has it, until a choice is saved. */
    @Test
    @Config(qualifiers = "es")
    public void languageFromDeviceThenSaved() throws Exception {
        // The es qualifier sets the device locale, and es is a catalog language.
        assertEquals("es", ZUConfigManager.getInstance().getCurrentLanguage());
        ZUConfigManager.getInstance().setCurrentLanguage("pt");
        // The saved choice outlives the reset, so pt now wins over the device's es.
        AppTestSupport.newProcess();
        assertEquals("pt", ZUConfigManager.getInstance().getCurrentLanguage());
    }

    /** Favourites added, moved and removed come back in order after a restart. */
    @Test
    public void favouritesPersist() throws Exception {
        List<ZUProduct> all = ZUProductManager.getInstance().getObjects();
        ZUFavoriteManager f = ZUFavoriteManager.getInstance();
        // The expected result needs the repeated add of index 0 to keep one entry: [0,1,2], then
        // removing 1 gives [0,2], then moving the item at 1 to 0 gives [2,0].
        for (int i : new int[]{0, 1, 2, 0}) f.addProduct(all.get(i));
        f.removeProduct(all.get(1));
        f.moveProductAtIndex(1, 0);
        // The new process must read the favourites back from storage.
        AppTestSupport.newProcess();
        assertEquals(Arrays.asList(all.get(2), all.get(0)), ZUFavoriteManager.getInstance().defaultProductList());
    }
}
