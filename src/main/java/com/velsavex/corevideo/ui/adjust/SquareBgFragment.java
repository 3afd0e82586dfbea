/*
 * Builds the square-background panel: a blur button, a blur seek bar and a color strip, each
 * reporting to the host SquareVideoEditActivity through updateBg. The first argument is 1 for blur
 * calls, which carry a radius, and 2 for color calls, which carry the sampled color. The seek bar
 * starts from the activity's current blur level. The color strip works like the other palette
 * pickers and samples row 10 of the palette bitmap.
 */
package com.velsavex.corevideo.ui.adjust;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.SquareVideoEditActivity;

public class SquareBgFragment extends Fragment {

	private Bitmap colorPalette;

	private int selectedColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_square_bg, container, false);

		ImageView blurIv = (ImageView) view.findViewById(R.id.operation_iv);
		// Reapplies the activity's current blur level in blur mode without changing it.
		blurIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((SquareVideoEditActivity) getActivity()).updateBg(1, ((SquareVideoEditActivity) getActivity()).getBlurLevel());
			}
		});
		SeekBar blurBgSb = (SeekBar) view.findViewById(R.id.blur_bg_sb);
		blurBgSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress onto a radius from 0 to 20, truncating the result: progress 50
				// gives 10, and progress 33 gives 6.
				int blurRadius = (int) ((progress * 1.0f) / 100 * 20);
				((SquareVideoEditActivity) getActivity()).updateBg(1, blurRadius);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		int blurRadius = ((SquareVideoEditActivity) getActivity()).getBlurLevel();
		// Inverse of the seek bar mapping, so blur level 10 gives progress 50; because the
		// listener is already attached, setProgress can call onProgressChanged and therefore
		// updateBg(1, ...).
		int progress = (int) ((blurRadius * 1.0f / 20) * 100);
		blurBgSb.setProgress(progress);

		if (colorPalette == null)
			colorPalette = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
		final View paletteView = view.findViewById(R.id.operations_ll);
		final View pickerView = view.findViewById(R.id.operation_color_picker);
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
		final int bitmapWidth = colorPalette.getWidth();
		paletteView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				float viewX = motionEvent.getX();
				lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
				pickerView.setLayoutParams(lp);
				int x = (int) (viewX / view.getWidth() * bitmapWidth);
				if (x > 0 && x < bitmapWidth) {
					selectedColor = colorPalette.getPixel(x, 10);
					((SquareVideoEditActivity) getActivity()).updateBg(2, selectedColor);
				}
				return true;
			}
		});
		paletteView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// place the picker over the first palette position matching the selected color
				int viewWidth = paletteView.getWidth();
				for (int i = 0; i < viewWidth; i++) {
					int x = (int) (i * 1.0f / viewWidth * bitmapWidth);
					int color = colorPalette.getPixel(x, 10);
					if ((color & 0xffffff) == (selectedColor & 0xffffff)) {
						lp.leftMargin = i - pickerView.getWidth() / 2;
						pickerView.setLayoutParams(lp);
						break;
					}
				}
				// removeOnGlobalLayoutListener exists only from API 16, so older releases use the
				// deprecated name; removing the listener makes the marker placement run once.
				if (Build.VERSION.SDK_INT >= 16) {
					paletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					paletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		return view;
	}

}
