/*
 * Stand-in for the slide-menu library the home screen uses (no served package fits): a panel that
 * slides in over the screen from the left, leaving a strip of the given width in dp uncovered, and
 * shows its expanding entries; while it is out of sight a floating button stands for it.
 */
package eg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenu {

    private final Activity activity;
    private final View panel;
    private View floatingButton;
    private View expandView;
    private int widthDp;

    public SlideMenu(Activity activity, View panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /** The strip of the screen, in dp, that the open menu leaves uncovered. */
    public SlideMenu setWidth(int dp) {
        widthDp = dp;
        return this;
    }

    public SlideMenu setFloatingButton(View view) {
        floatingButton = view;
        return this;
    }

    public SlideMenu setExpandView(View view) {
        expandView = view;
        return this;
    }

    public SlideMenu build() {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels
                - Math.round(widthDp * activity.getResources().getDisplayMetrics().density);
        panel.setLayoutParams(params);
        return this;
    }

    /** Slides the panel in over the screen with its entries; the floating button gives way. */
    public void open() {
        panel.setTranslationX(0);
        expandView.setVisibility(View.VISIBLE);
        floatingButton.setVisibility(View.GONE);
    }

    /** Slides the panel out past the left edge; the floating button stands for it again. */
    public void close() {
        panel.setTranslationX(-panel.getLayoutParams().width);
        expandView.setVisibility(View.GONE);
        floatingButton.setVisibility(View.VISIBLE);
    }
}
