/*
 * Single-choice list screen built in code: it reads a string-array resource and a title from its
 * extras and pre-checks one row. On a tap it returns the row's text and index to the caller and
 * closes.
 */
package com.teldebex.bigu.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.lib.core.util.CommonUtil;
import com.teldebex.bigu.BaseAct;

/**
 * 从字符串数组中选一项：extra "data" 数组资源id，"index" 初始选中项，"title" 标题；
 * 返回 "d1" 选中的文字，"d2" 它的序号
 */
public class PickerAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "data" extra gives resource id 0, which getStringArray rejects with
        // Resources.NotFoundException.
        final String[] items = getResources().getStringArray(getIntent().getIntExtra("data", 0));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        page.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(this, 48));
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The default index 0 checks the first row.
        listView.setItemChecked(getIntent().getIntExtra("index", 0), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("d1", items[position]);
                // The index is returned as a String, e.g. "2" for the third row, so callers must
                // parse it.
                data.putExtra("d2", String.valueOf(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Weight 1 with zero height lets the list fill everything below the 48dp title.
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Replaces the act_base layout set by BaseAct.onCreate.
        setContentView(page);
    }
}
