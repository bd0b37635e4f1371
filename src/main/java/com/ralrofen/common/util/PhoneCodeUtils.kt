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
    }

    private lateinit var phoneCodeBeans: List<PhoneCodeEntity>

    init {
        try {
            val type = object : TypeToken<List<PhoneCodeEntity>>() {}.type
            phoneCodeBeans =
                Gson().fromJson(
                    readFileFromAssets(BaseApplication.gContext, "phone_code.json"),
                    type
                )
        } catch (e: Exception) {
            // A failed read or parse is only printed, and phoneCodeBeans is not assigned.
            e.printStackTrace()
        }
    }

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
                bufferedReader?.close()
                inputStreamReader?.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        return strBuilder.toString()
    }

    /**
     * An empty loaded list yields a new empty ArrayList.
     */
    fun getPhoneCodeBeans(): List<PhoneCodeEntity> = if (phoneCodeBeans.isNotEmpty()) {
        phoneCodeBeans
    } else {
        ArrayList()
    }

    /**
     * The default is code 1, "United States", "US". It is returned when the list is empty or no
     * entry matches.
     */
    fun getLocalePhoneCodeBean(): PhoneCodeEntity {
        val phoneCodeBean = PhoneCodeEntity()
        phoneCodeBean.code = 1
        phoneCodeBean.en = "United States"
        phoneCodeBean.locale = "US"

        if (phoneCodeBeans.isEmpty()) {
            return phoneCodeBean
        }

        val locale = BaseApplication.gContext.resources.configuration.locale
        // The device language code, such as "en", is compared case-insensitively with each entry's
        // locale. The first match wins.
        val language = locale.language

        (phoneCodeBeans.indices).forEach { index ->
            if (language.equals(phoneCodeBeans[index].locale, ignoreCase = true)) {
                return phoneCodeBeans[index]
            }
        }
        return phoneCodeBean
    }
}
