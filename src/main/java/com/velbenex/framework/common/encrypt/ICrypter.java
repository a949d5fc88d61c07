package com.velbenex.framework.common.encrypt;

import com.velbenex.framework.common.context.ICIPContext;

/**
 * 加密解密接口
 */
public interface ICrypter {
	/**
	 * 加密
	 * @param plainText：明文
	 * @param context：上下文
	 * @return 密文
	 */
    String encrypt(String plainText,ICIPContext context);
    
    /**
     * 解密
     * @param cipherTest：密文
     * @param context：上下文
     * @return 明文
     */
    String decrypt(String cipherTest,ICIPContext context);
}
