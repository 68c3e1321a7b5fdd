/*
 * Hosts the home screen. loadCategories sets up the toolbar, drawer toggle, tab strip and pager,
 * then asks the Parser for categories: online first, then from its offline copy, or else it shows
 * a toast. OnParsingCategoryCompleted splits the list into pager tabs (alTabs) and menu groups
 * with their children, and installs both adapters. Menu clicks, Settings results and reader
 * results then move the pager by category id or name. The static fields are shared with every
 * other BaseActivity, such as SubCategoryActivity, and with any code that reads them by class
 * name.
 */
package com.brabelor.kannadaprabha.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.adapter.CategoryListAdapter;
import com.brabelor.kannadaprabha.fragments.ArticleFragment;
import com.brabelor.kannadaprabha.fragments.HomeFragment;
import com.brabelor.kannadaprabha.fragments.PhotoGalleryFragment;
import com.brabelor.kannadaprabha.fragments.VideoGalleryFragment;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen host: loads the categories, builds the slide menu and shows one tab per feed
 * category and gallery after the "My choice" tab.
 */
public class BaseActivity extends AppCompatActivity implements NewsParsingProcess {

    /**
     * Called when a childless menu group or any child is picked, and for result code 2.
     */
    public interface MenuClickListener {
        void onSlideMenuClicked(String strCategoryName, String strOptionalName, int iCategoryId,
                                boolean isGallery, boolean isVideoGallery);
    }

    /**
     * Recreated in onCreate and onResume, so it wraps whichever BaseActivity was created or
     * resumed last.
     */
    public static Utilities mUtilities;
    public static ArrayList<CategoryCls> alCatParentHome = new ArrayList<>();
    /**
     * The slide menu's groups: categories with parent id 0, in parse order, replaced by a new list
     * on every parse.
     */
    public static ArrayList<CategoryCls> alCatParent = new ArrayList<>();
    /**
     * Maps category name to description. It is filled on every parse and never cleared here, so a
     * later parse overwrites entries with the same name and keeps all others.
     */
    public static HashMap<String, String> hashmap_optional_Language = new HashMap<>();
    public static Context cntxtBase;
    public static int pageNum = 1;
    public static int iCatId_slidemenu;
    public static int iCurrentPosition;
    public static int iScnHeight;
    /**
     * True when the saved language preference equals the Kannada selection string, ignoring case;
     * it makes tab titles use descriptions instead of names.
     */
    public static boolean bisoptional_lang;

    private MenuClickListener menuClickListener;
    private DrawerLayout drawerLayout;
    private ViewPager vpCategories;
    /**
     * Pager tabs by position. Index 0 holds null for the "My choice" tab, so every reader handles
     * position 0 before indexing and the navigation loops start at 1.
     */
    private final ArrayList<CategoryCls> alTabs = new ArrayList<>();

    /**
     * Only message 1 starts a category load; other what values are ignored.
     */
    protected Handler listnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadCategories();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here, yet loadCategories looks up the home layout's toolbar,
        // drawer, pager and tab views.
        super.onCreate(savedInstanceState);
        cntxtBase = this;
        mUtilities = new Utilities(this);
        iScnHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.isVisible = true;
        // A sub-category screen (also a BaseActivity) took these over while it was on top.
        cntxtBase = this;
        mUtilities = new Utilities(this);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * Must run on the main thread after the home layout is set. drawerLayout and vpCategories are
     * assigned before parsing starts because the parse callback and the click handlers use them.
     * If the device is neither online nor has an offline copy, nothing is parsed and the tabs stay
     * as they were.
     */
    private void loadCategories() {
        bisoptional_lang = mUtilities.getFromPreferences(Constant.LANGUAGE_NAME, "")
                .equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang));
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
        // Both accessibility strings are the app name; syncState draws the drawer icon to match
        // the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        vpCategories = (ViewPager) findViewById(R.id.home_pager);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(vpCategories);
        vpCategories.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                iCurrentPosition = position;
            }
        });
        Parser parser = new Parser(this, this);
        if (mUtilities.isOnline()) {
            parser.parseCategory(Constant.CategoryUrl, Constant.ApplicationId, Parser.ParserData.ONLINE);
        } else if (parser.isCategoryOffline()) {
            parser.parseCategory(Constant.CategoryUrl, Constant.ApplicationId, Parser.ParserData.OFFLINE);
        } else {
            mUtilities.showToast("Internet connection is not available");
        }
    }

    /**
     * alTabs is rebuilt and every id gets an empty child list before any child is attached, so a
     * child may come before its parent in the list. Every non-zero parent id must be the id of a
     * category in the same list.
     */
    @Override
    public void OnParsingCategoryCompleted(ArrayList<CategoryCls> alCategoryCls) {
        alCatParent = new ArrayList<>();
        alCatParentHome = alCategoryCls;
        alTabs.clear();
        alTabs.add(null);
        final HashMap<Integer, ArrayList<CategoryCls>> hmChildren = new HashMap<>();
        for (CategoryCls category : alCategoryCls) {
            hmChildren.put(category.getiCategoryId(), new ArrayList<CategoryCls>());
            hashmap_optional_Language.put(category.getStrCategoryName(), category.getStrDescription());
            // && binds tighter than ||, so a category becomes a tab if it is a top-level feed
            // (isUrl non-zero and parent 0) or if it is named Photo Gallery or Video Gallery at
            // any level. Examples: isUrl 1 with parent 0 is a tab; isUrl 1 with parent 7 is not;
            // isUrl 0 named "video gallery" is.
            if (category.getIsUrl() != 0 && category.getiParentId() == 0
                    || category.getStrCategoryName().equalsIgnoreCase("Photo Gallery")
                    || category.getStrCategoryName().equalsIgnoreCase("Video Gallery")) {
                alTabs.add(category);
            }
        }
        // Sub-categories go under their parent in the menu; the others are the menu's groups.
        for (CategoryCls category : alCategoryCls) {
            if (category.getiParentId() != 0) {
                hmChildren.get(category.getiParentId()).add(category);
            } else {
                alCatParent.add(category);
            }
        }
        final ExpandableListView elvMenu = (ExpandableListView) findViewById(R.id.home_elv_menu);
        elvMenu.setAdapter(new CategoryListAdapter(this, alCatParent, hmChildren));
        elvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CategoryCls category = alCatParent.get(groupPosition);
                // A group with children returns false, so the list expands or collapses it by
                // itself; only a childless group navigates and is reported.
                if (!hmChildren.get(category.getiCategoryId()).isEmpty()) {
                    return false;
                }
                iCatId_slidemenu = category.getiCategoryId();
                drawerLayout.closeDrawer(GravityCompat.START);
                // Selects the tab with a matching id; a menu category that is not a tab leaves the
                // pager where it is.
                navigateToCategory(category.getStrCategoryName(), category.getiCategoryId());
                if (menuClickListener != null) {
                    menuClickListener.onSlideMenuClicked(category.getStrCategoryName(), category.getStrDescription(),
                            category.getiCategoryId(), false, false);
                }
                return true;
            }
        });
        elvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CategoryCls category = hmChildren.get(alCatParent.get(groupPosition).getiCategoryId()).get(childPosition);
                iCatId_slidemenu = category.getiCategoryId();
                drawerLayout.closeDrawer(GravityCompat.START);
                if (menuClickListener != null) {
                    // Children are reported with isGallery false and the last flag true, and the
                    // pager is not moved; the listener decides what to open.
                    menuClickListener.onSlideMenuClicked(category.getStrCategoryName(), category.getStrDescription(),
                            category.getiCategoryId(), false, true);
                }
                return true;
            }
        });
        // A new adapter is set after alTabs is rebuilt, so the pager recounts its pages from the
        // new list.
        vpCategories.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 always gets ArticleFragment. Other tabs pick a gallery fragment by
                // name, ignoring case, and every feed gets HomeFragment.
                if (position == 0) {
                    return new ArticleFragment(position);
                }
                CategoryCls category = alTabs.get(position);
                if (category.getStrCategoryName().equalsIgnoreCase("Photo Gallery")) {
                    return new PhotoGalleryFragment(category.getiCategoryId());
                } else if (category.getStrCategoryName().equalsIgnoreCase("Video Gallery")) {
                    return new VideoGalleryFragment(category.getiCategoryId());
                }
                return new HomeFragment(category.getStrCategoryName(), category.getiCategoryId(), position);
            }

            @Override
            public int getCount() {
                return alTabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With bisoptional_lang, titles are the Kannada string and each category's
                // description; otherwise the English string and each category's name.
                if (position == 0) {
                    return getString(bisoptional_lang ? R.string.my_choices_kannada : R.string.my_choice_english);
                }
                CategoryCls category = alTabs.get(position);
                return bisoptional_lang ? category.getStrDescription() : category.getStrCategoryName();
            }
        });
    }

    /**
     * Results of the screens opened from home: 9 from Settings rebuilds home in the chosen
     * language, theme and categories; 8 names a category to show; 2 is a menu item chosen in the
     * reader; 5 and 10 are plain returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first matching branch runs, tested in the order 9-or-flag, 8, 2. For 8, only
        // the pipe character is removed and the ends trimmed, so " | Sports" becomes "Sports",
        // which must then equal a tab's name, ignoring case.
        super.onActivityResult(requestCode, resultCode, data);
        // The preference flag lets other screens request a reload with any result code. It is
        // reset before reloading, so each change causes only one reload.
        if (resultCode == 9 || mUtilities.getFromPreferences(Constant.HOME_CATEGORIES_CHANGED, false)) {
            mUtilities.saveInPreferences(Constant.HOME_CATEGORIES_CHANGED, false);
            loadCategories();
        } else if (resultCode == 8 && data != null) {
            // The readers send the label they show, " | " and the category name.
            navigateToCategoryString(data.getStringExtra("CATEGORYNAME").replace("|", "").trim());
        } else if (resultCode == 2 && data != null) {
            // catid defaults to 0 and both flags default to false when their extras are absent.
            String strCategory = data.getStringExtra("Category");
            if (menuClickListener != null) {
                menuClickListener.onSlideMenuClicked(strCategory, data.getStringExtra("CategoryHindi"),
                        data.getIntExtra("catid", 0), data.getBooleanExtra("isgallery", false),
                        data.getBooleanExtra("isvideogallery", false));
            }
            // The listener is told first, then the pager moves by id; the name is not used for
            // matching.
            navigateToCategory(strCategory, data.getIntExtra("catid", 0));
        }
    }

    /** Toggles the slide menu, back to the "My choice" tab when it closes. */
    public void Slide() {
        // When the drawer is closed, this does not open it; it moves the pager to tab 0 instead.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            vpCategories.setCurrentItem(0);
        }
    }

    /**
     * Compares names ignoring case. The loop does not stop at a match, so with duplicate names the
     * last matching tab is selected; with no match the pager does not move.
     */
    public void navigateToCategoryString(String strCategoryName) {
        for (int i = 1; i < alTabs.size(); i++) {
            if (alTabs.get(i).getStrCategoryName().equalsIgnoreCase(strCategoryName)) {
                vpCategories.setCurrentItem(i);
            }
        }
    }

    /**
     * Matches on id only and never reads the name; with duplicate ids the last matching tab wins.
     */
    public void navigateToCategory(String strCategoryName, int iCategoryId) {
        for (int i = 1; i < alTabs.size(); i++) {
            if (alTabs.get(i).getiCategoryId() == iCategoryId) {
                vpCategories.setCurrentItem(i);
            }
        }
    }

    /**
     * This activity's parser only requests categories, so article and page-count results are not
     * handled here.
     */
    @Override
    public void OnParsingArticlesCompleted(ArrayList<?> alArticles, int iCatId, int iPageNo, Parser.NewsData newsData) {
    }

    @Override
    public void OnParsingPageCountCompleted(ArrayList<PageCountCls> alPageCount) {
    }

    @Override
    public void OnErrorOccured(String strError) {
        mUtilities.showToast(strError);
    }
}
