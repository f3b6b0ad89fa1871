/*
 * Stand-in for EasyPermissions (pub.devrel:easypermissions): its only served version is built on
 * AndroidX, whose resources clash with those of the Support Library 28 that this app uses.
 */
package pub.devrel.easypermissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object EasyPermissions {

    interface PermissionCallbacks {
        fun onPermissionsGranted(requestCode: Int, perms: List<String>)
        fun onPermissionsDenied(requestCode: Int, perms: List<String>)
    }

    interface RationaleCallbacks {
        fun onRationaleAccepted(requestCode: Int)
        fun onRationaleDenied(requestCode: Int)
    }

    fun hasPermissions(context: Context, vararg perms: String) = perms.all { ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED }

    /**
     * Asks even when all perms are granted; the library then skips the request and reports them as
     * granted.
     */
    fun requestPermissions(activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        if (perms.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            return ActivityCompat.requestPermissions(activity, perms, requestCode)
        }
        AlertDialog.Builder(activity).setMessage(rationale)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? RationaleCallbacks)?.onRationaleAccepted(requestCode)
                ActivityCompat.requestPermissions(activity, perms, requestCode)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> (activity as? RationaleCallbacks)?.onRationaleDenied(requestCode) }
            .show()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, vararg receivers: Any) {
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PERMISSION_GRANTED }
        val denied = permissions.toList() - granted
        for (receiver in receivers) {
            if (receiver is PermissionCallbacks) {
                if (granted.isNotEmpty()) receiver.onPermissionsGranted(requestCode, granted)
                if (denied.isNotEmpty()) receiver.onPermissionsDenied(requestCode, denied)
            }
            if (granted.isEmpty() || denied.isNotEmpty()) continue
            // Searches only the receiver's own class; the library also searches its superclasses.
            receiver.javaClass.declaredMethods.filter { it.getAnnotation(AfterPermissionGranted::class.java)?.value == requestCode }
                .forEach { it.isAccessible = true; it.invoke(receiver) }
        }
    }

    fun somePermissionPermanentlyDenied(activity: Activity, perms: List<String>) = perms.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
