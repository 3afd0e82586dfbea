/*
 * Lets the user set the collage background color and border width from a two-level menu. The top
 * row opens either a color strip or a border slider, and the back button returns to the top row. A
 * color pick samples a palette bitmap and pushes the color to the hosting CollageHost; a slider
 * move pushes a border width the same way. The current color and width live in fields, so
 * reopening a panel restores the picker position and slider from the last choice.
 */
package com.velsavex.corevideo.collage;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.CollageHost;

public class CollageBgFragment extends Fragment {
    /**
     * The width is progress / 2000, so the default 0.01 maps to seek bar progress 20.
     */
    private float borderWidth = 0.01f;
    /**
     * Holds RGB with zero alpha until a palette pick replaces it with a full ARGB pixel.
     * Comparisons mask to the low 24 bits, so the alpha difference does not matter.
     */
    private int bgColor = 0xffffff;
    private Bitmap palette;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_collage_bg, container, false);
        final LinearLayout layoutLl = view.findViewById(R.id.layout_ll);
        final LinearLayout bgLl = view.findViewById(R.id.bg_ll);
        final LinearLayout borderLl = view.findViewById(R.id.border_ll);
        TextView bgTv = view.findViewById(R.id.layout_bg);
        TextView borderTv = view.findViewById(R.id.layout_border);
        final ImageButton backIb = view.findViewById(R.id.bottom_ib);

        bgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLl.setVisibility(View.GONE);
                bgLl.setVisibility(View.VISIBLE);
                backIb.setVisibility(View.VISIBLE);
                // The listeners are rebuilt every time the panel opens, which also re-centers the
                // picker on the current color.
                setupBgControls(bgLl);
            }
        });

        borderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLl.setVisibility(View.GONE);
                borderLl.setVisibility(View.VISIBLE);
                backIb.setVisibility(View.VISIBLE);
                setupBorderControls(borderLl);
            }
        });

        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLl.setVisibility(View.VISIBLE);
                bgLl.setVisibility(View.GONE);
                borderLl.setVisibility(View.GONE);
                backIb.setVisibility(View.GONE);
            }
        });

        return view;
    }

    private void setupBorderControls(LinearLayout borderLl) {
        SeekBar seekBar = borderLl.findViewById(R.id.operation_sb);
        // Converts the stored width back to progress (0.01 × 100 × 20 = 20) before the new
        // listener is attached.
        seekBar.setProgress((int) (borderWidth * 100 * 20));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the mapping above: progress 50 gives 50 / 100 / 20 = 0.025.
                borderWidth = 1.0f * progress / 100;
                borderWidth /= 20;
                if (getActivity() != null) {
                    ((CollageHost) getActivity()).updateBorderWidth(borderWidth);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupBgControls(final LinearLayout bgLl) {
        if (palette == null) {
            // Decoded only on the first opening and reused after that.
            palette = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
        }

        final View pickerView = bgLl.findViewById(R.id.operation_color_picker);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)pickerView.getLayoutParams();
        final int bitmapWidth = palette.getWidth();
        bgLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float viewX = event.getX();
                lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
                pickerView.setLayoutParams(lp);

                // Scales the touch position from the view width to the bitmap width. For example,
                // a touch at 250 in a 500-pixel strip over a 1000-pixel palette samples column
                // 500. Touches that map outside 1..bitmapWidth-1 are ignored.
                int x = (int) (viewX / v.getWidth() * bitmapWidth);
                if (x > 0 && x < bitmapWidth) {
                    // Always samples row 10, so the palette bitmap must be taller than 10 pixels.
                    bgColor = palette.getPixel(x, 10);
                    if (getActivity() != null) {
                        ((CollageHost) getActivity()).updateBgColor(bgColor);
                    }
                }
                // Consumes the event so the strip keeps receiving move events while the user
                // drags.
                return true;
            }
        });

        bgLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout, when the strip has a real width. It scans columns left to
                // right and stops at the first one whose palette pixel matches the current color.
                // If no column matches, the picker stays where it is.
                final int viewWidth = bgLl.getWidth();
                for (int i = 0; i < viewWidth; i++) {
                    int x = (int) (i * 1.0f / viewWidth * bitmapWidth);
                    int color = palette.getPixel(x, 10);
                    if ((color & 0xFFFFFF) == (bgColor & 0xFFFFFF)) {
                        lp.leftMargin = i - pickerView.getWidth() / 2;
                        pickerView.setLayoutParams(lp);
                        break;
                    }
                }

                // remove the global layout listener
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed after the first pass, so the scan runs once per opening rather than
                    // on every layout.
                    bgLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    bgLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


    }

    public int getBgColor() {
        return bgColor;
    }
}
