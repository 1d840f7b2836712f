/*
 * Asks the package manager: a package it finds gives true, and a NameNotFoundException gives
 * false.
 */
package util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells whether an app, such as a scanner's RD service, is installed.
 */
object PackageChecker {

    fun isInstalled(context: Context, packageName: String): Boolean =
        try {
            // Flags 0 asks for no extra package details.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
