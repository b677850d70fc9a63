package br.com.belvizo.balboa.addons.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Draws the current puzzle's pieces, each with an outline, and lays them out on its size. */
public class ZUPuzzleView extends View {

    final ZUPuzzleActivity activity;
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZUPuzzleView(Context context, ZUPuzzleActivity activity, int strokeWidth, int strokeColor) {
        super(context);
        this.activity = activity;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(strokeWidth);
        stroke.setColor(strokeColor);
        // Becomes the manager's only view; a view made later replaces it.
        ZUPuzzleManager.setView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ignored once this puzzle is laid out, so a resize does not scatter the pieces again.
        ZUPuzzleManager.layout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable image = ZUPuzzleManager.getImage();
        if (image == null) return;
        image.setBounds(ZUPuzzleManager.getImageBounds());
        // The manager keeps the dragged piece last, so it is drawn on top.
        for (ZUPuzzleManager.Piece p : ZUPuzzleManager.getPieces()) {
            RectF rect = p.getRect(), slot = p.getSlot();
            canvas.save();
            // Clips first, so only a piece-sized window of the shifted image gets drawn.
            canvas.clipRect(rect);
            // Shift the whole image so the piece's slot lands on its current position.
            canvas.translate(rect.left - slot.left, rect.top - slot.top);
            image.draw(canvas);
            canvas.restore();
            // Drawn after restore, so the outline is not clipped and its full stroke shows.
            canvas.drawRect(rect, stroke);
        }
    }
}
