package com.brabelor.kannadaprabha.helper;

/**
 * Entry of the old video feed reader (getVideoData), whose items carry no data.
 */
public class EntVideo {
}
