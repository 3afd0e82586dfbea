/*
 * Extends the shared music picker with a play/stop toggle for the collage screen and inflates its
 * own layout through the createView hook. The toggle asks the hosting CollageHost to play or stop
 * and swaps its icon. updateViews hides the toggle whenever no music duration is set.
 */
package com.velsavex.corevideo.collage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.CollageHost;
import com.velsavex.corevideo.fragments.MusicFragment;

public class CollageMusicFragment extends MusicFragment {
    /**
     * Starts false, so the first tap calls playMusic and shows the stop icon.
     */
    private boolean playing;
    private ImageView musicButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        musicButton = view.findViewById(R.id.music_play);
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    ((CollageHost) getActivity()).stopMusic();
                    musicButton.setImageResource(R.drawable.play_small);
                } else {
                    ((CollageHost) getActivity()).playMusic();
                    musicButton.setImageResource(R.drawable.stop_small);
                }
                playing = !playing;
            }
        });
        return view;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_collage_music, container, false);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // musicButton stays null until onCreateView assigns it.
        if (musicButton != null) {
            // A duration of 0 hides the toggle; any other value shows it.
            if (musicDuration != 0) {
                musicButton.setVisibility(View.VISIBLE);
            } else {
                musicButton.setVisibility(View.GONE);
            }
        }
    }
}
