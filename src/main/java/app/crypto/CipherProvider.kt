package app.crypto

import java.security.GeneralSecurityException

/**
 * Chooses how a crypto engine (Cipher, Mac, MessageDigest …) is obtained for an algorithm.
 */
interface CipherProvider {
  @Throws(GeneralSecurityException::class)
  fun getInstance(algorithm: String): Any?
}
