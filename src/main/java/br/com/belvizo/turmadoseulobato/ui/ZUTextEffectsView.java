/*
 * Draws its text with an outline by rendering it twice: first a stroke pass in the outline color,
 * then the normal fill pass on top. The stroke color is written by reflection into TextView's
 * private mCurTextColor field, which TextView's drawing reads for the paint color, and is then set
 * back. Outline color and width come from the ZUTextEffectsView XML attributes or the public
 * setters. They survive state saving through SavedState, which parcels the color and the paint's
 * stroke width.
 */
package br.com.belvizo.turmadoseulobato.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.belvizo.balboa.support.ui.ZUTextView;
import br.com.belvizo.turmadoseulobato.R;

import java.lang.reflect.Field;

public class ZUTextEffectsView extends ZUTextView
{

    /**
     * Null when the field lookup failed. onDraw then skips the outline pass and draws plain text.
     */
    private Field colorField;

    private int outlineColor;

    public ZUTextEffectsView (Context context)
    {
        this(context, null);
    }

    public ZUTextEffectsView (Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZUTextEffectsView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        try
        {
            colorField = TextView.class.getDeclaredField("mCurTextColor");
            colorField.setAccessible(true);

            // Reached only if the field lookup succeeded. Otherwise the outline keeps color 0 and
            // the paint's default stroke width.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZUTextEffectsView);

            outlineColor = ta.getColor(R.styleable.ZUTextEffectsView_outlineColor, 0);
            setOutlineStrokeWidth(ta.getDimensionPixelSize(R.styleable.ZUTextEffectsView_outlineWidth, 0));

            ta.recycle();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
            colorField = null;
        }
    }

    public void setOutlineColor (int color)
    {
        outlineColor = color;
        invalidate();
    }

    public void setOutlineWidth (float width)
    {
        setOutlineStrokeWidth(width);
        invalidate();
    }

    private void setOutlineStrokeWidth (float width)
    {
        // The stroke is centered on the glyph edges and the fill pass covers its inner half.
        // Doubling keeps the given width visible outside the glyph: width 3 gives a stroke of 7,
        // about 3.5 px beyond the edge.
        getPaint().setStrokeWidth(width * 2 + 1);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        if (colorField != null)
        {
            // Between draws the field holds the fill color, which state lists, text appearances
            // and state changes update; it is kept here while the stroke pass overwrites it.
            int textColor = getCurrentTextColor();
            setColorField(outlineColor);
            getPaint().setStyle(Paint.Style.STROKE);

            // The outline pass comes first so the fill pass that follows paints over the stroke's
            // inner half.
            super.onDraw(canvas);

            // Restores the fill color and style; without this the second pass would stroke again
            // in the outline color.
            setColorField(textColor);
            getPaint().setStyle(Paint.Style.FILL);
        }

        super.onDraw(canvas);
    }

    private void setColorField (int color)
    {
        try
        {
            colorField.setInt(this, color);
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            // On failure the field keeps its previous value, so that pass draws in whatever color
            // it held.
            e.printStackTrace();
        }
    }

    @Override
    public Parcelable onSaveInstanceState ()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.outlineColor = outlineColor;
        // Saves the paint's stroke width, already doubled plus one, not the width passed to
        // setOutlineWidth.
        savedState.outlineWidth = getPaint().getStrokeWidth();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState (Parcelable state)
    {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        outlineColor = savedState.outlineColor;
        // Set directly on the paint, not through setOutlineStrokeWidth, so the saved value is not
        // doubled a second time.
        getPaint().setStrokeWidth(savedState.outlineWidth);
    }

    private static class SavedState extends View.BaseSavedState
    {

        int outlineColor;
        float outlineWidth;

        SavedState (Parcelable superState)
        {
            super(superState);
        }

        private SavedState (Parcel parcel)
        {
            super(parcel);
            outlineColor = parcel.readInt();
            outlineWidth = parcel.readFloat();
        }

        @Override
        public void writeToParcel (Parcel out, int flags)
        {
            // The write order must match the reads in SavedState(Parcel): superclass state first,
            // then the int color, then the float width.
            super.writeToParcel(out, flags);
                out.writeInt(outlineColor);
            out.writeFloat(outlineWidth);
        }

        /**
         * Lets the platform rebuild a SavedState from a Parcel through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel (Parcel in)
            {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray (int size)
            {
                return new SavedState[size];
            }
        };
    }

}
