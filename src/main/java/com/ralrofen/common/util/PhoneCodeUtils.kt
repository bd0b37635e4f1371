/*
 * Keeps the phone-code list parsed by Gson from the phone_code.json asset and serves it whole or
 * as the entry that matches the device's country. The single instance is created eagerly in the
 * companion, so the asset is read when the class is first used and BaseApplication.gContext must
 * already be usable. localePhoneCodeBean falls back to a built-in United States entry with code 1.
 */
package com.ralrofen.common.util

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.PhoneCodeEntity
import com.ralrofen.libs.BaseApplication

import java.io.BufferedReader
import java.io.InputStreamReader

class PhoneCodeUtils private constructor() {
    companion object {
        @Volatile
        private var mInstance = PhoneCodeUtils()
        val instance: PhoneCodeUtils
            get() = mInstance
        /**
         * The instance property's getter already has the JVM name getInstance, so this function is
         * exposed to Java as instanceOf to avoid the clash.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private lateinit var beans: List<PhoneCodeEntity>

    init {
        try {
            val type = object : TypeToken<List<PhoneCodeEntity>>() {}.type
            beans =
                Gson().fromJson(
                    readFileFromAssets(BaseApplication.gContext, "phone_code.json"),
                    type
                )
        } catch (e: Exception) {
            // A failed read or parse is only printed, and beans is not assigned.
            e.printStackTrace()
        }
    }

    /**
     * Lines are joined without line breaks, which JSON accepts as whitespace. If reading fails
     * partway, whatever was read so far is returned, possibly an empty string.
     */
    private fun readFileFromAssets(context: Context, fileName: String): String {
        val strBuilder = StringBuilder()
        var bufferedReader: BufferedReader? = null
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStreamReader = InputStreamReader(context.resources.assets.open(fileName))
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                strBuilder.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader, so the second close
                // does nothing further.
                bufferedReader?.close()
                inputStreamReader?.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        return strBuilder.toString()
    }

    /**
     * A non-empty list is returned as is, and an empty one is replaced by a new empty ArrayList.
     */
    val phoneCodeBeans: List<PhoneCodeEntity> get() = if (beans.isNotEmpty()) {
        beans
    } else {
        ArrayList()
    }

    /**
     * Example: with device country "gb", an entry whose locale is "GB" is returned. If no entry
     * matches, or the list is empty, a new default entry is built and returned on each call.
     */
    val localePhoneCodeBean: PhoneCodeEntity get() {
        val phoneCodeBean = PhoneCodeEntity()
        phoneCodeBean.code = 1
        phoneCodeBean.en = "United States"
        phoneCodeBean.locale = "US"

        if (beans.isEmpty()) {
            return phoneCodeBean
        }

        val locale = BaseApplication.gContext.resources.configuration.locale
        // The device country code, such as "US", is compared case-insensitively with each entry's
        // locale. The first match wins.
        val language = locale.country

        (beans.indices).forEach { index ->
            if (language.equals(beans[index].locale, ignoreCase = true)) {
                return beans[index]
            }
        }
        return phoneCodeBean
    }
}
