/*
 * Keeps one process-wide article list in a static field, so screens can hand the list to each
 * other without passing it directly.
 */
package com.brabelor.kannadaprabha.utilities;

import com.brabelor.newslib.template.ArticleCls;

import java.util.ArrayList;

public class DataContainer {
    /**
     * Public and static, so the list can be read or replaced directly as well as through the
     * accessors below.
     */
    public static ArrayList<ArticleCls> alArticles = new ArrayList<>();
    private static DataContainer ourInstance = new DataContainer();

    private DataContainer() {

    }

    public static ArrayList<ArticleCls> getAlArticles() {
        return alArticles;
    }

    public static void setAlArticles(ArrayList<ArticleCls> alArticles) {
        DataContainer.alArticles = alArticles;
    }

    public static DataContainer getInstance() {
        return ourInstance;
    }
}
