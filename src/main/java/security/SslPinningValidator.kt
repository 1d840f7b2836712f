/*
 * Singleton validator that opens a TLS connection to the configured domain on a background thread.
 * It hashes each server certificate's public key into the "sha256/" plus base64 form, and passes
 * if any of the hashes appears in the configured pins.
 */
package security

import android.util.Base64
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import java.net.URL
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection

/**
 * Checks the configured domain's certificate against the configured public-key pins
 * ("sha256/" + base64 of the key's SHA-256). With pinning switched off there is nothing to check.
 */
class SslPinningValidator private constructor() {

    fun validate(configuration: SslPinningConfiguration): Boolean {
        if (!configuration.checkSslPinning) {
            return true
        }
        var pinned = false
        // The splash waits for the answer; the connection itself must not run on the main thread.
        val check = Thread {
            pinned = try {
                val connection = URL("https://" + configuration.domain + "/").openConnection() as HttpsURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.connect()
                // Every certificate the server presents is hashed, so a pin on an intermediate or
                // root key also passes.
                val pins = connection.serverCertificates.map {
                    "sha256/" + Base64.encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(it.publicKey.encoded), Base64.NO_WRAP
                    )
                }
                connection.disconnect()
                // A single matching certificate is enough to pass.
                pins.any { configuration.publicKey.contains(it) }
            } catch (e: Exception) {
                // Any connection or handshake failure counts as not pinned.
                false
            }
        }
        check.start()
        // Waits at most twenty seconds, the two timeouts added together. If the check is still
        // running then, pinned is still false and validation fails.
        check.join(2L * TIMEOUT_MS)
        return pinned
    }

    companion object {
        private const val TIMEOUT_MS = 10000
        private val instance = SslPinningValidator()

        fun getInstance(): SslPinningValidator = instance
    }
}
