/*
 * Screen variant of the video editor for template-based compositing, with a foreground and a
 * background effect. initUI sets the layout, creates a template fragment and an effect fragment,
 * and shows the template one first. Button clicks are debounced before the pip button switches
 * back to the template fragment. Once the GL surface exists, the selected template and both effect
 * choices are pushed into the TemplateGLView. The same selections are packed as indices into the
 * intent that starts video generation.
 */
package com.velsavex.corevideo;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.pip.PipThumb;
import com.velsavex.corevideo.activity.VideoEditActivity;
import com.velsavex.corevideo.filterpanel.EffectOpsFragment;
import com.velsavex.corevideo.filterpanel.TemplateFragment;
import com.velsavex.corevideo.view2.TemplateGLView;

public class OperationListener extends VideoEditActivity {

	private Fragment templateFragment;

	@Override
	protected void initUI() {
		
		// The layout is set before super.initUI() so the base setup runs with this screen's layout
		// already in place.
		setContentView(R.layout.activity_media_viv);
		super.initUI();
		templateFragment = new TemplateFragment();
		filterFragment = new EffectOpsFragment();
		// The template fragment is the first fragment shown.
		curFrag = templateFragment;
		updateFragment();
	}

	@Override
	public void onBtnClick(View pView) {
    	long curTime = System.currentTimeMillis();
        // Clicks under 300 ms after the last accepted one are dropped. lastClickTime only moves on
        // accepted clicks, so with clicks at 1000, 1200 and 1350 ms the 1200 one is ignored and
        // the 1350 one passes.
        if (curTime - lastClickTime < 300) {
            return;
        }
        lastClickTime = curTime;
        int clickId = pView.getId();

        if (clickId == R.id.btn_editor_pip) {
        	if (curFrag != templateFragment) {
    			curFrag = templateFragment;
    			updateFragment();
    		}
        } else {
            super.onBtnClick(pView);
        }
	}

	@Override
	@SuppressWarnings("deprecation")
	public void updateFragment() {		
        // The highlight is cleared first so it does not stay on the button when another fragment
        // is current.
        findViewById(R.id.btn_editor_pip).setBackgroundDrawable(null);

		if (curFrag == templateFragment) {
	        findViewById(R.id.btn_editor_pip).setBackgroundResource(R.drawable.editor_bottom_border);
		}
		super.updateFragment();
	}

	public void updateFgOperation(CurveMeta pOperation) {
		((TemplateGLView) mSurfaceView).setFgOperation(pOperation);
	}
	
	public void updateBgOperation(CurveMeta pOperation) {
		((TemplateGLView) mSurfaceView).setBgOperation(pOperation);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new TemplateGLView(this, this);
	}

	public void updateTemplate(CurveMeta pTemplate) {
		((TemplateGLView) mSurfaceView).setTemplate(pTemplate);
	}

	@Override
	public void onSurfaceCreatedEnds() {
		// filterFragment must be the EffectOpsFragment set in initUI. Its foreground and
		// background positions index into effects.
		updateTemplate(((TemplateFragment) templateFragment).getSelectedTemplate());
		int fgPosition = ((EffectOpsFragment) filterFragment).getFgPosition();
	    ((TemplateGLView) mSurfaceView).setFgOperation(effects.get(fgPosition));
		int bgPosition = ((EffectOpsFragment) filterFragment).getBgPosition();
	    ((TemplateGLView) mSurfaceView).setBgOperation(effects.get(bgPosition));
	}

	@Override
	protected void goVideoGenerator(Intent pIntent) {
		Class<?> videoServiceClass = getActivityClass(VIDEO_GENERATOR);
		Class<?> observerServiceClass = getActivityClass(VIDEO_SERVICE);
		Intent intent = new Intent(this, videoServiceClass);
		intent.putExtra("INTENT_SERVICE_CLASS", observerServiceClass);
		// The selected template must be a PipThumb here, since its index is what goes into the
		// intent.
		intent.putExtra("INTENT_VIV_INDEX", ((PipThumb)((TemplateFragment) templateFragment).getSelectedTemplate()).getIndex());
		intent.putExtra("INTENT_VIV_FG_EFFECT_INDEX", ((EffectOpsFragment) filterFragment).getFgPosition());
		intent.putExtra("INTENT_VIV_BG_EFFECT_INDEX", ((EffectOpsFragment) filterFragment).getBgPosition());
		
		// super gets this newly built intent.
		super.goVideoGenerator(intent);
	}
	
}
