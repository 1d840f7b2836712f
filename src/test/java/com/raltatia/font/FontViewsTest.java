/*
 * Checks which font asset the app's text views load by reading the family name that Robolectric's
 * ShadowTypeface records for a typeface. The first test covers a notification list row built from
 * intent extras; the second covers six icon-font views created directly.
 */
package com.raltatia.font;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.NotificationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import testsupport.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {

    @Before
    public void setUp() {
        AppFlow.server();
    }

    /**
     * Shadow.extract returns the shadow behind the view's Typeface; for a typeface made from an
     * asset, its font description's family name is the asset path.
     */
    static String font(TextView view) {
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void aScreenShowsItsTextInRoboto() {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = AppFlow.open(new Intent(app, NotificationsActivity.class)
                .putExtra("title", "Wallet credited").putExtra("body", "Rs 20 added").putExtra("time", "2024-01-05  03:07 PM"));
        ListView list = screen.findViewById(R.id.list);
        // The adapter builds row 0 straight from the extras in the intent, with no layout pass
        // needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("fonts/Roboto-Black.ttf", font(row.findViewById(R.id.title)));
        assertEquals("fonts/Roboto-Regular.ttf", font(row.findViewById(R.id.body)));
    }

    @Test
    public void iconViewsLoadTheirIconFonts() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("fonts/Fontello.ttf", font(new FontelloTextView(app)));
        assertEquals("fonts/MD.ttf", font(new MaterialDesignIconsTextView(app)));
        assertEquals("iconify/en.ttf", font(new MaterialDesignEntypo(app)));
        assertEquals("iconify/android-awesome.ttf", font(new MaterialDesignFontawesome(app)));
        assertEquals("iconify/android-comm.ttf", font(new MaterialDesignMaterialCommunityIcons(app)));
        assertEquals("iconify/android-simple.ttf", font(new MaterialDesignSimplelineicons(app)));
    }
}
