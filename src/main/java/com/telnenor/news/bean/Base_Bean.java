package com.telnenor.news.bean;

/**
 * Common base of the beans that are handed around untyped (user info, touch helper items).
 */
public class Base_Bean {
}
