/*
 * Applies Android media-framework image effects to the overlay view one at a time and keeps a list
 * of confirmed effects so they can be replayed. onSurfaceCreated has to run first: it creates the
 * EffectContext on the current GL context and builds one menu thumb per supported effect, using
 * the effect's index in effectClassNames as its command. A menu tap creates the Effect, sets a
 * default strength, hands it to OverlayGLView.applyEffectAsync and then shows a slider. Releasing
 * the slider reapplies the effect with the new value, OK records a SourceEntry and commits, and
 * cancel reverts. restoreEffects later replays every recorded entry through reapplyEffects.
 */
package com.velsavex.corephoto.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;

import java.util.ArrayList;
import java.util.List;

public class EditorPartHelper extends MenuEditorBase implements View.OnClickListener {

    /**
     * Stays null until onSurfaceCreated, and every createEffect call depends on it.
     */
    private EffectFactory effectFactory;
    /**
     * The one live effect; it is released before each replacement is created.
     */
    private Effect effect;
    /**
     * Slider value in 0..1; applyEffectParams turns it into each effect's own parameter range.
     */
    private float effectValue;
    private float effectExtra; // not use right now
    /**
     * Runs parallel to effectMenuIcons: one index picks both the class and the icon, and the same
     * index is the menu command and the value stored in SourceEntry. The two names starting with
     * ".FLIP_" are created as FlipEffect and told apart by the horizontal or vertical parameter.
     */
    private String[] effectClassNames = new String[]{"android.media.effect.effects.AutoFixEffect",
            "android.media.effect.effects.ColorTemperatureEffect",
            "android.media.effect.effects.SaturateEffect",
            "android.media.effect.effects.VignetteEffect",
            "android.media.effect.effects.ContrastEffect",
            "android.media.effect.effects.BrightnessEffect",
            "android.media.effect.effects.TintEffect",
            "android.media.effect.effects.SharpenEffect",
            "android.media.effect.effects.GrainEffect",
            "android.media.effect.effects.FisheyeEffect",
            "android.media.effect.effects.FillLightEffect",
            ".FLIP_HEffect",
            ".FLIP_VEffect",
            "android.media.effect.effects.SepiaEffect",
            "android.media.effect.effects.PosterizeEffect",
            "android.media.effect.effects.NegativeEffect",
            "android.media.effect.effects.LomoishEffect",
            "android.media.effect.effects.GrayscaleEffect",
            "android.media.effect.effects.DocumentaryEffect",
            "android.media.effect.effects.CrossProcessEffect"};

    /**
     * Icon file names under thumbs/menus/, one for each effectClassNames entry, in the same order.
     */
    private String[] effectMenuIcons = new String[]{
            "effect_auto_fix",
            "effect_temperature",
            "effect_saturate",
            "effect_vignette",
            "effect_contrast",
            "effect_brightness",
            "effect_tint",
            "effect_sharpen",
            "effect_grain",
            "effect_fisheye",
            "effect_fill_light",
            "flip_h",
            "flip_v",
            "effect_sepia",
            "effect_posterize",
            "effect_negative",
            "effect_lomoish",
            "effect_grayscale",
            "effect_documentary",
            "effect_cross_process",
    };


    /**
     * Confirmed effects in the order OK was pressed; reapplyEffects replays them in that order.
     */
    protected List<SourceEntry> effectOps = new ArrayList<>();
    protected List<CurveMeta> effectMenus = new ArrayList<CurveMeta>();

    /**
     * Index of the effect being edited, or -1 when none is pending.
     */
    protected int currentEffectIndex = -1;

    public EditorPartHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected void onMenuClick(int position) {
        Logger.logDebug("BaseUIHelper", "onMenuClick() position:" + position + " menu.size:" + menus.size());
        // Unsupported effects are left out of the menu, so the position can differ from the
        // command; the command is the effectClassNames index.
        if (position < menus.size()) {
            final int cmd = ((CommandThumbSource) menus.get(position)).getCmd();
            Logger.logDebug("BaseUIHelper", "onMenuClick() cmd:" + cmd);
            // Tapping the effect that is already being edited cancels it instead of recreating it.
            if (cmd == currentEffectIndex) {
                onCancel();
            } else if (cmd != -1) {
                currentEffectIndex = cmd;
                Logger.logDebug("BaseUIHelper", "onMenuClick() type:" + (currentEffectIndex + 4) + " curOpType:" + curOpType);

                // Only one Effect is held, so the previous one is released before the new one is
                // made.
                if (effect != null) {
                    effect.release();
                }

                final String effectName = effectClassNames[currentEffectIndex];
                if (effectName.contains(".FLIP_")) {
                    effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                } else {
                    effect = effectFactory.createEffect(effectName);
                }

                // default value
                switch (effectName) {
                    // Effects without a case here, such as Sepia or the flips, keep whatever
                    // effectValue was left over from before.
                    case "android.media.effect.effects.AutoFixEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.ContrastEffect":
                        effectValue = 0.7f;
                        break;
                    case "android.media.effect.effects.BrightnessEffect":
                        effectValue = 0.7f;
                        break;
                    case "android.media.effect.effects.ColorTemperatureEffect":
                        effectValue = 0.8f;
                        break;
                    case "android.media.effect.effects.SharpenEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.SaturateEffect":
                        effectValue = 0.8f;
                        break;
                    case "android.media.effect.effects.GrainEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.FisheyeEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.FillLightEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.VignetteEffect":
                        effectValue = 0.5f;
                        break;
                    case "android.media.effect.effects.TintEffect":
                        effectValue = 0.5f;
                        break;
                }

                // Sets the parameters from the default value before the first preview, so the
                // image matches the slider's starting point.
                applyEffectParams();

                ((OverlayGLView) mSurfaceView).applyEffectAsync(effect);

                // The slider appears only after the menu's dismiss animation ends, and it starts
                // at effectValue, for example 0.7 for contrast.
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOperationSb(currentEffectIndex + 4, currentEffectIndex, effectValue);
                    }
                };
                dismissViewModal(aniAdapter2);
            }
        }
    }

    private void applyEffectParams() {
        // Resolves the effect name to a local case number and then sets the matching parameter;
        // names with no case, such as Sepia or Grayscale, stay at -1 and get no parameter.
        int effectIndex = -1;
        if (currentEffectIndex != -1) {
            String effectName = effectClassNames[currentEffectIndex];
            switch (effectName) {
                case "android.media.effect.effects.AutoFixEffect":
                    effectIndex = 0;
                    break;
                case "android.media.effect.effects.ContrastEffect":
                    effectIndex = 1;
                    break;
                case "android.media.effect.effects.BrightnessEffect":
                    effectIndex = 2;
                    break;
                case "android.media.effect.effects.ColorTemperatureEffect":
                    effectIndex = 3;
                    break;
                case "android.media.effect.effects.SharpenEffect":
                    effectIndex = 4;
                    break;
                case "android.media.effect.effects.SaturateEffect":
                    effectIndex = 5;
                    break;
                case "android.media.effect.effects.GrainEffect":
                    effectIndex = 6;
                    break;
                case "android.media.effect.effects.FisheyeEffect":
                    effectIndex = 7;
                    break;
                case "android.media.effect.effects.FillLightEffect":
                    effectIndex = 8;
                    break;
                case "android.media.effect.effects.VignetteEffect":
                    effectIndex = 9;
                    break;
                case "android.media.effect.effects.TintEffect":
                    effectIndex = 10;
                    break;
                case ".FLIP_HEffect":
                    effectIndex = 11;
                    break;
                case ".FLIP_VEffect":
                    effectIndex = 12;
                    break;

            }

            switch (effectIndex) {
                case 0: // auto fix
                    effect.setParameter("scale", effectValue);
                    break;
                case 1: // contrast
                    // Maps the slider's 0..1 onto 0..2, so the contrast default of 0.7 sends 1.4;
                    // brightness below is scaled the same way.
                    effect.setParameter("contrast", 2 * effectValue);
                    break;
                case 2: // brightness
                    effect.setParameter("brightness", 2 * effectValue);
                    break;
                case 3: // temperature
                    effect.setParameter("scale", effectValue);
                    break;
                case 4: // sharpen
                    effect.setParameter("scale", effectValue);
                    break;
                case 5: // saturate
                    // Maps 0..1 onto -1..1: the default 0.8 sends 0.6 and 0.5 sends 0.
                    effect.setParameter("scale", 2 * effectValue - 1);
                    break;
                case 6: // grain
                    effect.setParameter("strength", effectValue);
                    break;
                case 7: // fisheye
                    effect.setParameter("scale", effectValue);
                    break;
                case 8: // fill light
                    effect.setParameter("strength", effectValue);
                    break;
                case 9: // vignette
                    effect.setParameter("scale", effectValue);
                    break;
                case 10: // tint color
                    // Subtracting 0x1000000 keeps the result negative, so its top byte reads as
                    // 0xFF alpha: v = 0 gives 0xFF000000 and v = 1 gives -1, which is 0xFFFFFFFF.
                    int color = (int) (0xFFFFFF * effectValue - 0x1000000);
                    effect.setParameter("tint", color);
                    break;
                case 11: // flip h
                    // Flips take no slider value; only the direction flag is set.
                    effect.setParameter("horizontal", true);
                    break;
                case 12: // flip v
                    effect.setParameter("vertical", true);
                    break;
            }
        }
    }

    @Override
    public boolean onCancel() {
        Logger.logDebug("BaseUIHelper", "onCancel() cancel effect");

        // Clearing the index means the next tap on the same menu starts a new effect instead of
        // cancelling again.
        currentEffectIndex = -1;
        ((OverlayGLView) mSurfaceView).revertEffect();

        // Returns the base result, which is whether a modal was dismissed.
        return super.onCancel();
    }

    @Override
    public void onOK() {
        Logger.logDebug("BaseUIHelper", "onOK() confirm effect");

        // Records the index and the last slider value; an entry recorded with index -1 is later
        // skipped by reapplyEffects.
        if (effectOps != null) {
            SourceEntry effectOp = new SourceEntry();
            effectOp.value = effectValue;
            effectOp.extra = effectExtra;
            effectOp.index = currentEffectIndex;

            effectOps.add(effectOp);
        }
        currentEffectIndex = -1;
        ((OverlayGLView) mSurfaceView).commitEffect();

        super.onOK();
    }

    /**
     * Reloads the overlay image first, then cancels any effect still being edited so that its
     * preview is reverted as well.
     */
    public void reset() {
        ((OverlayGLView) mSurfaceView).reloadOverlay();

        if (currentEffectIndex != -1) {
            onCancel();
        }
    }

    /**
     * Dragging does nothing here; the effect is rebuilt only when the slider is released, in
     * onProgressChangedDone.
     */
    @Override
    protected void onProgressChanged(float v) {

    }

    @Override
    protected void onProgressChangedDone(float v) {
        // Stores the released value and reapplies the same Effect object with its parameters
        // updated.
        effectValue = v;
        applyEffectParams();
        ((OverlayGLView) mSurfaceView).applyEffectAsync(effect);
    }


    @Override
    public void onClick(View v) {
        // Handles the buttons wired in createOperationRangeView; cancel runs the same steps as
        // onCancel, apart from its log line.
        int btnId = v.getId();
        if (btnId == R.id.operation_ok) {
            onOK();
        } else if (btnId == R.id.operation_cancel) {
            currentEffectIndex = -1;
            ((OverlayGLView) mSurfaceView).revertEffect();

            super.onCancel();
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // EffectContext.createWithCurrentGlContext needs a GL context that is current on the
        // calling thread, which the surface-created callback provides.
        EffectContext effectContext = EffectContext.createWithCurrentGlContext();
        effectFactory = effectContext.getFactory();

        Logger.logDebug("BaseUIHelper", "mEffectContext created");

        loadEffectMenus();
    }

    protected void loadEffectMenus() {
        // menus may still be null here if no earlier loadMenus call created it.
        if (menus == null) {
            menus = new ArrayList<CurveMeta>();
        }

        // load effects once
        if (effectMenus.size() == 0) {
            // Effect thumbs are appended after any menus already present, and the effectMenus size
            // check stops a second surface creation from adding them twice.
            for (int cmd = 0; cmd < effectClassNames.length; cmd++) {
                String e = effectClassNames[cmd];
                if (e.contains(".FLIP_")) {
                    e = "android.media.effect.effects.FlipEffect";
                }
                // cmd keeps its effectClassNames index even when earlier effects are skipped, so a
                // command always names the same class and icon.
                if (EffectFactory.isEffectSupported(e)) {
                    CommandThumb menu = new CommandThumb(null, "thumbs/menus/" + effectMenuIcons[cmd] + ".png", cmd);
                    menus.add(menu);
                    effectMenus.add(menu);
                }
            }
        }
    }

    public void restoreEffects() {
        Logger.logDebug("BaseUIHelper", "restore effects");
        // Nothing is queued when no effect has been confirmed.
        if (effectOps.size() > 0) {
            // Effect creation is handed to mSurfaceView.queueEvent rather than run on the calling
            // thread, and one render is requested after all entries are set.
            mSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    reapplyEffects();

                    mSurfaceView.requestRender();
                    // reapplyEffects leaves currentEffectIndex at the last entry's index, so it is
                    // cleared here to mark nothing as pending.
                    currentEffectIndex = -1;
                }
            });
        }
    }

    protected void reapplyEffects() {
        if (effectClassNames != null && effectClassNames.length > 0) {
            for (SourceEntry curveEntry : effectOps) {
                // Each entry overwrites effectValue, effectExtra and currentEffectIndex, because
                // applyEffectParams reads its inputs from these fields.
                effectValue = curveEntry.value;
                effectExtra = curveEntry.extra;
                currentEffectIndex = curveEntry.index;
                Logger.logDebug("BaseUIHelper", "v1:" + effectValue + " v2:" + effectExtra + " curCmd:" + currentEffectIndex);

                if (currentEffectIndex != -1) {
                    if (effect != null) {
                        effect.release();
                    }

                    final String effectName = effectClassNames[currentEffectIndex];
                    if (effectName.contains(".FLIP_")) {
                        effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                    } else {
                        effect = effectFactory.createEffect(effectName);
                    }

                    // Parameters come from the stored value, so a recorded contrast of 0.7 is set
                    // as 1.4 again.
                    applyEffectParams();

                    ((OverlayGLView) mSurfaceView).setEffect(effect);
                }
            }
        }
    }

    public void setSurfaceView(BaseGLView surfaceView) {
        // Later casts expect the replacement view to be an OverlayGLView.
        mSurfaceView = surfaceView;
    }

    @Override
    protected View createOperationRangeView(int position, float defaultValue) {
        // position is used as an effectClassNames index, as in effectLabel. Indices below 10,
        // AutoFix through Fisheye, get a slider layout; later ones get only OK and cancel buttons,
        // which is why the slider lookup below can return null.
        int layoutId = position < 10 ? R.layout.part_operations_range_with_check : R.layout.part_operations_check;
        //noinspection ConstantConditions
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        TextView tv = view.findViewById(R.id.operation_tv);
        tv.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
        tv.setText(effectLabel(position));

        View seekBarView = view.findViewById(R.id.operation_sb);
        if (seekBarView != null) {
            SeekBar seekBar = (SeekBar) seekBarView;
            // The slider runs from 0 to 100: a default of 0.7 starts it at 70, and on release 70
            // becomes 0.7 again.
            seekBar.setProgress((int) (defaultValue * 100.0F));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int value = seekBar.getProgress();
                    onProgressChangedDone((float) value / 100.0F);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    EditorPartHelper.this.onProgressChanged((float) progress / 100.0F);
                }
            });

            seekBar.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {

                    if (arg1.getAction() == MotionEvent.ACTION_DOWN || arg1.getAction() == MotionEvent.ACTION_MOVE) {
                        // Stops the parent layout from taking over the drag; returning false lets
                        // the SeekBar still handle the touch itself.
                        operationsLl.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }

        ImageButton cancelIb = view.findViewById(R.id.operation_cancel);
        ImageButton okIb = view.findViewById(R.id.operation_ok);

        cancelIb.setOnClickListener(this);
        okIb.setOnClickListener(this);

        return view;
    }

    private String effectLabel(int position) {
        String effectName = effectClassNames[position];
        // Takes the text between the last dot and "Effect":
        // "android.media.effect.effects.ContrastEffect" gives "Contrast", and ".FLIP_HEffect"
        // gives "FLIP_H".
        String name = effectName.substring(effectName.lastIndexOf(".") + 1, effectName.lastIndexOf("Effect"));
        if (name.equals("ColorTemperature")) {
            name = "Temperature";
        }
        return name;
    }

    /**
     * One confirmed effect: its effectClassNames index, its slider value and its extra value,
     * written by onOK and read by reapplyEffects.
     */
    public static class SourceEntry {
        int index;
        float value;
        float extra;
    }

}
