/*
 * Implements ICrypter by delegating to the static Encryption methods; the context argument is
 * accepted but not consulted.
 */
package com.velbenex.framework.common.encrypt.impl;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.encrypt.ICrypter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Crypter implements ICrypter {
    private static final Log logger = LogFactory.getLog(Crypter.class);
    @Override
    public String encrypt(String plainText, ICIPContext context) {
        return Encryption.encryption(plainText);
    }

    @Override
    public String decrypt(String cipherText, ICIPContext context) {
        // Stays null when decryption throws, so callers get null rather than an exception and must
        // check for it.
        String result = null;
        try {
            result = Encryption.decryption(cipherText);
        } catch (Exception e) {
            logger.error("erroMessage:" + cipherText + "|" + e.getMessage(), e);
        }
        return result;
    }
}
