/*
 * Stand-in for EasyPermissions' AppSettingsDialog: a dialog that opens this app's system settings
 * for a result with DEFAULT_SETTINGS_REQ_CODE.
 */
package pub.devrel.easypermissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class AppSettingsDialog private constructor(private val activity: Activity) {

    /**
     * Shows the dialog over the given activity; the library shows it from an activity of its own.
     */
    fun show() {
        AlertDialog.Builder(activity).setTitle("Permissions required").setMessage("Grant them on this app's settings screen.")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivityForResult(settings, DEFAULT_SETTINGS_REQ_CODE)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    class Builder(private val activity: Activity) {
        fun build() = AppSettingsDialog(activity)
    }

    companion object {
        const val DEFAULT_SETTINGS_REQ_CODE = 16061
    }
}
