package com.ralrofen.libs.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * Email field that, once "@" is typed, suggests the common mail domains matching what follows it.
 */
class EmailAutoCompleteTextView(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {

    private val domains = listOf("gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com", "aol.com")

    init {
        threshold = 1
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The adapter is set here, before the view's own watcher filters in afterTextChanged,
            // so the filter runs on the new suggestions.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: return
                val at = text.indexOf('@')
                val suggestions = if (at < 0) emptyList()
                else domains.filter { it.startsWith(text.substring(at + 1)) && it != text.substring(at + 1) }
                    .map { text.substring(0, at + 1) + it }
                setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions))
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
