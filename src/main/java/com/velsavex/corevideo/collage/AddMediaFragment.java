/*
 * Provides the two add buttons of the collage screen. Tapping the video entry asks the hosting
 * activity to pick a video, and tapping the photo entry asks it to pick a photo. The activity must
 * implement CollageHost, because each click casts getActivity() to that type.
 */
package com.velsavex.corevideo.collage;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.CollageHost;

public class AddMediaFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_collage_part, container, false);
        TextView videoTv = view.findViewById(R.id.video_add);
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the request when the fragment is detached and getActivity() returns null.
                if (getActivity() != null) {
                    ((CollageHost) getActivity()).pickVideo();
                }
            }
        });
        TextView photoTv = view.findViewById(R.id.photo_add);
        photoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((CollageHost) getActivity()).goPickPhoto();
                }
            }
        });


        return view;
    }
}
