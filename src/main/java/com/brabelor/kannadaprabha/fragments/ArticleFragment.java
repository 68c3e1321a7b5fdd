/*
 * Shows a "My Choice" home page built from the categories the user switched on in default shared
 * preferences: a trending ViewPager holding one lead article per category, above a RecyclerView
 * holding up to five more articles per category. Categories are fetched one at a time:
 * loadHomeData picks the next one and parseData starts the Parser, whose
 * OnParsingArticlesCompleted callback either calls loadHomeData again or, once the last category
 * has answered, builds the adapters and starts the pager timer. ihomecatPos, isLoaded and the two
 * article lists carry the state across that chain, and setUpViews resets the lists before each new
 * view starts it. A click copies the shown list into DataContainer and opens HomeDetailsActivity.
 */
package com.brabelor.kannadaprabha.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.BaseActivity;
import com.brabelor.kannadaprabha.activities.HomeDetailsActivity;
import com.brabelor.kannadaprabha.adapter.CustomAdapterArticles;
import com.brabelor.kannadaprabha.adapter.FeedListAdapter;
import com.brabelor.kannadaprabha.adapter.HomeAdapter;
import com.brabelor.kannadaprabha.listeners.MenuClickListener;
import com.brabelor.kannadaprabha.listeners.PagerItemClicked;
import com.brabelor.kannadaprabha.utilities.DataContainer;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Takes the lint suppression because of the constructor that takes a position; the class is its
 * own Parser callback, pager page listener and adapter click listener.
 */
@SuppressLint("ValidFragment")
public class ArticleFragment extends Fragment implements ViewPager.OnPageChangeListener, FeedListAdapter.OnItemClickListener_ListItem, MenuClickListener, PagerItemClicked, NewsParsingProcess {

    public static final String TAG= "Home";
    public static Typeface typfcFont,typefaceBold,typfcFontDate;
    public RecyclerView rvArticles;
    public ViewPager vpArticles;
    public LinearLayoutManager linearLayoutManager;
    private CircleIndicator indicator;
    RelativeLayout rlViewPager;
    /**
     * One flag per entry of alHomeCat, by index, telling whether that category returned any
     * articles; SetAdapterForNewsList drops the categories whose flag is false.
     */
    public boolean[] isLoaded = {false, false, false, false, false};
    public Parser.ParserData parserData = Parser.ParserData.ONLINE;
    public ArrayList<ArticleCls> alArticleCls = new ArrayList<>();
    public ArrayList<ArticleCls> alPagerArticles = new ArrayList<>();
    HomeAdapter homeAdapter;
    /**
     * Next pager page for the auto-scroll task; it cycles through 0 to 4.
     */
    public int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    public Timer timer;
    /**
     * ihomecatPos counts the categories requested so far, so it is also the index of the next one;
     * iPositionFragment is compared with BaseActivity.iCurrentPosition to decide whether this page
     * shows the progress dialog.
     */
    public int ihomecatPos = 0, iPositionFragment;
    /**
     * Either flag makes parseData fetch online even when a cached copy exists.
     */
    public boolean bRefresh = false, bLoadMore = false;
    ArrayList<String> arrylist_mychoice = new ArrayList<>();
    public ArrayList<CategoryCls> alHomeCat = new ArrayList<CategoryCls>();
    /**
     * Stores the page position used for the progress dialog check; the no-argument constructor
     * leaves it at 0.
     */
    public ArticleFragment(int iPosition){
        this.iPositionFragment = iPosition;
    }

    public ArticleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel stops with its view; a new view loads again and starts a new one.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews(view);
        // Builds the chosen category list after setUpViews has cleared the old one, because
        // getCategoriesForHome appends to alHomeCat rather than replacing it.
        setAnalyticsData("Category Showing : My Choice");
        getCategoriesForHome();
        // With no category chosen, nothing is fetched and no dialog is shown, so the page stays
        // empty.
        if (alHomeCat != null && alHomeCat.size() > 0) {
            if(BaseActivity.iCurrentPosition == iPositionFragment) {
                BaseActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
            }
            loadHomeData();
        }
    }

    private void setUpViews(View view){
        // Resets the chain counter and the shared lists so that a recreated view does not append
        // to articles from the previous load.
        ihomecatPos = 0;
        if(alHomeCat != null && alHomeCat.size() > 0)
        {
            alHomeCat.clear();
        }
        if(alArticleCls != null && alArticleCls.size() > 0)
        {
            alArticleCls.clear();
        }
        if(alPagerArticles != null && alPagerArticles.size() > 0)
        {
            alPagerArticles.clear();
        }



        typfcFont = Typeface.DEFAULT;
        typefaceBold = Typeface.DEFAULT;
        typfcFontDate = Typeface.DEFAULT;
        rvArticles = (RecyclerView) view.findViewById(R.id.article_rv_articles);
        vpArticles = (ViewPager) view.findViewById(R.id.article_vp_trending);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvArticles.setLayoutManager(linearLayoutManager);
        rvArticles.setNestedScrollingEnabled(false);
        indicator = (CircleIndicator) view.findViewById(R.id.article_ci_count);
        rlViewPager = (RelativeLayout) view.findViewById(R.id.article_rl_viewpager);
        // The trending pager takes 30% of the screen height, for example 576 px on a 1920 px
        // screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (BaseActivity.iScnHeight * 0.30));
        rlViewPager.setLayoutParams(layoutParams);

    }

    /**
     * Collects the names of parent categories whose boolean preference, keyed by the category
     * name, is true; a preference that was never set counts as false.
     */
    private void getCategories() {
        arrylist_mychoice = new ArrayList<>();
        for (int i = 0; i < BaseActivity.alCatParentHome.size(); i++) {
            String strCatName = BaseActivity.alCatParentHome.get(i).getStrCategoryName();
            if (getFromPreferences(strCatName)) {
                arrylist_mychoice.add(strCatName);
            }
        }

    }

    /**
     * Adds each chosen parent category in the order given by the chosen names, matching on trimmed
     * names; a name shared by n parent categories appears n times in the chosen list, so each of
     * those categories is added n times.
     */
    private void getCategoriesForHome() {
        getCategories();
        for (int j = 0; j < arrylist_mychoice.size(); j++) {
            for (int k = 0; k < BaseActivity.alCatParentHome.size(); k++) {
                if (BaseActivity.alCatParentHome.get(k).getStrCategoryName().trim().equals(arrylist_mychoice.get(j).trim())) {
                    alHomeCat.add(BaseActivity.alCatParentHome.get(k));
                }
            }


        }
    }

    @Override
    public void OnParsingCategoryCompleted(ArrayList<CategoryCls> alCategory) {

    }

    @Override
    public void OnErrorOccured(String string) {
        // Logs the message only; it does not call loadHomeData, so the chain of category requests
        // does not continue from here.
        Log.d("Parsing Error",""+string.toString());
    }

    public boolean getFromPreferences(String name) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return preferences.getBoolean(name, false);
    }

    @Override
    public void OnParsingArticlesCompleted(ArrayList<?> list, int categoryId, int pageNum, Parser.NewsData newsData) {
        setAnalyticsData("Parsing Article Completed For Category id : " + categoryId);
        // Never null: a null list comes back empty, and each item is tagged with the category id.
        ArrayList<ArticleCls> arrlstArticles = getArticlesList(list, categoryId);
        if (arrlstArticles != null) {
            // An empty result goes on to the next category, or, for the last one, shows what the
            // others loaded; its category stays marked as not loaded.
            if (arrlstArticles.size() > 0 || ihomecatPos == alHomeCat.size()) {
                if (ihomecatPos == 0) {
                    isLoaded[ihomecatPos] = true;
                } else if (ihomecatPos - 1 < isLoaded.length) {
                    isLoaded[ihomecatPos - 1] = arrlstArticles.size() > 0;
                }
                if (ihomecatPos < alHomeCat.size()) {
                    if (arrlstArticles.size() != 0) {
                        // First article of each category goes to the pager, the rest to the list
                        for (int j = 0; j < 6 && j < arrlstArticles.size(); j++) {
                            if (j == 0) {
                                alPagerArticles.add(arrlstArticles.get(j));
                            } else {
                                alArticleCls.add(arrlstArticles.get(j));
                            }

                        }
                    }
                    loadHomeData();
                } else {
                    if (arrlstArticles.size() != 0) {
                        for (int j = 0; j < 6 && j < arrlstArticles.size(); j++) {
                            if (j == 0) {
                                alPagerArticles.add(arrlstArticles.get(j));
                            } else {
                                alArticleCls.add(arrlstArticles.get(j));
                            }

                        }
                    }
                    // Hides both views while the adapters are replaced, then shows them again.
                    rvArticles.setVisibility(View.GONE);
                    vpArticles.setVisibility(View.GONE);
                    SetAdapterForNewsList(alArticleCls);
                    setUpViewPager();
                    setUpViewPagerAutoScroll();
                    rvArticles.setVisibility(View.VISIBLE);
                    vpArticles.setVisibility(View.VISIBLE);
                    // Resets the counter so that a later loadHomeData call starts again from the
                    // first category.
                    ihomecatPos = 0;
                    BaseActivity.mUtilities.hideProgressDialog();
                }
            } else {
                loadHomeData();
            }
        } else {
            loadHomeData();
        }
    }

    @Override
    public void OnParsingPageCountCompleted(ArrayList<PageCountCls> alPageCount) {

    }

    public void loadHomeData() {
        if (alHomeCat != null && alHomeCat.size() > 0) {
            // Once every category has been requested, this does nothing, so a reply to the last
            // request is what finishes the page.
            if (ihomecatPos < alHomeCat.size()) {
                int iCatId = alHomeCat.get(ihomecatPos).getiCategoryId();
                // Resets the shared page number in BaseActivity, since the home page only ever
                // asks for page 1.
                BaseActivity.pageNum = 1;
                // Increments before the request is sent, which OnParsingArticlesCompleted relies
                // on to find the category that answered.
                ihomecatPos++;
                parseData(iCatId);
            }
        }
    }

    public void parseData(int iCategoryId) {
        setAnalyticsData("Parsing Article For Category id : " + iCategoryId);
        if (BaseActivity.iCurrentPosition == iPositionFragment) {
            BaseActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
        }
        // Asks for page 1 with six articles, the same count that OnParsingArticlesCompleted splits
        // into one pager article and up to five list articles.
        String URL_PAGINATION = " http://news.example:82/api/Winds/v1.2/getDataResCntLikeCnt?categoryId=" + iCategoryId + "&pageNo=1&responseCount=" + 6;
        Parser parser = new Parser(BaseActivity.cntxtBase, this);
        if (bLoadMore) {
            parserData = Parser.ParserData.ONLINE;
        } else if (bRefresh) {
            parserData = Parser.ParserData.ONLINE;
        } else {
            // Without refresh or load-more, a category whose page 1 is already stored is read
            // offline; otherwise it is fetched online.
            if (parser.isArticleOffline(iCategoryId, 1)) {
                parserData = Parser.ParserData.OFFLINE;
            } else {
                parserData = Parser.ParserData.ONLINE;
            }
        }
        parser.parseArticle(URL_PAGINATION, iCategoryId, 1, Parser.NewsData.ARTICLES, parserData);
    }

    @Override
    public void onPagerItemClicked(int position) {
        Intent intent = new Intent(getActivity(), HomeDetailsActivity.class);
        intent.putExtra("position", position);
        ArrayList<ArticleCls> arrlstArticles = new ArrayList<>();
        // The details screen receives the list through the DataContainer singleton instead of the
        // intent, while position indexes into that copied list.
        arrlstArticles.addAll(alPagerArticles);
        DataContainer.getInstance().setAlArticles(arrlstArticles);
        intent.putParcelableArrayListExtra("Category", alHomeCat);
        intent.putExtra("FROM_VIEW", "FROM_PAGER");
        setAnalyticsData("Article Clicked " + alPagerArticles.get(position).getStrTitle());
        // Both click handlers use request code 5.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onItemClickList(View view, int position, boolean isLongPressed) {
        Intent intent = new Intent(getActivity(), HomeDetailsActivity.class);
        // Here position is used as an index into alArticleCls, both for the copied list and for
        // the analytics title.
        intent.putExtra("position", position);
        ArrayList<ArticleCls> arrlstArticles = new ArrayList<>();
        arrlstArticles.addAll(alArticleCls);
        DataContainer.getInstance().setAlArticles(arrlstArticles);
        intent.putParcelableArrayListExtra("Category", alHomeCat);
        intent.putExtra("FROM_VIEW", "FROM_LIST");
        setAnalyticsData("Article Clicked " + alArticleCls.get(position).getStrTitle());
        startActivityForResult(intent, 5);
    }

    @Override
    public void onSlideMenuClicked(String strName, String strNameLocal, int iCatId, boolean isGallery, boolean isVideoGallery) {

    }

    private void SetAdapterForNewsList(ArrayList<ArticleCls> alHomeArticleCls) {
        try {
            // From the end, so a removal does not shift the categories still to check.
            int size = alHomeCat.size();
            // Relies on isLoaded sharing its indices with alHomeCat; any exception is printed and
            // the adapter is still built.
            for (int i = size - 1; i >= 0; i--) {
                if (!isLoaded[i]) {
                    alHomeCat.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        homeAdapter = new HomeAdapter(BaseActivity.cntxtBase, alHomeArticleCls, alHomeCat, typfcFont,typfcFontDate);
        homeAdapter.setMenuitemClickListener(this);
        homeAdapter.setOnItemClickListener(this);
        rvArticles.setAdapter(homeAdapter);
    }

    private void setUpViewPager() {
        // The pager, its listener and the indicator are set up only when fewer than six categories
        // contributed a lead article.
        if(alPagerArticles.size()<6) {
            final CustomAdapterArticles customAdapterArticles = new CustomAdapterArticles(getActivity(), alPagerArticles, this);
            vpArticles.setAdapter(customAdapterArticles);
            vpArticles.setOnPageChangeListener(this);
            indicator.setViewPager(vpArticles);
            customAdapterArticles.registerDataSetObserver(indicator.getDataSetObserver());
        }
    }

    ArrayList<ArticleCls> getArticlesList(ArrayList<?> alObjects, int iCategory) {
        ArrayList<ArticleCls> arrArticles = new ArrayList<>();
        if (alObjects != null) {
            for (int i = 0; i < alObjects.size(); i++) {
                // Each item is cast to ArticleCls, so a list holding another type throws
                // ClassCastException here.
                ArticleCls articleCls = (ArticleCls) alObjects.get(i);
                articleCls.setiCategoryId(iCategory);
                arrArticles.add(articleCls);
            }
        }
        return arrArticles;

    }

    /**
     * Redraws the list only after the adapter has been built by the final category reply.
     */
    public void refreshLayout() {
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    // Advances the trending pager periodically, wrapping back to the first page
    private void setUpViewPagerAutoScroll() {
        // The Handler is bound to the looper of the thread calling this method, and the timer
        // thread only posts to it, so the page change runs on that looper.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == 5) {
                    currentPage =0;
                }
                // Shows pages 0, 1, 2, 3, 4, 0 and so on, the first after 500 ms and then every
                // 3000 ms; ViewPager clamps an index beyond its last page.
                vpArticles.setCurrentItem(currentPage++, true);
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Sends the same string as both action and label, under "My Choice", to both analytics
     * helpers.
     */
    public void setAnalyticsData(String strEvent) {
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("My Choice", strEvent, strEvent, null);
        FirebaseHelper.getInstance(getActivity()).logUIEvent("My Choice", strEvent, strEvent, 0);
    }
}
