/*
 * Opens the game picker from MainActivity for a returning "pt" user by calling onClickGame, then
 * reads the view of the fragment tagged "game". The default configuration fills two horizontal
 * lists. With sw600dp it shows a RecyclerView grid, which must be measured and laid out by hand
 * before it has children. Each tap is checked through the next activity the shadow saw start, or
 * through the fragment in frag_container.
 */
package br.com.belvizo.turmadoseulobato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belvizo.turmadoseulobato.AppTestSupport;
import br.com.belvizo.turmadoseulobato.MainActivity;
import br.com.belvizo.turmadoseulobato.R;
import br.com.belvizo.turmadoseulobato.fragments.PromoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    private MainActivity activity;
    private View picker;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.returningUser("pt");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onClickGame(null);
        // onClickGame only posts the fragment transaction; idling runs it so the "game" fragment
        // and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        picker = activity.getSupportFragmentManager().findFragmentByTag("game").getView();
    }

    /** Phone: every product in two rows; a tap opens its puzzle. */
    @Test
    public void phonePickerOpensGame() {
        ViewGroup row1 = picker.findViewById(R.id.list_collection);
        ViewGroup row2 = picker.findViewById(R.id.list_collection2);
        // Both rows hold six thumbnails, and the first one in row 2 starts the puzzle at index 6
        // with the "ninar" assets.
        assertEquals(6, row1.getChildCount());
        assertEquals(6, row2.getChildCount());
        row2.getChildAt(0).findViewById(R.id.ga_thumb).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(6, game.getIntExtra("index", -1));
        assertEquals("ninar", game.getStringExtra("assets"));
    }

    /** Tablet: a grid where a paid product is locked and opens the promo; a free one plays. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGridLocksPaidProducts() {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Exact specs of 900 by 2000 pixels let the grid create at least two cells: child 0 is a
        // free product and child 1 a paid one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2000);
        View free = grid.getChildAt(0);
        View paid = grid.getChildAt(1);
        assertEquals(View.GONE, free.findViewById(R.id.ga_lock).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ga_lock).getVisibility());
        free.findViewById(R.id.ga_thumb).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        paid.findViewById(R.id.ga_thumb).performClick();
        // The promo opens through a fragment transaction, so the looper is idled before
        // frag_container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof PromoFragment);
    }
}
