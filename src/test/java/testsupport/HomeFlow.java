/*
 * Logs a user in through LoginActivity, reaches the home fragment inside CustomActivity, then
 * finds and taps tiles in its grids, offers strip or slide menu, returning the intent each tap
 * started. All waiting polls through AppFlow.waitUntil. waitForReplies reads the size of the
 * Volley RequestQueue's current-request set by reflection and waits for it to reach zero, and
 * every entry point that sends requests calls it. Taps go through the views' own click paths,
 * performItemClick and performClick, so the app's listeners run as they would for a user.
 */
package testsupport;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;
import com.raltatia.model.HomeTabBean;

import java.lang.reflect.Field;
import java.util.Set;

import app.home.HomeFragment;
import app.network.QueueFactory;

/**
 * Opens the home screen the way the app does after login, and taps its tiles and menu entries.
 */
public final class HomeFlow {

    /**
     * Grids that tapTile searches, in this order; an id found in two grids is taken from the first
     * one listed.
     */
    private static final int[] GRIDS = {R.id.gridviewtab_addmoney, R.id.gridviewtab_aeps, R.id.gridviewtab_rech,
            R.id.gridviewtab_bill, R.id.gridviewtab_Utility, R.id.gridviewtab_Booking, R.id.gridviewtab_dmt,
            R.id.gridviewtab_panel, R.id.gridviewtab_social};

    private HomeFlow() {
    }

    /**
     * Logs in through the app's LoginActivity against the stand-in, opens the CustomActivity it
     * starts, and waits until the home fragment shows and every request sent so far has answered.
     */
    public static CustomActivity home(String user, String password) {
        // Started before the login so the login's requests reach the stub server.
        AppFlow.server();
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        login.usernameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        Intent next = AppFlow.waitForStart(login);
        // Any other screen after login fails the test here and names its class.
        if (!next.getComponent().getClassName().equals(CustomActivity.class.getName())) {
            throw new AssertionError("login opened " + next.getComponent().getClassName());
        }
        CustomActivity home = (CustomActivity) AppFlow.open(next);
        waitForHome(home);
        return home;
    }

    /** Waits until the home fragment shows and every request sent so far has answered. */
    public static void waitForHome(CustomActivity home) {
        // Both the fragment and its view must exist; tapTile and tapMenu read the view, so they
        // need this wait first.
        AppFlow.waitUntil("the home screen", () -> fragment(home) != null && fragment(home).getView() != null);
        waitForReplies(home);
    }

    /** The home fragment the activity shows. */
    public static HomeFragment fragment(CustomActivity home) {
        // Looks in the rootLayout container; the result is null until the activity has added the
        // fragment there.
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    /** Runs the main looper until every request the app has sent has had its reply handled. */
    public static void waitForReplies(CustomActivity home) {
        // The queue comes from QueueFactory's instance for the activity; only requests sent
        // through that queue are counted.
        RequestQueue queue = QueueFactory.getInstance(home).getRequestQueue();
        AppFlow.waitUntil("the replies", () -> pending(queue) == 0);
    }

    private static int pending(RequestQueue queue) {
        try {
            // mCurrentRequests is a private field of Volley's RequestQueue; a request stays in it
            // from add until Volley finishes it, so a size of zero means none are in flight.
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Set<?> set = (Set<?>) f.get(queue);
            // Volley guards the set with its own monitor, so the size is read under that same
            // lock.
            synchronized (set) {
                return set.size();
            }
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the wait instead of reading as zero.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the tile with this id in the home's service grids (or its offers strip, ids 1 to 3) as
     * a user would, and returns the intent the app started (null when it started none).
     */
    public static Intent tapTile(CustomActivity home, int tileId) {
        View root = fragment(home).getView();
        for (int grid : GRIDS) {
            GridView view = root.findViewById(grid);
            Adapter adapter = view.getAdapter();
            // A grid whose adapter is not set yet is passed over.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItemId(i) == tileId) {
                    // The tile id is passed as the click's id argument, the same value the adapter
                    // reported, since the grid's listener receives it there.
                    view.performItemClick(adapter.getView(i, null, view), i, tileId);
                    return started(home);
                }
            }
        }
        // Ids found in none of the grids are looked up in the offers strip.
        RecyclerView offers = root.findViewById(R.id.offers_horizontal_recycler_view);
        HomeFragment.OffersAdapter adapter = (HomeFragment.OffersAdapter) offers.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((HomeTabBean) adapter.items.get(i)).getId() == tileId) {
                // A RecyclerView has no view holders until it is measured and laid out; without
                // this step, findViewHolderForAdapterPosition returns null.
                layOut(offers);
                // Taps the item's ok button, not the row itself.
                offers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ok).performClick();
                return started(home);
            }
        }
        throw new AssertionError("the home screen shows no tile " + tileId);
    }

    /** Taps the slide-menu entry (or menu button) with this view id; returns the intent the app started, or null. */
    public static Intent tapMenu(CustomActivity home, int viewId) {
        View root = fragment(home).getView();
        View entry = root.findViewById(viewId);
        View panel = root.findViewById(R.id.slide_conten);
        // The menu button opens the slide panel only when the entry lies inside slide_conten and
        // expand_container is not visible; entries outside the panel are tapped directly.
        if (root.findViewById(R.id.expand_container).getVisibility() != View.VISIBLE && inside(entry, panel)) {
            root.findViewById(R.id.menu).performClick();
        }
        // A hidden entry fails the test instead of being clicked, because performClick would still
        // run its listener.
        if (entry.getVisibility() != View.VISIBLE) {
            throw new AssertionError("the menu entry is hidden");
        }
        entry.performClick();
        return started(home);
    }

    private static boolean inside(View view, View group) {
        // Walks up the parent chain; getParent returns a ViewParent, so the loop stops at the
        // first parent that is not a View, such as the view root.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static Intent started(CustomActivity home) {
        // Polls with a condition that is always true, then reads the shadow's next started intent,
        // which is null when the tap started nothing.
        AppFlow.waitUntil("the tap", () -> true);
        return AppFlow.nextIntent(home);
    }

    /** Lays a list out at phone size, so that it has its rows. */
    public static void layOut(View view) {
        // Width is exactly 1080 pixels and height at most 1920, so a list taller than that lays
        // out only the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
