package com.valsaren.android.regular.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

/**
 * The rows of a search's results: name, description and distance. A tap picks the row.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Search.SpecificSearchListener {

    public interface SearchItemListener {
        void onItemSelected(List<PoiItem> poiItems, int position);

        void onItemSelected(String query);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView distance;
        final View rename;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            distance = view.findViewById(R.id.distance);
            rename = view.findViewById(R.id.rename);
        }
    }

    protected final Search search;
    protected final List<PoiItem> items = new ArrayList<>();
    private final SearchItemListener listener;
    private ValsarenControl.MapCoord gpsPosition;

    public SearchAdapter(Search search, SearchItemListener listener) {
        this.search = search;
        this.listener = listener;
        items.addAll(search.getSpecificSearchResults());
    }

    public void setGpsPosition(ValsarenControl.MapCoord gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    @Override
    public void onSpecificSearchStateChanged(int state) {
        items.clear();
        items.addAll(search.getSpecificSearchResults());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PoiItem item = items.get(position);
        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(item, holder.itemView.getContext());
        holder.name.setText(info.name);
        holder.description.setText(info.description);
        holder.distance.setText(gpsPosition == null || item.location == null ? "" : formatDistance(gpsPosition.getDistanceTo(item.location)));
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) listener.onItemSelected(new ArrayList<>(items), at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static String formatDistance(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : String.format("%.1f km", metres / 1000);
    }
}
