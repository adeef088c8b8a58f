package com.syvero.collections.bean;

/**
 * A request of the content service.
 */
public class TNPUserNewAddCollectionInput {

}
