package com.brabelor.newslib.template;

/**
 * One gallery item; no member of it is read anywhere.
 */
public class GalleryCls {
}
