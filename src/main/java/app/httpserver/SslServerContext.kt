/*
 * Builds a TLS server socket factory whose key manager always presents one certificate and one RSA
 * private key, both read from raw resources, under the alias host. serverSocketFactory2 pulls a
 * chain of lazies: the factory comes from sslContext, which createSslContext initializes with the
 * managers of a second instance for the same host. The key pair itself loads only when a manager
 * first asks for it.
 */
package app.httpserver

import android.content.Context
import com.fenvolia.common.openRawResource
import com.fenvolia.join.R
import java.io.InputStream
import java.net.Socket
import java.security.KeyFactory
import java.security.Principal
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509ExtendedKeyManager

internal class SslServerContext(context: Context, val host: String) {
    private val keyManager by lazy { KeyManager() }
    private val trustManager = lazy { createTrustManager() }
    private val notBefore =
        Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365))
    private val notAfter =
        Date(253402300799000L) // 31 Dec 9999 23:59:59
    private val random by lazy { createSecureRandom() }
    private val keyAlgorithm = "RSA"
    /**
     * Certificate first, private key second; a resource that is not a valid X.509 certificate or
     * PKCS#8 RSA key throws on first access rather than at construction.
     */
    val keyPair by lazy {createKeyPair()}
    private val serverSocketFactory = lazy { createServerSocketFactory() }
    /**
     * The first read triggers sslContext and so builds the second instance.
     */
    val serverSocketFactory2 get() = serverSocketFactory.value
    val sslContext by lazy {context.createSslContext(this)}

    private fun createKeyPair(): Pair<X509Certificate, PrivateKey> = Pair(
        openRawResource(R.raw.certificate).use {
            readCertificate(it)
        }, readPrivateKey(
            openRawResource(R.raw.privatekey)
        )
    )

    private fun readCertificate(openRawResource: InputStream) = CertificateFactory.getInstance("X509")
        .generateCertificate(openRawResource) as X509Certificate

    private fun readPrivateKey(openRawResource: InputStream) =
        KeyFactory.getInstance(keyAlgorithm)
            .generatePrivate(
                PKCS8EncodedKeySpec(
                openRawResource.use { it.readBytes() }
            )
            ) as PrivateKey


    /**
     * Ignores every alias and key type argument: each choice returns host and each lookup returns
     * keyPair, while getServerAliases returns null.
     */
    private inner class KeyManager: X509ExtendedKeyManager() {
        override fun chooseClientAlias(keyTypes: Array<String>?, issuers: Array<Principal>?, socket: Socket?): String = host

        override fun chooseServerAlias(keyType: String?, issuers: Array<Principal>?, socket: Socket?): String = host
        override fun getCertificateChain(alias: String?): Array<X509Certificate> = arrayOf(keyPair.first)
        override fun getClientAliases(keyType: String?, issuers: Array<Principal>?): Array<String> = arrayOf(host)
        override fun getPrivateKey(alias: String?): PrivateKey {
            return keyPair.second
        }
        override fun getServerAliases(keyType: String?, issuers: Array<Principal>?): Array<String>? = null
    }

    private fun getKeyManager2() =
        keyManager


    private fun getTrustManager() = trustManager.value

    private fun createTrustManager() = TrustAllManager()

    // The SSL context is built from the managers of a fresh instance for the same host
    private fun Context.createSslContext(sslContext: SslServerContext): SSLContext {
        val serverContext = SslServerContext(this, sslContext.host)
        return SSLContext.getInstance("TLS").apply {
            // A null SecureRandom lets the provider pick its default source.
            init(arrayOf(serverContext.getKeyManager2()), arrayOf(serverContext.getTrustManager()), null)
        }
    }

    private fun createSecureRandom() = SecureRandom()
    private fun createServerSocketFactory() = sslContext.serverSocketFactory
}
