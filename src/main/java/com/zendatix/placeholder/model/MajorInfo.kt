/*
 * Detailed major record with nullable text fields, adding descriptive content, job content, and a
 * collection flag and count.
 */
package com.zendatix.placeholder.model

class MajorInfo {
    var year: Int = 0
    var degreeId: Int = 0
    var degreeName: String? = null
    var typeId: Int = 0
    var typeName: String? = null
    var name: String? = null
    var majorId: Int = 0
    var content: String? = null
    var jobContent: String? = null
    var collectFlag: Int = 0
    var collectNum: Int = 0
}
