/* Stand-in for app A's native library "common" (libcommon.so), which can't be had here: it signs
 * API requests for TokenInterceptor. Signature = hex HMAC-SHA256; the token call is keyed with the
 * app secret over key+timestamp+nonce, every other call is keyed with the app key over
 * timestamp+nonce. The stand-in server (stub.servera.ServerA) checks it the same way. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const uint32_t K[64] = {
 0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
 0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
 0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
 0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
 0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
 0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
 0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
 0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void block(uint32_t h[8], const unsigned char *p) {
    uint32_t w[64], a[8];
    for (int i = 0; i < 16; i++) w[i] = (uint32_t)p[4*i] << 24 | p[4*i+1] << 16 | p[4*i+2] << 8 | p[4*i+3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i-15], 7) ^ ROR(w[i-15], 18) ^ (w[i-15] >> 3);
        uint32_t s1 = ROR(w[i-2], 17) ^ ROR(w[i-2], 19) ^ (w[i-2] >> 10);
        w[i] = w[i-16] + s0 + w[i-7] + s1;
    }
    memcpy(a, h, sizeof a);
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = a[7] + (ROR(a[4], 6) ^ ROR(a[4], 11) ^ ROR(a[4], 25)) + ((a[4] & a[5]) ^ (~a[4] & a[6])) + K[i] + w[i];
        uint32_t t2 = (ROR(a[0], 2) ^ ROR(a[0], 13) ^ ROR(a[0], 22)) + ((a[0] & a[1]) ^ (a[0] & a[2]) ^ (a[1] & a[2]));
        memmove(a + 1, a, 7 * sizeof(uint32_t));
        a[4] += t1;
        a[0] = t1 + t2;
    }
    for (int i = 0; i < 8; i++) h[i] += a[i];
}

/* SHA-256 of the two buffers one after the other. */
static void sha256(const unsigned char *m1, size_t n1, const unsigned char *m2, size_t n2, unsigned char out[32]) {
    uint32_t h[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    size_t n = n1 + n2, padded = (n + 9 + 63) / 64 * 64;
    unsigned char *buf = calloc(padded, 1);
    memcpy(buf, m1, n1);
    memcpy(buf + n1, m2, n2);
    buf[n] = 0x80;
    for (int i = 0; i < 8; i++) buf[padded - 1 - i] = (unsigned char)((uint64_t)n * 8 >> (8 * i));
    for (size_t off = 0; off < padded; off += 64) block(h, buf + off);
    free(buf);
    for (int i = 0; i < 8; i++) { out[4*i] = h[i] >> 24; out[4*i+1] = h[i] >> 16; out[4*i+2] = h[i] >> 8; out[4*i+3] = h[i]; }
}

static jstring hmacHex(JNIEnv *env, const char *key, const char *msg) {
    unsigned char k[64] = {0}, pad[64], inner[32], mac[32];
    if (strlen(key) > 64) sha256((const unsigned char *)key, strlen(key), NULL, 0, k);
    else memcpy(k, key, strlen(key));
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x36;
    sha256(pad, 64, (const unsigned char *)msg, strlen(msg), inner);
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x5c;
    sha256(pad, 64, inner, 32, mac);
    char hex[65];
    for (int i = 0; i < 32; i++) { hex[2*i] = "0123456789abcdef"[mac[i] >> 4]; hex[2*i+1] = "0123456789abcdef"[mac[i] & 15]; }
    hex[64] = 0;
    return (*env)->NewStringUTF(env, hex);
}

/* Joins up to three Java strings into one malloc'd C string. */
static char *join(JNIEnv *env, jstring a, jstring b, jstring c) {
    jstring parts[3] = {a, b, c};
    const char *s[3] = {"", "", ""};
    for (int i = 0; i < 3; i++) if (parts[i]) s[i] = (*env)->GetStringUTFChars(env, parts[i], NULL);
    char *out = malloc(strlen(s[0]) + strlen(s[1]) + strlen(s[2]) + 1);
    strcat(strcat(strcpy(out, s[0]), s[1]), s[2]);
    for (int i = 0; i < 3; i++) if (parts[i]) (*env)->ReleaseStringUTFChars(env, parts[i], s[i]);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_ralrofen_common_net_interceptor_TokenInterceptor_signatureFromJNI(
        JNIEnv *env, jobject self, jstring timeStamp, jstring nonce, jstring key, jstring secret) {
    char *msg = join(env, key, timeStamp, nonce), *sec = join(env, secret, NULL, NULL);
    jstring r = hmacHex(env, sec, msg);
    free(msg); free(sec);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_ralrofen_common_net_interceptor_TokenInterceptor_signatureCommonFromJNI(
        JNIEnv *env, jobject self, jstring timeStamp, jstring nonce, jstring key) {
    char *msg = join(env, timeStamp, nonce, NULL), *k = join(env, key, NULL, NULL);
    jstring r = hmacHex(env, k, msg);
    free(msg); free(k);
    return r;
}
