// Stand-in for the sectioned RecyclerView adapter library, which no registry serves.
package com.sectioned.recycler.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the sectioned RecyclerView adapter library (no artifact is served): one list made
 * of sections in the order they are added, each a header row followed by its items.
 */
public class SectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One section: its header row and its item rows.
     */
    public abstract static class Section {
        public abstract int getContentItemsTotal();

        public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

        public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

        public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

        public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    /**
     * Even types are the headers and odd types the items of section type / 2.
     */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                return i * 2 + (position == 0 ? 0 : 1);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        return viewType % 2 == 0 ? section.onCreateHeaderViewHolder(parent) : section.onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            int size = 1 + section.getContentItemsTotal();
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
