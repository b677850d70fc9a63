/*
 * Runs GameActivity on the puzzle at index 0 of the "compartilhando" assets, picks the easy level
 * and drives the puzzle view with synthetic touches. drag() presses at the piece's current centre,
 * moves and releases at the target, then idles the looper so snapping and the win check run before
 * the assertions. Piece state is read from the static ZUPuzzleManager.getPieces after setUp has
 * laid out and scattered the pieces. Delayed UI changes, such as the win and pause layouts, are
 * checked only after the looper has advanced one second.
 */
package br.com.belvizo.turmadoseulobato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import br.com.belvizo.balboa.addons.puzzle.ZUPuzzleManager;
import br.com.belvizo.balboa.addons.puzzle.ZUPuzzleManager.Piece;
import br.com.belvizo.turmadoseulobato.AppTestSupport;
import br.com.belvizo.turmadoseulobato.R;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity activity;
    private View puzzle;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("assets", "compartilhando").putExtra("index", 0);
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        activity.findViewById(R.id.ga_btn_level_easy).performClick();
        // The layout pass gives the new puzzle view the window's size, which scatters the pieces.
        shadowOf(Looper.getMainLooper()).idle();
        // Touches are sent to the first child of the ga_puzzle container, the puzzle view built
        // when the level was chosen.
        puzzle = ((ViewGroup) activity.findViewById(R.id.ga_puzzle)).getChildAt(0);
    }

    @Test
    public void placingEveryPieceShowsWin() {
        List<Piece> pieces = new ArrayList<>(ZUPuzzleManager.getPieces());
        // The easy level is expected to cut the image into six pieces.
        assertEquals(6, pieces.size());
        // Topmost first, so each piece's centre is not under another loose piece.
        Collections.reverse(pieces);
        for (Piece p : pieces) {
            // The drop point is 5 px right of and 5 px above the slot centre. Once released, the
            // piece must count as placed and its rect must equal the slot exactly, so a near drop
            // has to snap.
            drag(p, p.getSlot().centerX() + 5, p.getSlot().centerY() - 5);
            assertTrue(p.isPlaced());
            assertEquals(p.getSlot(), p.getRect());
        }
        // The win layout appears only after the looper runs delayed work for up to one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.winLayout).getVisibility());
    }

    @Test
    public void dropFarFromSlotDoesNotSnap() {
        List<Piece> pieces = ZUPuzzleManager.getPieces();
        // The last piece is the topmost one, so a press at its centre reaches it and not a piece
        // underneath.
        Piece p = pieces.get(pieces.size() - 1);
        // The slot is copied so the expected coordinates are fixed before the drag.
        RectF slot = new RectF(p.getSlot());
        // The drop point is one slot width right of the slot centre. The piece's centre ends at
        // that point, so for a piece as wide as its slot the left edge is slot.left + slot.width:
        // with left 100 and width 80, that is 180, within 0.01.
        drag(p, slot.centerX() + slot.width(), slot.centerY());
        assertFalse(p.isPlaced());
        assertEquals(slot.left + slot.width(), p.getRect().left, 0.01f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.winLayout).getVisibility());
    }

    @Test
    public void pauseTogglesMenu() {
        View pause = activity.findViewById(R.id.ga_btn_pause);
        View menu = activity.findViewById(R.id.pauseLayout);
        activity.onCLickPause(pause);
        assertTrue(pause.isSelected());
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.onCLickPause(pause);
        assertFalse(pause.isSelected());
        // Closing does not hide the menu at once; it is GONE only after the looper has advanced.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void nextSkipsLockedProducts() {
        // A null view is passed because the handler is called directly. The next unlocked puzzle
        // is expected to show ga_lavando and to bring back the level chooser.
        activity.onClickNext(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView image = activity.findViewById(R.id.image);
        // getCreatedFromResId gives the resource the ImageView's drawable was loaded from.
        assertEquals(R.drawable.ga_lavando, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelLayout).getVisibility());
    }

    private void drag(Piece p, float x, float y) {
        touch(MotionEvent.ACTION_DOWN, p.getRect().centerX(), p.getRect().centerY());
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, and the event is recycled back to the
        // pool once dispatch returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        puzzle.dispatchTouchEvent(event);
        event.recycle();
    }
}
