package com.lordafen.aepssdk.data

/**
 * Opens the given action at once, without waiting for a menu tap, when isDirectLaunch is set.
 */
data class DirectLaunch(
    val isDirectLaunch: Boolean,
    val action: MenuAction
)
