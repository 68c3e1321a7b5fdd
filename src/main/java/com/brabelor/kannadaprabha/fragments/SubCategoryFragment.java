/*
 * Shows the articles of one category. The first five articles of a first fetched page fill a
 * self-advancing carousel, and the rest fill a list that loads further pages when it reaches its
 * end. onViewCreated binds the views, then asks the Parser for the category's page count and for
 * page one. The Parser answers through the NewsParsingProcess callbacks, and
 * OnParsingArticlesCompleted either replaces the shown content or appends a page to it. The flags
 * bRefresh and bLoadMore are set before parseData is called; they choose between online and cached
 * fetching and decide how the answer is applied, while the static BaseActivity.pageNum carries the
 * page number between calls.
 */
package com.brabelor.kannadaprabha.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.BaseActivity;
import com.brabelor.kannadaprabha.activities.DetailscreenAct;
import com.brabelor.kannadaprabha.activities.SubCategoryActivity;
import com.brabelor.kannadaprabha.adapter.CustomAdapterSubCategory;
import com.brabelor.kannadaprabha.adapter.FeedListAdapterSubCategory;
import com.brabelor.kannadaprabha.listeners.OnLoadMoreListener;
import com.brabelor.kannadaprabha.listeners.PagerItemClicked;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.DataContainer;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.kannadaprabha.views.NativeAdvanceAdView;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class SubCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener,
        FeedListAdapterSubCategory.OnItemClickListener_ListItem, OnLoadMoreListener,
        PagerItemClicked, NewsParsingProcess {
    public static final String TAG = "Home";
    public int iCatId;
    public String strCategoryName;
    /**
     * Set by swipe-to-refresh and by the six-article refetch. While it is set, parseData fetches
     * online. It is cleared once a first-page answer goes through the replace path.
     */
    public boolean bRefresh = false;
    /**
     * Set by onLoadMore just before it fetches the next page. It makes the answer append to
     * alArticleCls instead of replacing it, and is cleared when that answer arrives.
     */
    public boolean bLoadMore = false;
    LinearLayoutManager linearLayoutManager;
    FeedListAdapterSubCategory feedListAdapter;
    Utilities mUtilities;
    ViewPager vpArticles;
    ProgressBar pbLoading;
    public SwipeRefreshLayout srlArticles;
    RelativeLayout rlViewPager;
    AppBarLayout appBarLayout;

    RecyclerView rvArticles;

    int firstPos;
    /**
     * First visible list row at the moment a load more began. ensureVisibleList brings the list
     * back near this row after the new page is added.
     */
    int iPosition = 0;
    Parser.ParserData parserData = Parser.ParserData.ONLINE;

    /**
     * Rows of the list: the articles of the first page from the sixth one on, plus every page
     * appended by load more.
     */
    public ArrayList<ArticleCls> alArticleCls = new ArrayList<>();
    /**
     * The leading articles of the first page, at most five, shown in the carousel and placed first
     * in the list sent by onPagerItemClicked.
     */
    public ArrayList<ArticleCls> alPagerArticles = new ArrayList<>();
    /**
     * Index the auto-scroll shows next. It wraps from 5 to 0, and onPageSelected sets it so that a
     * manual swipe is continued from the swiped page.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    ArrayList<String> arrylist_mychoice = new ArrayList<String>();


    private CircleIndicator indicator;
    Dialog dialog_desc;

    /**
     * When the system recreates the fragment it uses the no-arg constructor, so the name and id are
     * put in the arguments too, and onCreate reads them back.
     */
    @SuppressLint("ValidFragment")
    public SubCategoryFragment(String strCategoryName, int iCatId) {
        this.strCategoryName = strCategoryName;
        this.iCatId = iCatId;
        Bundle args = new Bundle();
        args.putString("category", strCategoryName);
        args.putInt("CATEGORY_ID", iCatId);
        setArguments(args);
    }

    public SubCategoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strCategoryName = getArguments().getString("category");
            iCatId = getArguments().getInt("CATEGORY_ID");
        }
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

        // Order matters here: setUpViews must bind the views and reset the lists and page number
        // before either request can answer.
        setAnalyticsData("Category Showing : " + strCategoryName);
        getPageCount();
        parseData();
    }

    /**
     * Scrolls the list so that the row after pos is in view. Positions above 800 are first reduced
     * by 399, so 900 becomes 501. Smaller positions are moved on by one and scrolled to at once.
     * Then, when the target lies beyond the visible window, the target is placed at the bottom of
     * the window: with rows 10 to 14 visible and a target of 20, the list scrolls to 20 - 4 + 1 =
     * 17.
     */
    private void ensureVisibleList(int pos) {
        if (rvArticles != null) {
            if (pos > 800) {
                pos = pos - 400 + 1;
            } else {
                pos = pos + 1;
                linearLayoutManager.scrollToPosition(pos);
            }
            if (feedListAdapter == null || pos >= 0 && pos < feedListAdapter.getItemCount()) {
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                if (pos < first) {
                    linearLayoutManager.scrollToPosition(pos);
                } else if (pos >= last) {
                    linearLayoutManager.scrollToPosition(pos - (last - first) + 1);
                }
            }
        }
    }

    /**
     * Fills arrylist_mychoice with the names of the parent categories whose boolean preference,
     * keyed by name, is true. A missing preference counts as false.
     */
    private void getCategories() {
        arrylist_mychoice = new ArrayList<>();

        for (int i = 0; i < BaseActivity.alCatParentHome.size(); i++) {
            String strCategory = BaseActivity.alCatParentHome.get(i).getStrCategoryName();
            if (getFromPreferences(strCategory)) {
                arrylist_mychoice.add(strCategory);
            }
        }
    }

    /**
     * Requests the number of pages in the category; the answer comes back in
     * OnParsingPageCountCompleted. Cached data is used only on a plain load for which the parser
     * reports a cached count; load more and refresh always go online.
     */
    private void getPageCount() {
        setAnalyticsData(strCategoryName + " get Page Count Api Called");

        String url = Constant.PageCountUrl + iCatId;
        Parser parser = new Parser(SubCategoryActivity.contextSub, this);


        if (bLoadMore) {
            parserData = Parser.ParserData.ONLINE;
        } else if (bRefresh) {
            parserData = Parser.ParserData.ONLINE;
        } else {
            if (parser.isPageCountOffline(iCatId)) {
                parserData = Parser.ParserData.OFFLINE;
            } else {
                parserData = Parser.ParserData.ONLINE;
            }
        }
        parser.parseCategoryPageCount(url, iCatId, parserData);

    }

    /**
     * Splits a fetched page. Indices 0 to 4 are returned for the carousel, and every later article
     * is appended to alArticleCls as a side effect. For example, ten articles give five to the
     * carousel and five to the list, and three articles give three to the carousel and none to the
     * list.
     */
    private ArrayList<ArticleCls> getPagerArticles(ArrayList<ArticleCls> alArticleClses) {

        ArrayList<ArticleCls> alPagerCls = new ArrayList<>();
        for (int i = 0; i < alArticleClses.size(); i++) {
            if (i < 5) {
                alPagerCls.add(alArticleClses.get(i));
            } else {
                alArticleCls.add(alArticleClses.get(i));
            }
        }
        return alPagerCls;
    }

    private void setUpViewPager() {
        // getPagerArticles returns at most five articles, so on that path this check passes.
        // Registering the indicator's observer keeps its dots in step with the adapter.
        if (alPagerArticles.size() < 6) {
            PagerAdapter pagerAdapter = new CustomAdapterSubCategory(getActivity(), alPagerArticles, this);
            vpArticles.setAdapter(pagerAdapter);
            vpArticles.setOnPageChangeListener(this);
            indicator.setViewPager(vpArticles);
            pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        }
    }

    private void setUpViewPagerAutoScroll() {
        //AUTO CAROUSEL
        final Handler handler = new Handler();
        // Advances the carousel through pages 0 to 4, then wraps. The post-increment means the
        // page shown is the old value of currentPage.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == 5) {
                    currentPage = 0;
                }
                vpArticles.setCurrentItem(currentPage++, true);
            }
        };

        // Cancels any earlier timer so that each replacement of the content keeps one carousel
        // timer instead of adding another one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to a
                // Handler that belongs to the thread which called this method. The first change
                // comes 500 ms after scheduling, then one every 3000 ms.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    /**
     * Resets the lists and the shared page number, binds the views, and installs the refresh and
     * scroll listeners. Any earlier content is dropped, so each new view starts again from page
     * one.
     */
    private void setUpViews(View view) {
        if (alArticleCls != null && alArticleCls.size() > 0) {
            alArticleCls.clear();
        }
        if (alPagerArticles != null && alPagerArticles.size() > 0) {
            alPagerArticles.clear();
        }

        BaseActivity.pageNum = 1;

        rvArticles = (RecyclerView) view.findViewById(R.id.home_rv_articles);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.sub_appbarlayout);

        mUtilities = new Utilities(SubCategoryActivity.contextSub);
        vpArticles = (ViewPager) view.findViewById(R.id.home_vp_trending);
        pbLoading = (ProgressBar) view.findViewById(R.id.progressBar);
        srlArticles = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_to_refresh);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvArticles.setLayoutManager(linearLayoutManager);

        indicator = (CircleIndicator) view.findViewById(R.id.home_ci_count);
        rlViewPager = (RelativeLayout) view.findViewById(R.id.home_rl_viewpager);

        // Gives the carousel 30% of the screen height; a screen 2000 px high gets a carousel 600
        // px high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseActivity.iScnHeight * 0.3));
        rlViewPager.setLayoutParams(params);

        srlArticles.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches page one online with bRefresh set, so the answer replaces the
                // content. When offline, a message is shown instead, in the alternative language
                // when BaseActivity.bisoptional_lang is set.
                if (mUtilities.isOnline()) {
                    bRefresh = true;
                    BaseActivity.pageNum = 1;
                    SubCategoryActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
                    parseData();
                    appBarLayout.setExpanded(true);
                    setAnalyticsData(strCategoryName + " Swipe to refresh");
                } else {
                    String str_nowificon = "Internet connection is not available";
                    if (BaseActivity.bisoptional_lang) {
                        str_nowificon = "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ ";
                    }
                    mUtilities.showToast(str_nowificon);
                }
                // The spinner is stopped at once because the progress dialog shows the loading in
                // its place.
                srlArticles.setRefreshing(false);
            }
        });

        // Both callbacks allow swipe-to-refresh only while row 0 is fully visible, so a downward
        // drag in the middle of the list scrolls the list and does not start a refresh.
        rvArticles.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstPos != 0) {
                    srlArticles.setEnabled(false);
                } else {
                    srlArticles.setEnabled(true);
                }
                MyLog.d(TAG, "y=" + recyclerView.getY() + "; firstPos=" + firstPos);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstPos != 0) {
                    srlArticles.setEnabled(false);
                } else {
                    srlArticles.setEnabled(true);
                }
                MyLog.d(TAG, "dx=" + dx + "; dy=" + dy + "; y=" + recyclerView.getY() + "; firstPos=" + firstPos);
            }
        });
    }

    /**
     * The position indexes alArticleCls. That list is copied into the DataContainer singleton for
     * DetailscreenAct, and the detail screen is started with request code 5.
     */
    @Override
    public void onItemClickList(View view, int position, boolean bIsTrending) {
        Intent intentDetail = new Intent(getActivity(), DetailscreenAct.class);

        intentDetail.putExtra("position", position);
        intentDetail.putExtra("category", strCategoryName);

        ArrayList<ArticleCls> itemArrayList = new ArrayList<>();
        itemArrayList.addAll(alArticleCls);
        DataContainer dataContainer = DataContainer.getInstance();
        dataContainer.setAlArticles(itemArrayList);
        startActivityForResult(intentDetail, 5);
        setAnalyticsData("Article Clicked : " + alArticleCls.get(position).getStrTitle());
    }

    /**
     * Acts only when the last row of alArticleCls is reached. It moves to the next page if that
     * page is within the stored page count for the category, which defaults to 10. With a count of
     * 3 and page 3 shown, pageNum briefly becomes 4, is put back to 3, and the adapter's load-more
     * state is ended with no fetch.
     */
    @Override
    public void onLoadMore(int position) {
        if (position == alArticleCls.size() - 1) {
            iPosition = linearLayoutManager.findFirstVisibleItemPosition();
            SubCategoryActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);

            if (BaseActivity.pageNum >= 1) {
                BaseActivity.pageNum++;
                int iLoadMorePage = mUtilities.getFromPreferences("" + iCatId, 10);
                if (BaseActivity.pageNum <= iLoadMorePage) {
                    bLoadMore = true;
                    // The list is hidden during the fetch of page two; OnParsingArticlesCompleted
                    // makes it visible again.
                    if (BaseActivity.pageNum == 2) {
                        rvArticles.setVisibility(View.GONE);
                    }
                    parseData();
                } else {
                    // Reverts the increment, so pageNum stays at the last page that exists.
                    BaseActivity.pageNum--;
                    feedListAdapter.onLoadMoreComplete();
                    feedListAdapter.setOnItemClickListener(this);
                    SubCategoryActivity.mUtilities.hideDialog();
                }
            } else {
                BaseActivity.pageNum = 1;
            }
            setAnalyticsData(strCategoryName + " Load More Articles Called");
        }
    }

    /**
     * Shows the progress dialog and requests BaseActivity.pageNum of the category with ten
     * articles per page. The answer comes back in OnParsingArticlesCompleted or in OnErrorOccured,
     * and both hide the dialog.
     */
    public void parseData() {
        SubCategoryActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
        String url = " http://news-api.example:82/api/Winds/v1.2/getDataResCntLikeCnt?categoryId=" + iCatId + "&pageNo=" + BaseActivity.pageNum + "&responseCount=10";
        Log.d("Page Number", "" + BaseActivity.pageNum);

        Parser parser = new Parser(SubCategoryActivity.contextSub, this);
        // Load more and refresh always fetch online. A plain load uses the cached page when the
        // parser reports one for this category and page.
        if (bLoadMore) {
            parserData = Parser.ParserData.ONLINE;
        } else if (bRefresh) {
            parserData = Parser.ParserData.ONLINE;
        } else {
            if (parser.isArticleOffline(iCatId, BaseActivity.pageNum)) {
                parserData = Parser.ParserData.OFFLINE;
            } else {
                parserData = Parser.ParserData.ONLINE;
            }
        }
        parser.parseArticle(url, iCatId, BaseActivity.pageNum, Parser.NewsData.ARTICLES, parserData);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The carousel articles are placed before the list articles, so a carousel position from 0 to
     * 4 points to the same article in the combined list sent to DataContainer.
     */
    @Override
    public void onPagerItemClicked(int position) {
        Intent itemIntent = new Intent(getActivity(), DetailscreenAct.class);
        itemIntent.putExtra("position", position);
        itemIntent.putExtra("category", strCategoryName);
        ArrayList<ArticleCls> itemArrayList = new ArrayList<>();
        itemArrayList.addAll(alPagerArticles);
        itemArrayList.addAll(alArticleCls);
        DataContainer dataContainer = DataContainer.getInstance();
        dataContainer.setAlArticles(itemArrayList);
        startActivityForResult(itemIntent, 5);
        setAnalyticsData("Pager Article Clicked : " + alPagerArticles.get(position).getStrTitle());
    }

    /**
     * Sends the same event text to two trackers, under the screen name "Article Screen".
     */
    public void setAnalyticsData(String strEvent) {
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getActivity());
        analyticsHelper.TrackEvent("Article Screen", strEvent, strEvent, null);
        FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
        firebaseHelper.logUIEvent("Article Screen", strEvent, strEvent, 0L);
    }

    /**
     * Reads a boolean from the default shared preferences; a key that is absent gives false.
     */
    public boolean getFromPreferences(String key) {
        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prfs.getBoolean(key, false);
    }

    /**
     * Applies a fetched page. Under load more, the page is appended. Otherwise, when the page is
     * non-empty, the list and carousel are rebuilt from it, and an empty page leaves the old
     * content in place. Page one has one extra rule, explained at its branch.
     */
    @Override
    public void OnParsingArticlesCompleted(ArrayList<?> list, int iCategoryId, int iPageNum, Parser.NewsData newsData) {
        setAnalyticsData(strCategoryName + " Parsing Articles Completed");
        ArrayList<ArticleCls> alNewArticles = getArticlesList(list, iCategoryId);

        rvArticles.setVisibility(View.VISIBLE);
        if (iPageNum == 1) {

            // A first page of exactly six articles is fetched again, online, with bRefresh set. The
            // result of that fetch, or of a refresh, is shown whatever its size.
            if (alNewArticles.size() == 6 && !bRefresh) {
                bRefresh = true;
                parseData();
            } else {
                if (bLoadMore) {
                    // Once the list has reached MAX_LIST_SIZE, as many rows are removed from its
                    // head as the raw result holds, which keeps the list from growing without
                    // limit.
                    if (alArticleCls.size() >= Constant.MAX_LIST_SIZE) {
                        for (int i = 0; i < list.size(); i++) {
                            alArticleCls.remove(0);
                        }
                    }
                    for (ArticleCls articleCls : alNewArticles) {
                        if (alArticleCls.indexOf(articleCls) == -1) {
                        }
                        alArticleCls.add(articleCls);
                    }
                    if (feedListAdapter != null) {
                        feedListAdapter.notifyAdapter();
                        // Clears NativeAdvanceAdView.alPos whenever rows have changed.
                        if (NativeAdvanceAdView.alPos != null) {
                            NativeAdvanceAdView.alPos.clear();
                        }
                    }

                    bLoadMore = false;
                    if (alNewArticles != null && alNewArticles.size() != 0) {
                        // iPosition was saved when the load more started. An empty page means that
                        // none are left, so a message is shown instead of scrolling.
                        ensureVisibleList(iPosition);
                    } else {
                        mUtilities.showToast("No more articles available");
                    }
                } else {
                    if (alNewArticles != null && alNewArticles.size() > 0) {
                        if (alArticleCls != null) {
                            alArticleCls.clear();
                        }
                        // The list was cleared just before, so after this call it holds only the
                        // articles after the fifth. A new adapter is then built over it, along
                        // with the carousel and its timer.
                        alPagerArticles = getPagerArticles(alNewArticles);
                        feedListAdapter = new FeedListAdapterSubCategory(SubCategoryActivity.contextSub, alArticleCls, false);
                        feedListAdapter.setOnItemClickListener(this);
                        feedListAdapter.setOnLoadMoreListener(this);
                        rvArticles.setAdapter(feedListAdapter);
                        setUpViewPager();
                        setUpViewPagerAutoScroll();
                    }
                    if (bRefresh) {
                        bRefresh = false;
                    }
                }
                // Reached on every path except the refetch, which keeps the dialog open until its
                // own answer arrives.
                SubCategoryActivity.mUtilities.hideDialog();

            }
        } else {
            // Pages after the first follow the same load-more and replace rules as page one,
            // without the six-article refetch.
            if (bLoadMore) {
                if (alArticleCls.size() >= Constant.MAX_LIST_SIZE) {
                    for (int i = 0; i < list.size(); i++) {
                        alArticleCls.remove(0);
                    }
                }
                for (ArticleCls articleCls : alNewArticles) {
                    if (alArticleCls.indexOf(articleCls) == -1) {
                    }
                    alArticleCls.add(articleCls);
                }
                if (feedListAdapter != null) {
                    feedListAdapter.notifyAdapter();
                    if (NativeAdvanceAdView.alPos != null) {
                        NativeAdvanceAdView.alPos.clear();
                    }
                }

                bLoadMore = false;
                if (alNewArticles != null && alNewArticles.size() != 0) {
                    ensureVisibleList(iPosition);
                } else {
                    mUtilities.showToast("No more articles available");
                }
            } else {

                if (alNewArticles != null && alNewArticles.size() > 0) {
                    if (alArticleCls != null) {
                        alArticleCls.clear();
                    }
                    alPagerArticles = getPagerArticles(alNewArticles);
                    feedListAdapter = new FeedListAdapterSubCategory(SubCategoryActivity.contextSub, alArticleCls, false);
                    feedListAdapter.setOnItemClickListener(this);
                    feedListAdapter.setOnLoadMoreListener(this);
                    rvArticles.setAdapter(feedListAdapter);
                    setUpViewPager();
                    setUpViewPagerAutoScroll();
                }
                if (bRefresh) {
                    bRefresh = false;
                }
            }
            SubCategoryActivity.mUtilities.hideDialog();

        }
    }

    /**
     * Casts each element to ArticleCls and stamps it with the category id. A null list gives an
     * empty list.
     */
    ArrayList<ArticleCls> getArticlesList(ArrayList<?> list, int iCatId) {
        ArrayList<ArticleCls> listItems = new ArrayList<>();
        if (list != null) {

            for (int pos = 0; pos < list.size(); pos++) {

                ArticleCls articleCls = (ArticleCls) list.get(pos);
                articleCls.setiCategoryId(iCatId);
                listItems.add(articleCls);

            }
        }
        return listItems;
    }

    @Override
    public void OnParsingCategoryCompleted(ArrayList<CategoryCls> alCategory) {


    }

    /**
     * Stores the first entry's page count under the category id; onLoadMore reads it as its limit.
     * An empty list makes the get(0) call throw, the exception is caught, and the stored value is
     * left unchanged.
     */
    @Override
    public void OnParsingPageCountCompleted(ArrayList<PageCountCls> alPageCountCls) {
        try {
            if (alPageCountCls != null) {
                mUtilities.saveInPreferences("" + iCatId, alPageCountCls.get(0).getiPageCount());
            }
            setAnalyticsData(strCategoryName + " Page Count : " + mUtilities.getFromPreferences("" + iCatId, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog so that a failed request does not leave the screen blocked.
     */
    @Override
    public void OnErrorOccured(String strError) {
        SubCategoryActivity.mUtilities.hideDialog();
        Log.d("Parsing Error", "" + strError.toString());
    }
}
