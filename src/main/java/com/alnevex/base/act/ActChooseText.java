/*
 * Shows the strings from the "content" extra as a list, titled by "title". It returns the tapped
 * string as the "content" extra with RESULT_OK. ActChooseCity opens it for both its province and
 * district lists. The adapter is given this activity as its click listener, so taps arrive in
 * onCityClick.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.adapter.CityChooserAdapter;

import butterknife.Bind;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;

import java.util.List;

public class ActChooseText extends BaseActivity implements CityChooserAdapter.CityClickListener {

    @Bind(R.id.lv_content)
    ListView mListView;

    private CityChooserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_text);
        init();
    }

    private void init() {
        initTitleBar();
        // The adapter is created and attached before the extras are read, so setSelected and
        // setItems act on the adapter the list shows.
        adapter = new CityChooserAdapter(this, this);
        mListView.setAdapter(adapter);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("title")) {
                String title = data.getString("title");
                navigationBar.setTitle(title);
            }
            // ActChooseCity passes no "tag", so its pickers open with nothing marked by this step.
            if (data.containsKey("tag")) {
                String tag = data.getString("tag");
                adapter.setSelected(tag);
            }
            if (data.containsKey("content")) {
                List texts = data.getStringArrayList("content");
                // ActChooseCity sends an empty list while its data is still downloading, and in
                // that case setItems is skipped.
                if (texts != null && texts.size() > 0) {
                    adapter.setItems(texts);
                }
            }
        }
    }

    @Override
    public void onCityClick(String city) {
        // Setting RESULT_OK with the tapped text and then finishing is what the caller's
        // onActivityResult waits for.
        Intent data = new Intent();
        data.putExtra("content", city);
        setResult(RESULT_OK, data);
        finish();
    }
}
