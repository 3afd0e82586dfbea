/*
 * Base adjustment panel that turns taps on the flip, rotate and size buttons into Listener
 * callbacks, and keeps the fit-or-full flag that subclasses share through the protected fields.
 */
package com.velsavex.corevideo.ui.adjust;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corevideo.R;

public class VideoAdjustFragment extends Fragment {
	
	public static interface Listener
	{
		void onFlipX();
		
		void onFlipY();
		
		void onRotate();
		
		void onSizeToggled();
		
		void onColorPicked(int color);
	}
	
	/**
	 * Must be set through setListener before any button is tapped, because every click handler
	 * calls it without a null check.
	 */
	protected Listener listener;
	
	/**
	 * Starts false and is flipped only by the size button; other code reads it through isFullSize.
	 */
	protected boolean fullSize;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_video_adjust, container, false);
		ImageView flipXIv = (ImageView) view.findViewById(R.id.flipx_iv);
		flipXIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onFlipX();
			}
		});
		
		ImageView flipYIv = (ImageView) view.findViewById(R.id.flipy_iv);
		flipYIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onFlipY();
			}
		});
		
		ImageView rotationIv = (ImageView) view.findViewById(R.id.rotation_iv);
		rotationIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onRotate();
			}
		});
		
		final ImageView sizeIv = (ImageView) view.findViewById(R.id.size_iv);
		sizeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped before the callback, so onSizeToggled can read the new value
				// through isFullSize; the icon then shows the new state.
				fullSize = !fullSize;
				listener.onSizeToggled();
				if(fullSize)
					sizeIv.setImageResource(R.drawable.photo_full_big);
				else
					sizeIv.setImageResource(R.drawable.photo_fit_big);
			}
		});
		return view;
	}
	
	public boolean isFullSize()
	{
		return fullSize;
	}
	
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
}
