/*
 * Base RecyclerView adapter whose list lives in an `AsyncListDiffer`. Each change builds a new
 * list and submits it, so item updates are computed by the diff callback rather than by manual
 * notify calls.
 */
package com.quavafen.page.adapter;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<B, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Subclasses read items through `getCurrentList()`, since the adapter keeps no other copy.
     */
    public AsyncListDiffer<B> listDiffer;

    public BaseAdapter(DiffUtil.ItemCallback<B> diffCallback) {
        listDiffer = new AsyncListDiffer<>(this, diffCallback);
    }

    public void setData(List<B> data) {
        if (data == null || listDiffer == null) {
            return;
        }
        // A fresh copy is submitted because `AsyncListDiffer` skips a list identical to the one it
        // holds. The caller's list can also change later without affecting the adapter.
        List<B> listDef = new ArrayList<>(data);
        listDiffer.submitList(listDef);
    }

    public void setData(B data) {
        if (data == null || listDiffer == null) {
            return;
        }
        // `getCurrentList()` is read-only, so appending means copying it, adding, and submitting
        // the new list.
        List<B> listDef = new ArrayList<>(listDiffer.getCurrentList());
        listDef.add(data);
        listDiffer.submitList(listDef);
    }

    public void clear() {
        if (listDiffer == null) {
            return;
        }
        // Submitting null empties the list.
        listDiffer.submitList(null);
    }

    public void removeData(int position) {
        if (listDiffer == null) {
            return;
        }
        List<B> listDef = new ArrayList<>(listDiffer.getCurrentList());
        // `position` must be within the current list, or `ArrayList.remove` throws.
        listDef.remove(position);
        listDiffer.submitList(listDef);
    }
}
