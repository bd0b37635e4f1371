package com.ralrofen.libs.extend

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// One-argument forms, also usable infix: `view click { }`, `recycler addGridItemDecoration 6.dp2Px()`.

infix fun View.click(onClick: (it: View) -> Unit) = click(600, onClick)

infix fun RecyclerView.addGridItemDecoration(dividerThickness: Int) =
    addGridItemDecoration(dividerThickness, 0)
