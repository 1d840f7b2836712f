/*
 * Opens a recharge screen from a home tile. On OperatorsActivity it finds an operator by its exact
 * provider name, clicks that list row, and returns the activity AppFlow.follow opens from it.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.OperatorsActivity;

/**
 * The recharge screens' way in: the screen a home tile opens, and the form an operator list opens.
 */
public final class RechargeFlow {

    private RechargeFlow() {
    }

    /** Taps the home tile and opens the screen it starts. */
    public static Activity tile(CustomActivity home, int id) {
        Intent intent = HomeFlow.tapTile(home, id);
        // A tile that started nothing fails here with its id, before AppFlow.open is reached.
        if (intent == null) {
            throw new AssertionError("tile " + id + " opened nothing");
        }
        return AppFlow.open(intent);
    }

    /** Taps the operator with this name in the list and opens the form it starts. */
    public static Activity choose(Activity operators, String name) {
        OperatorsActivity list = (OperatorsActivity) operators;
        ListView view = list.operatorList;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Index i is read both from operators and from the adapter, so the two must hold the
            // same rows in the same order.
            if (list.operators.get(i).getProvidername().equals(name)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                return AppFlow.follow(list);
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
