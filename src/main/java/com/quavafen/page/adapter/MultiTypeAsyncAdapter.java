/*
 * Data-binding RecyclerView adapter for mixed item types. Each item's `getType()` is used directly
 * as the layout resource inflated for its view type. Each `getVariableId()` names the binding
 * variable that receives the item itself. Items come from the inherited `AsyncListDiffer`.
 */
package com.quavafen.page.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 多样式的异步adapter
 */
public class MultiTypeAsyncAdapter extends BaseAdapter<MultiTypeAsyncAdapter.IItem, MultiTypeAsyncAdapter.ItemViewHolder> {

    /**
     * Holds the binding of the most recently created view holder only, not of any particular
     * position.
     */
    private ViewDataBinding binding;

    public MultiTypeAsyncAdapter(DiffUtil.ItemCallback<IItem> diffCallback) {
        super(diffCallback);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed on as a layout id, as returned by `getItemViewType`.
        ItemViewHolder viewHolder = ItemViewHolder.inflate(parent, viewType);
        binding = viewHolder.getBinding();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindItem(listDiffer.getCurrentList().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Must return a layout resource id, because `onCreateViewHolder` inflates it directly.
        return listDiffer.getCurrentList().get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listDiffer.getCurrentList().size();
    }

    /**
     * Item contract: `getType` returns the layout to inflate, and `getVariableId` returns the
     * binding variable id that the item is assigned to.
     */
    public interface IItem {

        int getType();

        int getVariableId();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static ItemViewHolder inflate(ViewGroup parent, int layoutId) {
            // Not attached to the parent; RecyclerView attaches the root view itself.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    layoutId, parent, false);
            return new ItemViewHolder(binding);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void bindItem(IItem item) {
            if (binding == null) {
                return;
            }
            binding.setVariable(item.getVariableId(), item);
            // Applies the binding now rather than on the next frame, so the view shows the new
            // item before RecyclerView measures it.
            binding.executePendingBindings();
        }
    }
}
