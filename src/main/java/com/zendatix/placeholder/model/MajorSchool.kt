/*
 * Links a major to a school's admission entry, carrying a score, subject, join count and a
 * selection flag.
 */
package com.zendatix.placeholder.model

class MajorSchool {
    var schoolAdmissionId: Int = 0
    var schoolId: Int = 0
    var schoolName: String? = null
    var majorName: String? = null
    var logo: String? = null
    var schoolMajorId: Int = 0
    var score: Int = 0
    var subject: String? = null
    var joinNum: Int = 0
    var selFlag: Int = 0
}
