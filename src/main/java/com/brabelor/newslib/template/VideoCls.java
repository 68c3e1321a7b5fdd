package com.brabelor.newslib.template;

/**
 * One video item; no member of it is read anywhere.
 */
public class VideoCls {
}
