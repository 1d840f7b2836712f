/*
 * Text view drawn with the "iconify/android-awesome.ttf" asset font. The one- and two-argument
 * constructors pass null and 0 down to the three-argument one, which loads the font unless in edit
 * mode.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignFontawesome extends AppCompatTextView {

	public static Typeface typeface;

	public MaterialDesignFontawesome(Context aContext) {
		this(aContext, null);
	}

	public MaterialDesignFontawesome(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, 0);
	}

	public MaterialDesignFontawesome(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	private void loadTypeface (){
		// Only the first call creates the font; later instances share it.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-awesome.ttf");
		}
		setTypeface(typeface);
	}

}
