/*
 * Collects AEPS SDK settings through a chainable builder and freezes them into an
 * AepsConfiguration. Each builder setter stores one value and returns the same builder, so calls
 * can be chained in any order before build(). build() passes the builder to the constructor, which
 * reads every field once. Settings that are never set stay null, while the menu list starts empty.
 */
package com.lordafen.aepssdk.util.config

import com.lordafen.aepssdk.data.DirectLaunch
import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.data.RetailerDetail

/**
 * Each property is read from the builder at construction, so later setter calls on the same
 * builder do not change an already built configuration. menus is the exception for contents: it
 * holds the same list object that was passed to mainMenu, or the builder's default list, so
 * changes made to that list later still show here.
 */
class AepsConfiguration(builder: Builder) {
    val doRootCheck = builder.doRootCheck
    val doTestDeviceCheck = builder.doTestDeviceCheck
    val sslPinningConfiguration = builder.sslPinningConfiguration
    val doVersionCheck = builder.doVersionCheck
    val retailerDetail = builder.retailerDetail
    val provider = builder.provider
    val directLaunch = builder.directLaunch
    val menus = builder.menus

    class Builder {
        private var _doRootCheck: Boolean? = null
        private var _doTestDeviceCheck: Boolean? = null
        private var _sslPinningConfiguration: SslPinningConfiguration? = null
        private var _doVersionCheck: Boolean? = null
        private var _retailerDetail: RetailerDetail? = null
        private var _provider: Provider? = null
        /**
         * Defaults to an empty list, so menus is never null even when mainMenu is never called.
         */
        private var _menus: ArrayList<MenuAction> = arrayListOf()
        private var _directLaunch: DirectLaunch? = null

        val doRootCheck: Boolean?
            get() = _doRootCheck
        val doTestDeviceCheck: Boolean?
            get() = _doTestDeviceCheck
        val sslPinningConfiguration: SslPinningConfiguration?
            get() = _sslPinningConfiguration
        val doVersionCheck: Boolean?
            get() = _doVersionCheck
        val retailerDetail: RetailerDetail?
            get() = _retailerDetail
        val provider: Provider?
            get() = _provider
        val menus: ArrayList<MenuAction>
            get() = _menus
        val directLaunch: DirectLaunch?
            get() = _directLaunch

        fun doRootCheck(doRootCheck: Boolean) =
            apply { this._doRootCheck = doRootCheck }

        fun doTestDeviceCheck(doTestDeviceCheck: Boolean) =
            apply { this._doTestDeviceCheck = doTestDeviceCheck }

        fun sslPinning(sslPinningConfiguration: SslPinningConfiguration) =
            apply { this._sslPinningConfiguration = sslPinningConfiguration }

        fun doVersionCheck(doVersionCheck: Boolean) =
            apply { this._doVersionCheck = doVersionCheck }

        fun retailerDetail(retailerDetail: RetailerDetail) =
            apply { this._retailerDetail = retailerDetail }

        fun provider(provider: Provider) =
            apply { this._provider = provider }

        fun mainMenu(menus: ArrayList<MenuAction>) =
            apply { this._menus = menus }

        fun directLaunch(directLaunch: DirectLaunch) =
            apply { this._directLaunch = directLaunch }

        /**
         * Can be called more than once; each call snapshots the builder's current values into a
         * new configuration.
         */
        fun build() = AepsConfiguration(this)
    }
}
