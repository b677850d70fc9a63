package br.com.belvizo.balboa.addons.puzzle;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import br.com.belvizo.balboa.activities.ZUActivity;

/**
 * Base of a jigsaw screen: setupPuzzle cuts getPuzzleImage() into a grid of pieces, which a
 * ZUPuzzleView (made by setupInterface) scatters over getContainerView() once it has a size.
 */
public abstract class ZUPuzzleActivity extends ZUActivity {

    protected abstract void setupInterface();

    public abstract Drawable getPuzzleImage();

    public abstract ViewGroup getContainerView();

    public abstract void onPuzzleFinished();

    /** Starts a new puzzle of about that many pieces (6 is 3x2, 12 is 4x3, 24 is 6x4). */
    protected void setupPuzzle(int pieces) {
        Drawable image = getPuzzleImage();
        // Without an image, the current puzzle is left as it was.
        if (image != null) ZUPuzzleManager.setup(image, pieces);
    }

    public int getStrokeWidth() {
        // In pixels, for each piece's outline.
        return 3;
    }

    public int getStrokeColor() {
        return 0xFF333333;
    }
}
