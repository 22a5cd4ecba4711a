/*
 * TLS platform for Java 9 and later that uses the standard SSLSocket ALPN API.
 * configureTlsExtensions writes the protocol names onto the socket's SSLParameters, and
 * getSelectedProtocol reads back the negotiated one. A static check of the Java spec version, or a
 * reflective probe, decides whether the Companion builds an instance.
 */
package app.tls;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.Platform;

import kotlin.text.StringsKt;

public class Jdk9Platform extends Platform {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private static final boolean jdk9Supported;

   @Override
   public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      // getSSLParameters returns a copy, so the changed parameters take effect only once passed
      // back through setSSLParameters.
      SSLParameters sslParameters = sslSocket.getSSLParameters();
      sslParameters.setApplicationProtocols((String[])Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]));
      sslSocket.setSSLParameters(sslParameters);
   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");

      String result;
      try {
         String protocol = sslSocket.getApplicationProtocol();
         if (protocol != null) {
            // Null and the empty string both map to null, so callers see null whenever no protocol
            // was selected.
            if (!Intrinsics.areEqual(protocol, "")) {
               result = protocol;
               return result;
            }
         }
      } catch (UnsupportedOperationException e) {
         // Sockets whose provider does not implement getApplicationProtocol throw this exception
         // and are treated as having no protocol.
         result = null;
         return result;
      }

      result = null;
      return result;
   }

   public static final boolean isJdk9Supported() {
      return jdk9Supported;
   }

   // Uses the spec version when it is numeric, otherwise probes for getApplicationProtocol
   static {
      boolean value;
      String specVersion;
      check: {
         // Examples: "11" parses and gives true, and "8" parses and gives false with no probe.
         // "1.8" or a missing property fails to parse and falls through to the reflection probe.
         specVersion = System.getProperty("java.specification.version");
         if (specVersion != null) {
            Integer version = StringsKt.toIntOrNull(specVersion);
            if (version != null) {
               if (version >= 9) {
                  value = true;
                  break check;
               }

               value = false;
               break check;
            }
         }

         try {
            SSLSocket.class.getMethod("getApplicationProtocol");
            value = true;
         } catch (NoSuchMethodException e) {
            value = false;
         }
      }

      jdk9Supported = value;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Returns null when the check fails, so callers must null-check.
       */
      public final Jdk9Platform buildIfSupported() {
         if (isSupportedPlatform()) {
            return new Jdk9Platform();
         }
         return null;
      }

      public final boolean isSupportedPlatform() {
         return Jdk9Platform.isJdk9Supported();
      }
   }
}
