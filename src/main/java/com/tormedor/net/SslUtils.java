/*
 * Builds a TLS socket factory and its matching X509TrustManager for an HTTPS client.
 * createSslParams loads the given certificate streams into an in-memory KeyStore, loads an
 * optional BKS client keystore, and then initialises a TLS SSLContext. When the certificates load,
 * PinningTrustManager checks the server against the system trust store first and then against the
 * supplied certificates. When no certificates are given or loading fails, DefaultTrustManager
 * checks against the system store only. The returned SslParams pairs the socket factory with the
 * same trust manager instance the context uses.
 */
package com.tormedor.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * 创建SSL参数
     *
     * @param certificates 证书数组，可以为证书，也可以是CA。用于验证服务器地址
     * @param p12          放在client端用于自身证书验证，与服务端放在server端用于自身证书验证的作用一致
     * @param psw          证书密码
     * @return
     */
    public static SslParams createSslParams(InputStream[] certificates, InputStream p12, String psw) {
        SslParams sslParams = new SslParams();
        try {
            // This is null when certificates is null or empty or any load step fails, which
            // selects DefaultTrustManager below.
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            // When this is null, no client certificate is presented during the handshake.
            KeyManager[] keyManagers = loadKeyManagers(p12, psw);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            if (trustManagers != null) {
                // Wraps the first X509TrustManager built from the custom KeyStore.
                trustManager = new PinningTrustManager(findX509TrustManager(trustManagers));
            } else {
                trustManager = new DefaultTrustManager();
            }
            // Only the single chosen trust manager is installed; a null SecureRandom makes the
            // provider use its default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // Setup failures become unchecked AssertionErrors, so the caller gets no partly built
            // SslParams.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 加载多个证书，需要同时添加证书CA到trustManagers中
     *
     * @param certificates 数组证书，如果为空，使用系统默认的证书校验
     * @return
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore to hold only the supplied
                // certificates.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Certificates are stored in order under the aliases "0", "1" and so on. A
                    // stream that fails to parse throws before trustManagers is assigned, so the
                    // whole batch yields null.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes every stream again, including those the loop never reached after an
                // exception; closing an already closed stream has no effect under the Closeable
                // contract.
                for (InputStream certificate : certificates) {
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return trustManagers;
    }

    /**
     * 加载证书,双向认证的Https才需要这一步
     *
     * @param p12 证书
     * @param psw 密码
     * @return
     */
    private static KeyManager[] loadKeyManagers(InputStream p12, String psw) {
        KeyManager[] keyManagers = null;
        // A client keystore is loaded only when both the stream and the password are given.
        if (p12 != null && psw != null)
            try {
                // The stream is read as a BKS keystore, and psw unlocks both the keystore and its
                // private keys.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(p12, psw.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, psw.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                // Unlike loadTrustManagers, a failure here throws instead of falling back.
                throw new AssertionError(e);
            } catch (NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            } catch (UnrecoverableKeyException e) {
                throw new AssertionError(e);
            } catch (CertificateException e) {
                throw new AssertionError(e);
            } catch (IOException e) {
                throw new AssertionError(e);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        return keyManagers;
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Trust manager that tries the system default trust manager first and falls back on the given certificates if it fails.
     */
    private static class PinningTrustManager implements X509TrustManager {
        /**
         * One manager comes from the platform default store and the other from the supplied
         * certificates.
         */
        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        public PinningTrustManager(X509TrustManager pinnedTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore gives the platform's default trusted CAs.
            factory.init((KeyStore) null);
            this.systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.customTrustManager = pinnedTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // A chain from a publicly trusted CA passes here. A self-signed server certificate
                // fails here and is then accepted by the custom manager if it was supplied. If
                // both checks fail, the custom manager's exception propagates.
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // 使用系统默认的证书校验
            X509TrustManager systemTrustManager;
            try {
                // A fresh system trust manager is built on every server check rather than cached.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Lookup failures are reported as CertificateException, so the handshake fails
                // with a certificate error.
                throw new CertificateException(e);
            }
            if (systemTrustManager == null) {
                throw new CertificateException("No system X509TrustManager");
            }
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

}
