package com.brabelor.kannadaprabha.helper;

/**
 * Type of EntPhotoGallery's guid field, which nothing sets or reads.
 */
public class GuidPhoto {
}
