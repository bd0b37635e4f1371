/*
 * Keeps entries in a map and mirrors each one to a serialized file named after its URL-encoded
 * key, so get can fall back to disk after the process restarts. Each entry carries its expiry
 * time, which is checked only on read; an expired entry is then removed from memory and disk.
 * Until init sets the directory, file() returns null, so values live only in memory. put, get and
 * remove are synchronized on the single instance.
 */
package com.ralrofen.libs.cache

import android.content.Context
import com.ralrofen.libs.utils.Flog
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.URLEncoder

/**
 * Key-value cache kept in memory and, for Serializable values, in files under the app's cache dir
 * (set by init), so it outlives the process. A value put with saveSeconds is gone after that time.
 */
class CacheManager private constructor() {

    companion object {
        @get:JvmName("instanceOf")
        val instance: CacheManager by lazy { CacheManager() }

        fun getInstance(): CacheManager = instance
    }

    private class Entry(val value: Any?, val expireAt: Long) : Serializable

    private val memory = HashMap<String, Entry>()
    private var dir: File? = null

    fun init(context: Context) {
        dir = File(context.cacheDir, "CacheManager").apply { mkdirs() }
    }

    @Synchronized
    fun put(key: String, value: Any?, saveSeconds: Int = -1) {
        // For example, saveSeconds 60 expires 60000 ms after the put, and 0 or a negative value
        // never expires; the 1000L keeps the product from overflowing Int.
        val expireAt = if (saveSeconds > 0) System.currentTimeMillis() + saveSeconds * 1000L else Long.MAX_VALUE
        val entry = Entry(value, expireAt)
        memory[key] = entry
        val file = file(key) ?: return
        try {
            ObjectOutputStream(file.outputStream()).use { it.writeObject(entry) }
        } catch (e: IOException) {
            // not Serializable: kept in memory only
            file.delete()
        }
    }

    @Synchronized
    operator fun <T> get(key: String): T? {
        // A hit on disk is put back into memory, so later reads skip the file.
        val entry = memory[key] ?: read(key)?.also { memory[key] = it } ?: return null
        // An entry whose expiry equals the current time is still returned.
        if (entry.expireAt < System.currentTimeMillis()) {
            remove(key)
            return null
        }
        // The cast is unchecked, so a wrong T only fails where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return entry.value as T?
    }

    @Synchronized
    fun remove(key: String) {
        memory.remove(key)
        file(key)?.delete()
    }

    private fun read(key: String): Entry? {
        val file = file(key)?.takeIf { it.exists() } ?: return null
        return try {
            // Any failure, such as a corrupt file or a class that can't be loaded, is logged and
            // treated as a miss.
            ObjectInputStream(file.inputStream()).use { it.readObject() as Entry }
        } catch (e: Exception) {
            Flog.e(e)
            null
        }
    }

    /**
     * URL-encoding turns any key into one flat file name, e.g. "a/b" becomes "a%2Fb".
     */
    private fun file(key: String): File? = dir?.let { File(it, URLEncoder.encode(key, "UTF-8")) }
}
