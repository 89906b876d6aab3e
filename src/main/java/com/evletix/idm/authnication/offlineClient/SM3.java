package com.evletix.idm.authnication.offlineClient;

/**
 * SM3 杂凑算法 (GB/T 32905-2016): the initial value, the compression function of one 64-byte
 * block, and the padding of the last block. CNTPCrypt feeds the blocks.
 */
public class SM3 {

    /**
     * 初始值 IV
     */
    public static final byte[] iv = toBytes(new int[] {
            0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e });

    private static final int T_0_15 = 0x79cc4519;
    private static final int T_16_63 = 0x7a879d8a;

    private static final int BLOCK_LENGTH = 64;

    /**
     * 压缩函数: the next 32-byte chaining value from V and the 64-byte block B.
     */
    public static byte[] CF(byte[] V, byte[] B) {
        int[] v = toInts(V, 8);
        int[] w = new int[68];
        int[] w1 = new int[64];
        System.arraycopy(toInts(B, 16), 0, w, 0, 16);
        for (int j = 16; j < 68; j++) {
            w[j] = P1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                    ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        for (int j = 0; j < 64; j++) {
            w1[j] = w[j] ^ w[j + 4];
        }
        int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
        for (int j = 0; j < 64; j++) {
            int a12 = Integer.rotateLeft(a, 12);
            int ss1 = Integer.rotateLeft(a12 + e + Integer.rotateLeft(j < 16 ? T_0_15 : T_16_63, j % 32), 7);
            int ss2 = ss1 ^ a12;
            int tt1 = (j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c)) + d + ss2 + w1[j];
            int tt2 = (j < 16 ? e ^ f ^ g : (e & f) | (~e & g)) + h + ss1 + w[j];
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = P0(tt2);
        }
        int[] out = { a, b, c, d, e, f, g, h };
        for (int i = 0; i < 8; i++) {
            out[i] ^= v[i];
        }
        return toBytes(out);
    }

    /**
     * 填充: the last bytes of the message (fewer than one block, or one whole block) followed by
     * 0x80, zeros and the message length in bits as 64 bits, one or two blocks in all.
     *
     * @param in   the bytes after the blocks already hashed
     * @param bLen how many whole blocks were already hashed
     */
    public static byte[] padding(byte[] in, int bLen) {
        int blocks = (in.length + 1 + 8 + BLOCK_LENGTH - 1) / BLOCK_LENGTH;
        byte[] out = new byte[blocks * BLOCK_LENGTH];
        System.arraycopy(in, 0, out, 0, in.length);
        out[in.length] = (byte) 0x80;
        long bits = ((long) bLen * BLOCK_LENGTH + in.length) * 8;
        for (int i = 0; i < 8; i++) {
            out[out.length - 1 - i] = (byte) (bits >>> (8 * i));
        }
        return out;
    }

    private static int P0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int P1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    private static int[] toInts(byte[] bytes, int count) {
        int[] ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = ((bytes[4 * i] & 0xff) << 24) | ((bytes[4 * i + 1] & 0xff) << 16)
                    | ((bytes[4 * i + 2] & 0xff) << 8) | (bytes[4 * i + 3] & 0xff);
        }
        return ints;
    }

    private static byte[] toBytes(int[] ints) {
        byte[] bytes = new byte[ints.length * 4];
        for (int i = 0; i < ints.length; i++) {
            bytes[4 * i] = (byte) (ints[i] >>> 24);
            bytes[4 * i + 1] = (byte) (ints[i] >>> 16);
            bytes[4 * i + 2] = (byte) (ints[i] >>> 8);
            bytes[4 * i + 3] = (byte) ints[i];
        }
        return bytes;
    }
}
