/*
 * Static entry point that forwards encrypt and decrypt calls to one shared ICrypter, a Crypter
 * unless setCrypter replaces it; a replacement applies to every later call in the process.
 */
package com.velbenex.framework.common.encrypt;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.encrypt.impl.Crypter;

public class CrypterUtil {
    private static ICrypter crypter=new Crypter();
    
    public static ICrypter getCrypter() {
        return CrypterUtil.crypter;
    }

    public static void setCrypter(final ICrypter crypter) {
        CrypterUtil.crypter = crypter;
    }

    public static String encrypt(String plainText, ICIPContext context) {
        return crypter.encrypt(plainText, context);
    }

    public static String decrypt(String cipherText, ICIPContext context) {

        return crypter.decrypt(cipherText, context);
    }

    
}
