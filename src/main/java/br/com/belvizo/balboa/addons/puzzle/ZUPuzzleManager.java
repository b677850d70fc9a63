package br.com.belvizo.balboa.addons.puzzle;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Holds the current puzzle (one at a time) and applies the drag-and-snap rules to it. */
public class ZUPuzzleManager {

    /** One piece: its target slot in the view and where it is now. */
    public static class Piece {
        final int col, row;
        final RectF slot = new RectF();
        final RectF rect = new RectF();
        /**
         * Set once a drop snaps the piece; a placed piece can no longer be picked.
         */
        boolean placed;

        Piece(int col, int row) {
            this.col = col;
            this.row = row;
        }

        public RectF getSlot() {
            return slot;
        }

        public RectF getRect() {
            return rect;
        }

        public boolean isPlaced() {
            return placed;
        }
    }

    // Drawn in order, so the last is on top; a picked piece is moved to the end.
    private static final List<Piece> pieces = new ArrayList<>();
    private static final Random random = new Random();
    // Weak, so a finished screen's view (and its activity) is not kept alive.
    private static WeakReference<ZUPuzzleView> view = new WeakReference<>(null);
    private static Drawable image;
    private static final Rect imageBounds = new Rect();
    private static int cols, rows;
    /**
     * laidOut keeps a later resize from scattering the pieces again. finished makes
     * onPuzzleFinished fire once per puzzle.
     */
    private static boolean laidOut, finished;
    private static Piece dragged;
    /**
     * The previous touch point; a move shifts the piece by the distance from it.
     */
    private static float lastX, lastY;

    private ZUPuzzleManager() {
    }

    /** Starts a new puzzle of the given image cut into a grid of about that many pieces. */
    static void setup(Drawable drawable, int count) {
        image = drawable;
        // At least 1, so rows starts at 1 or more and the modulo never divides by zero.
        count = Math.max(1, count);
        // The most square grid with cols >= rows.
        rows = (int) Math.sqrt(count);
        while (count % rows != 0) rows--;
        // For example, 12 gives rows 3 and cols 4. A prime such as 7 drops rows to 1, giving 7x1.
        cols = count / rows;
        pieces.clear();
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) pieces.add(new Piece(c, r));
        laidOut = finished = false;
        dragged = null;
        ZUPuzzleView v = view.get();
        // If the view already has a size, lay out now; otherwise onSizeChanged does it.
        if (v != null) layout(v.getWidth(), v.getHeight());
        invalidate();
    }

    /** Puts the slots into a w x h area (image scaled to fit, centred) and scatters the pieces. */
    static void layout(int w, int h) {
        if (laidOut || image == null || w <= 0 || h <= 0) return;
        // A drawable with no intrinsic size reports -1 and is stretched to fill the whole area.
        int iw = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : w;
        int ih = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : h;
        // For example, a 200x100 image in 400x400 gets scale 2, is drawn 400x200, and has left 0
        // and top 100.
        float scale = Math.min((float) w / iw, (float) h / ih);
        float sw = iw * scale, sh = ih * scale, left = (w - sw) / 2, top = (h - sh) / 2;
        imageBounds.set(Math.round(left), Math.round(top), Math.round(left + sw), Math.round(top + sh));
        float pw = sw / cols, ph = sh / rows;
        for (Piece p : pieces) {
            p.slot.set(left + p.col * pw, top + p.row * ph, left + (p.col + 1) * pw, top + (p.row + 1) * ph);
            p.rect.set(0, 0, pw, ph);
            // Since pw <= w and ph <= h, each piece starts wholly inside the view.
            p.rect.offset(random.nextFloat() * (w - pw), random.nextFloat() * (h - ph));
        }
        laidOut = true;
    }

    public static List<Piece> getPieces() {
        return pieces;
    }

    static Drawable getImage() {
        return image;
    }

    static Rect getImageBounds() {
        return imageBounds;
    }

    static void setView(ZUPuzzleView puzzleView) {
        view = new WeakReference<>(puzzleView);
    }

    private static void invalidate() {
        ZUPuzzleView v = view.get();
        if (v != null) v.invalidate();
    }

    public static void touchEvents(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // Searches from the end, the top-most piece, and moves the hit piece to the end so
                // it draws above the rest.
                for (int i = pieces.size() - 1; i >= 0; i--) {
                    Piece p = pieces.get(i);
                    if (!p.placed && p.rect.contains(x, y)) {
                        dragged = pieces.remove(i);
                        pieces.add(dragged);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY come from the previous event; they are updated below for every
                // action.
                if (dragged != null) dragged.rect.offset(x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) drop(dragged);
                dragged = null;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    private static void drop(Piece p) {
        // Snaps within a third of the slot's shorter side on both left and top; a 90x60 slot snaps
        // within 20.
        float snap = Math.min(p.slot.width(), p.slot.height()) / 3;
        if (Math.abs(p.rect.left - p.slot.left) > snap || Math.abs(p.rect.top - p.slot.top) > snap) return;
        p.rect.set(p.slot);
        p.placed = true;
        // Placed pieces go to the bottom so loose ones stay above them.
        pieces.remove(p);
        pieces.add(0, p);
        // Any loose piece means the puzzle goes on.
        for (Piece q : pieces) if (!q.placed) return;
        ZUPuzzleView v = view.get();
        // Without a live view there is no activity to tell, and finished stays false.
        if (!finished && v != null) {
            finished = true;
            v.activity.onPuzzleFinished();
        }
    }
}
