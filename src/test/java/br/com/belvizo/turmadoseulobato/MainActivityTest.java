/*
 * Builds MainActivity under Robolectric for pt, es, first-run and tablet setups and checks the
 * home list, its collection buttons, onboarding, the bar's buttons and the tablet row layout. Cell
 * titles are read from each cell's hm_thumb_title. Each test starts from newProcess. start(null)
 * saves no language and no seenTutorial flag, so a first start shows onboarding, but a later start
 * in the same test keeps whatever was saved before.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.turmadoseulobato.fragments.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    static MainActivity start(String lang) throws Exception {
        // With null, anything saved earlier in the same test stays.
        if (lang != null) AppTestSupport.returningUser(lang);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String titles(ViewGroup list) {
        // Each title is followed by "|", so two cells give "A|B|"; the space before each "|" in
        // the expected strings comes from the titles themselves.
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            s += ((TextView) list.getChildAt(i).findViewById(R.id.hm_thumb_title)).getText() + "|";
        }
        return s;
    }

    static Object frag(MainActivity a) {
        // Idling lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    /** pt home: three buttons, the newest collection's products, a button switches the list. */
    @Test
    public void homeShowsNewestCollectionAndSwitches() throws Exception {
        MainActivity a = start("pt");
        // pt has three classic collections, so the third button shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.hm_btn_coll_3).getVisibility());
        ViewGroup list = a.findViewById(R.id.list_collection);
        // Home starts on the newest, third collection.
        assertEquals("Comendo frutas |Tomando banho |", titles(list));
        a.findViewById(R.id.hm_btn_coll_1).performClick();
        assertEquals("Compartilhando os brinquedos |Escovando os dentes |", titles(list));
        // Only the chosen button is selected.
        assertTrue(a.findViewById(R.id.hm_btn_coll_1).isSelected());
        assertFalse(a.findViewById(R.id.hm_btn_coll_3).isSelected());
    }

    /** es home: two buttons, its own products and no sleep entry. */
    @Test
    public void spanishHomeHasTwoCollectionsNoSleep() throws Exception {
        MainActivity a = start("es");
        assertEquals(View.VISIBLE, a.findViewById(R.id.hm_btn_coll_2).getVisibility());
        // es has two classic collections, so the third button is gone.
        assertEquals(View.GONE, a.findViewById(R.id.hm_btn_coll_3).getVisibility());
        assertEquals("Lavando las manos |Ordenando los juguetes |", titles(a.findViewById(R.id.list_collection)));
        // es has no horinhadedormir collection, and the sleep entry is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sleepTimeGroup).getVisibility());
    }

    /** First run: three onboarding taps play the onboard product and save seenTutorial; later runs skip it. */
    @Test
    public void firstRunOnboardsOnce() throws Exception {
        // seenTutorial is unset, so onboarding opens in the fragment container.
        MainActivity a = start(null);
        assertTrue(frag(a) instanceof OnboardFragment);
        for (int i = 0; i < 3; i++) a.findViewById(R.id.on_btn).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Onboarding plays the free pt product first.
        assertEquals("br.com.belvizo.turmaseulobato.pt.compartilhandoosbrinquedos",
                ZUPlaylistManager.getInstance().getItems().get(0).getProductID());
        assertTrue(a.getSharedPreferences(a.getPackageName(), 0).getBoolean(a.getPackageName() + ".seenTutorial", false));
        // A second start in this test sees the saved flag, so the container stays empty.
        assertNull(frag(start(null)));
    }

    /** The home's buttons: sleep time (listed, back closes), options, library, more apps. */
    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity a = start("pt");
        ((ViewGroup) a.findViewById(R.id.sleepTimeGroup)).getChildAt(0).performClick();
        Intent sleep = shadowOf(a).getNextStartedActivity();
        SleepTimeActivity s = Robolectric.buildActivity(SleepTimeActivity.class, sleep).setup().get();
        ViewGroup list = s.findViewById(R.id.list_collection);
        // The products of pt's single horinhadedormir collection.
        assertEquals("Canção de ninar |Contando estrelas |", titles(list));
        assertTrue(list.getChildAt(1) instanceof br.com.belvizo.turmadoseulobato.ui.SleepProductView);
        s.findViewById(R.id.st_btn_back).performClick();
        assertTrue(s.isFinishing());
        // The bar is the first child of the sleep group's parent; its children 1, 2 and 3 open the
        // library, the options and more apps.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sleepTimeGroup).getParent()).getChildAt(0);
        bar.getChildAt(2).performClick();
        assertTrue(frag(a) instanceof OptionsFragment);
        bar.getChildAt(1).performClick();
        assertTrue(frag(a) instanceof PlaylistFragment);
        bar.getChildAt(3).performClick();
        // More apps opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Large tablet: two rows; tablet: the second row is gone. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletRows() throws Exception {
        MainActivity a = start("pt");
        // On sw720dp the two products split over two rows, one each.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.list_collection)).getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.list_collection2)).getChildCount());
        // Later activities build with the new qualifier; start(null) keeps the pt user saved
        // above.
        RuntimeEnvironment.setQualifiers("sw600dp");
        a = start(null);
        // On sw600dp both products sit in the first row.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.list_collection)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.list_collection2).getVisibility());
    }
}
