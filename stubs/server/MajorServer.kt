/*
 * Stand-in for the app's own server and for the IP location service that Api names by host (reached
 * through the JVM's HTTP proxy): answers from a JSON data file, and serves the logos it names.
 */
package server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object MajorServer {
    private const val BASE = "/v2/rest/goodMajor"

    fun start(port: Int, dataFile: File): HttpServer {
        val data = JSON.parseObject(dataFile.readText())
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            try {
                answer(exchange, data, dataFile.absoluteFile.parentFile)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return server
    }

    private fun answer(exchange: HttpExchange, data: JSONObject, folder: File) {
        val path = exchange.requestURI.path
        if (path.startsWith("/logo/")) return send(exchange, 200, File(folder, path).readBytes())
        val form = String(exchange.requestBody.readBytes()).split("&").map { it.split("=") }.filter { it.size == 2 }
            .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8") }
        val major = data.getJSONArray("majors").map { it as JSONObject }.find { it.getString("majorId") == form["majorId"] }
        val reply = when (path) {
            "/location/ip" -> data.getJSONObject("locations").getJSONObject(exchange.remoteAddress.address.hostAddress)
                ?.let { mapOf("status" to 0, "content" to mapOf("address_detail" to it)) }
                ?: mapOf("status" to 1, "message" to "unknown address")
            "$BASE/list" -> ok(page(data.getJSONArray("majors"), form))
            "$BASE/info" -> if (major != null) ok(major) else mapOf("status" to 404, "errorMessage" to "no major ${form["majorId"]}")
            "$BASE/info/new/school", "$BASE/info/old/school" -> ok(page(data.getJSONArray("admissions").map { it as JSONObject }
                .filter { it.getString("majorId") == form["majorId"] && it.getString("year") == form["year"] && path == "$BASE/info/${it["type"]}/school" }
                .flatMap { it.getJSONArray("schools") }
                .map { (it as JSONObject).clone() }
                .onEach { it["majorName"] = major?.get("name"); it["logo"] = "http://${exchange.requestHeaders.getFirst("Host")}/${it["logo"]}" }, form))
            else -> return send(exchange, 404, ByteArray(0))
        }
        send(exchange, 200, JSON.toJSONBytes(reply))
    }

    private fun ok(data: Any) = mapOf("status" to 200, "data" to data)

    private fun page(rows: List<Any>, form: Map<String, String>): Map<String, Any> {
        val size = form.getValue("rows").toInt()
        val from = minOf((form.getValue("page").toInt() - 1) * size, rows.size)
        return mapOf("rows" to rows.subList(from, minOf(from + size, rows.size)), "total" to rows.size)
    }

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }
}
