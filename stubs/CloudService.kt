// Cloud service stand-in: prints each request, answers with a file or 404. Args: PORT FILE.
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

fun serveUpdates(port: Int, document: File) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
  createContext("/") {
    println("${it.requestMethod} ${it.requestURI} ${it.requestBody.readAllBytes().decodeToString()}")
    val answer = if (document.isFile) document.readBytes() else byteArrayOf()
    it.sendResponseHeaders(if (document.isFile) 200 else 404, answer.size.toLong())
    it.responseBody.use { body -> body.write(answer) }
  }
  start()
}

fun main(args: Array<String>) {
  serveUpdates(args[0].toInt(), File(args[1]))
}
