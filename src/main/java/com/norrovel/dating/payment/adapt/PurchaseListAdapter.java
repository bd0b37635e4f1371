/*
 * Shows one RecyclerView row per PurchaseItem as a plain TextView built in code, with kind, price
 * and currency joined by single spaces. items is created empty here and is private to this class,
 * so getItemCount reflects only what this class puts into it.
 */
package com.norrovel.dating.payment.adapt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.payment.model.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

/** The purchase history list: one line per purchase (the page hands it none). */
public class PurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PurchaseItem> items = new ArrayList<>();

    public PurchaseListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For example, kind "boost", price 4.99 and currency "USD" read as "boost 4.99 USD".
        PurchaseItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.kind + " " + item.price + " " + item.currency);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
