package com.valsaren.android.regular.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import evtavo.ValsarenControl;

/**
 * The results of one searcher. Favourites are sorted by distance from the map position or by last
 * update, and can be renamed; favourites by update date and recents have a header per day.
 */
public class SpecificSearchAdapter extends SearchAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public interface ChangeDataListener {
        void onClickRenameDialog(PoiItem poiItem, String title, int position);

        void onInvalidateHeaders();

        void onDeleteData(PoiItem poiItem);

        void onAddData(PoiItem poiItem, int position);
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ChangeDataListener changeDataListener;
    private ValsarenControl.MapCoord position;
    private int sortingWay = SearchId.FavouritesSorting.ByUpdateDate.getId();
    private Localizer localizer;

    public SpecificSearchAdapter(Search search, SearchItemListener listener, ChangeDataListener changeDataListener) {
        super(search, listener);
        this.changeDataListener = changeDataListener;
    }

    public void setCurrentPosition(double lat, double lon) {
        position = new ValsarenControl.MapCoord(lon, lat);
    }

    public void setSortingWay(int sortingWay) {
        this.sortingWay = sortingWay;
    }

    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    public void sortByDistance() {
        sortingWay = SearchId.FavouritesSorting.ByDistance.getId();
        refresh();
    }

    public void sortByDateUpdate(Localizer localizer) {
        this.localizer = localizer;
        sortingWay = SearchId.FavouritesSorting.ByUpdateDate.getId();
        refresh();
    }

    @Override
    public void onSpecificSearchStateChanged(int state) {
        refresh();
    }

    /** Sorts the search's results (favourites only) and shows them. */
    private void refresh() {
        List<PoiItem> results = search.getSpecificSearchResults();
        if (search.getSpecificSearcherId() == SearchId.FAVOURITES) {
            if (sortingWay == SearchId.FavouritesSorting.ByDistance.getId() && position != null) {
                Collections.sort(results, Comparator.comparingDouble(item -> item.location == null ? Double.MAX_VALUE : position.getDistanceTo(item.location)));
            } else {
                Collections.sort(results, (a, b) -> Long.compare(b.dateUpdated, a.dateUpdated));
            }
        }
        super.onSpecificSearchStateChanged(search.getSpecificSearchState());
        changeDataListener.onInvalidateHeaders();
    }

    /** Takes the row out of the list and hands the item on to be removed. */
    public void deleteViewHolder(int position) {
        PoiItem item = items.remove(position);
        notifyItemRemoved(position);
        changeDataListener.onDeleteData(item);
    }

    /** Shows again the item that is back in the search's results at this position, and hands it on to be saved. */
    public void addViewHolder(int position) {
        PoiItem item = search.getSpecificSearchResults().get(position);
        items.add(position, item);
        notifyItemInserted(position);
        changeDataListener.onAddData(item, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean favourites = search.getSpecificSearcherId() == SearchId.FAVOURITES;
        holder.rename.setVisibility(favourites ? View.VISIBLE : View.GONE);
        holder.rename.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            changeDataListener.onClickRenameDialog(items.get(at), holder.name.getText().toString(), at);
        });
    }

    @Override
    public long getHeaderId(int position) {
        SearchId id = search.getSpecificSearcherId();
        boolean byDate = id == SearchId.RECENTS
                || (id == SearchId.FAVOURITES && sortingWay == SearchId.FavouritesSorting.ByUpdateDate.getId());
        if (!byDate || localizer == null) {
            return -1;
        }
        long time = items.get(position).dateUpdated;
        return (time + TimeZone.getDefault().getOffset(time)) / DAY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((android.widget.TextView) holder.itemView).setText(localizer.formatDate(items.get(position).dateUpdated));
    }
}
