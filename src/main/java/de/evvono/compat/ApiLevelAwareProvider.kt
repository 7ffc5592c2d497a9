package de.evvono.compat

import platform.BasePlatform
import service.Service
import service.modern.ModernService

/**
 * Open, so subclasses can change how the default service is chosen.
 */
open class ApiLevelAwareProvider : BasePlatform() {

    private fun sdkIsNullOrAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= version
    }

    // From API level 24 on, or when the level cannot be read, the modern implementation is used.
    override fun defaultService(): Service =
        if (sdkIsNullOrAtLeast(24)) {
            ModernService()
        } else {
            super.defaultService()
        }

    /**
     * Reads `android.os.Build.VERSION.SDK_INT` once via reflection; null when the field
     * cannot be read or its value is not positive.
     */
    private object SdkVersion {
        val sdkInt: Int? = runCatching {
            // The escaped dollar gives the binary name of the nested VERSION class, which
            // Class.forName needs.
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val field = versionClass.getField("SDK_INT")
            field.get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
