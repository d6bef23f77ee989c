/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x (no served version has the API called): told when a view inside an
 * item, registered with addChildClickViewIds, is clicked.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {

    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
