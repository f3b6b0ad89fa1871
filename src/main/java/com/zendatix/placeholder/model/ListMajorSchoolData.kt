package com.zendatix.placeholder.model

/**
 * One page of the schools that admit a major.
 */
class ListMajorSchoolData {
    var rows: List<MajorSchool> = ArrayList()
}
