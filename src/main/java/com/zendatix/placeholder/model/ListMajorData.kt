package com.zendatix.placeholder.model

/**
 * One page of the major list, with the number of majors the server holds in all.
 */
class ListMajorData {
    var rows: List<Major> = ArrayList()
    var total: Int = 0
}
