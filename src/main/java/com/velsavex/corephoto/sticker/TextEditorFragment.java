/*
 * Lets the user type text over a row of colour swatches and turns it into an image file.
 * onCreateView builds one "Aa" swatch per style, with the style index as its view id. selectStyle
 * keeps selectedStyle, the swatch highlight and the edit field's colour and shadow in step. On
 * Done, the trimmed text, if not empty, is measured and drawn line by line onto a bitmap sized to
 * fit, then saved before the listener gets the path. Done and Cancel both hide the keyboard and
 * pop the back stack.
 */
package com.velsavex.corephoto.sticker;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen text editor: the user types a text and picks a style; Done renders the text into a
 * transparent PNG in the cache folder and hands its path to the OnSaveListener. It is a platform
 * Fragment, shown through getFragmentManager().
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener {
    /**
     * Text colours of the styles; each text gets a shadow of the opposite brightness.
     */
    private static final int[] STYLE_COLORS = {Color.WHITE, Color.BLACK, 0xffffeb3b, 0xffe91e63, 0xff03a9f4, 0xff4caf50};

    /**
     * How many of the styles are offered.
     */
    protected int styleCount;

    /**
     * Optional; while it is null, Done closes without rendering anything.
     */
    private OnSaveListener listener;
    private EditText textEt;
    private LinearLayout stylesLl;
    /**
     * Index into STYLE_COLORS; kept when the view is re-created, and reset to 0 if it falls
     * outside the swatches built.
     */
    private int selectedStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView reads it.
        styleCount = STYLE_COLORS.length;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_text_editor, container, false);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        textEt = (EditText) view.findViewById(R.id.text_et);
        stylesLl = (LinearLayout) view.findViewById(R.id.text_styles_ll);

        float density = getResources().getDisplayMetrics().density;
        // 56 dp square swatches; at density 2.0 each is 112 px.
        int size = (int) (56 * density);
        // Math.min keeps the loop inside STYLE_COLORS even if styleCount is set higher.
        int count = Math.min(styleCount, STYLE_COLORS.length);
        for (int i = 0; i < count; i++) {
            TextView styleTv = new TextView(getActivity());
            styleTv.setText("Aa");
            styleTv.setTextSize(20);
            styleTv.setGravity(Gravity.CENTER);
            styleTv.setTextColor(STYLE_COLORS[i]);
            // Same 3/1/1 shadow as the edit field, so each swatch previews its text style.
            styleTv.setShadowLayer(3, 1, 1, shadowColor(STYLE_COLORS[i]));
            // The id is the style index, read back by onClick.
            styleTv.setId(i);
            // A separate listener, so swatch ids 0 to 5 are never compared with the action ids in
            // onClick.
            styleTv.setOnClickListener(styleClickListener);
            stylesLl.addView(styleTv, new LinearLayout.LayoutParams(size, size));
        }
        if (selectedStyle >= count) {
            selectedStyle = 0;
        }
        // Runs after the swatches exist, since it highlights them by child position.
        selectStyle(selectedStyle);
        return view;
    }

    private View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectStyle(v.getId());
        }
    };

    private void selectStyle(int style) {
        selectedStyle = style;
        for (int i = 0; i < stylesLl.getChildCount(); i++) {
            // Matches by child position, which equals the style index while the swatches are the
            // row's only children.
            stylesLl.getChildAt(i).setBackgroundColor(i == style ? 0xa0ffffff : 0);
        }
        textEt.setTextColor(STYLE_COLORS[style]);
        textEt.setShadowLayer(3, 1, 1, shadowColor(STYLE_COLORS[style]));
    }

    private static int shadowColor(int color) {
        // Weighted brightness out of 255. Yellow 0xffeb3b gives (255*299 + 235*587 + 59*114)/1000
        // = 220, above 128, so its shadow is translucent black. Pink 0xe91e63 gives 98, so its
        // shadow is translucent white.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness > 128 ? 0xc0000000 : 0xc0ffffff;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_done) {
            // trim also drops leading and trailing blank lines, so the bitmap has no empty rows at
            // its edges; text of only spaces is not saved.
            String text = textEt.getText().toString().trim();
            if (text.length() > 0 && listener != null) {
                try {
                    listener.onSaved(saveText(text));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            close();
        } else if (id == R.id.action_cancel) {
            close();
        }
    }

    private void close() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textEt.getWindowToken(), 0);
        }
        // Removes the top back-stack entry, so this closes the editor only if it was shown with
        // addToBackStack.
        getFragmentManager().popBackStack();
    }

    /**
     * Draws the lines of the text centred, in the chosen style, on a transparent bitmap just big
     * enough for them, and writes it as a PNG.
     *
     * @return the path of the PNG
     */
    private String saveText(String text) throws IOException {
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 40 dp text; at density 2 that is 80 px.
        paint.setTextSize(40 * density);
        paint.setColor(STYLE_COLORS[selectedStyle]);
        // The shadow reaches at most 4 dp of blur plus 2 dp of offset past the glyphs, inside the
        // 12 dp padding, so it is not clipped.
        paint.setShadowLayer(4 * density, 2 * density, 2 * density, shadowColor(STYLE_COLORS[selectedStyle]));
        paint.setTextAlign(Paint.Align.CENTER);

        String[] lines = text.split("\n");
        // Every line advances by the font spacing; the widest measured line sets the bitmap width.
        float lineHeight = paint.getFontSpacing();
        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        int padding = (int) (12 * density);
        int width = (int) Math.ceil(maxWidth) + 2 * padding;
        int height = (int) Math.ceil(lineHeight * lines.length) + 2 * padding;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ascent is negative, so the first baseline sits one ascent below the top padding and the
        // tallest glyphs start at the padding edge.
        float baseline = padding - paint.ascent();
        for (String line : lines) {
            // x is the bitmap's middle because the paint centres text on it.
            canvas.drawText(line, width / 2f, baseline, paint);
            baseline += lineHeight;
        }

        // The millisecond timestamp keeps names apart between saves.
        File file = new File(getActivity().getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        FileOutputStream output = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } finally {
            // The stream is closed and the bitmap freed whether or not compress succeeds.
            output.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public interface OnSaveListener {
        /**
         * @param path a PNG file of the rendered text
         */
        void onSaved(String path);
    }
}
