/*
 * Lets the user choose which of a module's columns to keep. The incoming list is shown by name
 * with every row checked. The rows and mColumns share indexes, so the done button maps checked
 * positions straight back to ClassifyInfo objects.
 */
package com.raltetix.news.jrfuding.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.raltetix.news.jrfuding.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;

/**
 * Edits a module's columns (EXTRA_MODULE_ID, EXTRA_COLUMN_LIST): a tap takes a column out or back;
 * done returns RESULT_OK with the kept columns in EXTRA_COLUMN_LIST.
 */
public class EditColumnActivity extends SlipRightActivity {

    private ArrayList<ClassifyInfo> mColumns;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_column);
        mColumns = getIntent().getParcelableArrayListExtra("EXTRA_COLUMN_LIST");
        // A missing extra becomes an empty list, so the loops and the done button still work and
        // return an empty result.
        if (mColumns == null) {
            mColumns = new ArrayList<ClassifyInfo>();
        }
        TitleBar title = (TitleBar) findViewById(R.id.title_bar);
        title.setTitle("编辑栏目");
        title.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Back finishes without setResult, so the caller gets RESULT_CANCELED and keeps
                // its columns.
                finish();
            }
        });
        ArrayList<String> names = new ArrayList<String>();
        for (ClassifyInfo column : mColumns) {
            names.add(column.getName());
        }
        mList = (ListView) findViewById(R.id.edit_column_list);
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every row starts checked, so pressing done without changes returns the whole list.
        for (int i = 0; i < names.size(); i++) {
            mList.setItemChecked(i, true);
        }
        findViewById(R.id.edit_done).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ArrayList<ClassifyInfo> kept = new ArrayList<ClassifyInfo>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < mColumns.size(); i++) {
                    // Positions absent from the array read as false. With columns A, B, C and B
                    // unchecked, the result is A and C in their original order.
                    if (checked.get(i)) {
                        kept.add(mColumns.get(i));
                    }
                }
                // The kept columns are returned under the same extra key as the input.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_COLUMN_LIST", kept));
                finish();
            }
        });
    }
}
