/*
 * Finds a provider type's PIN flag in the list AppData holds, scanning it from the start on each
 * call.
 */
package constants;

import com.raltatia.model.ProviderTypes;

import data.AppData;

/**
 * Looks up the provider types the server sent (AppData.providerTypes).
 */
public class ComputerGetters {

    /** The "enablepin" flag ("true" or "false") of the named provider type; "false" when unknown. */
    public static String enablePinOf(String providerType) {
        for (ProviderTypes type : AppData.providerTypes) {
            // The first match wins; a null providerType throws here unless the list is empty.
            if (providerType.equals(type.getProvidertype())) {
                return type.getEnablepin();
            }
        }
        return "false";
    }
}
