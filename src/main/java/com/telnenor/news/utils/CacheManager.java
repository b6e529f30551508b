package com.telnenor.news.utils;

/**
 * The settings screen's cache helper.
 */
public class CacheManager {
}
