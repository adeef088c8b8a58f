/*
 * Lists files with the suffixes below by reusing ChatDocFileFragment unchanged; only getSuffixes
 * differs.
 */
package com.syvero.toon.message.chat.view;

/**
 * The "other files" page of ChatChooseFileActivity: archives, packages, audio and web files.
 */
public class ChatOtherFileFragment extends ChatDocFileFragment {

    private static final String[] OTHER_SUFFIXES = {".zip", ".rar", ".7z", ".apk", ".mp3", ".wav", ".html", ".htm"};

    @Override
    protected String[] getSuffixes() {
        return OTHER_SUFFIXES;
    }
}
