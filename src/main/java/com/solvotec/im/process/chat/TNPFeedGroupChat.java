package com.solvotec.im.process.chat;

public class TNPFeedGroupChat implements java.io.Serializable {
}
