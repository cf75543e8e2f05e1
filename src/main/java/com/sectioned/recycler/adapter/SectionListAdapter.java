package com.sectioned.recycler.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several section adapters one after another in one RecyclerView, in the order they were
 * added. Positions count every row of every section (header rows included); each row is created
 * and bound by its own section with the section's local position.
 */
public class SectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerView.Adapter> sections = new ArrayList<>();

    /** Global view types: index into these two lists, the section and its own view type. */
    private final List<RecyclerView.Adapter> typeSections = new ArrayList<>();
    private final List<Integer> typeLocals = new ArrayList<>();

    public void addSection(RecyclerView.Adapter section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (RecyclerView.Adapter section : sections) {
            int size = section.getItemCount();
            if (position < size) {
                int local = section.getItemViewType(position);
                for (int i = 0; i < typeSections.size(); i++) {
                    if (typeSections.get(i) == section && typeLocals.get(i) == local) {
                        return i;
                    }
                }
                typeSections.add(section);
                typeLocals.add(local);
                return typeSections.size() - 1;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeSections.get(viewType).onCreateViewHolder(parent, typeLocals.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (RecyclerView.Adapter section : sections) {
            int size = section.getItemCount();
            if (position < size) {
                section.onBindViewHolder(holder, position);
                return;
            }
            position -= size;
        }
    }
}
