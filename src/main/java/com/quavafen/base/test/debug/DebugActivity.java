/*
 * Shows a scrolling list of debug entries. initView finds the RecyclerView, and initData connects
 * a vertical adapter to the data that a new DebugViewModel publishes.
 */
package com.quavafen.base.test.debug;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.base.R;
import com.quavafen.base.ui.BaseActivity;

public class DebugActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.huyi_activity_debug;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.test_rv);
    }

    @Override
    public void initData() {
        final DebugAdapter adapter = new DebugAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DebugViewModel viewModel = new DebugViewModel();
        viewModel.initData();
        // Each emission replaces the adapter contents and redraws the whole list. Observing with
        // this activity as owner stops updates once it is destroyed.
        viewModel.getData().observe(this, baseDebugEntities -> {
            adapter.setData(baseDebugEntities);
            adapter.notifyDataSetChanged();
        });
    }

}
