package com.valsaren.android.base.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that reports taps on it by adapter position; with no listener it takes no taps.
 */
public abstract class BaseClickableViewHolder extends RecyclerView.ViewHolder {

    public interface ClickListener {
        void onClick(int position);
    }

    public BaseClickableViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        if (clickListener != null) {
            itemView.setOnClickListener(v -> clickListener.onClick(getAdapterPosition()));
        }
    }

    public abstract void onBindView(int position);
}
