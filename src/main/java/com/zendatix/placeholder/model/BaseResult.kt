/*
 * Response wrapper parsed first by ResultCallBack; status 200 means data holds the payload.
 */
package com.zendatix.placeholder.model

class BaseResult {
    var status: Int = 0
    var errorMessage: String? = null
    var responseTime: Long = 0
    var info: String? = null
    var data: Any? = null
    var dataVersion: String? = null
    var sign: String? = null
}
