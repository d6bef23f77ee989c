package com.obraren.debugtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.quavafen.base.R;

/**
 * The debug tools' screens: the home lists the entries; an entry's page lists its rows, each with
 * its title, value and button.
 */
public class DebugToolsActivity extends Activity {

    private static final String KEY_PAGE = "page";

    private TextView mTitle;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mContainer);
        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        mTitle.setPadding(32, 32, 32, 32);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTitle);
        root.addView(scrollView);
        setContentView(root);
        int page = getIntent().getIntExtra(KEY_PAGE, -1);
        if (page < 0) {
            showHome();
        } else {
            showPage(DebugTools.sHomeModels.get(page));
        }
    }

    private void showHome() {
        mTitle.setText("DebugTools");
        for (int i = 0; i < DebugTools.sHomeModels.size(); i++) {
            DebugModel model = DebugTools.sHomeModels.get(i);
            Button entry = new Button(this);
            entry.setText(model.getTitle());
            int page = i;
            entry.setOnClickListener(v -> {
                if (model.getAction() != null) {
                    model.getAction().run();
                } else {
                    startActivity(new Intent(this, DebugToolsActivity.class).putExtra(KEY_PAGE, page));
                }
            });
            mContainer.addView(entry);
        }
    }

    private void showPage(DebugModel model) {
        mTitle.setText(model.getTitle());
        mContainer.removeAllViews();
        for (DebugModelItem item : model.getItems()) {
            View row = LayoutInflater.from(this).inflate(R.layout.huyi_layout_item_modify_info, mContainer, false);
            ((TextView) row.findViewById(R.id.tv_item_title)).setText(item.title());
            ((TextView) row.findViewById(R.id.tv_item_content)).setText(item.value());
            TextView button = row.findViewById(R.id.tv_item_button);
            String buttonText = item.buttonText();
            button.setText(buttonText);
            button.setVisibility(buttonText == null || buttonText.isEmpty() ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> item.onClick(this, () -> showPage(model)));
            mContainer.addView(row);
        }
    }
}
