/*
 * Drives the options screen of MainActivity under Robolectric for a returning user whose language
 * is "pt". options() builds a fresh activity, clicks the first view whose text contains "Opç" and
 * returns the view of the fragment tagged "options". Each call to options() replaces the shared
 * fields c and a, so click() and later lookups use the activity built last. The sound state is
 * read by reaching the private soundPool of the ZUSoundManager singleton through reflection and
 * asking its shadow whether R.raw.open was played.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.Fragment;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.fragments.DeleteContentFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    ActivityController<MainActivity> c;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.returningUser("pt");
    }

    Fragment click(View v, String tag) {
        v.performClick();
        // A click only posts the fragment transaction to the main looper; idling runs it, so
        // findFragmentByTag can see the new fragment instead of returning null.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    View options() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        ArrayList<View> v = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains "Opç", and the first match
        // is the one clicked. The test therefore relies on the options entry being the first such
        // view in the hierarchy.
        a.getWindow().getDecorView().findViewsWithText(v, "Opç", View.FIND_VIEWS_WITH_TEXT);
        return click(v.get(0), "options").getView();
    }

    boolean played() throws Exception {
        // The field is private, so it is opened by reflection; renaming it in ZUSoundManager makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = ZUSoundManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(ZUSoundManager.getInstance())).wasResourcePlayed(R.raw.open);
    }

    /** Sound off is silent and kept after a restart; on again plays the open sound. */
    @Test
    public void soundSwitch() throws Exception {
        View o = options();
        assertTrue(o.findViewById(R.id.op_btn_sound).isSelected());
        o.findViewById(R.id.onCLickSound).performClick();
        assertFalse(o.findViewById(R.id.op_btn_sound).isSelected());
        // The open sound is played directly while sound is off, so the next assertion checks that
        // nothing reached the SoundPool.
        ZUSoundManager.getInstance().playOpen();
        assertFalse(played());
        // After the simulated restart, options() builds a new activity, so the unselected button
        // below can only come from the stored setting.
        AppTestSupport.newProcess();
        o = options();
        assertFalse(o.findViewById(R.id.op_btn_sound).isSelected());
        o.findViewById(R.id.onCLickSound).performClick();
        assertTrue(o.findViewById(R.id.op_btn_sound).isSelected());
        // Switching sound back on is expected to play the open sound by itself, with no explicit
        // playOpen call.
        assertTrue(played());
    }

    /** The language entry shows the home in es: two collections, no sleep time. */
    @Test
    public void languageChange() {
        // The empty tag is passed only so that click() idles the looper; the fragment it returns
        // is ignored. The activity is then read again from the controller.
        click(options().findViewById(R.id.onCLickLanguage), "");
        a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.hm_btn_coll_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hm_btn_coll_3).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sleepTimeGroup).getVisibility());
    }

    /** Each link fires its intent; delete opens its screen. */
    @Test
    public void links() {
        View o = options();
        o.findViewById(R.id.onCLickShare).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // returns the next started intent. The share entry starts an intent that carries the
        // ACTION_SEND intent in EXTRA_INTENT.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("Turma do Seu Lobato", i.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        int[] ids = {R.id.onCLickReview, R.id.onCLickHelp, R.id.onClickBelviZo, R.id.onCLickPartner};
        String b = "https://www.belvizo.com.br";
        String[] urls = {"market://details?id=br.com.belvizo.turmadoseulobato", b + "/ajuda", b, b + "/parceiros"};
        for (int k = 0; k < 4; k++) {
            o.findViewById(ids[k]).performClick();
            i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + urls[k], i.getAction() + i.getDataString());
        }
        // click() returns the fragment tagged "delete", and instanceof is false for null as well
        // as for any other fragment type.
        assertTrue(click(o.findViewById(R.id.onClickDelete), "delete") instanceof DeleteContentFragment);
    }

    /** A product title is drawn stroked in its outline colour, then filled. */
    @Test
    public void outlinedTitle() {
        options();
        // Takes the title of the first product thumbnail in the home collection list.
        TextView t = ((LinearLayout) a.findViewById(R.id.list_collection)).getChildAt(0).findViewById(R.id.hm_thumb_title);
        ArrayList<String> drawn = new ArrayList<>();
        // The Canvas subclass overrides drawText to record, instead of drawing, the TextView
        // paint's style and its ARGB colour in hex at each text draw. For example, colour
        // 0xff212121 is recorded as "ff212121".
        t.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence s, int b, int e, float x, float y, Paint p) {
                drawn.add(t.getPaint().getStyle() + Integer.toHexString(t.getPaint().getColor()));
            }
        });
        // Exactly two text draws are expected, in order: a stroke pass in ff212121, then a fill
        // pass in opaque white.
        assertEquals("[STROKEff212121, FILLffffffff]", drawn.toString());
    }
}
