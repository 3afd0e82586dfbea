/*
 * Sets the background to either a solid color or a pattern image from the assets folder. Menu
 * thumbs come from thumbs/patterns/menu, and each takes its list position as its command. Command
 * 0 opens the color picker; command k opens the pattern folder patternFolders[k], whose files are
 * listed once and cached in patternCache. Every choice ends in applyOperation, which passes
 * currentOp and color to OverlayGLView.setBackground, with a null currentOp meaning the plain
 * color. The asset lists are read lazily, on the first showMenu or randomize.
 */
package com.velsavex.corephoto.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.thumb.pattern.PatternThumb;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatternPartHelper extends MenuEditorBase {

    /**
     * Indexed by menu command, which is the position in the thumbs/patterns/menu listing.
     */
    private static final String[] patternFolders = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o"};
    /**
     * Drawn only while currentOp is null.
     */
    protected int color;
    protected CurveMeta currentOp;
    private ArrayMap<Integer, List<CurveMeta>> patternCache;
    private String[] menuNames;

    public PatternPartHelper(EditorActivity activity, BaseGLView mSurfaceView) {
        super(activity, mSurfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        currentOp = new PatternThumb("thumbs/patterns/b/1.jpg");
    }

    public void applyOperation() {
        ((OverlayGLView) mSurfaceView).setBackground(currentOp, color);
    }

    /**
     * Sizes the cache to the menu count and builds the menus; any failure is printed and otherwise
     * ignored.
     */
    private void loadPatternMenus() {
        try {
            menuNames = activity.getAssets().list("thumbs/patterns/menu");
            patternCache = new ArrayMap<>(menuNames.length);
            loadMenus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<CurveMeta> loadPatterns(int type) {
        // A folder is listed only until a list is cached for it; if listing fails, nothing is
        // cached and null is returned.
        if (patternCache.get(type) == null) {
            String THUMB_PATH = "thumbs/patterns/";
            try {
                String[] names = activity.getAssets().list(THUMB_PATH + patternFolders[type]);
                List<CurveMeta> patternOps = new ArrayList<>();
                for (String name : names) {
                    patternOps.add(new PatternThumb(THUMB_PATH + patternFolders[type] + "/" + name));
                }
                patternCache.put(type, patternOps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return patternCache.get(type);
    }

    @Override
    public void showMenu() {
        if (patternCache == null) {
            loadPatternMenus();
        }

        super.showMenu();
    }

    public void randomize() {
        // Gives 0 or 1 with equal chance: 1 picks a random pattern and 0 a random opaque color.
        int type = (int) (Math.random() * 2);

        if (type == 1) {
            if (null == menuNames) {
                loadPatternMenus();
            }

            // Picks from 0 to length-2 and then adds one, so the result lands in 1..length-1 and
            // command 0, the color picker, is never chosen; with 15 menu entries it is 1 to 14.
            int randomListIndex = (int) (Math.random() * (menuNames.length - 1));
            randomListIndex++;// we will not random color mode

            currentOp = getRandomOperation(loadPatterns(randomListIndex));
        } else {
            Random rnd = new Random();
            currentOp = null;
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        }

        applyOperation();
    }

    @Override
    protected void onMenuClick(int position) {
        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            dismissViewModal();
            // The folder is picked by command, not by position, so thumbs that subclasses insert
            // at the front do not shift the folders.
            if (menu.getCmd() == 0) {

                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showColorPickView(6, color);
                    }
                };
                dismissViewModal(aniAdapter);
            } else {
                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = loadPatterns(menu.getCmd());
                        showOperationGrid(menu.getCmd());
                    }
                };

                dismissViewModal(aniAdapter);
            }
        }
    }

    @Override
    protected void onOperationClick(int position) {
        if (position >= 0 && position <= curOps.size()) {
            currentOp = curOps.get(position);
            applyOperation();
            // Kept so that updateSelectedOp can highlight the chosen cell.
            curOpIndex = position;
            updateSelectedOp(false);
        }
    }

    @Override
    protected void onColorChanged(int color) {
        this.color = color;
        // Clearing currentOp makes applyOperation draw the chosen color instead of a pattern.
        currentOp = null;
        applyOperation();
    }

    @Override
    protected void loadMenus() {
        // Builds the list only once, and only after menuNames has been read; a call before that
        // leaves menus null.
        if (this.menus == null && null != menuNames) {
            this.menus = new ArrayList<>();

            int cmd = 0;
            for (String name : menuNames) {
                this.menus.add(new CommandThumb(null, "thumbs/patterns/menu/" + name, cmd++));
            }
        }

    }
}
