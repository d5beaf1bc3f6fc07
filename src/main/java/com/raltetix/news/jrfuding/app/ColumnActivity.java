/*
 * Hosts a column panel and a front view. ColumnFragment is placed in the behind layout, and the
 * front shows the chosen column's title. switchColumn, from ColumnSwitch, sets that title and
 * brings the front view back after a choice.
 */
package com.raltetix.news.jrfuding.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * The host of ColumnFragment: its extras (EXTRA_MODULE_ID and the module's other keys) are the
 * fragment's arguments; the panel lies behind and the chosen column is shown in front.
 */
public class ColumnActivity extends SlidingActivity implements ColumnSwitch {

    private TextView mColumnTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the front content into front_layout, which super.onCreate must already have set
        // up.
        getLayoutInflater().inflate(R.layout.column_front, (ViewGroup) findViewById(R.id.front_layout));
        mColumnTitle = (TextView) findViewById(R.id.column_title);
        findViewById(R.id.column_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button opens the column panel.
                showBehindLayout();
            }
        });
        // On recreation the fragment manager restores the fragment itself, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            ColumnFragment fragment = new ColumnFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.behind_layout, fragment).commit();
        }
    }

    @Override
    public void switchColumn(ClassifyInfo columnInfo, ClassifyInfo column, int... nid) {
        // A null columnInfo empties the title; the front view is shown either way.
        mColumnTitle.setText(columnInfo == null ? "" : columnInfo.getName());
        showFrontLayout();
    }
}
