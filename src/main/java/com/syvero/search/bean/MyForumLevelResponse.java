/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.syvero.search.bean;

public class MyForumLevelResponse {
}
