package com.lordafen.aepssdk.util.config

import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.data.RetailerDetail

/** Placeholder until the AEPS SDK's configuration is in the build: keeps what the host sets. */
class AepsConfiguration(val builder: Builder) {

    class Builder {
        val settings = LinkedHashMap<String, Any>()

        fun doRootCheck(value: Boolean) = apply { settings["doRootCheck"] = value }
        fun doTestDeviceCheck(value: Boolean) = apply { settings["doTestDeviceCheck"] = value }
        fun doVersionCheck(value: Boolean) = apply { settings["doVersionCheck"] = value }
        fun provider(value: Provider) = apply { settings["provider"] = value }
        fun sslPinning(value: SslPinningConfiguration) = apply { settings["sslPinning"] = value }
        fun mainMenu(value: ArrayList<MenuAction>) = apply { settings["mainMenu"] = value }
        fun retailerDetail(value: RetailerDetail) = apply { settings["retailerDetail"] = value }
        fun build() = AepsConfiguration(this)
    }
}
