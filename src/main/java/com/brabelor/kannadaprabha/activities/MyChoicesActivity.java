/*
 * Lets the user pick which news categories appear on the home screen, storing each choice as a
 * boolean in the default SharedPreferences under the category's own name. onCreate takes the
 * category list from the launching Intent, drops entries that cannot be chosen, loads each
 * remaining category's saved flag into a name-to-boolean map, and hands the list and map to the
 * RecyclerView adapter. Done writes the map back and sets the MY_CHOICES and
 * HOME_CATEGORIES_CHANGED flags. Cancel, back and the menu button save a fixed default set while
 * MY_CHOICES is still false. The caller learns the outcome through result code 6 or 7.
 */
package com.brabelor.kannadaprabha.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.indris.material.RippleView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.adapter.CategoryRVListAdapter;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyChoicesActivity extends AppCompatActivity {

    private String TAG ="MyChoicesActivity";

    RecyclerView rclvwCategoryList;
    RippleView rplvwDone,rplvwCancel;
    TextView txtvwSelectAll,tv_toptitle;
    LinearLayout linlayBottom;
    CategoryRVListAdapter categoryRVListAdapter;
    ArrayList<CategoryCls> alCategory = new ArrayList<>();
    /**
     * Category name to checked state, one entry per category left after filtering; the same map
     * object is given to the adapter and later read by saveCategories, and duplicate names share
     * one entry.
     */
    HashMap<String, Boolean> hashMap = new HashMap<>();
    TextView xtxtvwTopTitle;
    String strNotihub,strchoose5cat;
    ImageView ximgvwmenubutton;
    private Toolbar toolbar;
    /**
     * True when the saved language matches the Kannada setting; picks which of two message texts
     * each toast shows.
     */
    boolean bisoptional_lang = true;

    String lang;
    Utilities mUtilities;
    /**
     * Called when the activity is first created.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_choices_screen);
        Intent myintent = getIntent();
        mUtilities = new Utilities(this);
        // Without the extra, alCategory stays the empty list created at its declaration.
        if (myintent.hasExtra("CATEGORY_LIST")) {
            alCategory = myintent.getExtras().getParcelableArrayList("CATEGORY_LIST");
        }
        strNotihub = getIntent().getExtras().getString("Title", "User Category Selection");
        if (alCategory != null && alCategory.size()>0) {
            for (int i = 0; i < alCategory.size(); i++) {
                // A category is dropped if its name matches one of these fixed or resource names,
                // ignoring case, or if getIsUrl() is 0.
                if ((alCategory.get(i).getStrCategoryName().equalsIgnoreCase(getString(R.string.favourites))) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase(getString(R.string.Home))) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase(getString(R.string.settings))) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase(getString(R.string.about_us))) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase("Photo Gallery")) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase("Video Gallery")) ||
                        (alCategory.get(i).getStrCategoryName().equalsIgnoreCase("Astrology and Spirituality")) ||
                        (alCategory.get(i).getIsUrl() == 0)) {
                    alCategory.remove(i);
                    // Stepping i back makes the loop revisit the same index, which now holds the
                    // next element; for [A (isUrl 0), B], removing A at i=0 sets i to -1, the loop
                    // raises it to 0 and B is checked instead of skipped.
                    i--;
                }
            }
        }
        // Read before initViews, which chooses its texts from it; an unset language gives "",
        // which takes the English branch.
        lang = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        getCategories();
        initViews();
        setUpToolbar();
    }

    /**
     * A category never saved reads as false, so on a first visit every category starts unchecked.
     */
    private void getCategories() {
        for (int i = 0; i < alCategory.size(); i++) {
            String strCategory = alCategory.get(i).getStrCategoryName();
            if (getFromPreferences(strCategory)) {
                hashMap.put(strCategory,true);
            } else {
                hashMap.put(strCategory,false);
            }
        }
    }

    private void initViews() {

        rclvwCategoryList = (RecyclerView)findViewById(R.id.xrclvwCategoryList);
        rplvwDone = (RippleView)findViewById(R.id.xrplvwDone);
        rplvwCancel = (RippleView)findViewById(R.id.xrplvwCancel);
        txtvwSelectAll = (TextView)findViewById(R.id.xtxtvwSelectAll);
        linlayBottom = (LinearLayout)findViewById(R.id.xlinlayBottom);
        xtxtvwTopTitle = (TextView)findViewById(R.id.xtxtvwTopTitle);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);

        if (lang.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            bisoptional_lang = true;
            xtxtvwTopTitle.setText(R.string.my_choices_kannada);
            strchoose5cat = "\u0cb9\u0ccb\u0cae\u0ccd \u0cb8\u0ccd\u0c95\u0ccd\u0cb0\u0cc0\u0ca8\u0ccd\u0c97\u0cbe\u0c97\u0cbf 5 \u0cb5\u0cb0\u0ccd\u0c97\u0c97\u0cb3\u0ca8\u0ccd\u0ca8\u0cc1 \u0c86\u0cb0\u0cbf\u0cb8\u0cbf";
            tv_toptitle.setText("\u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1 \u0ca8\u0ccb\u0ca1\u0cb2\u0cc1 \u0ca8\u0cbf\u0cae\u0ccd\u0cae \u0cae\u0cc6\u0c9a\u0ccd\u0c9a\u0cbf\u0ca8 \u0cb5\u0cbf\u0cad\u0cbe\u0c97\u0c97\u0cb3\u0cb2\u0ccd\u0cb2\u0cbf \u0caf\u0cbe\u0cb5\u0cc1\u0ca6\u0cc7 5 \u0c85\u0ca8\u0ccd\u0ca8\u0cc1 \u0c86\u0caf\u0ccd\u0c95\u0cc6 \u0cae\u0cbe\u0ca1\u0cbf");
        } else {
            bisoptional_lang = false;
            xtxtvwTopTitle.setText(R.string.my_choice_english);
            strchoose5cat = "Choose 5 Categories for Home Screen";
            tv_toptitle.setText("Please select any 5 of your favourite categories to see");
        }

        ximgvwmenubutton = (ImageView)findViewById(R.id.ximgvwmenubutton);
        // Routes the menu button through onBackPressed, so it gets the same default-saving logic
        // as the back key.
        ximgvwmenubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvwCategoryList.setLayoutManager(layoutManager);
        rclvwCategoryList.setHasFixedSize(true);

        // Must run after getCategories so the adapter receives a map that already holds each
        // category's saved state.
        categoryRVListAdapter = new CategoryRVListAdapter(this,alCategory,hashMap);
        rclvwCategoryList.setAdapter(categoryRVListAdapter);

        txtvwSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectAllCategories();
            }
        });

        rplvwDone.setShadowLayer(2.0f,2.0f,2.0f, Color.GRAY);
        rplvwCancel.setShadowLayer(2.0f,2.0f,2.0f,Color.GRAY);

        // saveCategories runs first because it may itself save defaults; the two flags are written
        // after it, then result 6 is returned.
        rplvwDone.setOnRippleClickListener(new RippleView.a() {
            @Override
            public void onRippleClick(View view) {
                saveCategories();
                saveInPreferences("MY_CHOICES", true);
                saveInPreferences("HOME_CATEGORIES_CHANGED", true);
                Intent intent = new Intent();
                setResult(6, intent);
                finish();
            }
        });

        rplvwCancel.setOnRippleClickListener(new RippleView.a() {
            @Override
            public void onRippleClick(View v) {

                // Only while no choice has ever been saved; a later cancel just closes and keeps
                // the existing selection.
                if (!getFromPreferences("MY_CHOICES")) {
                    // Save Default categories selected and send a result
                    String message = bisoptional_lang ? "\u0ca8\u0cbf\u0cae\u0ccd\u0cae \u0cb9\u0ccb\u0cae\u0ccd \u0cb8\u0ccd\u0c95\u0ccd\u0cb0\u0cc0\u0ca8\u0ccd\u0c97\u0cc6 \u0ca1\u0cc0\u0cab\u0cbe\u0cb2\u0ccd\u0c9f\u0ccd \u0cb5\u0cbf\u0cad\u0cbe\u0c97\u0c97\u0cb3\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb8\u0cc7\u0cb0\u0cbf\u0cb8\u0cb2\u0cbe\u0c97\u0cc1\u0ca4\u0ccd\u0ca4\u0cbf\u0ca6\u0cc6." :
                            "Adding default categories to your Home Screen.";
                    mUtilities.showToast(message);
                    saveDefaultCategories();

                    Intent intentCancel = new Intent();
                    setResult(6, intentCancel);
                }
                // When MY_CHOICES is already true no result is set, so the caller gets the
                // Activity default result, RESULT_CANCELED.
                finish();
            }
        });

        txtvwSelectAll.setVisibility(View.GONE);

        // The long toast asking for five categories appears only until a choice has been saved
        // once.
        if(!getFromPreferences("MY_CHOICES")){
            Toast.makeText(this, ""+strchoose5cat, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes each category's map value to preferences and counts the true ones; with three checked
     * out of ten, count is 3 and nothing more happens.
     */
    private void saveCategories() {
        int count = 0;

        for (int i = 0; i < alCategory.size(); i++) {
            String strCategory = alCategory.get(i).getStrCategoryName();
            if (hashMap.containsKey(strCategory)) {
                saveInPreferences(strCategory, hashMap.get(strCategory));
            } else {
                saveInPreferences(strCategory,false);
            }

            if (hashMap.get(strCategory)) {
                count = count + 1;
            }
        }
        // When nothing is checked the defaults are written on top of the false values just saved,
        // so the default categories end up true and MY_CHOICES is set.
        if (count == 0){
            String message = bisoptional_lang == true ? "\u0ca8\u0cbf\u0cae\u0ccd\u0cae \u0cb9\u0ccb\u0cae\u0ccd \u0cb8\u0ccd\u0c95\u0ccd\u0cb0\u0cc0\u0ca8\u0ccd\u0c97\u0cc6 \u0ca1\u0cc0\u0cab\u0cbe\u0cb2\u0ccd\u0c9f\u0ccd \u0cb5\u0cb0\u0ccd\u0c97\u0c97\u0cb3\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb8\u0cc7\u0cb0\u0cbf\u0cb8\u0cb2\u0cbe\u0c97\u0cc1\u0ca4\u0ccd\u0ca4\u0cbf\u0ca6\u0cc6 ..." :
                    "Adding default categories to your Home Screen...";
            mUtilities.showToast(message);
            saveDefaultCategories();
        }
    }

    /**
     * Only changes the in-memory map; nothing is stored until saveCategories runs.
     */
    private void selectAllCategories() {
        for (int i = 0; i < alCategory.size(); i++) {
            String strCategory = alCategory.get(i).getStrCategoryName();
            hashMap.put(strCategory,true);
        }
    }

    private void setUpToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Rereads the same preference as lang, so title and header texts follow the same language
        // choice.
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME","");
        setSupportActionBar(toolbar);

        if (language.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))){
            setTitle(getResources().getString(R.string.my_choices_kannada));
        }else {
            setTitle(getResources().getString(R.string.my_choice_english));
        }
        // The resulting up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public boolean getFromPreferences(String key) {
        boolean bValue = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A key never written returns false, which is what treats unseen categories and a first
        // visit alike.
        bValue = sharedPreferences.getBoolean(key, false);
        return bValue;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish() closes the screen directly in both branches.
        if (!getFromPreferences("MY_CHOICES")){
            String message = bisoptional_lang == true?"\u0ca8\u0cbf\u0cae\u0ccd\u0cae \u0cb9\u0ccb\u0cae\u0ccd \u0cb8\u0ccd\u0c95\u0ccd\u0cb0\u0cc0\u0ca8\u0ccd\u0c97\u0cc6 \u0ca1\u0cc0\u0cab\u0cbe\u0cb2\u0ccd\u0c9f\u0ccd \u0cb5\u0cbf\u0cad\u0cbe\u0c97\u0c97\u0cb3\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb8\u0cc7\u0cb0\u0cbf\u0cb8\u0cb2\u0cbe\u0c97\u0cc1\u0ca4\u0ccd\u0ca4\u0cbf\u0ca6\u0cc6":
                    "Adding default categories to your Home Screen";
            mUtilities.showToast(message);
            saveDefaultCategories();
            // Result 7 marks a back-out that saved defaults, unlike the 6 sent by Done and Cancel.
            setResult(7, new Intent());
        }
        finish();
    }

    /**
     * Save category to preference
     */
    public void saveInPreferences(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the flags are already stored when the caller resumes and
        // reads them.
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up returns 6 and closes without saving choices and without the default fallback used
            // by Cancel and back.
            case android.R.id.home:
                Intent intentCancel = new Intent();
                setResult(6,intentCancel);
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen start to both analytics helpers under the same screen name that
        // onStop uses to close it.
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "My Choices Screen");
        FirebaseHelper.getInstance(this).logScreenStarted("My Choices Screen", 0L);
    }

    @Override
    protected void onStop() {
        // The stop events are logged before super.onStop(), mirroring onStart, which logs after
        // super.onStart().
        AnalyticsHelper.getInstance(this).onStop("My Choices Screen");
        FirebaseHelper.getInstance(this).logScreenStopped("My Choices Screen", 0L);
        super.onStop();
    }

    /**
     * Save default categories when user does not select any category from My Choices screen
     */
    protected void saveDefaultCategories() {
        // Default categories to be shown in Home Screen when user does not select any category
        // from My Choice Screen.
        String[] categories = Constant.DefHomeCats;

        // Each default name is set true; other category keys are left as they were, so earlier
        // true flags stay on.
        for (String category : categories) {
            saveInPreferences(category, true);
        }
        // Setting MY_CHOICES here keeps later cancels and back presses from writing the defaults
        // again.
        saveInPreferences("MY_CHOICES", true);
    }

}
