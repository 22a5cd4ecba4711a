/*
 * Android TLS platform for API 29 and newer that picks, per socket, the first supported
 * SocketAdapter able to handle it. The constructor builds four candidates and keeps those
 * reporting isSupported. configureTls and getSelectedProtocol both scan that list in order and
 * delegate to the first adapter whose matchesSocket accepts the socket. Cleartext checks go to
 * NetworkSecurityPolicy, and certificate chain cleaning tries AndroidCertificateChainCleaner
 * before falling back to the superclass. The Companion builds an instance only when the static
 * support flag is set.
 */
package app.tls;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import certificates.CertificateChainCleaner;
import collectionsutil.DefaultConstructorMarker;
import collectionsutil.Intrinsics;
import socketadapters.AndroidCertificateChainCleaner;
import socketadapters.ConscryptAdapter;
import socketadapters.Jdk8SocketAdapter;
import socketadapters.Jdk9SocketAdapter;
import socketadapters.SocketAdapter;
import socketadapters.SocketAdapterFactory;
import socketadapters.SocketAdapterSet;

public final class AndroidPlatform extends Platform {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private static final boolean supported;
   private final List<SocketAdapter> adapters;

   public AndroidPlatform() {
      // Candidate order sets priority: SocketAdapterSet first, then the Conscrypt, Jdk9 and Jdk8
      // factories. When scanning later, the first match wins.
      Iterable<SocketAdapter> candidates = Q3.m_2.m(new SocketAdapter[]{SocketAdapterSet.Companion.build(), (SocketAdapter)(new SocketAdapterFactory(ConscryptAdapter.Companion.buildIfSupported())), (SocketAdapter)(new SocketAdapterFactory(Jdk9SocketAdapter.Companion.buildIfSupported())), (SocketAdapter)(new SocketAdapterFactory(Jdk8SocketAdapter.Companion.buildIfSupported()))});
      ArrayList<SocketAdapter> supportedAdapters = new ArrayList<>();

      // Only adapters that work on this device are kept
      for (SocketAdapter candidate : candidates) {
         if (candidate.isSupported()) {
            supportedAdapters.add(candidate);
         }
      }

      this.adapters = supportedAdapters;
   }

   @Override
   public boolean isCleartextTrafficPermitted(String hostname) {
      Intrinsics.checkNotNullParameter(hostname, "hostname");
      // Answers from the Android NetworkSecurityPolicy instance for this hostname.
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   @Override
   public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
      Intrinsics.checkNotNullParameter(trustManager, "trustManager");
      AndroidCertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.build(trustManager);
      // A null result from build hands the choice to the superclass implementation.
      if (cleaner != null) {
         return cleaner;
      }
      return super.buildCertificateChainCleaner(trustManager);
   }

   @Override
   public void configureTls(SSLSocket sslSocket, String hostname, List protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      // Finds the first adapter in list order whose matchesSocket is true, and the loop leaves
      // match null when none is.
      Iterator iterator = this.adapters.iterator();

      Object match;
      while (true) {
         if (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (!((SocketAdapter)candidate).matchesSocket(sslSocket)) {
               continue;
            }

            match = candidate;
            break;
         }

         match = null;
         break;
      }

      SocketAdapter adapter = (SocketAdapter)match;
      // With no matching adapter, the socket is left unconfigured and no error is raised.
      if (adapter != null) {
         adapter.configureTls(sslSocket, hostname, protocols);
      }

   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Iterator iterator = this.adapters.iterator();

      Object match;
      while (true) {
         if (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (!((SocketAdapter)candidate).matchesSocket(sslSocket)) {
               continue;
            }

            match = candidate;
            break;
         }

         match = null;
         break;
      }

      SocketAdapter adapter = (SocketAdapter)match;
      // Returns null when no adapter matches the socket.
      return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
   }

   public static final boolean isSupported() {
      return supported;
   }

   // Supported only on Android 10 (API 29) and newer
   static {
      // Traced: isAndroid false gives false. Android at SDK 28 drops out of the inner check to
      // false, and SDK 29 breaks out with true.
      boolean value;
      check: {
         if (Platform.Companion.isAndroid()) {
            value = true;
            if (Build.VERSION.SDK_INT >= 29) {
               break check;
            }
         }

         value = false;
      }

      supported = value;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Takes the marker only so that the static Companion field can reach the private
       * constructor.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Returns null when unsupported, so callers must check before use.
       */
      public final Platform buildIfSupported() {
         if (isSupported()) {
            return new AndroidPlatform();
         }
         return null;
      }

      public final boolean isSupported() {
         return AndroidPlatform.isSupported();
      }
   }
}
