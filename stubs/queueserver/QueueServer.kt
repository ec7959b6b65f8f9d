// Stand-in for the shop's queue server: HTTPS on 127.0.0.1, answering with the waiting ticket ids in queue order.
// Its key is the JVM's default (javax.net.ssl.keyStore).
package queueserver

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext

class QueueServer(port: Int, key: String, token: String) {
  private val queue = CopyOnWriteArrayList<Long>()
  private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
  val url get() = "https://127.0.0.1:${server.address.port}/"

  init {
    server.httpsConfigurator = HttpsConfigurator(SSLContext.getDefault())
    server.createContext("/") {
      val allowed = it.requestHeaders.getFirst("apikey") == key && it.requestHeaders.getFirst("Authorization") == "Bearer $token"
      val body = queue.joinToString(",", "[", "]").toByteArray()
      it.sendResponseHeaders(if (allowed) 200 else 401, if (allowed) body.size.toLong() else -1)
      it.responseBody.use { out -> if (allowed) out.write(body) }
    }
    server.start()
  }

  fun add(ticket: Long) = queue.add(ticket)

  fun serve() = queue.removeAt(0)

  fun stop() = server.stop(0)
}
