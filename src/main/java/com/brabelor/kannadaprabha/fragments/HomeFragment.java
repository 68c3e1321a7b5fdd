package com.brabelor.kannadaprabha.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.adapter.CustomAdapter;
import com.brabelor.kannadaprabha.adapter.FeedListAdapter;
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

/*******
 * <p/>
 * Fragment Class - HomeFragment
 * <p/>
 * <p/>
 * Used to show Featured/Latest articles at a time
 ******/

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, FeedListAdapter.OnItemClickListener_ListItem, OnLoadMoreListener, PagerItemClicked, NewsParsingProcess {

    public static final String TAG = "Home";
    //Widget Declaration

    ViewPager vpArticles;

    RecyclerView rvArticles;

    ProgressBar pbLoading;

    // Custom Object Declaration
    FeedListAdapter feedListAdapter;

    Utilities mUtilities;

    public SwipeRefreshLayout srlArticles;

    private CircleIndicator indicator;

    RelativeLayout rlViewPager;

    public boolean bRefresh = false;

    public boolean bLoadMore = false;

    LinearLayoutManager linearLayoutManager;

    Dialog dialog_desc;

    Timer timer;

    /**
     * First visible list position, recorded before a load-more and restored by ensureVisibleList.
     */
    int iPosition = 0;

    Parser.ParserData parserData = Parser.ParserData.ONLINE;

    //Variable Declaration
    public ArrayList<ArticleCls> alArticleCls = new ArrayList<>();

    public ArrayList<ArticleCls> alPagerArticles = new ArrayList<>();

    int first_position;

    /**
     * The last page of this category that was asked for. Each tab keeps its own, so a tab the pager
     * builds beside it does not move it back to page 1.
     */
    int pageNum = 1;

    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

    public String strCategoryName;
    public int iCatId;
    ArrayList<String> arrylist_mychoice = new ArrayList<>();
    public int iPositionFragment;
    public ArrayList<CategoryCls> alHomeCat = new ArrayList<>();

    public HomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public HomeFragment(String strCategory, int iCategoryId, int iPosition) {
        strCategoryName = strCategory;
        iCatId = iCategoryId;
        this.iPositionFragment = iPosition;
        // The values go into the fragment's arguments too, so a fragment the system recreates
        // through the empty constructor gets them back in onCreate.
        Bundle args = new Bundle();
        args.putString("category", strCategory);
        args.putInt("CATEGORY_ID", iCategoryId);
        args.putInt("position", iPosition);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strCategoryName = getArguments().getString("category");
            iCatId = getArguments().getInt("CATEGORY_ID");
            iPositionFragment = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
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
        setAnalyticsData("Category Showing : " + strCategoryName);
        if (alHomeCat != null && alHomeCat.size() > 0 && BaseActivity.iCurrentPosition == iPositionFragment) {
            BaseActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
        }
        getPageCount();
        parseData();
    }

    /**
     * Method Description:
     * Initialize the all view elements
     * Setting Screen Size to viewPager
     *
     * @param v
     */
    @SuppressWarnings("deprecation")
    private void setUpViews(View v) {
        // Clears state left from an earlier view of this instance, so a recreated view starts
        // again from page 1.
        if (alHomeCat != null && alHomeCat.size() > 0) {
            alHomeCat.clear();
        }
        if (alArticleCls != null && alArticleCls.size() > 0) {
            alArticleCls.clear();
        }
        if (alPagerArticles != null && alPagerArticles.size() > 0) {
            alPagerArticles.clear();
        }
        pageNum = 1;
        rvArticles = (RecyclerView) v.findViewById(R.id.home_rv_articles);
        mUtilities = new Utilities(BaseActivity.cntxtBase);

        vpArticles = (ViewPager) v.findViewById(R.id.home_vp_trending);

        pbLoading = (ProgressBar) v.findViewById(R.id.progressBar);

        srlArticles = (SwipeRefreshLayout) v.findViewById(R.id.home_swipe_to_refresh);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvArticles.setLayoutManager(linearLayoutManager);

        indicator = (CircleIndicator) v.findViewById(R.id.home_ci_count);

        rlViewPager = (RelativeLayout) v.findViewById(R.id.home_rl_viewpager);
        // The pager takes 30% of the screen height; for example, 1920 px gives 576 px.
        LinearLayout.LayoutParams mParamsAdLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseActivity.iScnHeight * 0.3));
        rlViewPager.setLayoutParams(mParamsAdLayout);


        srlArticles.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mUtilities.isOnline()) {
                    bRefresh = true;
                    pageNum = 1;
                    BaseActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
                    parseData();
                    setAnalyticsData(strCategoryName + " Swipe to refresh");
                } else {
                    String strMessage = "Internet connection is not available";
                    if (BaseActivity.bisoptional_lang) {
                        strMessage = "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ ";
                    }
                    mUtilities.showToast(strMessage);
                }
                // The swipe spinner is stopped at once, online or not; the progress dialog shows
                // loading instead.
                srlArticles.setRefreshing(false);
            }
        });
        rvArticles.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //swipe to refresh is enabled only while the first item is fully visible
                first_position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Swipe-to-refresh is allowed only while item 0 is fully visible, so scrolling up
                // through the list doesn't start a refresh.
                if (first_position != 0) {
                    srlArticles.setEnabled(false);

                } else
                    srlArticles.setEnabled(true);
                MyLog.d(TAG, "y=" + recyclerView.getY() + "; firstPos=" + first_position);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //swipe to refresh is enabled only while the first item is fully visible
                first_position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (first_position != 0) {
                    srlArticles.setEnabled(false);
                } else
                    srlArticles.setEnabled(true);
                MyLog.d(TAG, "dx=" + dx + "; dy=" + dy + "; y=" + recyclerView.getY() + "; firstPos=" + first_position);

            }
        });

    }

    /**
     * Method Description
     * calls parseData method to pars the data from webservice
     * So we can show data to User
     */
    public void parseData() {
        BaseActivity.mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
        setAnalyticsData(strCategoryName + " get Articles Api Called");
        // pageNum is this fragment's own; setUpViews and refresh reset it to 1. Each request asks
        // for 10 articles.
        String URL = "http://news-api.example:82/api/v1.2/getDataResCntLikeCnt?categoryId=" + iCatId + "&pageNo=" + pageNum + "&responseCount=10";

        Log.d("Page Number", "" + pageNum);
        Parser mParser = new Parser(getActivity(), this);
        // Load-more and refresh always fetch online. Otherwise a cached copy of this category and
        // page is used when the parser has one.
        if (bLoadMore) {
            parserData = Parser.ParserData.ONLINE;
        } else if (bRefresh) {
            parserData = Parser.ParserData.ONLINE;
        } else if (mParser.isArticleOffline(iCatId, pageNum)) {
            parserData = Parser.ParserData.OFFLINE;
        } else
            parserData = Parser.ParserData.ONLINE;
        // Results come back through the NewsParsingProcess callbacks on this fragment:
        // OnParsingArticlesCompleted or OnErrorOccured.
        mParser.parseArticle(URL, iCatId, pageNum, Parser.NewsData.ARTICLES, parserData);
    }

    /**
     * Method Description
     * Scrolling The ViewPager Automatically every 3 sec after an initial delay
     */
    private void setUpViewPagerAutoScroll() {
        // The Handler binds to the looper of the thread calling this method. The Timer thread only
        // posts to it, so setCurrentItem runs on that looper's thread, not the Timer thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Auto-scroll cycles pages 0 to 4, matching the 5 articles getPagerArticles puts
                // in the pager. currentPage is post-incremented, so it wraps after showing page 4.
                if (currentPage == 5) {
                    currentPage = 0;
                }
                vpArticles.setCurrentItem(currentPage++, true);
            }
        };

        // A reload or refresh cancels the timer of the load before it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Method Description
     * Setting PagerAdapter For ViewPager
     */

    private void setUpViewPager() {
        // getPagerArticles returns at most 5 items, so this condition holds for any list it built.
        if (alPagerArticles.size() < 6) {
            CustomAdapter mCustomAdapter = new CustomAdapter(getActivity(), alPagerArticles, this);
            vpArticles.setAdapter(mCustomAdapter);
            vpArticles.setOnPageChangeListener(this);
            indicator.setViewPager(vpArticles);
            mCustomAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        }
    }

    /**
     * Method Description
     * For the Pager Articles
     *
     * @param mArticles
     * @return first 5 articles as separate list
     */
    private ArrayList<ArticleCls> getPagerArticles(ArrayList<ArticleCls> mArticles) {

        // Items 0 to 4 go to the pager; the rest are appended to alArticleCls as a side effect.
        // The caller clears alArticleCls first. For example, 10 results give 5 pager items and 5
        // list items.
        ArrayList<ArticleCls> mPagerArticles = new ArrayList<>();
        for (int i = 0; i < mArticles.size(); i++) {
            if (i < 5) {
                mPagerArticles.add(mArticles.get(i));
            } else
                alArticleCls.add(mArticles.get(i));

        }
        return mPagerArticles;

    }

    /**
     * Method Description
     * Hide the ProgressDialog
     */
    public void hideDialog() {
        // Any failure while dismissing is only logged. dialog_desc is always reset to null
        // afterwards.
        try {
            if (dialog_desc != null && dialog_desc.isShowing()) {
                dialog_desc.dismiss();
            }
            dialog_desc = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method Description
     * Show the ProgressDialog
     */
    public void showDialog() {
        // Any earlier dialog is dismissed first, so at most one is showing.
        hideDialog();
        View v = View.inflate(getActivity(), R.layout.custom_progress_dialog, null);
        dialog_desc = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog_desc.setContentView(v);
        dialog_desc.setCancelable(true);
        dialog_desc.show(); // show your dialog with progress bar inside
    }

    /**
     * Method Description
     * ItemClickListener for the RecyclerViewAdapter List Items
     *
     * @param view
     * @param position
     * @param isLongClick
     */
    @Override
    public void onItemClickList(View view, int position, boolean isLongClick) {
        Intent i = new Intent(getActivity(), DetailscreenAct.class);
        i.putExtra("position", position);
        i.putExtra("category", strCategoryName);
        i.putExtra("CATEGORY_ID", iCatId);
        ArrayList<ArticleCls> arrayPagerItems = new ArrayList<>();
        // Only list articles are passed here, so position indexes alArticleCls, and the title
        // below is read with the same index.
        arrayPagerItems.addAll(alArticleCls);
        DataContainer.getInstance();
        DataContainer.setAlArticles(arrayPagerItems);
        // The reader loads its next page after BaseActivity.pageNum.
        BaseActivity.pageNum = pageNum;
        startActivityForResult(i, 5);
        setAnalyticsData("Article Clicked : " + alArticleCls.get(position).getStrTitle());

    }

    /**
     * Method Description
     * Load more articles added in list
     */
    @Override
    public void onLoadMore(int lastPosition) {
        // More pages load only when bShowAds is set and the last list index was reached.
        if (HomeActivity.bShowAds && lastPosition == (alArticleCls.size() - 1)) {
            iPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (pageNum >= 1) {

                // pageNum is incremented before the limit check and rolled back if over it. With a
                // stored page count of 3, page 3 goes to 4, fails, and returns to 3, so it never
                // passes the last page.
                pageNum++;
                // The page count is stored under the category id as a string by
                // OnParsingPageCountCompleted. Until that is saved, the limit defaults to 10.
                if (pageNum <= mUtilities.getFromPreferences("" + iCatId, 10)) {
                    bLoadMore = true;
                    // The list is hidden while page 2 loads. OnParsingArticlesCompleted and
                    // OnErrorOccured make it visible again.
                    if (pageNum == 2) {
                        rvArticles.setVisibility(View.GONE);
                    }
                    parseData();
                } else {
                    pageNum--;
                    feedListAdapter.onLoadMoreComplete();
                    feedListAdapter.setOnItemClickListener(this);
                    BaseActivity.mUtilities.hideDialog();
                }

            } else {
                pageNum = 1;
            }
            setAnalyticsData(strCategoryName + " Load More Articles Called");
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    /**
     * @param position is defined as current page of ViewPager Position
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps auto-scroll in step with manual swipes, so the next tick moves on from the page
        // the user chose.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ItemClickListener for the ViewPager Items
     *
     * @param position
     */

    @Override
    public void onPagerItemClicked(int position) {
        Intent i = new Intent(getActivity(), DetailscreenAct.class);
        i.putExtra("position", position);
        i.putExtra("category", strCategoryName);
        i.putExtra("CATEGORY_ID", iCatId);
        ArrayList<ArticleCls> arrayPagerItems = new ArrayList<>();
        // Pager items come first, so position 0 to 4 indexes the pager articles within the
        // combined list passed to the detail screen.
        arrayPagerItems.addAll(alPagerArticles);
        arrayPagerItems.addAll(alArticleCls);
        DataContainer.getInstance();
        DataContainer.setAlArticles(arrayPagerItems);
        // The reader loads its next page after BaseActivity.pageNum.
        BaseActivity.pageNum = pageNum;
        startActivityForResult(i, 5);
        setAnalyticsData("Pager Article Clicked : " + alPagerArticles.get(position).getStrTitle());
    }

    /**
     * Each element is cast to ArticleCls, so any other type throws ClassCastException. The
     * category id is set on the items themselves, and a null input gives an empty list.
     */
    ArrayList<ArticleCls> getArticlesList(ArrayList<?> alTmpArticles, int iCatId) {
        ArrayList<ArticleCls> alNewArticles = new ArrayList<>();
        if (alTmpArticles != null) {
            for (int i = 0; i < alTmpArticles.size(); i++) {
                ArticleCls cls = (ArticleCls) alTmpArticles.get(i);
                cls.setiCategoryId(iCatId);
                alNewArticles.add(cls);
            }
        }
        return alNewArticles;
    }

    /**
     * Method Description
     * Sends the event to AnalyticsHelper and FirebaseHelper
     *
     * @param strMessage
     */
    public void setAnalyticsData(String strMessage) {
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Article Screen", strMessage, strMessage, null);
        FirebaseHelper.getInstance(getActivity()).logUIEvent("Article Screen", strMessage, strMessage, 0L);
    }

    /**
     * This method is used to get the category List from preferences
     */
    private void getCategories() {
        arrylist_mychoice = new ArrayList<>();
        for (int i = 0; i < BaseActivity.alCatParentHome.size(); i++) {
            // This local shadows the field strCategoryName.
            String strCategoryName = BaseActivity.alCatParentHome.get(i).getStrCategoryName();

            if (getFromPreferences(strCategoryName)) {

                arrylist_mychoice.add(strCategoryName);
            }
        }
    }

    private void getCategoriesForHome() {
        getCategories();
        for (int i = 0; i < arrylist_mychoice.size(); i++) {
            for (int j = 0; j < BaseActivity.alCatParentHome.size(); j++) {
                // Names are compared after trimming. A repeated name in alCatParentHome adds that
                // category more than once.
                if (BaseActivity.alCatParentHome.get(j).getStrCategoryName().trim().equals(arrylist_mychoice.get(i).trim())) {
                    alHomeCat.add(BaseActivity.alCatParentHome.get(j));
                }
            }
        }
    }


    /**
     * This method is to get the preferences
     *
     * @param key name to be retrieved
     * @return returns false if key not found
     */
    public boolean getFromPreferences(String key) {
        // A missing key reads as false, so a category counts only when it was stored as true.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(key, false);
    }

    /**
     * @param strError Error returned by webservice
     */
    @Override
    public void OnErrorOccured(String strError) {
        BaseActivity.mUtilities.hideDialog();
        rvArticles.setVisibility(View.VISIBLE);
        Log.d("Parsing Error", strError.toString());
    }

    /**
     * @param alCategoryCls is listed which returned by webservice
     */
    @Override
    public void OnParsingCategoryCompleted(ArrayList<CategoryCls> alCategoryCls) {

    }

    /**
     * @param arrylist_pageCount is listed which returned by webservice
     */
    @Override
    public void OnParsingPageCountCompleted(ArrayList<PageCountCls> arrylist_pageCount) {
        try {
            if (arrylist_pageCount != null) {
                // Only the first entry is used. An empty list throws here, the exception is caught
                // below, and the analytics event is then skipped.
                mUtilities.saveInPreferences("" + iCatId, arrylist_pageCount.get(0).getiPageCount());
            }
            setAnalyticsData(strCategoryName + " Page Count : " + mUtilities.getFromPreferences("" + iCatId, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method Description
     * get the Articles list from webservice and show articles on listview after
     * formatting

     * @param iCatId    used to pass category Id to webservice
     * @param iPageNo
     * @param newsData
     */

    @Override
    public void OnParsingArticlesCompleted(ArrayList<?> alArticles, int iCatId, int iPageNo, Parser.NewsData newsData) {
        setAnalyticsData(strCategoryName + " Parsing Articles Completed");
        ArrayList<ArticleCls> result = getArticlesList(alArticles, iCatId);
        rvArticles.setVisibility(View.VISIBLE);
        if (iPageNo == 1) {
            // Exactly 6 articles on page 1 triggers a second fetch of page 1: bRefresh makes
            // parseData choose ONLINE over any cached copy. The dialog stays up until that fetch
            // completes. A result of that fetch, or of a refresh, is shown whatever its size.
            if (result.size() == 6 && !bRefresh) {
                bRefresh = true;
                parseData();
            } else {
                if (bLoadMore) {//To reduce array size to 1200 max
                    // The list is capped near 1200. Once it reaches that size, as many items are
                    // dropped from the head as the new batch adds. For example, 1200 items plus a
                    // batch of 10 drops the first 10, leaving 1200.
                    if (alArticleCls.size() >= Constant.MAX_LIST_SIZE) {
                        for (int i = 0; i < alArticles.size(); i++) {
                            alArticleCls.remove(0);
                        }
                    }
                    for (ArticleCls articleCls : result) {
                        //To check whether List contains already existing item || code may not required but just used
                        int iExist = alArticleCls.indexOf(articleCls);
                        if (iExist == -1) {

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
                    if (result.size() != 0) {
                        // iPosition was captured in onLoadMore before the fetch. Scrolling back to
                        // it keeps the reader near where they were after the list is notified.
                        ensureVisibleList(iPosition);
                    } else {
                        mUtilities.showToast("No more articles available");
                    }
                } else {
                    if (result != null && result.size() > 0) {
                        if (alArticleCls != null) {
                            alArticleCls.clear();
                        }
                        alPagerArticles = getPagerArticles(result);
                        if (iCatId == 3813) {
                            feedListAdapter = new FeedListAdapter(BaseActivity.cntxtBase, alArticleCls, true);
                        } else {
                            feedListAdapter = new FeedListAdapter(BaseActivity.cntxtBase, alArticleCls, false);
                        }
                        feedListAdapter.setOnItemClickListener(this);
                        feedListAdapter.setOnLoadMoreListener(this);
                        rvArticles.setAdapter(feedListAdapter);

                        setUpViewPager();
                        setUpViewPagerAutoScroll();
                    }
                    // After a full reload the refresh flag is cleared, so the next parseData can
                    // use the cache again.
                    if (bRefresh) {
                        bRefresh = false;
                    }
                }
                // The dialog is hidden here only when no second fetch was started above; the
                // second fetch hides it when it completes.
                BaseActivity.mUtilities.hideDialog();
            }
        } else {
            if (bLoadMore) {
//To reduce array size to 1200 max
                if (alArticleCls.size() >= Constant.MAX_LIST_SIZE) {
                    for (int i = 0; i < alArticles.size(); i++) {
                        alArticleCls.remove(0);
                    }
                }
                for (ArticleCls articleCls : result) {
                    //To check whether List contains already existing item || code may not required but just used
                    int iExist = alArticleCls.indexOf(articleCls);
                    if (iExist == -1) {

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
                if (result.size() != 0) {
                    ensureVisibleList(iPosition);
                } else {
                    mUtilities.showToast("No more articles available");
                }
            } else {
                if (result != null && result.size() > 0) {
                    if (alArticleCls != null) {
                        alArticleCls.clear();
                    }
                    alPagerArticles = getPagerArticles(result);
                    if (strCategoryName.contains("15")) {
                        feedListAdapter = new FeedListAdapter(BaseActivity.cntxtBase, alArticleCls, true);
                    } else {
                        feedListAdapter = new FeedListAdapter(BaseActivity.cntxtBase, alArticleCls, false);
                    }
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
            BaseActivity.mUtilities.hideDialog();
        }
    }

    /**
     * Method Description
     * removes the items at positions 5 down to 1 from the list
     *
     * @param alArticleCls
     * @return the same list without those items
     */
    private ArrayList<ArticleCls> getLastItems(ArrayList<ArticleCls> alArticleCls) {
        // Removes indices 5 down to 1 in descending order so earlier removals don't shift the
        // later ones. It needs at least 6 items, or remove throws. For example, a b c d e f g
        // becomes a g.
        for (int i = 5; i > 0; i--) {
            alArticleCls.remove(i);
        }
        return alArticleCls;
    }

    /**
     * Method Description
     * Used to get articles Count
     */
    private void getPageCount() {
        setAnalyticsData(strCategoryName + " get Page Count Api Called");
        String URL = Constant.PageCountUrl + iCatId;
        Parser mParser = new Parser(getActivity(), this);
        Parser mParser1 = new Parser(getActivity(), this);
        // Same online/offline rule as parseData. mParser1 is used only for the cache check.
        if (bLoadMore) {
            parserData = Parser.ParserData.ONLINE;
        } else if (bRefresh) {
            parserData = Parser.ParserData.ONLINE;
        } else if (mParser1.isPageCountOffline(iCatId)) {
            parserData = Parser.ParserData.OFFLINE;
        } else
            parserData = Parser.ParserData.ONLINE;
        mParser.parseCategoryPageCount(URL, iCatId, parserData);
    }

    /**
     * Method Description
     * used to Notify the adapter to refresh view
     */
    public void refreshLayout() {
        if (feedListAdapter != null) {
            feedListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method Description
     * Used to set first visible position in allists
     *
     * @param position
     */
    private void ensureVisibleList(int position) {
        // The target is one past the given position. Above 800 it is pulled back by 400, so 900
        // gives 501. Only the 800-or-below branch scrolls straight away.
        int iPosition;
        if (rvArticles != null) {
            if (position > 800) {
                iPosition = (position - (400));
                iPosition = iPosition + 1;
            } else {
                iPosition = position;
                iPosition = iPosition + 1;
                linearLayoutManager.scrollToPosition(iPosition);
            }


            if (feedListAdapter != null) {
                // A target outside the adapter's range leaves the scroll untouched.
                if (iPosition < 0 || iPosition >= feedListAdapter.getItemCount()) {
                    return;
                }
            }
            // get the first visible item and the one which we want to make visible
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();

            // if item is above current visible area, bring it into view
            if (iPosition < first) {
                linearLayoutManager.scrollToPosition(iPosition);
            }
            // if item is below current visible area, bring it into view
            else if (iPosition >= last) {
                // calculate some value to decide when to bring item into view never from top always
                // from bottom based on the difference between first and last
                int diff = (last - first);
                // Lands the target near the bottom of the visible window. For example, with first
                // 10, last 14 and target 20, diff is 4 and it scrolls to 17.
                linearLayoutManager.scrollToPosition((iPosition + 1) - diff);
            }
        }
    }
}
