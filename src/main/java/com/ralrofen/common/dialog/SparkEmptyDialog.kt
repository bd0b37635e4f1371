/*
 * Lists the distance options from TypeConfig's spark-empty distance list in a full-width dialog.
 * Tapping an option closes the dialog and passes onExpand a one-entry map from the match-distance
 * profile key to that option's key as text. Cancel only closes the dialog.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.net.UpdateProfileParamsKey
import com.ralrofen.libs.extend.click

/**
 * Shown when no cards are left: offers wider match distances; a choice is handed to onExpand as
 * the profile update to send.
 */
class SparkEmptyDialog(context: Context, private val onExpand: (Map<String, String>) -> Unit) : Dialog(context, R.style.MasonAppTheme_Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_spark_empty)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Read once when the dialog is created; the adapter's count and rows both index this list.
        val distances = TypeConfig.instance.typeDistanceSparkIsEmpty.data
        findViewById<TextView>(R.id.tvCancel).click { dismiss() }
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = distances.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_selected, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Each row reuses the bottom-list item layout and shows the option's text.
                    holder.itemView.findViewById<TextView>(R.id.tvName).text = distances[position].value
                    holder.itemView.click {
                        // Dismisses first, so onExpand runs with the dialog already closing.
                        dismiss()
                        // The key is sent as a string: an option with key 100 sends "100".
                        onExpand(mapOf(UpdateProfileParamsKey.MATCH_DISTANCE to distances[position].key.toString()))
                    }
                }
            }
        }
    }
}
