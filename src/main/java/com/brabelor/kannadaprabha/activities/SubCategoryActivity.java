/*
 * After BaseActivity.onCreate points the shared statics at this screen, it sets its own layout and
 * toolbar with an up arrow, and adds a SubCategoryFragment for the passed name and id.
 */
package com.brabelor.kannadaprabha.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.fragments.SubCategoryFragment;

/**
 * One sub-category's articles, opened from the slide menu: extras "category" (name) and
 * "CATEGORY_ID". It is a BaseActivity because its list adapter casts its context to one.
 */
public class SubCategoryActivity extends BaseActivity {

    /**
     * The SubCategoryActivity created most recently; it is overwritten on each create.
     */
    public static Context contextSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextSub = this;
        setContentView(R.layout.activity_sub_category);
        String strCategoryName = getIntent().getStringExtra("category");
        setSupportActionBar((Toolbar) findViewById(R.id.sub_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // In Kannada mode the title is the description the home screen stored for this name; a
        // name missing from the map gives a null title.
        setTitle(bisoptional_lang ? hashmap_optional_Language.get(strCategoryName) : strCategoryName);
        getSupportFragmentManager().beginTransaction().add(R.id.sub_container,
                new SubCategoryFragment(strCategoryName, getIntent().getIntExtra("CATEGORY_ID", 0))).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
