package com.brabelor.kannadaprabha.helper;

/**
 * Type of VideoItem's guid field, which nothing sets or reads.
 */
public class GuidVideo {
}
