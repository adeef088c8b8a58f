package com.syvero.content.bean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsMessageCountBean {

}
