/*
 * Empty Serializable type with no fields or behaviour, so every instance carries no data.
 */
package com.solvotec.im.process.chat;

public class MessagePreviewBean implements java.io.Serializable {
}
