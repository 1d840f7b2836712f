/*
 * Callback between a history list and its report screen: the list hands over the changed row so
 * the screen can reload.
 */
package listener;

import com.raltatia.model.HistoryBean;

/**
 * A report screen that a history list calls back when one of its rows has changed on the server
 * (a complaint was registered), so the screen can load its list again.
 */
public interface HistoryChangeListener {

    void onHistoryChanged(HistoryBean bean);
}
