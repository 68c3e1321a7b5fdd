package com.brabelor.kannadaprabha.helper;

/**
 * Element of the "Version" list of the configuration JSON, which nothing reads.
 */
public class version_Entity {
}
