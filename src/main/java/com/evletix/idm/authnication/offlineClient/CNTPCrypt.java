/*
 * Hashes a password string with a block-based digest and checks a stored password value against
 * two hashing schemes. Input goes through update into a 64-byte buffer, and each full block is
 * folded into the chaining value V by doHash. doFinal pads the leftover bytes and compresses them,
 * leaving the 32-byte digest in V. getEncryptedContent runs this whole sequence and then reset, so
 * one instance can hash again. checkValid accepts a stored value if it equals the new
 * uppercase-hex hash of key2 + plaintext, or if it contains the legacy MD5-then-HMAC-SHA256 hex
 * string.
 */
package com.evletix.idm.authnication.offlineClient;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CNTPCrypt {


    private static final int BYTE_LENGTH = 32;
    private static final int BLOCK_LENGTH = 64;
    private static final int BUFFER_LENGTH = BLOCK_LENGTH * 1;

    /**
     * Holds the bytes of the current incomplete block; xBufOff counts how many are filled, from 0
     * to 64.
     */
    private byte[] xBuf = new byte[BUFFER_LENGTH];
    private int    xBufOff;
    
    /**
     * Cloned so that copying compression results into V never overwrites the shared SM3.iv array;
     * cntBlock counts blocks already compressed and is handed to padding.
     */
    private byte[] V = SM3.iv.clone();
    private int cntBlock = 0;

    /**
     * Constructor
     */
    public CNTPCrypt() {

    }

    private int doFinal(byte[] out, int outOff) {
        byte[] tmp = doFinal();
        System.arraycopy(tmp, 0, out, 0, tmp.length);
        return BYTE_LENGTH;
    }

	/**
     * reset the chaining variables
     */
    private void reset() {
        xBufOff = 0;
        cntBlock = 0;
        V = SM3.iv.clone();
    }

    private void update(byte[] in, int inOff, int len) {
        // The buffer is filled first. If the input is longer than the free space, the buffer is
        // topped up and compressed, and whole 64-byte blocks are compressed while more than 64
        // bytes remain. The last 1 to 64 bytes stay buffered for doFinal. Example: with xBufOff 10
        // and len 130, 54 bytes fill the buffer and are compressed, 64 more are compressed, and 12
        // remain, so xBufOff ends at 12.
        int partLen = BUFFER_LENGTH - xBufOff;
        int inputLen = len;
        int dPos = inOff;
        if (partLen < inputLen) {
            System.arraycopy(in, dPos, xBuf, xBufOff, partLen);
            inputLen -= partLen;
            dPos += partLen;
            doUpdate();
            while (inputLen > BUFFER_LENGTH) {
                System.arraycopy(in, dPos, xBuf, 0, BUFFER_LENGTH);
                inputLen -= BUFFER_LENGTH;
                dPos += BUFFER_LENGTH;
                doUpdate();
            }
        }

        System.arraycopy(in,dPos,xBuf,xBufOff,inputLen);
        xBufOff += inputLen;
    }

    private void doUpdate() {
        byte[] B = new byte[BLOCK_LENGTH];
        // Runs exactly once, because BUFFER_LENGTH equals BLOCK_LENGTH.
        for(int i = 0; i < BUFFER_LENGTH; i += BLOCK_LENGTH)
        {
            System.arraycopy(xBuf, i, B, 0, B.length);
            doHash(B);
        }
        xBufOff = 0;
    }

    private void doHash(byte[] B) {
        byte[] tmp = SM3.CF(V, B);
        // Updates V in place, so doFinal can return it as the digest.
        System.arraycopy(tmp, 0, V, 0, V.length);
        cntBlock++;
    }

    private byte[] doFinal() {
        byte[] B = new byte[BLOCK_LENGTH];
        byte[] buffer = new byte[xBufOff];
        System.arraycopy(xBuf, 0, buffer, 0, buffer.length);
        // The padded tail is built from the buffered bytes and the count of blocks already
        // compressed, then compressed 64 bytes at a time.
        byte[] tmp = SM3.padding(buffer, cntBlock);
        for(int i = 0; i < tmp.length; i += BLOCK_LENGTH){
            System.arraycopy(tmp, i, B, 0, B.length);
            doHash(B);
        }
        // Returns V itself, not a copy; reset assigns a new array rather than changing this one.
        return V;
    }

    private void update(byte in) {
        byte[] buffer = new byte[] { in };
        update(buffer, 0, 1);
    }


    public String getEncryptedContent(String pwdContent) throws Exception {
    	// Null or empty input is rejected before any hashing state is touched.
    	if(pwdContent == null || "".equals(pwdContent)){
    		throw new IllegalArgumentException("密码不能为空");
    	}
		byte[] md = new byte[BYTE_LENGTH];
		byte[] msg1 =  pwdContent.getBytes(StandardCharsets.UTF_8);
		this.update(msg1, 0, msg1.length);
		this.doFinal(md,0);
		// The 32 digest bytes become 64 hex characters, which are uppercased on return.
		String s = new String(Hex.encode(md));
		// Clears the buffer, the block count and the chaining value, so the next call on this
		// instance starts from the initial state.
		this.reset();
		return s.toUpperCase();
    }
    
    /**
     * 
     * @param key1 无
     * @param key2 无
     * @param plaintext     原始用户名
     * @param encryptedContent  当前用户密码密文
     * @return
     */
    public static boolean checkValid(String key1, String key2, String plaintext, String encryptedContent) {
        try {
        	
            String contentOld = getEncryptedContentOld(key1, key2, plaintext);
            CNTPCrypt sm3 = new CNTPCrypt();
            // 新加密方式：key2 + 原始用户名 做sm3加密
            String contentNew = sm3.getEncryptedContent(key2 + plaintext);
            
            // The new hash must match exactly as uppercase hex; the legacy lowercase hex string
            // only needs to appear somewhere inside the stored value.
            if(encryptedContent.equals(contentNew) || encryptedContent.contains(contentOld)){
                return true;
            } else {
                return false;
            }
        } catch(NoSuchAlgorithmException e) {
        	e.printStackTrace();
        	System.out.println("当前系统不支持加密算法，请联系统一用户认证平台管理员");
            return false;
        } catch(Exception e) {
        	e.printStackTrace();
        	System.out.println("当前系统不支持加密算法，请联系统一用户认证平台管理员");
        	return false;
        }
    }
    
	/** 
     * 
     * @param key1 无
     * @param key2 无
     * @param content 原始帐号名
     * @return   原加密算法 字符串
     * @throws NoSuchAlgorithmException
     */
    private static String getEncryptedContentOld(String key1, String key2, String content) 
    				throws NoSuchAlgorithmException {
    	
        // An empty key2 is replaced because SecretKeySpec rejects an empty key.
        if(key2.equals("")) {
            key2 = "EMPTY_KEY";
        }
        String result = key2 + ":" + content;
        MessageDigest md5Md = null;
        Mac hmacMd = null;
        try {
            md5Md = MessageDigest.getInstance("MD5");
            hmacMd = Mac.getInstance("hmacSHA256");
        } catch(NoSuchAlgorithmException e) {
        	throw e;
        }
        byte[] hashedBytes = md5Md.digest(result.getBytes(StandardCharsets.UTF_8));
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < hashedBytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two with a
            // leading zero: byte 0x0a becomes "10a", then "0a".
            sb.append(Integer.toString((hashedBytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        result = sb.toString();
        // The HMAC key is the UTF-8 bytes of key2; if init rejects it, the MD5 hex string is
        // returned alone.
        SecretKeySpec keySpec = new SecretKeySpec(key2.getBytes(StandardCharsets.UTF_8), "hmacSHA256");
        try {
            hmacMd.init(keySpec);
        } catch(InvalidKeyException e) {
            return result;
        }
        hmacMd.update(result.getBytes());
        byte[] hmacHashed = hmacMd.doFinal();
        sb = new StringBuffer();
        for(int i = 0; i < hmacHashed.length; i++) {
            sb.append(Integer.toString((hmacHashed[i] & 0xff) + 0x100, 16).substring(1));
        }
        // The 32-byte HMAC becomes 64 lowercase hex characters.
        result = sb.toString();
        return result;
    }


    public static void main(String[] args)
    {
		try {
			// Prints the checkValid results for sample inputs, with and without keys.
			System.out.println(checkValid("", "", "1qaz@WSX", "654AFE221300C6563F77471C103C03BA1C2343974C108A1F20FB4601EDF210FA"));
			System.out.println(checkValid("exsitUser", "200001", "helloworld", "f936d81f609a01c51509252e948ea90cf12f2f4eaabcccc76d5bc03b6de64bb8"));
			System.out.println(checkValid("", "", "1qaz@WSX", "654AFE22130011111111111C6563F77471C103C03BA1C2343974C108A1F20FB4601EDF210FA"));
			System.out.println(checkValid("exsitUser", "200001", "helloworld", "f936d81111111111f609a01c51509252e948ea90cf12f2f4eaabcccc76d5bc03b6de64bb8"));
		
		} catch (Exception e) {
			e.printStackTrace();
		} 

    }
}
