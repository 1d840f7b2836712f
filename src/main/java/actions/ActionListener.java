/*
 * A single callback that hands over the session, a recharge bean, an action name and a type.
 */
package actions;

import com.raltatia.model.RechargeBean;

import app.session.SessionStore;

/**
 * A screen that other screens call back through the AppConstants listener slots, to refresh what it shows
 * or to act on a named event such as "logout".
 */
public interface ActionListener {

    void onAction(SessionStore session, RechargeBean bean, String action, String type);
}
