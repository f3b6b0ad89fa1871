/*
 * Parcelable description of a major, grouped by year, degree and type, with non-null defaults.
 */
package com.zendatix.placeholder.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class Major: Parcelable {
    var year: Int = 0
    var degreeId: Int = 0
    var degreeName: String = ""
    var typeId: Int = 0
    var typeName: String = ""
    var majorId: Int = 0
    var name: String = ""
}
