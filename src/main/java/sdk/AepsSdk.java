/*
 * Eagerly built singleton that keeps one session's state in plain fields: the configuration set by
 * the host, the menu list and the last transaction's response. Nothing is synchronized, and each
 * setter simply replaces the previous value.
 */
package sdk;

import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.ProcessAepsResponse;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import java.util.ArrayList;

/**
 * The SDK's state for one session: the host's configuration, the menus in use and the answer of
 * the last transaction, which the scan screen leaves here for the action screen.
 */
public final class AepsSdk {

    public static final AepsSdk instance = new AepsSdk();

    private AepsConfiguration configuration;
    /**
     * setMenus keeps the caller's list itself, not a copy, so later changes the caller makes to it
     * show here.
     */
    private ArrayList<MenuAction> menus = new ArrayList<>();
    /**
     * Null until a transaction answers, after which response() returns whatever was stored last.
     */
    private ProcessAepsResponse response;

    private AepsSdk() {
    }

    public AepsConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(AepsConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setMenus(ArrayList<MenuAction> menus) {
        this.menus = menus;
    }

    public ProcessAepsResponse response() {
        return response;
    }

    public void setResponse(ProcessAepsResponse response) {
        this.response = response;
    }
}
