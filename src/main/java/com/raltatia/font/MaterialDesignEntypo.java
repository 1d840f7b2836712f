/*
 * Text view drawn with the "iconify/en.ttf" asset font. Every constructor chains into the
 * three-argument one, which reads the font once into a static field that later instances reuse.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignEntypo extends AppCompatTextView {

	public static Typeface typeface;

	public MaterialDesignEntypo(Context aContext) {
		this(aContext, null);
	}

	public MaterialDesignEntypo(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, 0);
	}

	public MaterialDesignEntypo(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		// Layout editor previews skip the asset read and keep the default font.
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	private void loadTypeface (){
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "iconify/en.ttf");
		}
		setTypeface(typeface);
	}

}
