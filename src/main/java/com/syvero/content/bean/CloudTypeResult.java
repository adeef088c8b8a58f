package com.syvero.content.bean;

/**
 * An answer of the content service.
 */
public class CloudTypeResult {

}
