package httpsigning

import java.io.InputStream

/** The parts of an HTTP request that a request signature covers. */
interface SignableRequest {
    fun getMethod(): String?

    fun getUrl(): String

    fun getContentType(): String?

    fun getBody(): InputStream?
}
