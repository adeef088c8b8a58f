/*
 * A base RecyclerView adapter that adds two public fields for voice playback. Subclasses and their
 * holders read and write these fields directly.
 */
package com.syvero.forum.adapter;

import android.support.v7.widget.RecyclerView;

import com.syvero.forum.view.VoicePlayView;

/**
 * 列表里有语音的 Adapter：同一时刻只播放一条语音，记下正在播放的视图和它的行（-1 为没有）
 */
public abstract class IncludeVoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public VoicePlayView current_play_view;

    public int current_play_position = -1;
}
