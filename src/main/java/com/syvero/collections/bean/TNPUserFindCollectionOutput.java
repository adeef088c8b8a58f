package com.syvero.collections.bean;

/**
 * An answer of the content service.
 */
public class TNPUserFindCollectionOutput {

}
