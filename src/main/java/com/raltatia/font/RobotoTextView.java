/*
 * Text view that picks one of two Roboto asset fonts from an integer taken from its XML
 * attributes: zero selects Black and any other value selects Regular. Both fonts are created
 * lazily through resolveTypeface and kept in TypefaceCache, so all instances share at most two
 * Typeface objects.
 */
package com.raltatia.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltatia.R;

public class RobotoTextView extends AppCompatTextView {

    /**
     * Static holder for the two Roboto fonts; each field stays null until resolveTypeface first
     * needs it.
     */
    public abstract static class TypefaceCache {
        public static Typeface black;
        public static Typeface regular;

        public static Typeface getRegular() {
            return regular;
        }

        public static Typeface getBlack() {
            return black;
        }

        public static void setRegular(Typeface regular) {
            TypefaceCache.regular = regular;
        }

        public static void setBlack(Typeface black) {
            TypefaceCache.black = black;
        }
    }

    /**
     * Constructor
     */
    public RobotoTextView(final Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        // No attributes here, so the default 13 applies and the view gets Regular.
        applyTypefaceAttributes(null);
    }

    public RobotoTextView(final Context context, final AttributeSet aAttrs) {
        super(context, aAttrs);
        if (isInEditMode()) {
            return;
        }
        applyTypefaceAttributes(aAttrs);
    }

    public RobotoTextView(final Context context, final AttributeSet aAttrs,
                          final int aDefStyleAttr) {
        super(context, aAttrs, aDefStyleAttr);
        if (isInEditMode()) {
            return;
        }
        applyTypefaceAttributes(aAttrs);
    }

    public void setText(final RobotoTextView text) {
        //No need to do any functionality
    }

    /**
     * Example: 13 or 1 returns Regular, while 0 returns Black; a font not yet cached is created
     * from assets and stored before it is returned.
     */
    public static Typeface resolveTypeface(final Context context, final int attrValue) {
        if (attrValue != 0) {
            if (TypefaceCache.getRegular() == null) {
                TypefaceCache.setRegular(
                        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            }
            return TypefaceCache.getRegular();
        } else {
            if (TypefaceCache.getBlack() == null) {
                TypefaceCache.setBlack(
                        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf"));
            }
            return TypefaceCache.getBlack();
        }
    }

    public final Typeface fetchTypeface(final int attrValue) {
        final Context context = getContext();
        return resolveTypeface(context, attrValue);
    }

    /**
     * Same lookup as the constructors but with a caller-given value, e.g. 0 switches the view to
     * Black.
     */
    public void setRobotoTypeface(final int attrValue) {
        setTypeface(fetchTypeface(attrValue));
    }

    public final void applyTypefaceAttributes(final AttributeSet attrs) {
        // 13 is the fallback when there are no attributes or the attribute is unset; being
        // nonzero, it selects Regular.
        int attrValue = 13;
        if (attrs != null) {
            final Context context = getContext();
            final TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            // Reads the first attribute of the RobotoTextView styleable; the TypedArray is then
            // recycled and must not be used afterwards.
            attrValue = typedArray.getInt(0, 13);
            typedArray.recycle();
        }
        setTypeface(fetchTypeface(attrValue));
    }
}
