/*
 * Stand-in for EasyPermissions' AfterPermissionGranted: marks a method to run again once the
 * permissions of its request code are all granted.
 */
package pub.devrel.easypermissions

@Target(AnnotationTarget.FUNCTION)
annotation class AfterPermissionGranted(val value: Int)
